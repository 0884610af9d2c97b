/*
 * Tells Moxy about the single presenter field of InventoryMainFragment. When Moxy needs an
 * instance, it gets the Dagger-injected one through fragment.providePresenter. Whatever instance
 * Moxy then hands back is written into the fragment's presenter field by bind.
 */
package ru.obterel.tsd.view.fragment

import moxy.MvpPresenter
import moxy.presenter.PresenterField
import ru.obterel.tsd.presenter.InventoryMainPresenter

// Binds the injected presenter of InventoryMainFragment for Moxy
class InventoryMainFragmentPresentersBinder : moxy.PresenterBinder<InventoryMainFragment>() {
    override fun getPresenterFields(): List<PresenterField<in InventoryMainFragment>> {
        val presenters: MutableList<PresenterField<in InventoryMainFragment>> = ArrayList(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder :
        PresenterField<InventoryMainFragment>("presenter", null, InventoryMainPresenter::class.java) {

        override fun bind(fragment: InventoryMainFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes any other presenter type.
            fragment.presenter = presenter as InventoryMainPresenter
        }

        override fun providePresenter(fragment: InventoryMainFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
