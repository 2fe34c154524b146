/*
 * Reads and writes the category table; getCategories returns LiveData that re-emits when the table
 * changes, the other reads return once, and inserts replace rows with a matching id.
 */
package app.pelrino.android.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CategoryDao {
    @Query("SELECT * FROM category")
    fun getCategories(): LiveData<List<CategoryEntity>>

    @Query("SELECT * FROM category")
    fun getAllCategories(): List<CategoryEntity>

    /**
     * A null entry in category_ids matches no row, because SQL IN never equals NULL.
     */
    @Query("SELECT * FROM category WHERE category.id in (:category_ids)")
    fun getByCategories(category_ids: Array<Int?>):List<CategoryEntity>

    @Query("SELECT * FROM category WHERE id = :id")
    fun find(id: Long): CategoryEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(categories: List<CategoryEntity>)

}
