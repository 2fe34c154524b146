/*
 * Queries the post table; the LiveData methods re-emit when the table changes, plain return types
 * run once, and inserts replace any row with the same id.
 */
package app.pelrino.android.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface PostDao {

    @Query("SELECT * FROM post WHERE id= (select max(id) FROM post )")
    fun getMinId():Int

    @Query("SELECT * FROM post WHERE id= (select max(id) FROM post WHERE lb_categories = :category_id)")
    fun getMinIdByCategory(category_id: String):Int

    /**
     * Defaults return the first 20 rows, and offset 40 with limit 20 gives rows 41 to 60; with no
     * ORDER BY, row order is whatever SQLite returns.
     */
    @Query("SELECT * FROM post LIMIT :limit OFFSET:offset")
    fun getPosts(limit: Int = 20, offset: Int = 0): LiveData<List<PostEntity>>


    @Query("SELECT * FROM post WHERE lb_breaking = 1 LIMIT :limit")
    fun getBreakings( limit: Int = 10): LiveData<List<PostEntity>>

    @Query("SELECT * FROM post WHERE lb_featured = 1 LIMIT :limit")
    fun getFeatured( limit: Int = 10): LiveData<List<PostEntity>>

    /**
     * Compares lb_categories as a whole string, so a post is found only when that column equals
     * category_id exactly.
     */
    @Query("SELECT * FROM post WHERE lb_categories = :category_id")
    fun getPostsByCategory(category_id: String): LiveData<List<PostEntity>>

    @Query("SELECT * FROM post WHERE lb_categories = :category_id LIMIT :limit OFFSET :offset")
    fun getPostsByCategory(category_id: String, limit: Int = 10, offset: Int = 0): LiveData<List<PostEntity>>

    /**
     * Uses the same category match and leaves out the post whose id is post_id.
     */
    @Query("SELECT * FROM post WHERE lb_categories = :category_id AND id != :post_id LIMIT :limit")
    fun getRelatedPost(category_id: String, post_id: Long, limit: Int = 10): LiveData<List<PostEntity>>

    /**
     * observedEntities names the table to watch, since Room cannot infer tables from a raw query.
     */
    @RawQuery(observedEntities = [PostEntity::class])
    fun getPosts(query: SupportSQLiteQuery): LiveData<List<PostEntity>>

    @RawQuery
    fun getRelatedPosts(query: SupportSQLiteQuery): List<PostEntity>


    @RawQuery
    fun getCount(query: SupportSQLiteQuery): Int


    @Query("SELECT * FROM post WHERE id = :id")
    fun find(id: Long): PostEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(posts: List<PostEntity>)

}
