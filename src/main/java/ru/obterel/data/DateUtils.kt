package ru.obterel.data

import java.util.Date
import java.util.concurrent.TimeUnit

object DateUtils {

    /**
     * How long a waybill is kept in the local database.
     */
    private val KEEP_DAYS = TimeUnit.DAYS.toMillis(30)

    /**
     * Waybills dated before the returned time are old enough to be cleared.
     */
    fun clearThreshold(now: Date): Long = now.time - KEEP_DAYS
}
