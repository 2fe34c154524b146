/*
 * Room database over the post and category tables at schema version 1, with one DAO for each
 * table.
 */
package app.pelrino.android.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [
    PostEntity::class,
    CategoryEntity::class
], version = 1)


abstract class AppDatabase: RoomDatabase() {
    abstract val postDao: PostDao
    abstract val categoryDao: CategoryDao
}
