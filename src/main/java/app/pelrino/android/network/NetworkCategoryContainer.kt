package app.pelrino.android.network

import com.squareup.moshi.JsonClass

/**
 * Container for categories - mimics the format of the network call
 */
@JsonClass(generateAdapter = true)
data class NetworkCategoryContainer(
    val lastUpdated:String,
    val meta: Meta,
    val categories: List<NetworkCategory>
)
