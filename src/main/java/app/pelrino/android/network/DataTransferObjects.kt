package app.pelrino.android.network

import app.pelrino.android.database.CategoryEntity
import app.pelrino.android.database.PostEntity
import app.pelrino.android.domain.CategoryModel
import app.pelrino.android.domain.PostModel

/**
 * Posts Model Mapping
 */
fun NetworkPostContainer.asPostModel(): List<PostModel> {
    // A missing date, image or video string becomes an empty string, as in the database mapping.
    return posts.map {
        PostModel(
            id = it.id,
            title = it.title!!,
            slug = it.slug!!,
            content = it.content!!,
            published_at = it.published_at ?: "",
            lb_breaking = it.lb_breaking!!,
            lb_featured = it.lb_featured!!,
            lb_featured_images = it.lb_featured_images ?: "",
            lb_featured_video = it.lb_featured_video ?: "",
            lb_categories = it.lb_categories!!
        )
    }
}

/**
 * Posts Database Mapping
 */
fun NetworkPostContainer.asDatabaseModel(): List<PostEntity> {
    // A missing date, image or video string is stored as an empty string. The other fields pass
    // through unchanged.
    return posts.map {
        PostEntity(
            id = it.id,
            title = it.title,
            slug = it.slug,
            content = it.content,
            published_at = it.published_at ?: "",
            lb_breaking = it.lb_breaking,
            lb_featured = it.lb_featured,
            lb_featured_images = it.lb_featured_images ?: "",
            lb_featured_video = it.lb_featured_video ?: "",
            lb_categories = it.lb_categories
        )
    }
}

/**
 * Category Model Mapping
 */
fun NetworkCategoryContainer.asCategoryModel(): List<CategoryModel> {
    // A null parent_id or color takes the same defaults as the database mapping below.
    return categories.map {
        CategoryModel(
            id = it.id,
            name = it.name,
            slug = it.slug,
            parent_id = it.parent_id ?: 0,
            color = if (it.color.isNullOrBlank()) "#fff000" else it.color
        )
    }
}

/**
 * Category Database Mapping
 */
fun NetworkCategoryContainer.asDatabaseModel(): List<CategoryEntity> {
    // An absent parent_id becomes 0, and a null or blank color falls back to "#fff000".
    return categories.map {
        CategoryEntity(
            id = it.id,
            name = it.name,
            slug = it.slug,
            parent_id = it.parent_id ?: 0,
            color = if (it.color.isNullOrBlank()) "#fff000" else it.color
        )
    }
}
