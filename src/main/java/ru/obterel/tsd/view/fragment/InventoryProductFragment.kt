/*
 * Edits the counted amount of one product in one storage. When Moxy asks providePresenter for the
 * injected presenter, it loads the product using the storage and product ids that newInstance put
 * in the arguments. Typing goes through watcher to onAmountChanged, and leaving the field calls
 * onAmountEditFinished. The presenter pushes an InventoryProduct into showProduct, which updates
 * the field with the watcher detached. On resume the amount field takes focus, and the soft
 * keyboard is shown unless the device is an AtolSmartLite.
 */
package ru.obterel.tsd.view.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.obterel.domain.model.Product
import ru.obterel.domain.model.inventory.InventoryProduct
import ru.obterel.tsd.FlowRouter
import ru.obterel.tsd.R
import ru.obterel.tsd.databinding.FragmentInventoryProductBinding
import ru.obterel.tsd.device.AtolSmartLite
import ru.obterel.tsd.presenter.InventoryProductPresenter
import ru.obterel.tsd.util.KeyboardUtils
import ru.obterel.tsd.view.InventoryProductView
import ru.obterel.tsd.view.base.BaseFragment
import ru.obterel.tsd.view.base.fragmentViewBindingDelegate

class InventoryProductFragment : BaseFragment(), InventoryProductView {

    override lateinit var router: FlowRouter

    @Inject
    @InjectPresenter
    lateinit var presenter: InventoryProductPresenter

    override fun provideLayoutId() = R.layout.fragment_inventory_product

    private val binding by fragmentViewBindingDelegate(FragmentInventoryProductBinding::bind)

    @ProvidePresenter
    fun providePresenter(): InventoryProductPresenter {
        // The keys must match those written in newInstance. A missing id is read as -1.
        presenter.loadProduct(
            requireArguments().getInt("ar.obterel.tsd.extra.STORAGE_ID", -1),
            requireArguments().getInt("ar.obterel.tsd.extra.PRODUCT_ID", -1)
        )
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that presenter is set before providePresenter
        // can be called.
        daggerComponent.inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        binding.productAmountEdit.requestFocusFromTouch()

        // On AtolSmartLite devices the soft keyboard is not opened automatically.
        if (device !is AtolSmartLite) {
            KeyboardUtils.showKeyboard(binding.productAmountEdit)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Losing focus is treated as the end of editing.
        binding.productAmountEdit.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                presenter.onAmountEditFinished()
            }
        }
    }

    /**
     * For "21", the selection is 1..2, covering the "1".
     */
    private fun selectLastCharacter() {
        // The text may be null, and an empty value has no last character to select.
        val value = binding.productAmountEdit.text?.toString()

        if (value != null && value.isNotEmpty()) {
            binding.productAmountEdit.setSelection(value.length - 1, value.length)
        }
    }

    /**
     * The watcher is kept in a field so that showProduct can remove and re-add the same instance.
     */
    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            presenter.onAmountChanged(s.toString())
        }
    }

    override fun showProduct(product: InventoryProduct) {
        requireActivity().runOnUiThread {
            with(binding) {
                productName.text = product.name
                weightedLabel.visibility = if (product.isWeighted) View.VISIBLE else View.GONE
                productCode.text = product.code
                productBarcode.text = product.barcode
                productStock.text = product.stock?.toString()

                // Without detaching, setText would fire onAmountChanged with the value that just
                // came from the presenter.
                productAmountEdit.removeTextChangedListener(watcher)
                // The text is replaced only when it differs, so a field already showing "21" for
                // an amount of "21" keeps its cursor.
                if (!productAmountEdit.text?.toString().equals(product.amount)) {
                    productAmountEdit.setText(product.amount)
                    // The cursor is placed after the last character.
                    productAmountEdit.setSelection(product.amount.length)

                    // Select the trailing '1' so the next digit typed replaces it
                    if (!product.isWeighted && product.unit == Product.Unit.PT && product.amount.last() == '1') {
                        selectLastCharacter()
                    }
                }
                productAmountEdit.addTextChangedListener(watcher)
            }
        }
    }

    companion object {
        /**
         * The argument keys written here are the ones providePresenter reads.
         */
        fun newInstance(item: InventoryProduct): Fragment {
            val bundle = Bundle()
            bundle.putInt("ar.obterel.tsd.extra.STORAGE_ID", item.storageId)
            bundle.putInt("ar.obterel.tsd.extra.PRODUCT_ID", item.productId)

            return InventoryProductFragment().apply {
                arguments = bundle
            }
        }
    }
}
