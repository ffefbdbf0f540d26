/*
 * Turns an image path or absolute URL into a request URL. A relative path is prefixed with an
 * image host chosen by the current AppConfig environment. The whole string is then
 * percent-encoded, with the URL's structural characters put back. The host is worked out again on
 * every access, so the environment at call time decides it.
 */
package app.calendar

import java.net.URLEncoder
import app.common.AppConfig

class UrlUtils {

        companion object {

                private fun encodeUrl(url: String): String {
                        var result = ""
                        try {
                                result = URLEncoder.encode(url, "utf-8")
                                // URLEncoder uses form encoding, which turns spaces into '+', so
                                // they are rewritten as %20.
                                result = Regex("\\+").replace(result,"%20")
                                result = Regex("%3A").replace(result,":")
                                result = Regex("%2F").replace(result,"/")
                                result = Regex("%3F").replace(result,"?")
                                result = Regex("%3D").replace(result,"=")
                                result = Regex("%26").replace(result,"&")
                                // This step runs last, so an input that is already encoded, such
                                // as "%3A", first becomes "%253A", misses the earlier
                                // replacements, and comes back as "%3A" rather than ':'.
                                result = Regex("%25").replace(result,"%")
                        } catch (e: Exception) {
                                e.printStackTrace()
                        }

                        return result
                }
                /**
                 * Evaluated on each read, not cached, and passed through ServerSetting.url for
                 * each environment.
                 */
                private val baseUrl: String
                        get() {
                                // 127474: test environment, 193010: rd environment
                                return when (AppConfig.getEnvironment()) {
                                        AppConfig.ENV_TEST -> {
                                                app.config.ServerSetting.url("http://img.test.example")
                                        }

                                        AppConfig.ENV_RD -> {
                                                app.config.ServerSetting.url("http://img.rd.example")
                                        }

                                        else -> {
                                                app.config.ServerSetting.url("http://img.example")
                                        }
                                }
                        }

                fun buildImageUrl(url: String?): String {
                        if (url == null || url.isEmpty()) return ""
                        // The check is case-sensitive, so "https" matches here but "HTTP" does not
                        // and would get the base host prepended.
                        if (url.startsWith("http") || url.startsWith("Http")) {
                                return encodeUrl(url)
                        }
                        val builder = StringBuffer()
                        builder.append(baseUrl)
                        // Adds the separator only when the path lacks one. For example,
                        // "img/a.png" becomes baseUrl + "/img/a.png".
                        if (!url.startsWith("/")) {
                                builder.append("/")
                        }
                        builder.append(url)
                        val endUrl = builder.toString()
                        return encodeUrl(endUrl)
                }
        }
}
