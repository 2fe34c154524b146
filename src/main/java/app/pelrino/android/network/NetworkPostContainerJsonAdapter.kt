/*
 * Converts JSON objects with the keys lastUpdated, meta and posts to NetworkPostContainer values
 * and back, using Moshi. The constructor gets the delegate adapters from the Moshi instance once,
 * and both directions reuse them. fromJson matches each key against the options table, gives the
 * value to the matching delegate, and builds the container only after the object is closed. toJson
 * writes the three fields in a fixed order through the same delegates, and all three must be
 * non-null.
 */
package app.pelrino.android.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** GeneratedJsonAdapter for [NetworkPostContainer] */
public class NetworkPostContainerJsonAdapter(moshi: Moshi) :
        JsonAdapter<NetworkPostContainer>() {
    /**
     * The index of each name here is the branch number that selectName returns in fromJson (0
     * lastUpdated, 1 meta, 2 posts), so reordering these names would send values to the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lastUpdated", "meta", "posts")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java).nonNull()

    private val metaAdapter: JsonAdapter<Meta> =
            moshi.adapter(Meta::class.java).nonNull()

    /**
     * The list type is built with Types so that Moshi resolves a NetworkPost adapter for each
     * element, and nonNull makes a JSON null list fail.
     */
    private val listOfNetworkPostAdapter: JsonAdapter<List<NetworkPost>> =
            moshi.adapter<List<NetworkPost>>(
                    Types.newParameterizedType(List::class.java, NetworkPost::class.java)
            ).nonNull()

    /**
     * If a key appears twice, the later value overwrites the earlier one, and unknown keys are
     * skipped along with their values.
     */
    override fun fromJson(reader: JsonReader): NetworkPostContainer {
        var lastUpdated: String? = null
        var meta: Meta? = null
        var posts: List<NetworkPost>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    lastUpdated = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'lastUpdated' was null at ${reader.path}")
                }
                1 -> {
                    meta = metaAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'meta' was null at ${reader.path}")
                }
                2 -> {
                    posts = listOfNetworkPostAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'posts' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are found only here, after the whole object has been read, so input such as
        // {"meta":{},"posts":[]} fails on 'lastUpdated' with the reader's path at that point.
        return NetworkPostContainer(
                lastUpdated = lastUpdated ?: throw JsonDataException("Required property 'lastUpdated' missing at ${reader.path}"),
                meta = meta ?: throw JsonDataException("Required property 'meta' missing at ${reader.path}"),
                posts = posts ?: throw JsonDataException("Required property 'posts' missing at ${reader.path}")
        )
    }

    /**
     * Writing a null container throws, so callers that need to write nulls must wrap this adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: NetworkPostContainer?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("lastUpdated")
        stringAdapter.toJson(writer, value.lastUpdated)
        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)
        writer.name("posts")
        listOfNetworkPostAdapter.toJson(writer, value.posts)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "NetworkPostContainer" + ")"
    }
}
