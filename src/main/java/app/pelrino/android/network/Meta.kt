/*
 * Paging metadata read by a Moshi-generated adapter; @Keep stops code shrinking from removing or
 * renaming the class.
 */
package app.pelrino.android.network

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Meta(
    val pageNumber: Long,
    val pageSize: Long,
    val recordsTotal: Long,
    val recordsFiltered: Long,
    val message: String
)
