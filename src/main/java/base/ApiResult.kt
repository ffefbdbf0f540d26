package base

import com.google.gson.annotations.SerializedName

/**
 * The answer of the customer-service and sales servers: code 200 is success; the data comes as "data" (or
 * "resInfo" from the CRM gateway).
 */
data class ApiResult<T>(
    val code: Int,
    val msg: String?,
    @SerializedName(value = "data", alternate = ["resInfo"])
    val data: T?
)
