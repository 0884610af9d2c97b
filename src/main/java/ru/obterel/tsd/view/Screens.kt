package ru.obterel.tsd.view

import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.obterel.domain.model.Product
import ru.obterel.domain.model.inventory.InventoryProduct
import ru.obterel.tsd.view.fragment.BarcodeScannerFragment
import ru.obterel.tsd.view.fragment.EmptyFragment
import ru.obterel.tsd.view.fragment.InventoryProductFragment
import ru.obterel.tsd.view.fragment.MainFragment
import ru.obterel.tsd.view.fragment.WaybillFragment

object Screens {

    fun main() = FragmentScreen { MainFragment() }

    /**
     * The waybill list is no part of this program: EmptyFragment stands for it.
     */
    fun waybills() = FragmentScreen { EmptyFragment() }

    /**
     * The waybill screen opens the waybill that the waybill repository was last asked to open.
     */
    fun waybill(id: String) = FragmentScreen("waybill $id") { WaybillFragment() }

    /**
     * The count of a product in a storage; a productId of -1 leaves the product to be scanned.
     */
    fun inventoryProduct(storageId: Int, productId: Int, stageUomId: String?) = FragmentScreen {
        InventoryProductFragment.newInstance(InventoryProduct(storageId, productId, "", false, null, null, null, "", Product.Unit.EMPTY))
    }

    fun barcodeScanner(tag: String) = FragmentScreen { BarcodeScannerFragment.newInstance(tag) }
}
