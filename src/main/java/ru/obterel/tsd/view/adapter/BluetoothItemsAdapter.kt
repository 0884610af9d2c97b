/*
 * Lists Bluetooth devices in the shared one-TextView item layout, with each row showing a device
 * name above its address.
 */
package ru.obterel.tsd.view.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import ru.obterel.tsd.R

/**
 * The bonded Bluetooth devices, by name and address.
 */
class BluetoothItemsAdapter(activity: Activity, devices: List<BluetoothDevice>) :
    ArrayAdapter<BluetoothDevice>(activity, R.layout.item_text, devices) {

    /**
     * Lint's permission check is turned off here for the read of the device name.
     */
    @SuppressLint("MissingPermission")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply {
            val device = getItem(position)!!
            // A device with no name gets an empty first line, so the address always sits on the
            // second line.
            text = "${device.name ?: ""}\n${device.address}"
        }
}
