/*
 * Declares the server's HTTP endpoints as a Retrofit interface, grouped by feature: session,
 * scheduled tasks and zones, product lookup and upload, waybills, write-off acts, inventories,
 * updates, orders and price tags. Retrofit generates the implementation. Each method returns an
 * RxJava Single that emits one converted response or an error, and nothing is sent until that
 * Single is subscribed. Relative paths resolve against the base URL given to Retrofit, @Body
 * objects go through its converter, and null @Query arguments are left out of the URL.
 */
package ru.obterel.data.net

import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url
import ru.obterel.data.entity.LatestVersionEntity
import ru.obterel.data.net.requestbody.AddProductToWriteOffActRequestBody
import ru.obterel.data.net.requestbody.AuthBody
import ru.obterel.data.net.requestbody.CheckProductBarCodeBody
import ru.obterel.data.net.requestbody.CreateInventoryBody
import ru.obterel.data.net.requestbody.DelayedPhotosBody
import ru.obterel.data.net.requestbody.GeneratePrintTagsLinkRequestBody
import ru.obterel.data.net.requestbody.GetInventoryBody
import ru.obterel.data.net.requestbody.PrintPriceTagsRequestBody
import ru.obterel.data.net.requestbody.SaveInventoryBody
import ru.obterel.data.net.requestbody.SaveWaybillRequestBody
import ru.obterel.data.net.requestbody.SelectZonesBody
import ru.obterel.data.net.requestbody.SetProductBody
import ru.obterel.data.net.requestbody.SetProductsBody
import ru.obterel.data.net.requestbody.SetWaybillProductAmountRequestBody
import ru.obterel.data.net.requestbody.StorageStatusBody
import ru.obterel.data.net.requestbody.TaskBody
import ru.obterel.data.net.requestbody.orders.OrderAddProductsBody
import ru.obterel.data.net.requestbody.orders.OrderChangeBody
import ru.obterel.data.net.requestbody.orders.OrderChangeProductBody
import ru.obterel.data.net.requestbody.orders.OrderSaveGiftsBody
import ru.obterel.data.net.response.AuthResponse
import ru.obterel.data.net.response.CheckProductBarCodeResponse
import ru.obterel.data.net.response.GetMenuProductResponse
import ru.obterel.data.net.response.GetRatingResponse
import ru.obterel.data.net.response.GetSettingsResponse
import ru.obterel.data.net.response.GetTasksResponse
import ru.obterel.data.net.response.InventoriesResponse
import ru.obterel.data.net.response.InventoryProductsResponse
import ru.obterel.data.net.response.InventoryResponse
import ru.obterel.data.net.response.InventoryStoragesStatusResponse
import ru.obterel.data.net.response.ProductResponse
import ru.obterel.data.net.response.ProductsResponse
import ru.obterel.data.net.response.StatusZoneResponse
import ru.obterel.data.net.response.SuccessResponse
import ru.obterel.data.net.response.SupplyRequestsResponse
import ru.obterel.data.net.response.TagResponse
import ru.obterel.data.net.response.UploadFileResponse
import ru.obterel.data.net.response.WaybillResponse
import ru.obterel.data.net.response.WriteOffActResponse
import ru.obterel.data.net.response.WriteOffAddProductResponse
import ru.obterel.data.net.response.WriteOffReasonsResponse
import ru.obterel.data.net.response.ZonesResponse
import ru.obterel.data.net.response.orders.ChangeOrderResponse
import ru.obterel.data.net.response.orders.GetOrdersResponse
import ru.obterel.data.net.response.orders.LoadGiftsResponse
import ru.obterel.data.net.response.orders.OrderStatusesResponse
import ru.obterel.data.net.response.orders.SuggestResponse

interface ApiMethods {

    @POST("login")
    fun login(@Body body: AuthBody): Single<AuthResponse>

    @POST("logout")
    fun logout(): Single<SuccessResponse>

    //tasks

    @GET("tasks/zones")
    fun getZones(): Single<ZonesResponse>

    @POST("tasks/selectZones")
    fun selectZones(@Body body: SelectZonesBody): Single<SuccessResponse>

    /**
     * startScheduleTask, completeScheduleTask and cancelTask all send the same TaskBody, so only
     * the path selects the transition; of the three, only cancelTask sits under tasks/.
     */
    @POST("startScheduleTask")
    fun startScheduleTask(@Body body: TaskBody): Single<SuccessResponse>

