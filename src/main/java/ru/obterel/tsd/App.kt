/*
 * Application that builds the dependency component once at start. Screens reach it by casting the
 * application to App.
 */
package ru.obterel.tsd

import android.app.Application
import ru.obterel.tsd.di.component.DaggerFlowComponent
import ru.obterel.tsd.di.component.FlowComponent

class App : Application() {

    lateinit var component: FlowComponent

    override fun onCreate() {
        super.onCreate()
        component = DaggerFlowComponent.factory().create(this)
    }
}
