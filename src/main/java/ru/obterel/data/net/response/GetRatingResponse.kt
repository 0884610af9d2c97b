/*
 * Declares an empty response class with no properties at all.
 */
package ru.obterel.data.net.response

class GetRatingResponse
