/*
 * Tells whether the handheld the app runs on has a built-in scanner.
 */
package ru.obterel.tsd.device

import android.os.Build

/**
 * The handheld the app runs on.
 */
open class Device(val hasHardwareScanner: Boolean) {

    companion object {
        /**
         * The manufacturer check ignores case; the model prefix check does not.
         */
        fun current(): Device =
            if (Build.MANUFACTURER.equals("ATOL", true) && Build.MODEL.startsWith("Smart.Lite")) AtolSmartLite() else Device(false)
    }
}
