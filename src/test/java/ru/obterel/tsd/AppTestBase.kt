/*
 * Test helpers that act on whatever fragment fills the container. They open a start-list row, find
 * the toolbar and press its back arrow, send a scan broadcast, and wait by idling the main looper
 * until a condition holds.
 */
package ru.obterel.tsd

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.obterel.stubs.BackendStub
import ru.obterel.tsd.device.ScannerManager

/**
 * Starts the backend stand-in on the example data, points the app at it and launches MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    val app = RuntimeEnvironment.getApplication() as App
    val stub = BackendStub(File("stubs/backend-data.json"))
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    @Before
    fun launch() {
        // The stub's address is committed before the activity is built, so the app already has it
        // when it starts.
        app.getSharedPreferences("settings", 0).edit().putString("backend_url", stub.start()).commit()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun stop() = stub.shutdown()

    val screen: Fragment get() = activity.supportFragmentManager.findFragmentById(R.id.container)!!

    /**
     * Tries up to 500 times, idling the main looper and sleeping 20 ms between tries, so it waits
     * about 10 seconds before failing.
     */
    fun await(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    fun openJob(position: Int) {
        val list = screen.requireView() as ListView
        // performItemClick runs the list's item click listener just as a tap would.
        list.performItemClick(list, position, 0)
        await { screen !is ru.obterel.tsd.view.fragment.MainFragment }
    }

    fun toolbar() = views(screen.requireView()).filterIsInstance<Toolbar>().first()

    fun back() {
        // The first ImageButton inside the toolbar is taken to be the navigation back arrow.
        views(toolbar()).filterIsInstance<ImageButton>().first().performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun scan(barcode: String) {
        // A scan is simulated with the broadcast that ScannerManager's action and extra name;
        // idling the looper then lets receivers run.
        app.sendBroadcast(Intent(ScannerManager.ACTION_SCAN).putExtra(ScannerManager.EXTRA_BARCODE, barcode))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Lists the view and all its descendants depth-first, each parent before its children.
     */
    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: listOf())

    fun texts(view: View = screen.requireView()) = views(view).filterIsInstance<TextView>().map { it.text.toString() }
}
