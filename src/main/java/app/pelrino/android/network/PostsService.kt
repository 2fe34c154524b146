package app.pelrino.android.network

import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.QueryMap

//represents a retrofit service interface for retrieving posts via HTTP
interface PostsService {


    /**
     * With encoded set to true, query values are sent unescaped, so callers must percent-encode
     * them.
     */
    @GET("appPosts")
    fun filterAsync(@QueryMap(encoded = true) param: Map<String, String>): Deferred<NetworkPostContainer>
}
