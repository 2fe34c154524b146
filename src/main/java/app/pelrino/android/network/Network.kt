package app.pelrino.android.network

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.create

/**
 * Main entry point for network access.
 */
object Network {

    /**
     * Retrofit requires the base URL to end in '/'. Relative endpoint paths then resolve under
     * api/. The system property pelrino.backend points it at another backend.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("pelrino.backend", "https://backend.example/api/"))
        .addConverterFactory(MoshiConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()

    val postsApi: PostsService = retrofit.create()
    val categoriesApi: CategoriesService = retrofit.create()
}
