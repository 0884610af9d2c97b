// Stand-in for the store's backend: a MockWebServer answering the app's REST calls from a JSON data file.
package ru.obterel.stubs

import com.google.gson.*
import okhttp3.mockwebserver.*
import java.io.File
import java.net.InetAddress
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.abs

class BackendStub(dataFile: File) {
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val server = MockWebServer()
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private var nextFileId = 1
    val uploadedProducts: MutableMap<String, JsonArray> = mutableMapOf()
    val savedWaybills: MutableList<JsonObject> = mutableListOf()
    val cancelledWaybills: MutableList<String> = mutableListOf()
    val uploadedFiles: MutableList<String> = mutableListOf()
    val inventoryAmounts: MutableMap<String, Double> = mutableMapOf()
    val lockedStorages: MutableSet<Int> = mutableSetOf()
    @Volatile var inventoryClosed: Boolean = false

    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@BackendStub) {
                try {
                    route(request)
                } catch (e: Exception) {
                    reply(mapOf("success" to false, "error" to e.toString()), 400)
                }
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return server.url("/").toString()
    }

    fun shutdown() = server.shutdown()

    private fun route(r: RecordedRequest): MockResponse {
        val url = r.requestUrl!!
        val q = { n: String -> url.queryParameter(n)?.takeIf { it.isNotEmpty() } }
        val text by lazy { r.body.readUtf8() }
        val body by lazy { JsonParser.parseString(text.ifBlank { "{}" }).asJsonObject }
        val path = url.encodedPath.removePrefix("/")
        val inv = data.getAsJsonObject("inventory")
        // inventory calls fail once the inventory is saved or for a foreign inventory_id
        if (path.startsWith("inventory/") &&
            (inventoryClosed || body.has("inventory_id") && body.str("inventory_id") != inv.str("id"))
        ) return notFound()
        return when ("${r.method} $path") {
            "GET waybill/findSupplyRequests" -> {
                val inn = q("inn")
                val date = q("date")?.let(LocalDate::parse)
                val span = if (q("near_dates") == "true") 1 else 0
                val found = objs(data, "supply_requests").filter {
                    (inn == null || it.str("inn") == inn) &&
                        (date == null || abs(ChronoUnit.DAYS.between(date, LocalDate.parse(it.str("date")))) <= span)
                }
                reply(mapOf("supply_requests" to found))
            }
            "GET waybill/requestWaybill" -> {
                val id = q("request_id")
                val inn = q("inn")
                val sr = objs(data, "supply_requests").find { it.str("id") == id }
                val wb = data.getAsJsonObject("waybills").get(id ?: "")
                if (sr == null || wb == null || inn != null && sr.str("inn") != inn) notFound()
                else reply(mapOf("waybill" to wb))
            }
            "POST waybill/updateProducts" -> {
                uploadedProducts[body.str("supply_request_id")!!] = body.getAsJsonArray("products")
                success()
            }
            "POST waybill/save" -> success().also { savedWaybills += body }
            "POST waybill/cancel" -> success().also { cancelledWaybills += body.str("supply_request_id")!! }
            "POST upload" -> {
                val name = Regex("filename=\"([^\"]*)\"").find(text)!!.groupValues[1]
                uploadedFiles += name
                reply(mapOf("file" to mapOf("id" to nextFileId++, "url" to "${server.url("/")}files/$name")))
            }
            "GET productByBarcode" -> reply(mapOf("product" to product(q("barcode"))))
            "GET price/priceTag" -> reply(mapOf("labels" to product(q("barcode"))?.let { p ->
                val lines = listOf(1 to p.str("name")!!, 2 to money(p.get("price").asDouble))
                MODELS.associateWith { label(it, lines, p.str("barcode")!!) }
            }))
            "GET price/discountPriceTag" -> {
                val p = product(q("barcode"))
                val model = q("printer_model")
                if (p == null || model !in MODELS) return reply(mapOf("labels" to null))
                val tag = q("is_price_tag") == "true"
                val d = q("discount")?.toDouble()
                val price = p.get("price").asDouble
                val lines = buildList {
                    if (!tag) add(2 to "SALE" + (d?.let { " -${num(it)}%" } ?: ""))
                    add(1 to p.str("name")!!)
                    add(2 to money(if (d == null) price else price * (100 - d) / 100))
                    if (d != null) add(1 to "Old price ${money(price)}")
                    if (d != null && tag) add(1 to "Discount -${num(d)}%")
                }
                reply(mapOf("labels" to mapOf(model to label(model!!, lines, p.str("barcode")!!))))
            }
            "POST inventory/inventory" ->
                reply(mapOf("id" to inv.get("id"), "storages" to inv.get("storages"), "products" to inv.get("products")))
            "POST inventory/storageLock" -> {
                val s = storage(body) ?: return notFound()
                lockedStorages += s
                val stocks = inv.getAsJsonObject("stocks")
                reply(mapOf("products" to objs(inv, "products").map { p ->
                    val key = "$s/${p.str("productId")}"
                    p.deepCopy().apply {
                        addProperty("storageId", s)
                        addProperty("stock", stocks.get(key)?.asDouble ?: 0.0)
                        addProperty("amount", inventoryAmounts[key]?.let(::num) ?: "")
                    }
                }))
            }
            "POST inventory/storageUnlock" -> {
                lockedStorages -= storage(body) ?: return notFound()
                success()
            }
            "POST inventory/setProduct" -> {
                val s = storage(body) ?: return notFound()
                val pid = body.str("product_id")
                if (objs(inv, "products").none { it.str("productId") == pid }) return notFound()
                inventoryAmounts["$s/$pid"] = body.get("amount").asDouble
                success()
            }
            "POST inventory/save" -> success().also { inventoryClosed = true }
            else -> notFound()
        }
    }

    private fun storage(body: JsonObject): Int? = body.get("storage_id")?.asInt
        ?.takeIf { id -> objs(data.getAsJsonObject("inventory"), "storages").any { it.get("id").asInt == id } }

    private fun product(barcode: String?) = objs(data, "catalog").find { it.str("barcode") == barcode }

    // one price-tag layout (text lines with size 1 or 2, then the barcode) rendered in the given printer language
    private fun label(model: String, lines: List<Pair<Int, String>>, code: String): String {
        val ean = code.length == 13 && code.all(Char::isDigit)
        var y = 20
        val rows = lines.map { (size, s) -> Triple(y, size, s).also { y += 30 * size + 10 } }
        return when (model) {
            "TSPL" -> listOf("SIZE 58 mm,40 mm", "GAP 2 mm,0 mm", "CLS") +
                rows.map { (ty, sz, s) -> "TEXT 20,$ty,\"3\",0,$sz,$sz,\"${s.replace('"', '\'')}\"" } +
                "BARCODE 20,$y,\"${if (ean) "EAN13" else "128"}\",50,1,0,2,2,\"$code\"" + "PRINT 1"
            "ZPL" -> listOf("^XA", "^CI28", "^PW464") +
                rows.map { (ty, sz, s) -> "^FO20,$ty^A0N,${30 * sz},${30 * sz}^FD$s^FS" } +
                "^FO20,$y${if (ean) "^BEN,50,Y,N^FD${code.take(12)}" else "^BCN,50,Y,N,N^FD$code"}^FS" + "^XZ"
            else -> listOf("! 0 200 200 320 1") +
                rows.map { (ty, sz, s) -> "TEXT ${if (sz > 1) 4 else 7} 0 20 $ty $s" } +
                "BARCODE ${if (ean) "EAN13" else "128"} 1 1 50 20 $y $code" + "PRINT"
        }.joinToString("\r\n", postfix = "\r\n")
    }

    private fun success() = reply(mapOf("success" to true))
    private fun notFound() = reply(mapOf("success" to false), 404)
    private fun reply(body: Any, code: Int = 200) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

    private fun objs(o: JsonObject, key: String) = o.getAsJsonArray(key).map { it.asJsonObject }
    private fun JsonObject.str(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString
    private fun money(x: Double) = String.format(Locale.US, "%.2f", x)
    private fun num(x: Double) = if (x % 1.0 == 0.0) x.toLong().toString() else x.toString()

    private companion object { val MODELS = listOf("TSPL", "ZPL", "CPCL") }
}
