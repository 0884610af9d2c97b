/*
 * Shows the tag given to newInstance as its message. When the finish button is pressed, it tells
 * the parent fragment that scanning is over, if that fragment is a WaybillView.
 */
package ru.obterel.tsd.view.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.obterel.tsd.R
import ru.obterel.tsd.view.WaybillView

/**
 * Asks for a scan with the hardware scanner; its button finishes the scan.
 */
class PleaseScanBarcodeDialog : DialogFragment() {

    /**
     * If the dialog is shown from any other fragment, or from an activity, the safe cast yields
     * null and the button only closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(requireArguments().getString(ARG_TAG))
        .setNegativeButton(R.string.finish) { _, _ -> (parentFragment as? WaybillView)?.onScanFinished() }
        .create()

    companion object {
        private const val ARG_TAG = "tag"

        fun newInstance(tag: String) = PleaseScanBarcodeDialog().apply {
            arguments = Bundle().apply { putString(ARG_TAG, tag) }
        }
    }
}
