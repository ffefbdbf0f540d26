/*
 * Signs a map such as {b=2, a=1} over "a=1&b=2" plus the salt. A null value appears as the text
 * "null", and nothing is URL-encoded.
 */
package app.crm

import com.evdanix.signature.MD5

/**
 * 签名：参数按key排序，拼成"key=value&..."，加盐后取MD5（与consultation.ConsultationTracker相同）。
 */
object SignatureUtils2 {

    @JvmStatic
    fun signature(params: Map<String, Any?>): String {
        val joined = params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        return MD5.GetMD5Code(joined + "<signature-salt>")
    }
}
