/*
 * Screen for setting up tag printing over Bluetooth, in either price-tag or discount-tag mode,
 * chosen by the boolean argument set in newInstance. As a Moxy view it passes the user's inputs
 * (checkboxes, discount value, tag count, printer model, chosen device) to DiscountPresenter and
 * shows what the presenter sends back through DiscountView. On Android 12 and later, each
 * Bluetooth step first checks BLUETOOTH_CONNECT and asks for it instead of going on when it is
 * missing. If the user refuses, a dialog offers the app's system settings. The Bluetooth adapter
 * is looked up once in onCreate and may stay null.
 */
package ru.obterel.tsd.view.fragment

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.obterel.data.bluetoothhelper.BluetoothCallback
import ru.obterel.data.bluetoothhelper.printer.PrinterModel
import ru.obterel.domain.model.tag.TagType
import ru.obterel.tsd.FlowRouter
import ru.obterel.tsd.R
import ru.obterel.tsd.databinding.FragmentDiscountBinding
import ru.obterel.tsd.presenter.DiscountPresenter
import ru.obterel.tsd.view.DiscountView
import ru.obterel.tsd.view.adapter.BluetoothItemsAdapter
import ru.obterel.tsd.view.base.BaseFragment
import ru.obterel.tsd.view.base.fragmentViewBindingDelegate

