/*
 * Receives a dialog's answer as an integer code, such as ConfirmProductDialog's 1 or 0.
 */
package ru.obterel.tsd.view.dialog

interface DialogForResultCallback {

    fun onResult(resultCode: Int)
}
