/*
 * Builds one Dagger graph from AppModule; the Context given to its factory is the only outside
 * input. The graph fills the listed screens' fields. It also hands the router, navigator holder,
 * scanner manager and device to code that cannot be injected.
 */
package ru.obterel.tsd.di.component

import android.content.Context
import com.github.terrakok.cicerone.NavigatorHolder
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import ru.obterel.tsd.FlowRouter
import ru.obterel.tsd.device.Device
import ru.obterel.tsd.device.ScannerManager
import ru.obterel.tsd.di.module.AppModule
import ru.obterel.tsd.view.dialog.SearchFragment
import ru.obterel.tsd.view.fragment.DiscountFragment
import ru.obterel.tsd.view.fragment.InventoryMainFragment
import ru.obterel.tsd.view.fragment.InventoryProductFragment
import ru.obterel.tsd.view.fragment.WaybillFragment
import ru.obterel.tsd.view.fragment.WaybillProductFragment

@Singleton
@Component(modules = [AppModule::class])
interface FlowComponent {

    fun inject(fragment: DiscountFragment)

    fun inject(fragment: InventoryMainFragment)

    fun inject(fragment: InventoryProductFragment)

    fun inject(fragment: WaybillFragment)

    fun inject(fragment: WaybillProductFragment)

    fun inject(fragment: SearchFragment)

    fun router(): FlowRouter

    fun navigatorHolder(): NavigatorHolder

    fun scannerManager(): ScannerManager

    fun device(): Device

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): FlowComponent
    }
}
