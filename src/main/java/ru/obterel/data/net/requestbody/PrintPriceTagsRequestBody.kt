/*
 * Declares an empty request body class with no properties at all.
 */
package ru.obterel.data.net.requestbody

class PrintPriceTagsRequestBody
