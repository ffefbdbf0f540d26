/*
 * Rewrites a base URL's scheme and host to the address held in a system property and keeps the
 * rest of the URL.
 */
package app.config

/**
 * Where the app's servers are. Every base URL the app builds passes through [url]: when the system property
 * "aqbank.server" holds an address (http://127.0.0.1:8089, set by the local server that tests and starts run),
 * the release host is swapped for it and the path is kept; otherwise the release URL is used as it is.
 */
object ServerSetting {
    const val PROPERTY = "aqbank.server"

    @JvmStatic
    fun url(release: String): String {
        val local = System.getProperty(PROPERTY)
        if (local.isNullOrEmpty()) return release
        val host = Regex("^[a-zA-Z]+://[^/]*").find(release) ?: return release
        // The kept suffix starts right after scheme, host and port. A release URL with no scheme
        // matches nothing above and comes back unchanged.
        return local.trimEnd('/') + release.substring(host.range.last + 1)
    }
}
