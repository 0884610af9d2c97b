/*
 * Lists the commands a presenter can send to the discount screen, including the Bluetooth
 * callback. Moxy keeps only the latest printer model and replays it to a view that attaches again,
 * while the OneExecution commands run once.
 */
package ru.obterel.tsd.view

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import ru.obterel.data.bluetoothhelper.BluetoothCallback
import ru.obterel.data.bluetoothhelper.printer.PrinterModel

interface DiscountView : MvpView, BluetoothCallback {

    @OneExecution
    override fun requestEnableBluetooth()

    @AddToEndSingle
    fun showPrinterModel(model: PrinterModel?)

    @OneExecution
    fun setDeviceAddress(address: String, printTag: Boolean)

    @OneExecution
    fun clearState()

    @OneExecution
    fun onEmpty()
}
