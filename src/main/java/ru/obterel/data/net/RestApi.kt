package ru.obterel.data.net

import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import ru.obterel.data.entity.FileEntity
import ru.obterel.data.entity.waybill.SupplyRequestEntity
import ru.obterel.data.entity.waybill.WaybillEntity
import ru.obterel.data.entity.waybill.WaybillProductEntity
import ru.obterel.data.net.requestbody.SaveWaybillRequestBody
import ru.obterel.data.net.requestbody.SetWaybillProductAmountRequestBody
import ru.obterel.data.net.response.SuccessResponse
import ru.obterel.domain.model.waybill.Photo

/**
 * The waybill calls of the backend, in the terms the data stores use.
 */
class RestApi(private val api: ApiMethods) {

    fun uploadProducts(supplyRequestId: String, products: List<WaybillProductEntity>): Single<SuccessResponse> =
        api.updateWaybillProducts(SetWaybillProductAmountRequestBody(supplyRequestId, products))

    /**
     * Files go one by one, in order; the result holds what the backend stored for each.
     */
    fun uploadFiles(files: List<Photo>): Single<List<FileEntity>> =
        Observable.fromIterable(files)
            .concatMapSingle {
                val file = File(it.path)
                api.uploadFile(null, MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/jpeg".toMediaType())))
            }
            .map { it.file }
            .toList()

    fun deleteWaybill(supplyRequestId: String): Single<SuccessResponse> =
        api.cancelWaybill(SaveWaybillRequestBody(supplyRequestId))

    fun uploadWaybill(supplyRequestId: String, files: List<String>): Single<SuccessResponse> =
        api.saveWaybill(SaveWaybillRequestBody(supplyRequestId, files))

    /**
     * A single mode search asks for the given date alone; otherwise the nearby dates come too.
     * The kpps and inns asked for come back with the supply requests found.
     */
    fun getSupplyRequests(
        kpps: String?,
        inns: String?,
        date: String,
        singleMode: Boolean
    ): Single<Triple<String?, String?, List<SupplyRequestEntity>>> =
        api.findSupplyRequests(inns, null, date, !singleMode, null)
            .map { Triple(kpps, inns, it.supply_requests.orEmpty()) }

    fun getWaybillBySupplyRequest(supplyRequestId: Int, inn: String): Single<WaybillEntity> =
        api.requestWaybill(null, supplyRequestId, inn).map { it.waybill }
}
