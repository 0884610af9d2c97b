/*
 * Checks that evaluate sums + terms with spaces and comma decimals and gives null otherwise, and
 * that addOne appends +1.
 */
package ru.obterel.tsd.util

import org.junit.Assert.assertEquals
import org.junit.Test

class AmountUtilsTest {

    @Test
    fun sumsTermsAndRefusesWhatIsNoNumber() {
        assertEquals(listOf(8.0, 3.5, null, null), listOf("7+1", "2,5 + 1", "7+x", "").map { AmountUtils.evaluate(it) })
        assertEquals(listOf("1", "7+1"), listOf(" ", "7").map { AmountUtils.addOne(it) })
    }
}
