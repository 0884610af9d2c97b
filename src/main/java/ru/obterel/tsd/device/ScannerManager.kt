package ru.obterel.tsd.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import io.reactivex.Observable

/**
 * Hands on the barcodes of the hardware scanner, which broadcasts each scan as ACTION_SCAN with
 * the barcode in EXTRA_BARCODE. The receiver is registered only while somebody listens.
 */
class ScannerManager(private val context: Context, private val device: Device) {

    fun hasHardwareScanner() = device.hasHardwareScanner

    fun barcodes(): Observable<String> = Observable.create { emitter ->
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                intent.getStringExtra(EXTRA_BARCODE)?.let { emitter.onNext(it.trim()) }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, IntentFilter(ACTION_SCAN), Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, IntentFilter(ACTION_SCAN))
        }
        emitter.setCancellable { context.unregisterReceiver(receiver) }
    }

    companion object {
        const val ACTION_SCAN = "ru.obterel.tsd.action.SCAN"
        const val EXTRA_BARCODE = "barcode"
    }
}
