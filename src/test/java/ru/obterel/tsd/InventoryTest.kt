/*
 * Runs the inventory job and checks what reaches stub: amounts kept under storage/product keys,
 * the set of locked storages and whether the inventory was closed. The first test walks from
 * product search through counting to closing the inventory. The other two share countInSalesFloor,
 * which opens the Sales floor storage, scans the product and types an amount without the field
 * losing focus.
 */
package ru.obterel.tsd

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import ru.obterel.tsd.view.fragment.InventoryProductFragment
import ru.obterel.tsd.view.fragment.MainFragment

class InventoryTest : AppTestBase() {

    private fun <T : TextView> view(id: Int) = screen.requireView().findViewById<T>(id)

    /**
     * Gives the field focus and then takes it away, so it goes through a focus loss; in the first
     * test, the amount reaches stub only after this.
     */
    private fun finishEdit(amount: EditText) {
        amount.requestFocus()
        amount.clearFocus()
    }

    @Test
    fun findsCountsAndEndsTheInventory() {
        openJob(2)
        await { texts().containsAll(listOf("Sales floor", "Warehouse")) }
        val find = view<AutoCompleteTextView>(R.id.inventory_find)
        find.setText("ab")
        // Two letters give no suggestions, while "mil" gives two. "Milk" matching despite its
        // capital, and "Kefir milky" matching inside a word, show that matching is not tied to
        // case or to the start of the name.
        assertEquals(0, find.adapter.count)
        find.setText("mil")
        await { find.adapter.count == 2 }
        assertEquals(listOf("Milk 3.2% 1l", "Kefir milky 1%"), (0..1).map { find.adapter.getItem(it) })
        // Clicks the first suggestion row itself, then picks the first entry of the dialog that
        // follows.
        find.adapter.getView(0, null, FrameLayout(activity)).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 0, 0) }
        await { screen is InventoryProductFragment && view<TextView>(R.id.product_stock).text == "12.0" }

        val amount = view<EditText>(R.id.product_amount_edit)
        amount.setText("7")
        finishEdit(amount)
        await { stub.inventoryAmounts["1/201"] == 7.0 }
        scan("4601234567893")
        // A scan of the same product appends +1 to the typed text instead of adding it up; the 8.0
        // below is 7+1 evaluated after the focus loss.
        assertEquals("7+1", amount.text.toString())
        finishEdit(amount)
        await { stub.inventoryAmounts["1/201"] == 8.0 }

        // Storage 1 stays locked while its product screen is open, and is unlocked on going back.
        assertEquals(setOf(1), stub.lockedStorages)
        activity.onBackPressed()
        await { stub.lockedStorages.isEmpty() }
        screen.requireView().findViewById<TextView>(R.id.inventory_action).performClick()
        await { screen is MainFragment }
        assertTrue(stub.inventoryClosed)
    }

    private fun countInSalesFloor(amount: String) {
        openJob(2)
        await { texts().contains("Sales floor") }
        views(screen.requireView()).first { it is TextView && it.text == "Sales floor" }.performClick()
        await { screen is InventoryProductFragment }
        assertEquals(View.GONE, view<TextView>(R.id.weighted_label).visibility)
        // scan runs on each pass of the block, so it repeats until the product's name is shown.
        await { scan("4601234567893"); view<TextView>(R.id.product_name).text == "Milk 3.2% 1l" }
        // Left in the field with no focus loss; each caller then leaves or recreates the activity.
        view<EditText>(R.id.product_amount_edit).setText(amount)
    }

    @Test
    fun sendsTheCountTypedJustBeforeLeaving() {
        countInSalesFloor("7+7")
        // A slow worker thread: what is cancelled on leaving is never sent.
        RxJavaPlugins.setIoSchedulerHandler { io -> Schedulers.from { task -> io.scheduleDirect { Thread.sleep(100); task.run() } } }
        activity.onBackPressed()
        await { stub.lockedStorages.isEmpty() }
        RxJavaPlugins.reset()
        // 14.0 is the 7+7 typed just before leaving, which must arrive even though each worker
        // task now waits 100 ms.
        assertEquals(14.0, stub.inventoryAmounts["1/201"])
    }

    @Test
    fun keepsTheTypedCountWhenTheHandheldTurns() {
        countInSalesFloor("7")
        // Rebuilds the activity as a turn of the handheld does; the typed 7 and the shown product
        // must survive it.
        controller.recreate()
        await { view<TextView>(R.id.product_name).text == "Milk 3.2% 1l" }
        assertEquals("7", view<EditText>(R.id.product_amount_edit).text.toString())
    }
}
