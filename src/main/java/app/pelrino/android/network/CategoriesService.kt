/*
 * Retrofit call that fetches categories asynchronously as a Deferred.
 */
package app.pelrino.android.network

import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface CategoriesService {
    /**
     * With encoded = true, Retrofit sends filter keys and values as given, so callers must
     * URL-encode them.
     */
    @GET("categories")
    fun filterAsync(@QueryMap(encoded = true) filter: Map<String, String>): Deferred<NetworkCategoryContainer>
}
