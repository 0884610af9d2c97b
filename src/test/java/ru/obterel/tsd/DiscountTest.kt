/*
 * Drives the label-printing jobs under Robolectric against one shadow Bluetooth printer. It checks
 * the TSPL text the app writes to that printer, the printer shown on screen and the choices it
 * remembers. The @Before step grants the connect permission, enables the adapter and names the
 * printer. Each test then bonds the printer if it needs it, opens a job, answers dialogs through
 * pick and reads output through printed.
 */
package ru.obterel.tsd

import android.Manifest
import android.bluetooth.BluetoothManager
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class DiscountTest : AppTestBase() {

    /**
     * A getter, so the adapter is fetched from the app on each use instead of being held in a
     * field.
     */
    private val adapter get() = app.getSystemService(BluetoothManager::class.java).adapter
    private val printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")

    @Before
    fun bluetooth() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
        shadowOf(printer).setName("Label printer")
    }

    private fun pick(position: Int) {
        // Uses the list with id R.id.I0 when the latest dialog has one; otherwise the dialog is
        // cast to AlertDialog and its own list is used.
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.I0) ?: (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list, position, 0)
    }

    private fun printed(tags: Int): String {
        val sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        var text = ""
        // Each run of the block appends what the sink holds now, so the text grows across runs.
        // The check holds once "PRINT 1" occurs at least tags times: with tags 3, the text must
        // split into 4 parts.
        await {
            text += String(ByteArray(sink.available()).also { sink.read(it) })
            text.split("PRINT 1").size > tags
        }
        return text
    }

    private fun view(id: Int) = screen.requireView().findViewById<TextView>(id)

    @Test
    fun priceModePrintsTheScannedProductsTagOnThePickedPrinter() {
        shadowOf(adapter).setBondedDevices(setOf(printer))
        openJob(0)
        pick(0)
        view(R.id.btn_select_printer_model).performClick()
        pick(0)
        scan("0000000000000")
        scan("4601234567893")
        val label = printed(1)
        assertTrue(label.startsWith("SIZE 58 mm,40 mm") && "89.90" in label && "4601234567893" in label)
        // Split size minus one counts occurrences, so exactly one product name in all the text
        // read means one tag for this product so far.
        assertEquals(1, label.split("Milk 3.2% 1l").size - 1)
        assertEquals("Label printer", view(R.id.tv_device_name).text)
    }

    @Test
    fun noBondedDevicesShowsTheNoDevicesToast() {
        openJob(0)
        assertEquals(app.getString(R.string.A), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun discountModePrintsTheAmountOfDiscountedTagsAndRemembersThePrinter() {
        shadowOf(adapter).setBondedDevices(setOf(printer))
        // Stores the model and printer address before the job opens, so no pick is needed; the end
        // of the test reads both back on screen.
        app.getSharedPreferences("settings", 0).edit().putString("printer_model", "TSPL").putString("printer_address", printer.address).commit()
        openJob(1)
        (view(R.id.et_discount_value) as EditText).setText("15")
        (view(R.id.et_discount_tags_amount) as EditText).setText("3")
        scan("4601234567893")
        // 76.42 is 89.90, the price the first test finds on this tag, less 15% (76.415) at two
        // decimals. Three occurrences match the tag amount of 3.
        assertEquals(3, printed(3).split("76.42").size - 1)
        back()
        openJob(1)
        // After reopening, the stored "TSPL" is shown as "TSC (TSPL)", next to the printer's name.
        assertEquals(listOf("TSC (TSPL)", "Label printer"), listOf(view(R.id.tv_printer_model).text, view(R.id.tv_device_name).text))
    }
}
