/*
 * Shows one waybill product as a page inside the waybill screen: name, barcode, article, expected
 * and accepted counts, checked and marking icons, and an editable quantity. It is created from a
 * product id in its arguments, and the presenter gets that id and the parent's waybill id before
 * use. Each quantity edit goes to the presenter, while showProduct writes the presenter's value
 * back with the text listener detached.
 */
package ru.obterel.tsd.view.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.obterel.domain.model.Product
import ru.obterel.domain.model.waybill.WaybillProduct
import ru.obterel.tsd.FlowRouter
import ru.obterel.tsd.R
import ru.obterel.tsd.databinding.FragmentWaybillProductBinding
import ru.obterel.tsd.presenter.WaybillProductPresenter
import ru.obterel.tsd.view.WaybillProductView
import ru.obterel.tsd.view.base.BaseFragment
import ru.obterel.tsd.view.base.fragmentViewBindingDelegate

class WaybillProductFragment : BaseFragment(), WaybillProductView {

    companion object {
        private const val ARG_ID = "ar.obterel.tsd.extra.ARG_ID"

        /**
         * Only the item's id is stored; the full product arrives later through showProduct.
         */
        fun newInstance(item: WaybillProduct): WaybillProductFragment {
            return WaybillProductFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_ID, item.id)
                }
            }
        }
    }

    @Inject
    @InjectPresenter
    lateinit var presenter: WaybillProductPresenter

    /**
     * Runs when Moxy builds the presenter; it requires a WaybillFragment parent, a missing id
     * argument gives -1 and a null waybill gives an empty id.
     */
    @ProvidePresenter
    fun providePresenter(): WaybillProductPresenter {
        presenter.setProductId(requireArguments().getInt(ARG_ID, -1))
        presenter.waybillId = (requireParentFragment() as WaybillFragment).presenter.waybill?.id.orEmpty()
        return presenter
    }

    override lateinit var router: FlowRouter

    private val binding by fragmentViewBindingDelegate(FragmentWaybillProductBinding::bind)

    override fun provideLayoutId() = R.layout.fragment_waybill_product

    override fun onCreate(savedInstanceState: Bundle?) {
        daggerComponent.inject(this)

        super.onCreate(savedInstanceState)
    }

    /**
     * Focusing the quantity field on each resume leaves it ready for input.
     */
    override fun onResume() {
        super.onResume()

        binding.quantityInput.requestFocusFromTouch()
    }

    override fun showLoading() {
        binding.progress.visibility = View.VISIBLE
    }

    /**
     * Posting to the UI thread lets this be called from any thread.
     */
    override fun showProduct(product: WaybillProduct) {
        requireActivity().runOnUiThread {
            bindProduct(product)
        }
    }

    /**
     * Requires product.product to be non-null.
     */
    private fun bindProduct(product: WaybillProduct) {
        binding.header.name.text = product.product!!.name
        binding.checkedMark.visibility = if (product.isChecked) View.VISIBLE else View.GONE
        binding.header.barcode.text = product.product!!.barcode
        binding.header.article.text = product.product!!.article
        binding.expectedCount.text = product.expected?.toString()
        binding.acceptedCount.text = product.accepted?.toString()
        // Detaching the watcher around setText keeps this write from reaching
        // presenter.onQuantityChanged as if it were an edit.
        binding.quantityInput.removeTextChangedListener(textWatcher)

        if (!binding.quantityInput.text?.toString().equals(product.quantity)) {
            binding.quantityInput.setText(product.quantity)
            binding.quantityInput.setSelection(product.quantity.length)

            // For piece goods a lone "1" or a trailing "+1" gets its last character selected
            if (!product.isChecked && product.product!!.unit == Product.Unit.PT) {
                // For example "5+1" ends in "+1", so the trailing 1 is selected and the next digit
                // typed replaces it; "12" matches neither case.
                if (product.quantity.length == 1 && product.quantity.first() == '1') {
                    selectLastCharacter()
                } else if (product.quantity.length > 1) {
                    val end = product.quantity.substring(product.quantity.length - 2)
                    if (end == "+1") {
                        selectLastCharacter()
                    }
                }
            }
        }
        binding.quantityInput.addTextChangedListener(textWatcher)
        binding.markIcon.visibility = if (product.product!!.isMarked) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * For "3+1" this selects range 2 to 3; empty text leaves the selection unchanged.
     */
    private fun selectLastCharacter() {
        val text = binding.quantityInput.text?.toString()
        if (!text.isNullOrEmpty()) {
            binding.quantityInput.setSelection(text.length - 1, text.length)
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            presenter.onQuantityChanged(s.toString())
        }
    }
}
