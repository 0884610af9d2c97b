package ru.obterel.tsd.util

object AmountUtils {

    /**
     * The sum of an amount typed as terms joined by "+", such as "7+1"; a comma may stand for the
     * decimal point. Null when a term is not a number.
     */
    fun evaluate(text: String): Double? {
        val terms = text.split('+').map { it.trim().replace(',', '.').toDoubleOrNull() }
        return if (terms.any { it == null }) null else terms.sumOf { it!! }
    }

    /**
     * One more piece: "" becomes "1", "7" becomes "7+1".
     */
    fun addOne(text: String) = if (text.isBlank()) "1" else "$text+1"
}
