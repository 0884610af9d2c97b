// Stand-in for the handheld that hosts the app: starts MainActivity under Robolectric, against the
// backend stand-in on the data file given as -Ddata (stubs/backend-data.json by default), and prints
// what the first screen shows.
package ru.obterel.stubs

import android.widget.ListView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.obterel.tsd.MainActivity
import ru.obterel.tsd.R

@RunWith(RobolectricTestRunner::class)
class AppHost {

    @Test
    fun start() {
        val stub = BackendStub(File(System.getProperty("data") ?: "stubs/backend-data.json"))
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("backend_url", stub.start()).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView() as ListView
        println("MainActivity shows: " + (0 until list.count).map { list.getItemAtPosition(it) })
        stub.shutdown()
    }
}
