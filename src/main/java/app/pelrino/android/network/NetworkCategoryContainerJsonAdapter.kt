/*
 * Reads and writes the categories response envelope, which holds a lastUpdated string, a nested
 * Meta object and an array of NetworkCategory objects. fromJson hands each nested value to the
 * adapter Moshi supplies for its type. Those adapters read from the same reader, so error paths
 * such as $.categories[2].id reflect the nesting. All three keys are required and none may be
 * null, while unknown keys are skipped.
 */
package app.pelrino.android.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Json adapter for [NetworkCategoryContainer]
 */
class NetworkCategoryContainerJsonAdapter(moshi: Moshi) : JsonAdapter<NetworkCategoryContainer>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "lastUpdated",
            "meta",
        "categories"
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java)
        .nonNull()
    /**
     * metaAdapter is whichever Meta adapter this Moshi instance resolves for that type.
     */
    private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java)
        .nonNull()
    /**
     * Types.newParameterizedType builds the List<NetworkCategory> type with its element type,
     * which List::class.java alone would not carry, so Moshi can build a list adapter that
     * converts each element.
     */
    private val listOfNetworkCategoryAdapter: JsonAdapter<List<NetworkCategory>> = moshi.adapter<List<NetworkCategory>>(
        Types.newParameterizedType(
        List::class.java, NetworkCategory::class.java
        )
    ).nonNull()
    
    override fun toString(): String =
        "GeneratedJsonAdapter(NetworkCategoryContainer)"
    
    override fun fromJson(reader: JsonReader): NetworkCategoryContainer {
        var lastUpdated: String? = null
        var meta: Meta? = null
        var categories: List<NetworkCategory>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> lastUpdated = stringAdapter.fromJson(reader)
                ?: throw JsonDataException(
                    "Non-null value 'lastUpdated' was null at ${reader.path}"
                )
                1 -> meta = metaAdapter.fromJson(reader)
                ?: throw JsonDataException(
                    "Non-null value 'meta' was null at ${reader.path}"
                )
                // An empty array yields an empty list and passes the check; only a JSON null or a
                // missing key fails.
                2 -> categories = listOfNetworkCategoryAdapter.fromJson(reader)
                ?: throw JsonDataException(
                    "Non-null value 'categories' was null at ${reader.path}"
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // lastUpdated is kept as the raw string, and no date parsing happens here.
        return NetworkCategoryContainer(
            lastUpdated = lastUpdated
                ?: throw JsonDataException("Required property 'lastUpdated' missing at ${reader.path}"),
            meta = meta ?: throw JsonDataException("Required property 'meta' missing at ${reader.path}"),
            categories = categories
                ?: throw JsonDataException("Required property 'categories' missing at ${reader.path}")
        )
    }
    
    override fun toJson(writer: JsonWriter, value: NetworkCategoryContainer?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in a fixed order that matches the order in options.
        writer.beginObject()
        writer.name("lastUpdated")
        stringAdapter.toJson(writer, value.lastUpdated)
        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)
        writer.name("categories")
        listOfNetworkCategoryAdapter.toJson(writer, value.categories)
        writer.endObject()
    }

}
