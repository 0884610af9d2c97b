/*
 * The Builder stores the callback on the new dialog and puts the product details in its arguments.
 * onCreateDialog reads the details back as the message and reports which button was pressed to the
 * callback.
 */
package ru.obterel.tsd.view.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.obterel.tsd.R

/**
 * Shows a product's details and asks whether to add it; the answer goes to the callback, 1 for
 * yes and 0 for no.
 */
class ConfirmProductDialog : DialogFragment() {

    /**
     * The callback lives only in this field, not in the arguments. A dialog the system recreates
     * therefore has a null callback, and its buttons report nothing.
     */
    private var callback: DialogForResultCallback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(requireArguments().getString(ARG_DETAILS))
        .setPositiveButton(R.string.yes) { _, _ -> callback?.onResult(1) }
        .setNegativeButton(R.string.no) { _, _ -> callback?.onResult(0) }
        .create()

    class Builder {
        private var callback: DialogForResultCallback? = null
        private var details: String? = null

        fun setCallback(callback: DialogForResultCallback) = apply { this.callback = callback }

        fun setProductDetails(details: String?) = apply { this.details = details }

        fun build() = ConfirmProductDialog().also {
            it.callback = callback
            // A null details string is stored as it is, which leaves the dialog with no message.
            it.arguments = Bundle().apply { putString(ARG_DETAILS, details) }
        }
    }

    companion object {
        private const val ARG_DETAILS = "details"
    }
}