    @POST("completeScheduleTask")
    fun completeScheduleTask(@Body body: TaskBody): Single<SuccessResponse>

    @POST("tasks/cancelTask")
    fun cancelTask(@Body body: TaskBody): Single<SuccessResponse>

    @GET("getTasks")
    fun getTasks(): Single<GetTasksResponse>

    @GET("getUserRating")
    fun getUserRating(): Single<GetRatingResponse>

    @GET("settings")
    fun getSettings(): Single<GetSettingsResponse>

    /**
     * pauseZone and unpauseZone post with no body or parameters, and checkPauseZone reads the
     * resulting state back as StatusZoneResponse.
     */
    @POST("pauseZone")
    fun pauseZone(): Single<SuccessResponse>

    @POST("unpauseZone")
    fun unpauseZone(): Single<SuccessResponse>


    @POST("checkPauseZone")
    fun checkPauseZone(): Single<StatusZoneResponse>

    //pickup

    @GET("productByBarcode")
    fun getProductByBarcode(@Query("barcode") barcode: String): Single<ProductResponse>

    @Multipart
    @POST("upload")
    fun uploadFile(@Part("info") info: RequestBody?, @Part file: MultipartBody.Part): Single<UploadFileResponse>

    /**
     * Either id or barcode may be null, and a null one is dropped from the query, so the lookup
     * can go by one key or both.
     */
    @GET("menuProduct")
    fun getMenuProduct(@Query("id") id: Int?, @Query("barcode") barcode: String?): Single<GetMenuProductResponse>

    @GET("products")
    fun getProducts(@Query("department_id") department_id: Int?): Single<ProductsResponse>

    @POST("addDelayedPhotoToTask")
    fun addDelayedPhotoToTask(@Body body: DelayedPhotosBody): Single<SuccessResponse>

    //waybills

    @GET("waybill/findSupplyRequests")
    fun findSupplyRequests(@Query("inn") inn: String?,
                           @Query("barcode") barcode: String?,
                           @Query("date") date: String,
                           @Query("near_dates") nearDates: Boolean,
                           @Query("department_id") departmentId: Int?
    ): Single<SupplyRequestsResponse>

    /**
     * Unlike in findSupplyRequests, request_id and inn are non-null here and always appear in the
     * query; only department_id can be omitted.
     */
    @GET("waybill/requestWaybill")
    fun requestWaybill(@Query("department_id") departmentId: Int?,
                       @Query("request_id") request_id: Int,
                       @Query("inn") inn: String): Single<WaybillResponse>

    /**
     * save, recognize and cancel share SaveWaybillRequestBody and differ only in path, so one body
     * built from a waybill serves all three.
     */
    @POST("waybill/save")
    fun saveWaybill(@Body body: SaveWaybillRequestBody): Single<SuccessResponse>

    @POST("waybill/recognize")
    fun recognizeWaybill(@Body body: SaveWaybillRequestBody): Single<SuccessResponse>

    @POST("waybill/updateProducts")
    fun updateWaybillProducts(@Body body: SetWaybillProductAmountRequestBody): Single<SuccessResponse>

    @POST("waybill/cancel")
    fun cancelWaybill(@Body body: SaveWaybillRequestBody): Single<SuccessResponse>

    //write off acts

    @POST("writeoff/addProduct")
    fun addWriteOffProduct(@Body body: AddProductToWriteOffActRequestBody): Single<WriteOffAddProductResponse>

    /**
     * Fetches the current write-off report; a null departmentId leaves the department filter out
     * of the URL.
     */
    @GET("writeoff/currentReport")
    fun getWriteOffAct(@Query("department_id") departmentId: Int?): Single<WriteOffActResponse>

    /**
     * Reasons are fetched for one product by nomenclature_id, or without that filter when id is
     * null.
     */
    @GET("writeoff/reasons")
    fun getWriteOffReasons(@Query("nomenclature_id") id: Int?): Single<WriteOffReasonsResponse>

    //inventory

    @POST("inventory/inventory")
    fun getInventory(@Body body: GetInventoryBody): Single<InventoryResponse>

    /**
     * Posts to the same inventory/inventory path as getInventory; the two calls differ only in the
     * body type that is serialized.
     */
    @POST("inventory/inventory")
    fun createInventory(@Body body: CreateInventoryBody): Single<InventoryResponse>

    @GET("inventory/inventories")
    fun getInventories(): Single<InventoriesResponse>

    @GET("inventory/storages")
    fun getInventoryStorages(@Query("inventory_id") id: Int): Single<InventoryStoragesStatusResponse>

