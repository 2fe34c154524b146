package app.pelrino.android.network

import com.squareup.moshi.JsonClass

/**
 * Network representation of a category
 */
@JsonClass(generateAdapter = true)
data class NetworkCategory(
    val id: Long,
    val name: String,
    val slug: String,
    val parent_id: Long? = 0,
    val color:String? = null
)
