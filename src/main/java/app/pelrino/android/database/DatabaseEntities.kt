/*
 * Converts Room rows into domain models: each entity maps field by field to its model, and the
 * list extensions apply the same mapping element by element, keeping order and length.
 */
package app.pelrino.android.database

import app.pelrino.android.domain.CategoryModel
import app.pelrino.android.domain.PostModel

/**
 * An empty list maps to an empty list, and the single-post version below copies the same ten
 * fields.
 */
fun List<PostEntity>.asPostModel(): List<PostModel> =
        map {
            // lb_categories takes the raw string unchanged.
            PostModel(
                    id = it.id,
                    title =it.title,
                    slug = it.slug,
                    content = it.content,
                    published_at = it.published_at,
                    lb_breaking = it.lb_breaking,
                    lb_featured = it.lb_featured,
                    lb_featured_images = it.lb_featured_images,
                    lb_featured_video = it.lb_featured_video,
                    lb_categories = it.lb_categories
                     )
        }

/**
 * Keep this in step with the list version above, which builds PostModel from the same ten fields.
 */
fun PostEntity.asPostModel(): PostModel =
        PostModel(
                id = id,
                title =title,
                slug = slug,
                content = content,
                published_at = published_at,
                lb_breaking = lb_breaking,
                lb_featured = lb_featured,
                lb_featured_images = lb_featured_images,
                lb_featured_video = lb_featured_video,
                lb_categories = lb_categories)

//CATEGORY
fun List<CategoryEntity>.asCategoryModel(): List<CategoryModel>  =
        map {
            // parent_id and color pass straight through, and no lookup of the parent category
            // happens here.
            CategoryModel(
                    id = it.id,
                    name = it.name,
                    slug = it.slug,
                    parent_id = it.parent_id,
                    color = it.color
            )
        }


/**
 * Single-row counterpart of the list mapping above; both copy the same five fields.
 */
fun CategoryEntity.asCategoryModel(): CategoryModel  =
        CategoryModel(
                id = id,
                name = name,
                slug = slug,
                parent_id = parent_id,
                color = color
        )
