package ru.obterel.data.bluetoothhelper.printer

/**
 * The label printer models the backend lays tags out for, by their label language. The name goes
 * to the backend as printer_model.
 */
enum class PrinterModel(val title: String) {
    TSPL("TSC (TSPL)"),
    ZPL("Zebra (ZPL)"),
    CPCL("Mobile printer (CPCL)");

    override fun toString() = title

    companion object {
        fun getModels() = values().toList()
    }
}
