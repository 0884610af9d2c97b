/*
 * Supplies the graph's objects: one Cicerone whose router and navigator holder belong together,
 * the device and its scanner manager, and the settings preferences. It also builds the backend API
 * client, the Room database, the mappers, the waybill data store factory made from them, and a
 * Bluetooth printer. Singletons are made once per component; the router, navigator holder,
 * preferences and printer providers run on every request.
 */
package ru.obterel.tsd.di.module

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import com.github.terrakok.cicerone.Cicerone
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.obterel.data.bluetoothhelper.BluetoothPrinter
import ru.obterel.data.db.AppDatabase
import ru.obterel.data.db.products.mapper.ProductDbMapper
import ru.obterel.data.db.waybill.WaybillDbMapper
import ru.obterel.data.entity.product.ProductEntityMapper
import ru.obterel.data.entity.waybill.mapper.SupplyRequestEntityMapper
import ru.obterel.data.entity.waybill.mapper.WaybillEntityMapper
import ru.obterel.data.net.ApiMethods
import ru.obterel.data.net.RestApi
import ru.obterel.data.repository.waybill.WaybillDataStoreFactory
import ru.obterel.tsd.FlowRouter
import ru.obterel.tsd.MyAppRouter
import ru.obterel.tsd.R
import ru.obterel.tsd.device.Device
import ru.obterel.tsd.device.ScannerManager

@Module
class AppModule {

    /**
     * Scoped, so router() and navigatorHolder() take parts of one Cicerone, and the navigator set
     * on the holder carries out that router's commands.
     */
    @Provides
    @Singleton
    fun cicerone(): Cicerone<MyAppRouter> = Cicerone.create(MyAppRouter())

    /**
     * Works because MyAppRouter extends FlowRouter; every injected FlowRouter is the same
     * MyAppRouter.
     */
    @Provides
    fun router(cicerone: Cicerone<MyAppRouter>): FlowRouter = cicerone.router

    @Provides
    fun navigatorHolder(cicerone: Cicerone<MyAppRouter>) = cicerone.getNavigatorHolder()

    @Provides
    @Singleton
    fun device(): Device = Device.current()

    @Provides
    @Singleton
    fun scannerManager(context: Context, device: Device) = ScannerManager(context, device)

    /**
     * Backs the printer settings and the backend address; every caller reads the same "settings"
     * file.
     */
    @Provides
    fun preferences(context: Context): SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * The backend's address is the setting "backend_url", by default the one in the resources.
     */
    @Provides
    @Singleton
    fun apiMethods(context: Context, preferences: SharedPreferences): ApiMethods = Retrofit.Builder()
        .baseUrl(preferences.getString(BACKEND_URL, null) ?: context.getString(R.string.backend_url))
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setDateFormat("yyyy-MM-dd").create()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ApiMethods::class.java)

    /**
     * One database file, tsd.db, per component.
     */
    @Provides
    @Singleton
    fun database(context: Context) = Room.databaseBuilder(context, AppDatabase::class.java, "tsd.db").build()

    @Provides
    @Singleton
    fun productEntityMapper() = ProductEntityMapper()

    @Provides
    @Singleton
    fun waybillEntityMapper(productEntityMapper: ProductEntityMapper) = WaybillEntityMapper(productEntityMapper)

    @Provides
    @Singleton
    fun waybillDataStoreFactory(
        api: ApiMethods,
        database: AppDatabase,
        waybillEntityMapper: WaybillEntityMapper,
        productEntityMapper: ProductEntityMapper
    ): WaybillDataStoreFactory {
        // One ProductDbMapper serves both the WaybillDbMapper and the factory itself.
        val productDbMapper = ProductDbMapper()
        // The arguments are positional, so their order must match the factory's constructor.
        return WaybillDataStoreFactory(
            RestApi(api),
            database,
            waybillEntityMapper,
            SupplyRequestEntityMapper(),
            WaybillDbMapper(productDbMapper),
            productEntityMapper,
            productDbMapper
        )
    }

    /**
     * Unscoped, so each injection gets a new printer. The adapter is null when the system service
     * is missing or is not a BluetoothManager.
     */
    @Provides
    fun bluetoothPrinter(context: Context) =
        BluetoothPrinter((context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter)

    companion object {
        // Key in the settings preferences that is read for the API base address.
        const val BACKEND_URL = "backend_url"
    }
}
