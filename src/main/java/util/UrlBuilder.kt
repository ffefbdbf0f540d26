/*
 * Builds an encoded image URL: null or empty input gives "", input starting with "http" or "Http"
 * is only encoded, and anything else is put after the host chosen by the app's environment id,
 * with a "/" added when missing.
 */
package util

import app.common.AppConfig
import java.net.URLEncoder

class UrlBuilder {
    companion object {
        fun buildImageUrl(url: String?): String {
            var urlStr = ""
            if (url == null || url.isEmpty()) {
                return ""
            } else {


                // Other spellings such as "HTTP" take the host-prefix path.
                if (url.startsWith("http") || url.startsWith("Http")) {
                    urlStr = url
                    return encodeUrl(urlStr)
                }

                val sb = StringBuffer()
                sb.append(getImageHost())

                if (!(url?.startsWith("/")!!)) {
                    sb.append("/")
                }

                sb.append(url)
                urlStr = sb.toString()
                return encodeUrl(urlStr)
            }
        }

        /**
         * Encodes the whole URL, then turns back ":", "/", "?", "=", "&" and "%" and writes spaces
         * as %20 so the address stays usable; on failure "" is returned.
         */
        private fun encodeUrl(url: String): String {
            var urlStr = ""
            try {
                urlStr = URLEncoder.encode(url, "utf-8")
                // URLEncoder writes spaces as "+", while a literal "+" becomes "%2B", so only
                // spaces turn into %20.
                urlStr = urlStr.replace("\\+".toRegex(), "%20")//处理空格
                urlStr = urlStr.replace("%3A".toRegex(), ":")
                urlStr = urlStr.replace("%2F".toRegex(), "/")
                urlStr = urlStr.replace("%3F".toRegex(), "?")
                urlStr = urlStr.replace("%3D".toRegex(), "=")
                urlStr = urlStr.replace("%26".toRegex(), "&")
                // Runs last: an input "%3A" encodes to "%253A" and ends as "%3A", not ":".
                urlStr = urlStr.replace("%25".toRegex(), "%")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return urlStr
        }

        /**
         * Two specific environment ids pick other hosts; every other id uses the default.
         */
        private fun getImageHost() = when (AppConfig.environmentId()) {
            127474 -> app.config.ServerSetting.url("http://tu.test.example")
            193010 -> app.config.ServerSetting.url("http://tu.rd.example")
            else -> app.config.ServerSetting.url("http://tu.example")
        }
    }
}
