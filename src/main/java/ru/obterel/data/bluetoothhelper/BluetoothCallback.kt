package ru.obterel.data.bluetoothhelper

/**
 * The screen that prints over Bluetooth: it makes sure Bluetooth is on before a print.
 */
interface BluetoothCallback {

    fun requestEnableBluetooth()
}
