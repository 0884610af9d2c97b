/*
 * Connects DiscountFragment to Moxy: it declares the single field named presenter, gets the
 * instance from the fragment's createPresenter and writes the bound presenter back into that
 * property. The cast in bind relies on the field being declared with
 * DiscountPresenter::class.java.
 */
package ru.obterel.tsd.view.fragment

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.obterel.tsd.presenter.DiscountPresenter

class DiscountFragmentPresentersBinder : moxy.PresenterBinder<DiscountFragment>() {

    override fun getPresenterFields(): List<PresenterField<in DiscountFragment>> {
        val list = ArrayList<PresenterField<in DiscountFragment>>(1)
        list.add(PresenterBinder())
        return list
    }

    inner class PresenterBinder :
        PresenterField<DiscountFragment>("presenter", null, DiscountPresenter::class.java) {

        override fun bind(target: DiscountFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as DiscountPresenter
        }

        override fun providePresenter(target: DiscountFragment): MvpPresenter<*> {
            return target.createPresenter()
        }
    }
}
