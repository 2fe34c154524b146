package app.pelrino.android.network

import com.squareup.moshi.JsonClass

//used to parse the posts Json from the service
@JsonClass(generateAdapter = true)
data class NetworkPost(
    val id: Long,
    val title: String,
    val slug: String,
    val content: String,
    val published_at: String? = "",
    val lb_breaking: Int,
    val lb_featured: Int,
    val lb_featured_images: String? = "",
    val lb_featured_video: String? = "",
    val lb_categories: String
)
