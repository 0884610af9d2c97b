/*
 * Converts product details between domain Products and rows of the products table. Rows are keyed
 * by the waybill line's id, so a line and its details share one id.
 */
package ru.obterel.data.db.products.mapper

import javax.inject.Singleton
import ru.obterel.data.db.products.ProductDbModel
import ru.obterel.domain.model.Product
import ru.obterel.domain.model.waybill.WaybillProduct

@Singleton
class ProductDbMapper {

    /**
     * Only the waybill products that carry their product's details are kept, under the line's id.
     */
    fun toDbModels(products: List<WaybillProduct>): List<ProductDbModel> =
        products.mapNotNull { line -> line.product?.let { toDbModel(line.id, it) } }

    /**
     * The unit is stored by its enum name, for example KG becomes "KG", which toProduct reads
     * back.
     */
    fun toDbModel(id: Int, product: Product) = ProductDbModel(
        id,
        product.name,
        product.barcode,
        product.article,
        product.unit.name,
        product.isMarked,
        product.details
    )

    /**
     * Product.Unit.valueOf throws IllegalArgumentException if the stored unit text is not an enum
     * name.
     */
    fun toProduct(model: ProductDbModel) = Product(
        model.name,
        model.barcode,
        model.article,
        Product.Unit.valueOf(model.unit),
        model.isMarked,
        model.details
    )
}
