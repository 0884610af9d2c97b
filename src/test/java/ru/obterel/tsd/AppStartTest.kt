/*
 * Drives the launched app through its start list. Each job's row opens a screen titled with the
 * job's name, and that screen's toolbar back arrow returns to MainFragment. The waybill list route
 * lands on EmptyFragment.
 */
package ru.obterel.tsd

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.obterel.tsd.view.fragment.EmptyFragment
import ru.obterel.tsd.view.fragment.MainFragment

class AppStartTest : AppTestBase() {

    @Test
    fun eachJobOpensWithItsTitleAndItsBackArrowReturns() {
        assertEquals(listOf("Price tags", "Discount tags", "Inventory", "Waybill"), texts())
        listOf("Price tags", "Discount tags", "Inventory", "Waybill").forEachIndexed { position, title ->
            openJob(position)
            assertEquals(title, toolbar().title)
            back()
            await { screen is MainFragment }
        }
    }

    @Test
    fun initialScreensLandOnTheWaybillListStandIn() {
        app.component.router().navigateTo(ru.obterel.tsd.view.Screens.waybills())
        await { screen is EmptyFragment }
        assertEquals(app.getString(R.string.C), toolbar().title)
        back()
        await { screen is MainFragment }
    }
}
