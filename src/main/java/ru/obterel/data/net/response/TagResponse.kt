/*
 * Reply holding labels as a text-to-text map, possibly null.
 */
package ru.obterel.data.net.response

data class TagResponse(
        val labels: Map<String, String>?
)
