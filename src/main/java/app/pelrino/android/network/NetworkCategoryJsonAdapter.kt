/*
 * Converts between JSON and NetworkCategory, where id, name and slug are required and parent_id
 * and color are optional. fromJson reads each known key into a local and records whether each
 * optional key appeared. It then builds the category from the required fields and copies in only
 * the optional values that were present, so absent keys keep the data class defaults. toJson
 * always writes all five keys.
 */
package app.pelrino.android.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Json adapter for [NetworkCategory]
 */
class NetworkCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<NetworkCategory>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "name",
            "slug",
            "parent_id",
            "color"
        )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java)
        .nonNull()
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java)
        .nonNull()
    /**
     * nullSafe lets parent_id and color read a JSON null as null instead of failing, unlike the
     * required fields above.
     */
    private val nullableLongAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java)
        .nullSafe()
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java)
        .nullSafe()

    override fun toString(): String =
        "GeneratedJsonAdapter(NetworkCategory)"

    override fun fromJson(reader: JsonReader): NetworkCategory {
        var id: Long? = null
        var name: String? = null
        var slug: String? = null
        var parentId: Long? = null
        var color: String? = null
        // These flags tell an absent key apart from an explicit null, since both leave the local
        // at null.
        var foundParentId = false
        var foundColor = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
                2 -> slug = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'slug' was null at ${reader.path}")
                3 -> {
                    parentId = nullableLongAdapter.fromJson(reader)
                    foundParentId = true
                }
                4 -> {
                    color = nullableStringAdapter.fromJson(reader)
                    foundColor = true
                }
                -1 -> {
                    // Names outside options are skipped together with their value, so extra fields
                    // in the input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Example: {"id":3,"name":"a","slug":"a"} gives parent_id 0 and color null from the
        // defaults, adding "parent_id":null gives parent_id null, and "parent_id":7 gives 7.
        reader.endObject()
        // Properties absent from the JSON keep their constructor defaults.
        return NetworkCategory(
            id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
            slug = slug ?: throw JsonDataException("Required property 'slug' missing at ${reader.path}")
        ).let { category ->
            category.copy(
                parent_id = if (foundParentId) parentId else category.parent_id,
                color = if (foundColor) color else category.color
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: NetworkCategory?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)

        // nullSafe writes a null parent_id or color as JSON null, which the writer drops together
        // with its name unless serializeNulls is enabled.
        writer.name("parent_id")
        nullableLongAdapter.toJson(writer, value.parent_id)

        writer.name("color")
        nullableStringAdapter.toJson(writer, value.color)

        writer.endObject()
    }

}
