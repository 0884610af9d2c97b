/*
 * Exercises the waybill job. It searches supply requests by INN and date in a dialog, opens a
 * waybill as a pager of product pages, counts by scanning and sends the waybill. It then checks
 * what stub received and the status stored in the app's Room database. search fills and submits
 * the dialog, page finds a product page by item id, and scanInAddMode scans with the add action
 * selected and confirms the dialog that follows. The second test keeps two waybill screens apart
 * and checks that only the confirmed one is sent.
 */
package ru.obterel.tsd

import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.room.Room
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import ru.obterel.data.db.AppDatabase
import ru.obterel.domain.model.waybill.Waybill
import ru.obterel.tsd.view.fragment.EmptyFragment
import ru.obterel.tsd.view.fragment.MainFragment

class WaybillTest : AppTestBase() {

    private val pager get() = screen.requireView().findViewById<ViewPager2>(R.id.pager)

    private fun search(inn: String, date: String = "2026-12-16", found: Boolean = true): ListView {
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = views(ShadowDialog.getLatestDialog().window!!.decorView)
        // zip fills the dialog's EditTexts in layout order, INN first and date second. The results
        // list is the first ListView other than the dialog's own android.R.id.list.
        dialog.filterIsInstance<EditText>().zip(listOf(inn, date)) { field, text -> field.setText(text) }
        val results = dialog.filterIsInstance<ListView>().first { it.id != android.R.id.list }
        // With found true, the adapter is cleared so the wait below ends only when this search
        // sets a new one. With found false, it is left in place, so the wait does not depend on
        // this search's answer.
        if (found) results.adapter = null
        dialog.filterIsInstance<Button>().first { it.text == "Search" }.performClick()
        await { results.adapter != null }
        return results
    }

    private fun searchButton() = screen.requireView().findViewById<Button>(R.id.search_button)

    /**
     * FragmentStateAdapter tags each page's fragment "f" plus its item id, so this takes an item
     * id such as 102, not a position.
     */
    private fun page(id: Int) = screen.childFragmentManager.findFragmentByTag("f$id")!!.requireView()

    private fun scanInAddMode(barcode: String) {
        screen.onOptionsItemSelected(RoboMenuItem(R.id.action_waybill))
        scan(barcode)
        await { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun receivesScannedGoodsAgainstAFoundWaybillAndSendsIt() {
        openJob(3)
        searchButton().performClick()
        // The first INN gives an empty list, and the second gives one request.
        assertEquals(0, search("7700000000").adapter.count)
        val found = search("7701234567")
        assertEquals(1, found.adapter.count)
        found.performItemClick(found, 0, 0)
        // The default date 2026-12-16 appears in the title as 16.12.2026.
        await { toolbar().title == "Waybill of 16.12.2026" }
        assertEquals("ООО Молоко", toolbar().subtitle)
        await { pager.adapter!!.itemCount == 3 }

        scan("4601234567909")
        scan("4601234567909")
        // Two scans of one product move the pager to position 1. The page for item 102 then reads
        // "1+1", with an accepted count of 2.0.
        assertEquals(1, pager.currentItem)
        await { page(102).findViewById<TextView>(R.id.quantity_input).text.toString() == "1+1" }
        assertEquals("2.0", page(102).findViewById<TextView>(R.id.accepted_count).text)

        scanInAddMode("4605550001116")
        await { pager.adapter!!.itemCount == 4 }
        scanInAddMode("2301203")
        // After the second add-mode scan, three pages remain, with item ids 101, 102 and 105 in
        // that order.
        await { pager.adapter!!.itemCount == 3 && (0..2).map { pager.adapter!!.getItemId(it) } == listOf(101L, 102L, 105L) }

        screen.requireView().findViewById<Button>(R.id.confirm_button).performClick()
        await { screen is EmptyFragment }
        val uploaded = stub.uploadedProducts["101"]!!.map { it.asJsonObject.let { p -> p["id"].asInt to p["amount"].asString } }
        // Amounts go out as the typed text, not evaluated: 101 sends "", 102 sends "1+1" and 105
        // sends "1".
        assertEquals(listOf(101 to "", 102 to "1+1", 105 to "1"), uploaded)
        assertEquals("101", stub.savedWaybills.single()["supply_request_id"].asString)
        // Opens the app's tsd.db a second time; main-thread queries are allowed because
        // blockingGet reads it here on the test thread.
        val database = Room.databaseBuilder(app, AppDatabase::class.java, "tsd.db").allowMainThreadQueries().build()
        assertEquals(Waybill.STATUS_SENT, database.waybillDao().getWaybill("101").blockingGet().status)
        back()
        await { screen is MainFragment }
    }

    @Test
    fun eachScreenKeepsItsWaybillAndARequestLoadsWithTheInnItWasFoundUnder() {
        openJob(3)
        searchButton().performClick()
        search("7701234567").let { it.performItemClick(it, 0, 0) }
        await { pager.adapter?.itemCount == 3 }
        scan("4601234567909")
        scan("4601234567909")
        val first = screen
        searchButton().performClick()
        val found = search("7701234567", "2026-12-17")
        // A search under another INN and date, with found false, before the pick; the click below
        // uses the list from the 17 December search.
        search("7709876543", "11.03.2027", false)
        found.performItemClick(found, found.adapter.count - 1, 0)
        await { screen !== first && pager.adapter?.itemCount == 1 }
        back()
        // Going back must return the very first screen, with its page 102 still reading 1+1.
        await { screen === first && page(102).findViewById<TextView>(R.id.quantity_input).text.toString() == "1+1" }
        scan("4601234567909")
        page(101).findViewById<EditText>(R.id.quantity_input).setText("5")
        screen.requireView().findViewById<Button>(R.id.confirm_button).performClick()
        await { screen is EmptyFragment }
        val uploaded = stub.uploadedProducts.mapValues { (_, products) -> products.map { it.asJsonObject["amount"].asString } }
        // Only waybill 101 is uploaded. Its 102 page now reads 1+1+1 after the third scan, and
        // page 101 holds the typed 5.
        assertEquals(mapOf("101" to listOf("5", "1+1+1", "")), uploaded)
        val database = Room.databaseBuilder(app, AppDatabase::class.java, "tsd.db").allowMainThreadQueries().build()
        // The confirmed waybill 101 is marked sent, while 102, never confirmed, stays new.
        assertEquals(listOf(Waybill.STATUS_SENT, Waybill.STATUS_NEW), listOf("101", "102").map { database.waybillDao().getWaybill(it).blockingGet().status })
    }
}
