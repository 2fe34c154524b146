/*
 * Parcelable category record; the network mapping substitutes 0 for a null parent_id and a fixed
 * color for a blank one.
 */
package app.pelrino.android.domain

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class CategoryModel(
        val id: Long,
        val name: String,
        val slug: String,
        val parent_id: Long,
        val color: String
) : Parcelable
