/*
 * Shows the inventory screen: a list of storages and a product search field with a suggestion
 * drop-down. User actions go to InventoryMainPresenter, and the presenter sends results back
 * through the InventoryMainView methods. Text longer than two characters is sent to
 * presenter.search, and the presenter answers through showSuggestions. Picking a suggestion calls
 * onProductSelected. Tapping a storage in the list, or choosing one in the storage dialog, calls
 * onStorageSelected. openProduct and goBack move through the FlowRouter.
 */
package ru.obterel.tsd.view.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.obterel.domain.model.inventory.Storage
import ru.obterel.tsd.FlowRouter
import ru.obterel.tsd.R
import ru.obterel.tsd.databinding.FragmentInventoryMainBinding
import ru.obterel.tsd.presenter.InventoryMainPresenter
import ru.obterel.tsd.util.KeyboardUtils
import ru.obterel.tsd.view.InventoryMainView
import ru.obterel.tsd.view.Screens
import ru.obterel.tsd.view.adapter.InventoryStorageAdapter
import ru.obterel.tsd.view.adapter.InventorySuggestionsAdapter
import ru.obterel.tsd.view.base.BaseFragment
import ru.obterel.tsd.view.base.fragmentViewBindingDelegate

class InventoryMainFragment : BaseFragment(), InventoryMainView {

    override lateinit var router: FlowRouter

    @Inject
    @InjectPresenter
    lateinit var presenter: InventoryMainPresenter

    override fun provideLayoutId() = R.layout.fragment_inventory_main

    private val binding by fragmentViewBindingDelegate(FragmentInventoryMainBinding::bind)

    private var storageAdapter: InventoryStorageAdapter? = null
    private lateinit var suggestAdapter: InventorySuggestionsAdapter

    private var storageDialog: AlertDialog? = null

    @ProvidePresenter
    fun providePresenter(): InventoryMainPresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that the lateinit presenter already holds a
        // value if super.onCreate asks Moxy for it through providePresenter.
        daggerComponent.inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume are passed on to the presenter after the framework callbacks have run.
        presenter.pause()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.toolbarLayout) {
            toolbar.setTitle(getString(R.string.toolbar_title_inventory))
            toolbar.setNavigationIcon(R.drawable.ic_back)
            toolbar.setNavigationOnClickListener {
                router.exit()
            }
        }

        // The suggestion adapter starts empty and is filled only by showSuggestions.
        suggestAdapter = InventorySuggestionsAdapter(requireActivity(), mutableListOf())
        with(binding.inventoryList) {
            layoutManager = LinearLayoutManager(activity)
            isNestedScrollingEnabled = false
        }

        binding.inventoryAction.setOnClickListener {
            presenter.onActionClick()
        }

        with(binding.inventoryFind) {
            // A threshold of 1 lets the drop-down filter from the first character, but the
            // presenter is only asked for new suggestions after more than two characters.
            threshold = 1

            setAdapter(suggestAdapter)

            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // For example, "ab" sends nothing and "abc" calls search("abc"). A null
                    // Editable counts as length 0.
                    if ((s?.length ?: 0) > 2) {
                        presenter.search(s.toString())
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        // The subscription is kept in disposables, which BaseFragment holds.
        disposables.add(
            suggestAdapter.itemClicks()
                .subscribe { product ->
                    presenter.onProductSelected(product)
                    // Clearing the field also runs afterTextChanged, but its length of 0 starts no
                    // search.
                    binding.inventoryFind.setText("")

                    KeyboardUtils.hideKeyboard(activity)
                }
        )

    }

    override fun showSuggestions(strings: List<String>) {
        // The update is posted to the UI thread, so the presenter may call this from any thread.
        requireActivity().runOnUiThread {
            suggestAdapter.setItems(strings)

            // The drop-down opens only when there are suggestions. An empty list just clears the
            // adapter.
            if (strings.isNotEmpty()) {
                binding.inventoryFind.showDropDown()
            }
        }
    }

    override fun showInventory(list: List<Storage>) {
        requireActivity().runOnUiThread {
            // storageAdapter is a fragment field, so it outlives the view. It is created once, and
            // later calls only update its items.
            if (storageAdapter == null) {
                // Tapping a storage in the list passes no product and no unit, unlike the dialog.
                storageAdapter = InventoryStorageAdapter(list) { storage, _ ->
                    presenter.onStorageSelected(storage.id, null, null)
                }
                binding.inventoryList.adapter = storageAdapter
            } else {
                // A recreated view brings a new RecyclerView with no adapter, so the kept adapter
                // is attached again before it is updated.
                if (binding.inventoryList.adapter == null) {
                    binding.inventoryList.adapter = storageAdapter
                }

                storageAdapter!!.updateItems(list)
            }
        }
    }

    override fun showStorageDialog(list: List<Storage>, productId: Int, stageUomId: String?) {
        val alertBuilder = AlertDialog.Builder(requireContext())

        alertBuilder.setTitle(getString(R.string.title_storage_picker))
        // The dialog items are the storage names in list order, so position indexes straight back
        // into list to find the id.
        alertBuilder.setItems(list.map { it.name }.toTypedArray()) { dialog, position ->
            presenter.onStorageSelected(list[position].id, productId, stageUomId)
            dialog.dismiss()
        }

        // Any earlier storage dialog is dismissed first, so only one is open at a time.
        storageDialog?.dismiss()

        storageDialog = alertBuilder.create()
        storageDialog?.show()
    }

    override fun goBack() {
        router.exit()
    }

    override fun openProduct(storageId: Int, productId: Int?, stageUomId: String?) {
        // A null productId is passed on as -1.
        router.navigateTo(Screens.inventoryProduct(storageId, productId ?: -1, stageUomId))
    }
}
