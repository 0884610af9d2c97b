/*
 * Keeps the tag options in fields, and the printer model, printer address and price option in the
 * settings preferences. While the view is resumed, each hardware scan requests its tag from the
 * API. The label for the saved model is held as pendingLabel and the view is asked to enable
 * Bluetooth. The view then calls onBluetoothEnabled, which prints that label to the saved address.
 */
package ru.obterel.tsd.presenter

import android.bluetooth.BluetoothDevice
import android.content.SharedPreferences
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import moxy.MvpPresenter
import ru.obterel.data.bluetoothhelper.BluetoothPrinter
import ru.obterel.data.bluetoothhelper.printer.PrinterModel
import ru.obterel.data.net.ApiMethods
import ru.obterel.domain.model.tag.TagType
import ru.obterel.tsd.device.ScannerManager
import ru.obterel.tsd.view.DiscountView

/**
 * Prints the tag of each scanned product on the chosen Bluetooth printer: a price tag, or a
 * discount tag as many times as the tags amount says.
 */
class DiscountPresenter @Inject constructor(
    private val api: ApiMethods,
    private val preferences: SharedPreferences,
    private val printer: BluetoothPrinter,
    private val scannerManager: ScannerManager
) : MvpPresenter<DiscountView>() {

    private var tagType = TagType.PRICE.value
    private var discountValue: Int? = null
    /**
     * When true, the discount value goes to the API as null.
     */
    private var withoutDiscountValue = false
    /**
     * Number of copies of a discount tag. Non-numeric text such as "" or "3a" sets it to 0.
     */
    private var tagsAmount = 1
    /**
     * A newer scan's response replaces it before it is printed.
     */
    private var pendingLabel: ByteArray? = null
    private var scans: Disposable? = null
    private val disposables = CompositeDisposable()

    /**
     * Read on each access. A stored name that matches no PrinterModel constant makes valueOf
     * throw.
     */
    private val model get() = preferences.getString(KEY_MODEL, null)?.let { PrinterModel.valueOf(it) }
    /**
     * Empty when no printer has been chosen.
     */
    private val address get() = preferences.getString(KEY_ADDRESS, null) ?: ""
    private val printTag get() = preferences.getBoolean(KEY_PRINT_TAG, false)

    fun setTagType(type: Int) {
        tagType = type
    }

    override fun onFirstViewAttach() {
        viewState.showPrinterModel(model)
        viewState.setDeviceAddress(address, printTag)
    }

    fun onPrinterModelSelected(model: PrinterModel) {
        preferences.edit().putString(KEY_MODEL, model.name).apply()
        viewState.showPrinterModel(model)
    }

    fun onDeviceSelected(device: BluetoothDevice) {
        preferences.edit().putString(KEY_ADDRESS, device.address).apply()
        viewState.setDeviceAddress(device.address, printTag)
    }

    fun onPriceOptionChecked(checked: Boolean) {
        preferences.edit().putBoolean(KEY_PRINT_TAG, checked).apply()
    }

    fun onDiscountOptionChecked(checked: Boolean) {
        withoutDiscountValue = checked
    }

    fun onDiscountValueChanged(value: Int?) {
        discountValue = value
    }

    fun onTagsAmountChanged(amount: String) {
        tagsAmount = amount.toIntOrNull() ?: 0
    }

    fun getTagsAmount() = tagsAmount

    /**
     * Forgets the chosen printer and model, so that they are chosen again.
     */
    fun onMenuItemClicked() {
        // The price option key is kept.
        preferences.edit().remove(KEY_MODEL).remove(KEY_ADDRESS).apply()
        viewState.showPrinterModel(null)
        viewState.setDeviceAddress("", printTag)
    }

    fun onViewResumed() {
        // Each resume replaces scans, and only the latest subscription is disposed on pause, so
        // resume and pause must alternate.
        scans = scannerManager.barcodes().subscribe { onBarcode(it) }
    }

    fun onViewPaused() {
        scans?.dispose()
    }

    private fun onBarcode(barcode: String) {
        // Read once, so the request and the label lookup use the same model.
        val model = model
        val tag = if (tagType == TagType.PRICE.value) {
            api.getPriceTag(barcode, null)
        } else {
            // Price tags are asked for by barcode only. Discount tags also send the price option,
            // the model name and the discount value.
            api.getDiscountPriceTag(barcode, null, printTag, model?.name, if (withoutDiscountValue) null else discountValue)
        }
        disposables.add(tag.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                pendingLabel = model?.let { response.labels?.get(it.name) }?.toByteArray()
                if (pendingLabel == null) viewState.onEmpty() else viewState.requestEnableBluetooth()
            }, { viewState.onEmpty() }))
    }

    fun onBluetoothEnabled() {
        // Cleared before printing, so a repeated call prints nothing more.
        val label = pendingLabel ?: return
        pendingLabel = null
        // Price tags print once whatever the amount; a tags amount of 0 is passed on unchanged.
        val copies = if (tagType == TagType.PRICE.value) 1 else tagsAmount
        // Print errors are dropped; the view is cleared only on success.
        disposables.add(printer.print(address, label, copies)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewState.clearState() }, {}))
    }

    /**
     * The scan subscription is not in disposables; onViewPaused ends it.
     */
    override fun onDestroy() {
        disposables.dispose()
    }

    companion object {
        const val KEY_MODEL = "printer_model"
        const val KEY_ADDRESS = "printer_address"
        const val KEY_PRINT_TAG = "print_tag"
    }
}
