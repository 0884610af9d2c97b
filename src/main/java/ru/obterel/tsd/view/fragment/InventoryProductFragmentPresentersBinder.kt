/*
 * Tells Moxy about the single presenter field of InventoryProductFragment. Asking for a presenter
 * goes through fragment.providePresenter, which also starts loading the product from the fragment
 * arguments. bind then writes the instance Moxy hands back into the fragment's presenter field.
 */
package ru.obterel.tsd.view.fragment

import moxy.MvpPresenter
import moxy.presenter.PresenterField
import ru.obterel.tsd.presenter.InventoryProductPresenter

// Binds the injected presenter of InventoryProductFragment for Moxy
class InventoryProductFragmentPresentersBinder : moxy.PresenterBinder<InventoryProductFragment>() {
    override fun getPresenterFields(): List<PresenterField<in InventoryProductFragment>> {
        val presenters: MutableList<PresenterField<in InventoryProductFragment>> = ArrayList(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder :
        PresenterField<InventoryProductFragment>("presenter", null, InventoryProductPresenter::class.java) {

        override fun bind(fragment: InventoryProductFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes any other presenter type.
            fragment.presenter = presenter as InventoryProductPresenter
        }

        override fun providePresenter(fragment: InventoryProductFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
