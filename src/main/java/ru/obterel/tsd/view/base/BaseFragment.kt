/*
 * Base class for the app's screens. Each screen takes its router from the application's Dagger
 * component in onCreate, inflates an optional layout, and drops its Rx subscriptions when its view
 * is destroyed. The scanner manager and the device are fetched from the component on every read;
 * they are not cached.
 */
package ru.obterel.tsd.view.base

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import io.reactivex.disposables.CompositeDisposable
import moxy.MvpAppCompatFragment
import ru.obterel.tsd.App
import ru.obterel.tsd.FlowRouter
import ru.obterel.tsd.device.Device
import ru.obterel.tsd.device.ScannerManager
import ru.obterel.tsd.di.component.FlowComponent

/**
 * What every screen shares: the router, its layout, the Dagger component, the scanner and the
 * device. A screen names its layout through provideLayoutId().
 */
abstract class BaseFragment : MvpAppCompatFragment() {

    /**
     * Subclasses declare this as lateinit. It is set in onCreate, so it cannot be read before
     * then.
     */
    abstract var router: FlowRouter

    val disposables = CompositeDisposable()

    val daggerComponent: FlowComponent get() = (requireActivity().application as App).component

    val scannerManager: ScannerManager get() = daggerComponent.scannerManager()

    val device: Device get() = daggerComponent.device()

    open fun provideLayoutId(): Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // It is set before super.onCreate, so the router already exists for the rest of creation.
        router = daggerComponent.router()
        super.onCreate(savedInstanceState)
    }

    /**
     * When a screen gives no layout id, nothing is inflated and null is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        provideLayoutId()?.let { inflater.inflate(it, container, false) }

    override fun onDestroyView() {
        // This uses clear, not dispose, so the same CompositeDisposable still accepts
        // subscriptions when the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    fun hasCameraPermission(activity: Activity) =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    fun showMessage(resId: Int) {
        Toast.makeText(requireContext(), resId, Toast.LENGTH_LONG).show()
    }
}
