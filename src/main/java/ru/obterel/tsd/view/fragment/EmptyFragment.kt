/*
 * Shows a screen with just a titled toolbar whose back arrow exits through the router.
 */
package ru.obterel.tsd.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import ru.obterel.tsd.FlowRouter
import ru.obterel.tsd.R
import ru.obterel.tsd.view.base.BaseFragment

class EmptyFragment : BaseFragment() {

    override lateinit var router: FlowRouter

    lateinit var toolbar: Toolbar

    /**
     * Null because this fragment inflates its own layout in onCreateView instead.
     */
    override fun provideLayoutId(): Int? {
        return null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.t, container, false)
        // onViewCreated runs after onCreateView, so this lateinit toolbar is always set before it
        // is used there.
        toolbar = view.findViewById(R.id.u4)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setTitle(getString(R.string.C))
        toolbar.setNavigationIcon(R.drawable.d)
        toolbar.setNavigationOnClickListener { router.exit() }
    }
}
