/*
 * One row of the post table, keyed by an externally supplied id; lb_breaking and lb_featured are
 * stored as Int, and the DAO queries treat 1 as set.
 */
package app.pelrino.android.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "post")
data class  PostEntity (
        @PrimaryKey(autoGenerate = false)
        val id: Long,
        val title: String,
        val slug: String,
        val content: String,
        val published_at: String,
        val lb_breaking: Int,
        val lb_featured: Int,
        val lb_featured_images: String,
        val lb_featured_video: String,
        val lb_categories: String
)
