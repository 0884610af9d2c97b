package ru.obterel.tsd.device

/**
 * ATOL Smart.Lite, a handheld with a built-in barcode scanner.
 */
class AtolSmartLite : Device(true)
