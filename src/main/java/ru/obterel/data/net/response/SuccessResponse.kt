/*
 * Backend reply carrying only whether the request succeeded.
 */
package ru.obterel.data.net.response

data class SuccessResponse(
        val success: Boolean
)
