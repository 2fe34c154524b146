/*
 * Checks the mappings from network containers to database entities and to domain models. Going
 * through the database model must give the same domain models as mapping straight from the
 * network.
 */
package app.pelrino.android.network

import app.pelrino.android.database.CategoryEntity
import app.pelrino.android.database.asCategoryModel
import app.pelrino.android.database.asPostModel
import org.junit.Assert.assertEquals
import org.junit.Test

class DataTransferObjectsTest {
    private val meta = Meta(0, 1, 1, 1, "OK")
    /**
     * The two nulls are published_at and lb_featured_images, which the database model is expected
     * to turn into empty strings.
     */
    private val post = NetworkPost(1, "T", "t", "c", null, 1, 0, null, "v", "3,5")

    @Test
    fun postMappingsFillMissingStringsForTheDatabase() {
        val entity = NetworkPostContainer("x", meta, listOf(post)).asDatabaseModel().single()
        assertEquals("", entity.published_at)
        assertEquals("", entity.lb_featured_images)
        assertEquals("v", entity.lb_featured_video)
        assertEquals("3,5", entity.lb_categories)
        val model = listOf(entity).asPostModel().single()
        assertEquals(entity.asPostModel(), model)
        assertEquals("3,5", model.lb_categories)
        assertEquals(model, NetworkPostContainer("x", meta, listOf(post)).asPostModel().single())
    }

    @Test
    fun categoryMappingsDefaultParentAndColor() {
        val categories = NetworkCategoryContainer("x", meta, listOf(
                NetworkCategory(1, "A", "a", null, null), NetworkCategory(2, "B", "b", 1, " "), NetworkCategory(3, "C", "c", 1, "#123456")))
        // A null parent becomes 0, and a null or blank color becomes the default. A parent or
        // color that is given is kept unchanged.
        assertEquals(listOf(CategoryEntity(1, "A", "a", 0, "#fff000"), CategoryEntity(2, "B", "b", 1, "#fff000"),
                CategoryEntity(3, "C", "c", 1, "#123456")), categories.asDatabaseModel())
        assertEquals(categories.asDatabaseModel().asCategoryModel(), categories.asCategoryModel())
    }
}
