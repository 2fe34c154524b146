/*
 * Checks the Moshi adapters for the network classes: which fields are required, which fall back to
 * defaults, and that unknown keys are skipped, nested ones included. A default applies only when a
 * key is absent. An explicit null on an optional field stays null.
 */
package app.pelrino.android.network

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonAdaptersTest {
    private val moshi = Moshi.Builder().build()
    private val postAdapter = moshi.adapter(NetworkPost::class.java)
    private val categoryAdapter = moshi.adapter(NetworkCategory::class.java)
    /**
     * Holds the keys every post needs, without braces, so each case can wrap it in an object or
     * add keys around it.
     */
    private val required = """"id":7,"title":"T","slug":"t","content":"<p>c</p","lb_breaking":0,"lb_featured":1,"lb_categories":"3,5""""

    @Test
    fun postOptionalFieldsDefaultWhenAbsentAndStayNullWhenNull() {
        val absent = postAdapter.fromJson("{$required}")!!
        assertEquals("", absent.published_at)
        assertEquals("", absent.lb_featured_images)
        assertEquals("", absent.lb_featured_video)
        // An explicit null overrides the default, unlike the absent keys in the case above.
        val nulls = postAdapter.fromJson("""{$required,"published_at":null,"lb_featured_images":null,"lb_featured_video":"v1"}""")!!
        assertNull(nulls.published_at)
        assertNull(nulls.lb_featured_images)
        assertEquals("v1", nulls.lb_featured_video)
    }

    @Test
    fun requiredFieldsFailWhenMissingOrNullAndUnknownKeysAreSkipped() {
        assertThrows(JsonDataException::class.java) { postAdapter.fromJson("""{"id":7,"title":"T"}""") }
        // This is the same object as required, with only the title set to null. The failure
        // therefore comes from a null in a required field, not from a missing one.
        assertThrows(JsonDataException::class.java) { postAdapter.fromJson("{${required.replace("\"title\":\"T\"", "\"title\":null")}}") }
        assertThrows(JsonDataException::class.java) { categoryAdapter.fromJson("""{"id":1,"name":"N"}""") }
        // The message field of Meta may not be null either.
        assertThrows(JsonDataException::class.java) { moshi.adapter(Meta::class.java).fromJson("""{"pageNumber":0,"pageSize":1,"recordsTotal":1,"recordsFiltered":1,"message":null}""") }
        assertThrows(JsonDataException::class.java) {
            // A null posts list is refused, so a container read this way holds a list.
            moshi.adapter(NetworkPostContainer::class.java).fromJson("""{"lastUpdated":"x","meta":{"pageNumber":0,"pageSize":1,"recordsTotal":1,"recordsFiltered":1,"message":"OK"},"posts":null}""")
        }
        val post = postAdapter.fromJson("""{"extra":{"deep":[1,{"a":2}]},$required,"updated_at":"2026"}""")!!
        assertEquals(7L, post.id)
        assertEquals("3,5", post.lb_categories)
    }

    @Test
    fun categoryParentAndColorKeepDefaultsUnlessGiven() {
        // parent_id falls back to 0 only when the key is absent. The explicit null in the next
        // case stays null.
        val absent = categoryAdapter.fromJson("""{"id":1,"name":"N","slug":"n","more":true}""")!!
        assertEquals(0L, absent.parent_id)
        assertNull(absent.color)
        val given = categoryAdapter.fromJson("""{"id":1,"name":"N","slug":"n","parent_id":null,"color":"#fff"}""")!!
        assertNull(given.parent_id)
        assertEquals("#fff", given.color)
        val container = moshi.adapter(NetworkCategoryContainer::class.java).fromJson(
                """{"lastUpdated":"x","meta":{"pageNumber":0,"pageSize":1,"recordsTotal":1,"recordsFiltered":1,"message":"OK","x":1},"categories":[]}""")!!
        assertEquals(0, container.categories.size)
    }
}
