/*
 * Room row of the products table. Unit holds the name of a Product.Unit value.
 */
package ru.obterel.data.db.products

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "products")
data class ProductDbModel(
    @PrimaryKey val id: Int,
    val name: String,
    val barcode: String?,
    val article: String?,
    val unit: String,
    val isMarked: Boolean,
    val details: String?
)
