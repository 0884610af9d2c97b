/*
 * A dialog, built in code, for picking a supply request. The user types an INN and a date, and the
 * search button queries the waybill repository on an IO thread, with the results listed on the
 * main thread. Picking a row sends its request id to the target fragment through onActivityResult
 * and closes the dialog. Subscriptions last until the fragment is destroyed.
 */
package ru.obterel.tsd.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import ru.obterel.data.repository.waybill.WaybillRepository
import ru.obterel.tsd.App
import ru.obterel.tsd.R

/**
 * Finds the supply requests of a supplier's INN on a date; the one picked goes back to the target
 * fragment as .extra.NAVIGATION.ORDER_ID.
 */
class SearchFragment : DialogFragment() {

    /**
     * This is filled by the inject call at the start of onCreateDialog, so nothing may use it
     * before the dialog is built.
     */
    @Inject
    lateinit var repository: WaybillRepository

    private val disposables = CompositeDisposable()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        (requireActivity().application as App).component.inject(this)
        val context = requireContext()
        val inn = EditText(context).apply { setHint(R.string.search_inn_hint) }
        // The date field starts with today's date as year-month-day with US digits, and it is sent
        // as typed.
        val date = EditText(context).apply { setText(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())) }
        val results = ListView(context)
        val search = Button(context).apply {
            setText(R.string.search)
            setOnClickListener {
                // Both fields are trimmed. Each press adds a new subscription, and each result
                // that arrives replaces the list adapter and its click handler.
                disposables.add(repository.findSupplyRequests(inn.text.toString().trim(), date.text.toString().trim())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ requests ->
                        results.adapter = ArrayAdapter(context, R.layout.item_text, requests.map { "${it.number} ${it.date}\n${it.contractor}" })
                        // The click reads from the same requests list that built the adapter, so a
                        // row's position maps straight to its request.
                        results.setOnItemClickListener { _, _, position, _ -> onPicked(requests[position].id) }
                    }, {}))
            }
        }
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            listOf(inn, date, search, results).forEach { addView(it) }
        }
        return AlertDialog.Builder(context).setTitle(R.string.search).setView(layout).create()
    }

    @Suppress("DEPRECATION")
    private fun onPicked(orderId: Int) {
        // With no target fragment the id goes nowhere, but the dialog still closes.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().putExtra(".extra.NAVIGATION.ORDER_ID", orderId))
        dismiss()
    }

    override fun onDestroy() {
        // This uses dispose because the fragment is finished; a search still running can then no
        // longer touch the views.
        disposables.dispose()
        super.onDestroy()
    }
}
