package ru.obterel.data.bluetoothhelper

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import io.reactivex.Completable
import java.util.UUID

/**
 * Sends a label to a bonded printer over an RFCOMM socket of the serial port profile.
 */
class BluetoothPrinter(private val adapter: BluetoothAdapter?) {

    @SuppressLint("MissingPermission")
    fun print(address: String, label: ByteArray, copies: Int): Completable = Completable.fromAction {
        adapter!!.getRemoteDevice(address).createRfcommSocketToServiceRecord(SERIAL_PORT).use { socket ->
            socket.connect()
            repeat(copies) { socket.outputStream.write(label) }
            socket.outputStream.flush()
        }
    }

    companion object {
        private val SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