    /**
     * Locking a storage returns its products, while unlocking returns only SuccessResponse; both
     * send StorageStatusBody.
     */
    @POST("inventory/storageLock")
    fun lockStorage(@Body body: StorageStatusBody): Single<InventoryProductsResponse>

    @POST("inventory/storageUnlock")
    fun unlockStorage(@Body body: StorageStatusBody): Single<SuccessResponse>

    @POST("inventory/setProduct")
    fun setInventoryProduct(@Body body: SetProductBody): Single<SuccessResponse>

    @POST("inventory/setProducts")
    fun setInventoryProducts(@Body body: SetProductsBody): Single<SuccessResponse>

    @POST("inventory/save")
    fun saveInventory(@Body body: SaveInventoryBody): Single<SuccessResponse>

    //updates
    @GET
    fun getLatestVersion(@Url url: String): Single<LatestVersionEntity>

    @GET
    fun downloadFile(@Url url: String): Single<ResponseBody>

    /**
     * startOrder and completeOrder send the same OrderChangeBody and differ only in path; both
     * answer with the changed order as ChangeOrderResponse.
     */
    @POST("orders/startOrder")
    fun startOrder(@Body body: OrderChangeBody): Single<ChangeOrderResponse>

    @POST("orders/completeProduct")
    fun completeProduct(@Body body: OrderChangeProductBody): Single<ChangeOrderResponse>

    @POST("orders/completeOrder")
    fun completeOrder(@Body body: OrderChangeBody): Single<ChangeOrderResponse>

    /**
     * Sends the same body as completeOrder but returns OrderStatusesResponse instead of the order.
     */
    @POST("orders/completeOrderInfo")
    fun completeOrderInfo(@Body body: OrderChangeBody): Single<OrderStatusesResponse>

    @POST("orders/changeProductCount")
    fun changeProductCount(@Body body: OrderChangeProductBody): Single<ChangeOrderResponse>

    @POST("orders/addProductsByNomenclature")
    fun addProductsByNomenclature(@Body body: OrderAddProductsBody): Single<ChangeOrderResponse>

    @POST("orders/saveGifts")
    fun saveGifts(@Body body: OrderSaveGiftsBody): Single<ChangeOrderResponse>

    @GET("orders/loadGifts")
    fun loadGifts(@Query("order") order: Int): Single<LoadGiftsResponse>

    /**
     * The tag can be looked up by barcode, nomenclature_id or both; null arguments are dropped
     * from the query.
     */
    @GET("price/priceTag")
    fun getPriceTag(@Query("barcode") barcode: String?, @Query("nomenclature_id") nomenclature_id: Int?): Single<TagResponse>

    /**
     * is_price_tag is always sent, while barcode, nomenclature_id, printer_model and discount
     * appear only when not null.
     */
    @GET("price/discountPriceTag")
    fun getDiscountPriceTag(@Query("barcode") barcode: String?,
                            @Query("nomenclature_id") nomenclature_id: Int?,
                            @Query("is_price_tag") is_price_tag: Boolean,
                            @Query("printer_model") printer_model: String?,
                            @Query("discount") discount: Int?): Single<TagResponse>

    @GET("orders/getOrders")
    fun getOrders(@Query("history") history: Int): Single<GetOrdersResponse>

    @GET("orders/getOrder")
    fun getOrder(@Query("order") order: Int): Single<ChangeOrderResponse>

    @GET("orders/suggest")
    fun getSuggest(@Query("product") product: String): Single<SuggestResponse>

    @POST("orders/makeHotOrder")
    fun makeHotOrder(@Body body: OrderChangeBody): Single<ChangeOrderResponse>

    /**
     * Both this call and generatePrintTagsLink return only SuccessResponse, so unlike getPriceTag
     * neither yields tag content.
     */
    @POST("price/printPriceTags")
    fun printPriceTags(@Body body: PrintPriceTagsRequestBody): Single<SuccessResponse>

    @POST("generatePrintTagsLink")
    fun generatePrintTagsLink(@Body body: GeneratePrintTagsLinkRequestBody): Single<SuccessResponse>

    /**
     * Despite the method name, the request goes to the waybill/CheckChestniyZnak path with a
     * CheckProductBarCodeBody.
     */
    @POST("waybill/CheckChestniyZnak")
    fun getProductMarkingCodeInfo(@Body body: CheckProductBarCodeBody): Single<CheckProductBarCodeResponse>
}
