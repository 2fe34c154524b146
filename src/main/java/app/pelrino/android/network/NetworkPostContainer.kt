package app.pelrino.android.network

import com.squareup.moshi.JsonClass

//used to parse the posts Json from the service
@JsonClass(generateAdapter = true)
data class NetworkPostContainer(
    val lastUpdated: String,
    val meta: Meta,
    val posts: List<NetworkPost>
)
