/*
 * Parcelable post record that can be passed through a Parcel; title is the only var, so it alone
 * can change after construction.
 */
package app.pelrino.android.domain

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class PostModel(
    val id: Long,
    var title: String,
    val slug: String,
    val content: String,
    val published_at: String,
    val lb_breaking: Int,
    val lb_featured: Int,
    val lb_featured_images: String,
    val lb_featured_video: String,
    val lb_categories: String
) : Parcelable