class DiscountFragment : BaseFragment(), DiscountView,
    BluetoothCallback {

    /**
     * Null when the device has no Bluetooth service or adapter; every use below checks it for null
     * first.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    private val binding: FragmentDiscountBinding by fragmentViewBindingDelegate(FragmentDiscountBinding::bind)
    /**
     * Marks the enable-Bluetooth request so onActivityResult can tell its result apart from
     * others.
     */
    private val requestCode = 42

    /**
     * Dagger fills this in onCreate, and createPresenter then hands this same instance to Moxy.
     */
    @Inject
    @InjectPresenter
    lateinit var presenter: DiscountPresenter

    override lateinit var router: FlowRouter

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is created. A grant does nothing here, so the user has to repeat the action that
     * needed the permission.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                showPermissionDeniedDialog()
            }
        }

    // Passes the discount value field to the presenter as a number (null when not a number)
    private val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            presenter.onDiscountValueChanged(s.toString().toIntOrNull())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Moxy calls this through DiscountFragmentPresentersBinder. It sets the tag type from the same
     * argument that onViewCreated reads, so print_price_tag = true gives TagType.PRICE.value.
     * requireArguments throws if the fragment has no arguments.
     */
    @ProvidePresenter
    fun createPresenter(): DiscountPresenter {
        val type = if (requireArguments().getBoolean(ARG_PRINT_PRICE)) {
            TagType.PRICE.value
        } else {
            TagType.DISCOUNT.value
        }
        presenter.setTagType(type)
        return presenter
    }

    override fun provideLayoutId(): Int? {
        return R.layout.s
    }

    override fun clearState() {
    }

    /**
     * The presenter calls this. After the permission check, it either reports Bluetooth as already
     * on or asks the system to turn it on, and that answer arrives in onActivityResult.
     */
    override fun requestEnableBluetooth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.BLUETOOTH_CONNECT,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestBluetoothPermission()
        } else {
            // The local copy lets the null check smart-cast the mutable field.
            val bluetoothAdapter = bluetoothAdapter
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
                presenter.onBluetoothEnabled()
            } else {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(enableBtIntent, requestCode)
            }
        }
    }

    override fun showPrinterModel(model: PrinterModel?) {
        // A null model shows a fallback string instead of a title.
        binding.tvPrinterModel.text = model?.title ?: getString(R.string.g0)
    }

    override fun onEmpty() {
    }

    override fun setDeviceAddress(address: String, printTag: Boolean) {
        // If the checkbox listener is already installed and the state changes, this also reports
        // back through onPriceOptionChecked.
        binding.cbPriceOption.isChecked = printTag
        selectDeviceByAddress(address)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful enable request for this screen's request code counts, and the adapter
        // must also report itself enabled. A refusal gets no feedback.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            if (bluetoothAdapter != null && bluetoothAdapter!!.isEnabled) {
                presenter.onBluetoothEnabled()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so the presenter field is set before anything during creation
        // reaches createPresenter, which reads it.
        daggerComponent.inject(this)
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        val btManager = context?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        bluetoothAdapter = btManager?.adapter
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.b, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The presenter call is the only extra handling, and every item still goes on to the
        // default handler.
        if (item.itemId == R.id.c) {
            presenter.onMenuItemClicked()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        presenter.onViewPaused()
    }

    override fun onResume() {
        super.onResume()
        presenter.onViewResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This one argument drives the toolbar title, the tag type and which option blocks are
        // visible.
        val isPriceScreen = requireArguments().getBoolean(ARG_PRINT_PRICE)
        (activity as AppCompatActivity).setSupportActionBar(binding.toolbarLayout.toolbar)
        binding.toolbarLayout.toolbar.title = if (isPriceScreen) {
            getString(R.string.F)
        } else {
            getString(R.string.B)
        }
        binding.toolbarLayout.toolbar.setNavigationIcon(R.drawable.d)
        binding.toolbarLayout.toolbar.setNavigationOnClickListener { router.exit() }

        val type = if (isPriceScreen) {
            TagType.PRICE.value
        } else {
            TagType.DISCOUNT.value
        }

        // Price options appear only in price mode, and discount options and tag amount only in
        // discount mode.
        binding.layoutPriceOptions.visibility = if (type == TagType.PRICE.value) View.VISIBLE else View.GONE
        binding.cbPriceOption.setOnCheckedChangeListener { _, isChecked ->
            presenter.onPriceOptionChecked(isChecked)
        }

        binding.layoutDiscountOptions.visibility = if (type == TagType.DISCOUNT.value) View.VISIBLE else View.GONE
        binding.cbDiscountOption.setOnCheckedChangeListener { _, isChecked ->
            presenter.onDiscountOptionChecked(isChecked)
            // INVISIBLE rather than GONE keeps the value field's space, so the layout does not
            // shift. The field comes back when the option is unchecked.
            binding.layoutDiscountValue.visibility = if (isChecked) View.INVISIBLE else View.VISIBLE
        }

        binding.btnSelectPrinterModel.setOnClickListener {
            showPrinterPicker()
        }

        binding.layoutDiscountTagsAmount.visibility = if (type == TagType.DISCOUNT.value) View.VISIBLE else View.GONE
        binding.etDiscountValue.addTextChangedListener(watcher)

        // The listener is attached before the initial setText, so filling in the stored amount
        // also sends it back to the presenter once. For example, 5 is read and then reported again
        // as "5".
        binding.etDiscountTagsAmount.addTextChangedListener(onTextChanged = { text, _, _, _ ->
            presenter.onTagsAmountChanged(text.toString())
        })
        binding.etDiscountTagsAmount.setText(presenter.getTagsAmount().toString())

        setupDeviceButton()
    }

    private fun setupDeviceButton() {
        binding.btnSelectDevice.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                requestBluetoothPermission()
            } else {
                // A null adapter or a null bonded set ends the click with no message.
                val pairedDevices = bluetoothAdapter?.bondedDevices ?: return@setOnClickListener
                if (pairedDevices.isNotEmpty()) {
                    showDevicePicker(pairedDevices.toList())
                } else {
                    showNoDevicesToast()
                }
            }
        }
    }

    private fun requestBluetoothPermission() {
        permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
    }

    /**
     * Picks the paired device whose address matches. With an empty or unknown address, the user
     * chooses from all paired devices instead; for example, "" skips the loop and opens the
     * picker.
     */
    private fun selectDeviceByAddress(address: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            requestBluetoothPermission()
            return
        }
        val pairedDevices = bluetoothAdapter?.bondedDevices ?: return
        if (pairedDevices.isEmpty()) {
            showNoDevicesToast()
            return
        }

        var device: BluetoothDevice? = null
        if (address.isNotEmpty()) {
            for (pairedDevice in pairedDevices) {
                if (pairedDevice.address == address) {
                    device = pairedDevice
                    break
                }
            }
        }

        if (device != null) {
            showDevice(device)
        } else {
            showDevicePicker(pairedDevices.toList())
        }
    }

    private fun showDevice(device: BluetoothDevice) {
        // Reading device.name needs BLUETOOTH_CONNECT on Android 12+, so the permission is checked
        // again here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            requestBluetoothPermission()
        } else {
            binding.tvDeviceName.text = device.name
        }
    }

    /**
     * Shown after a refusal. Its only button leads to the system settings, where the permission
     * can be granted by hand.
     */
    private fun showPermissionDeniedDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.f)
        builder.setMessage(R.string.g)
        builder.setPositiveButton(R.string.w) { dialog, _ ->
            openAppSettings()
            dialog.dismiss()
        }
        builder.create().show()
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI points the settings screen at this app.
        val uri = Uri.fromParts("package", requireActivity().packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * The tapped device goes to the presenter and the dialog closes right away.
     */
    private fun showDevicePicker(devices: List<BluetoothDevice>) {
        val deviceListAdapter = BluetoothItemsAdapter(requireActivity(), devices)
        val view = layoutInflater.inflate(R.layout.o, null)
        val alertDialog = AlertDialog.Builder(requireActivity()).setView(view).create()
        val lv = view.findViewById<ListView>(R.id.I0)
        lv.adapter = deviceListAdapter
        lv.isClickable = true
        lv.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, id ->
                val itemValue = lv.getItemAtPosition(position) as BluetoothDevice
                presenter.onDeviceSelected(itemValue)
                alertDialog.dismiss()
            }
        alertDialog.show()
    }

    private fun showNoDevicesToast() {
        Toast.makeText(
            requireActivity().applicationContext,
            getString(R.string.A),
            Toast.LENGTH_LONG,
        ).show()
    }

    private fun showPrinterPicker() {
        // The tapped index is looked up in a new getModels() list. This relies on getModels
        // returning the models in the same order on each call.
        val models = PrinterModel.getModels()
        val arrayAdapter = ArrayAdapter<PrinterModel>(
            requireActivity(),
            android.R.layout.simple_list_item_1,
            models,
        )
        val builder = AlertDialog.Builder(requireActivity())
        builder.setAdapter(arrayAdapter) { dialog, item ->
            presenter.onPrinterModelSelected(PrinterModel.getModels()[item])
            dialog.dismiss()
        }
        builder.show()
    }

    companion object {
        const val ARG_PRINT_PRICE = "print_price_tag"

        /**
         * Builds the fragment with the mode flag that createPresenter and onViewCreated both read:
         * true gives the price-tag screen, false the discount screen.
         */
        fun newInstance(printPriceTag: Boolean): DiscountFragment {
            val fragment = DiscountFragment()
            val args = Bundle()
            args.putBoolean(ARG_PRINT_PRICE, printPriceTag)
            fragment.arguments = args
            return fragment
        }
    }
}
