/*
 * Converts JSON objects to NetworkPost values and back, using Moshi. Seven fields are required and
 * non-null. The three optional strings, published_at, lb_featured_images and lb_featured_video,
 * keep the data class defaults when their keys are absent but keep an explicit JSON null when one
 * is sent. fromJson reads values into nullable locals and records which optional keys it saw. It
 * then builds the post from the required fields and copies in only the optional values it actually
 * read. toJson writes all ten keys in the same fixed order.
 */
package app.pelrino.android.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** GeneratedJsonAdapter for [NetworkPost] */
public class NetworkPostJsonAdapter(moshi: Moshi) : JsonAdapter<NetworkPost>() {
    /**
     * Names 0 to 9 here line up with the when branches in fromJson, so this order and those branch
     * numbers must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "slug", "content", "published_at", "lb_breaking", "lb_featured", "lb_featured_images", "lb_featured_video", "lb_categories")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()
    /**
     * nullSafe lets the three optional fields read and write JSON null instead of failing on it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

    /**
     * If a key repeats, the last value wins, and unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): NetworkPost {
        var id: Long? = null
        var title: String? = null
        var slug: String? = null
        var content: String? = null
        // This starting value never reaches the result, because publishedAtSet, not this value,
        // decides whether the local is used.
        var publishedAt: String? = ""
        // A separate flag is needed because null is a valid parsed value, so null cannot also
        // stand for "key not seen".
        var publishedAtSet = false
        var lbBreaking: Int? = null
        var lbFeatured: Int? = null
        var lbFeaturedImages: String? = ""
        var lbFeaturedImagesSet = false
        var lbFeaturedVideo: String? = ""
        var lbFeaturedVideoSet = false
        var lbCategories: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
                }
                2 -> {
                    slug = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'slug' was null at ${reader.path}")
                }
                3 -> {
                    content = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
                }
                4 -> {
                    // For example, "published_at": null sets publishedAt to null and the flag to
                    // true, so the post ends up with null rather than the default.
                    publishedAt = nullableStringAdapter.fromJson(reader)
                    publishedAtSet = true
                }
                5 -> {
                    lbBreaking = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'lb_breaking' was null at ${reader.path}")
                }
                6 -> {
                    lbFeatured = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'lb_featured' was null at ${reader.path}")
                }
                7 -> {
                    lbFeaturedImages = nullableStringAdapter.fromJson(reader)
                    lbFeaturedImagesSet = true
                }
                8 -> {
                    lbFeaturedVideo = nullableStringAdapter.fromJson(reader)
                    lbFeaturedVideoSet = true
                }
                9 -> {
                    lbCategories = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'lb_categories' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor gets only the required fields here, so the three optional fields take
        // their declared defaults until the copy below.
        val result = NetworkPost(
                id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
                title = title ?: throw JsonDataException("Required property 'title' missing at ${reader.path}"),
                slug = slug ?: throw JsonDataException("Required property 'slug' missing at ${reader.path}"),
                content = content ?: throw JsonDataException("Required property 'content' missing at ${reader.path}"),
                lb_breaking = lbBreaking ?: throw JsonDataException("Required property 'lb_breaking' missing at ${reader.path}"),
                lb_featured = lbFeatured ?: throw JsonDataException("Required property 'lb_featured' missing at ${reader.path}"),
                lb_categories = lbCategories ?: throw JsonDataException("Required property 'lb_categories' missing at ${reader.path}")
        )

        // Only the optional fields whose keys appeared are replaced. For example, input with
        // "lb_featured_images":"a.jpg" and no lb_featured_video gives images "a.jpg", while video
        // and published_at keep their defaults.
        return result.copy(
            published_at = if (publishedAtSet) publishedAt else result.published_at,
            lb_featured_images = if (lbFeaturedImagesSet) lbFeaturedImages else result.lb_featured_images,
            lb_featured_video = if (lbFeaturedVideoSet) lbFeaturedVideo else result.lb_featured_video
        )
    }

    /**
     * Keys are written in the same order as the options table. The non-null delegates throw if
     * given null, while the three optional fields go through the nullable adapter.
     */
    override fun toJson(writer: JsonWriter, value: NetworkPost?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("published_at")
        nullableStringAdapter.toJson(writer, value.published_at)
        writer.name("lb_breaking")
        intAdapter.toJson(writer, value.lb_breaking)
        writer.name("lb_featured")
        intAdapter.toJson(writer, value.lb_featured)
        writer.name("lb_featured_images")
        nullableStringAdapter.toJson(writer, value.lb_featured_images)
        writer.name("lb_featured_video")
        nullableStringAdapter.toJson(writer, value.lb_featured_video)
        writer.name("lb_categories")
        stringAdapter.toJson(writer, value.lb_categories)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "NetworkPost" + ")"
    }
}
