/*
 * Turns a possibly relative image path into an absolute, percent-encoded URL. A base URL chosen by
 * the current environment is prefixed when the path has no http scheme.
 */
package app.poster

import app.common.AppConfig
import java.net.URLEncoder

class UrlHelper {
    /**
     * url构造器
     */
    companion object {
        private fun getBaseUrl(): String {
            // This default base applies to every environment except ENV_TEST and ENV_RD.
            var baseUrl = app.config.ServerSetting.url("http://tu.example")
            val current = AppConfig.getEnvironment()
            //按运行环境选择服务器
            when (current) {
                AppConfig.ENV_TEST -> baseUrl = app.config.ServerSetting.url("http://tu.test.example")
                AppConfig.ENV_RD -> baseUrl = app.config.ServerSetting.url("http://tu.rd.example")
            }
            return baseUrl
        }

        fun buildUrl(url: String?): String {
            // Null or empty input returns an empty string, and so does an encoding failure.
            if (url.isNullOrEmpty()) return ""
            //固定头，直接跳转
            if (url.startsWith("http") || url.startsWith("Http")) {
                return encodeUrl(url)
            }
            val finalUrl = StringBuffer()
            finalUrl.append(getBaseUrl())
            // Adds one separator only when the path lacks a leading slash.
            if (!url.startsWith("/"))
                finalUrl.append("/")
            finalUrl.append(url)
            return encodeUrl(finalUrl.toString())
        }

        /**
         * Form-encodes everything, then restores the characters that give a URL its structure.
         * Example: "a b/c?x=1" encodes to "a+b%2Fc%3Fx%3D1" and ends as "a%20b/c?x=1".
         */
        private fun encodeUrl(url: String): String {
            var finalUrl = ""
            try {
                finalUrl = URLEncoder.encode(url, "utf-8")
                finalUrl = finalUrl.replace("\\+".toRegex(), "%20")
                finalUrl = finalUrl.replace("%3A".toRegex(), ":")
                finalUrl = finalUrl.replace("%2F".toRegex(), "/")
                finalUrl = finalUrl.replace("%3F".toRegex(), "?")
                finalUrl = finalUrl.replace("%3D".toRegex(), "=")
                finalUrl = finalUrl.replace("%26".toRegex(), "&")
                // Restoring %25 last lets already-encoded input survive: "%20" encodes to "%2520"
                // and comes back as "%20", and no earlier replacement sees the restored text.
                finalUrl = finalUrl.replace("%25".toRegex(), "%")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return finalUrl
        }
    }
}
