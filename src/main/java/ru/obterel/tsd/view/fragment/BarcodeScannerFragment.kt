/*
 * A camera scan screen. Its whole view is a DecoratedBarcodeView that shows the tag from the
 * arguments. When it decodes a barcode, it closes this screen and sends the text through the
 * router under RESULT_BARCODE. The camera preview runs only between onResume and onPause.
 */
package ru.obterel.tsd.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import ru.obterel.tsd.FlowRouter
import ru.obterel.tsd.view.base.BaseFragment

/**
 * Scans one barcode with the camera and hands it back as the router's RESULT_BARCODE result.
 */
class BarcodeScannerFragment : BaseFragment() {

    override lateinit var router: FlowRouter

    private lateinit var scanner: DecoratedBarcodeView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        scanner = DecoratedBarcodeView(requireContext())
        scanner.setStatusText(requireArguments().getString(ARG_TAG))
        // decodeSingle delivers only the first barcode decoded, so one screen sends at most one
        // result.
        scanner.decodeSingle { result ->
            router.exit()
            router.sendResult(RESULT_BARCODE, result.text)
        }
        return scanner
    }

    override fun onResume() {
        super.onResume()
        scanner.resume()
    }

    override fun onPause() {
        // The scanner is paused before super.onPause, so the camera is stopped first.
        scanner.pause()
        super.onPause()
    }

    companion object {
        const val RESULT_BARCODE = "barcode"
        private const val ARG_TAG = "tag"

        fun newInstance(tag: String) = BarcodeScannerFragment().apply {
            arguments = Bundle().apply { putString(ARG_TAG, tag) }
        }
    }
}
