/*
 * Robolectric tests of the waybill data stores built by the real AppModule. The local store writes
 * to an in-memory Room database. The remote store talks to a BackendStub serving example data, and
 * the stub's address goes into the preferences before the API is built. The tests check that
 * saving a waybill again prunes its products, how photos and status work, that old waybills are
 * cleared, and that remote searches and uploads reach the stub.
 */
package ru.obterel.data

import androidx.room.Room
import java.io.File
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.obterel.data.db.AppDatabase
import ru.obterel.domain.model.Product
import ru.obterel.domain.model.waybill.Photo
import ru.obterel.domain.model.waybill.SupplyRequest
import ru.obterel.domain.model.waybill.Waybill
import ru.obterel.domain.model.waybill.WaybillMarkingCode
import ru.obterel.domain.model.waybill.WaybillProduct
import ru.obterel.stubs.BackendStub
import ru.obterel.tsd.di.module.AppModule

@RunWith(RobolectricTestRunner::class)
class WaybillDataStoresTest {

    private val context = RuntimeEnvironment.getApplication()
    private val stub = BackendStub(File("stubs/backend-data.json"))
    private val module = AppModule()
    /**
     * allowMainThreadQueries lets blockingGet run queries on the test thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    /**
     * The stub's address is committed before apiMethods is built, so the API built next points at
     * the stub.
     */
    private val factory = module.preferences(context).let { preferences ->
        preferences.edit().putString(AppModule.BACKEND_URL, stub.start()).commit()
        val productMapper = module.productEntityMapper()
        module.waybillDataStoreFactory(module.apiMethods(context, preferences), database, module.waybillEntityMapper(productMapper), productMapper)
    }
    private val local = factory.createLocalStore()
    private val remote = factory.createRemoteStore()

    /**
     * Every line shares the amount "2+1" and the price 9.5; the lines differ only in id, checksum
     * and distribution.
     */
    private fun line(id: Int, checksum: String, distribution: String?) = WaybillProduct(
        id, Product("P$id", "b$id", "a$id", Product.Unit.PT), "2+1", 9.5, "P$id", true,
        listOf(WaybillMarkingCode("m$id", null)), checksum = checksum, distribution = distribution
    )

    private val waybill = Waybill("w1", Date(), "Contractor", false, listOf(line(1, "a", "d1"), line(2, "b", "d2"), line(3, "c", "d3")), listOf(Photo(1, "/p1")))

    /**
     * Saves the waybill and then its products, in that order, and waits for both to finish.
     */
    private fun saved() = local.saveWaybill(waybill).flatMap { local.saveProducts(waybill.products) }.blockingGet()

    @After
    fun stop() = stub.shutdown()

    @Test
    fun savedAgainDropsGoneProductsAndKeepsUnchangedDistribution() {
        saved()
        assertEquals(waybill, local.getWaybill("w1").blockingGet())
        // Product 1 comes back with checksum "a" and a null distribution, product 3 with a new
        // checksum, and product 2 is left out. Afterwards product 2 is gone, product 1 keeps its
        // stored "d1", and product 3 takes "new".
        local.saveWaybill(waybill.copy(products = listOf(line(1, "a", null), line(3, "changed", "new")))).blockingGet()
        val products = local.getWaybill("w1").blockingGet().products
        assertEquals(listOf(1 to "d1", 3 to "new"), products.map { it.id to it.distribution })
    }

    @Test
    fun removesAddsPhotosMarksSentAndClearsOld() {
        saved()
        local.removeProducts("w1", listOf(line(2, "b", null))).blockingGet()
        local.addPhoto("w1", Photo(2, "/p2")).blockingGet()
        val read = local.getWaybill("w1").blockingGet()
        assertEquals(listOf(1, 3), read.products.map { it.id })
        assertEquals(listOf("/p1", "/p2"), read.photos.map { it.path })
        // Until it is marked sent, the waybill counts as unsaved under STATUS_NEW.
        assertEquals(mapOf(Waybill.STATUS_NEW to listOf(read)), local.getUnsavedProducts().blockingGet())
        local.updateWaybillStatus("w1", Waybill.STATUS_SENT).blockingGet()
        assertTrue(local.getUnsavedProducts().blockingGet().isEmpty())
        // This waybill is dated 31 days back (31 × 24 × 3600 × 1000 ms). clear then removes it but
        // keeps w1, so reading "old" fails.
        local.saveWaybill(waybill.copy(id = "old", date = Date(System.currentTimeMillis() - 31L * 24 * 3600 * 1000))).blockingGet()
        local.clear().blockingGet()
        assertTrue(local.getWaybill("w1").blockingGet().products.isNotEmpty())
        assertTrue(runCatching { local.getWaybill("old").blockingGet() }.isFailure)
    }

    @Test
    fun remoteStoreFindsLoadsAndUploadsThroughTheBackend() {
        // For this INN and date the stub returns one request, 101, as the third member of the
        // Triple; another INN gets an empty list.
        val found = remote.getSupplyRequests(null, "7701234567", "2026-12-16", true).blockingGet() as Triple<*, *, *>
        assertEquals(listOf(101), (found.third as List<*>).map { (it as SupplyRequest).id })
        assertEquals(listOf<Any>(), (remote.getSupplyRequests(null, "7700000000", "2026-12-16", true).blockingGet() as Triple<*, *, *>).third)
        val (loaded, products) = remote.getWaybillBySupplyRequest(101, "7701234567").blockingGet() as Pair<*, *>
        loaded as Waybill
        assertEquals("101" to "ООО Молоко", loaded.id to loaded.contractor)
        // These three barcodes come from the stub's example data for request 101.
        assertEquals(listOf("4601234567893", "4601234567909", "2301203"), (products as List<*>).map { (it as Product).barcode })
        remote.uploadProducts("101", loaded.products).blockingGet()
        val photo = File.createTempFile("photo", ".jpg")
        remote.uploadFiles(listOf(Photo(0, photo.path))).blockingGet()
        remote.uploadWaybill(loaded.copy(photos = listOf(Photo(1, "files/x.jpg")))).blockingGet()
        remote.deleteWaybill(loaded).blockingGet()
        // Each upload and the delete is checked against what the stub recorded: three products for
        // 101, the temporary photo by file name, the saved waybill's file path, and 101 cancelled.
        assertEquals(3, stub.uploadedProducts["101"]!!.size())
        assertEquals(listOf(photo.name), stub.uploadedFiles)
        assertEquals("files/x.jpg", stub.savedWaybills.single()["files"].asJsonArray[0].asString)
        assertEquals(listOf("101"), stub.cancelledWaybills)
    }
}
