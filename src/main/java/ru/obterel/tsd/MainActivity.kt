/*
 * Single activity hosting every screen in its container view, navigated through the component's
 * router. It attaches the navigator only while it is in the foreground and sends the back button
 * to the router.
 */
package ru.obterel.tsd

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.github.terrakok.cicerone.androidx.AppNavigator
import ru.obterel.tsd.view.Screens

class MainActivity : AppCompatActivity() {

    private val navigator = AppNavigator(this, R.id.container)

    private val component get() = (application as App).component

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Only on a fresh start; after recreation the restored fragments stay.
        if (savedInstanceState == null) {
            component.router().newRootScreen(Screens.main())
        }
    }

    /**
     * The navigator is attached once fragments can be committed; router commands given meanwhile
     * wait until then.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        component.navigatorHolder().setNavigator(navigator)
    }

    /**
     * Detaches before pausing, so commands are not applied while the activity is in the
     * background.
     */
    override fun onPause() {
        component.navigatorHolder().removeNavigator()
        super.onPause()
    }

    /**
     * Back goes through the router, so leaving the root screen closes the activity.
     */
    override fun onBackPressed() {
        component.router().exit()
    }
}
