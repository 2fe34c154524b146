/*
 * One row of the category table, keyed by an id supplied from outside rather than generated by
 * Room.
 */
package app.pelrino.android.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "category")
data class CategoryEntity (
        @PrimaryKey(autoGenerate = false)
        val id: Long,
        val name: String,
        val slug: String,
        val parent_id: Long,
        val color: String
)
