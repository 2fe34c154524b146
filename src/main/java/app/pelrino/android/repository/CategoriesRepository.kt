/*
 * Fetches categories from the network API with an empty-list filter and writes them to the
 * database through categoryDao. The work runs on Dispatchers.IO, so a main-thread caller does not
 * block.
 */
package app.pelrino.android.repository

import android.content.SharedPreferences
import app.pelrino.android.database.AppDatabase
import app.pelrino.android.network.Network
import app.pelrino.android.network.asDatabaseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CategoriesRepository(
        private val database: AppDatabase,
        private val sharedPref: SharedPreferences
) {

    suspend fun refreshCategories() {
        withContext(Dispatchers.IO) {
            val params: HashMap<String, String> = HashMap()
            params["filter"] = "[]"
            // await rethrows a failed request, so nothing is inserted and the exception reaches
            // the caller.
            val response = Network.categoriesApi.filterAsync(params).await()
            database.categoryDao.insertAll(response.asDatabaseModel())
        }
    }
}
