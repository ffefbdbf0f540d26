package gs

import android.app.Application

/**
 * Stand-in for an unidentified (obfuscated) start-up library that AQbankApplication.onCreate
 * builds with four plugins (hs.b_2, ks.a_2, is.a_2, hs.c_2) and two switches off. The library is
 * not part of this build: the builder keeps its plugins and starts nothing. m() gives the one that
 * B built; w(name, strategy) would load a built-in look (the in-video quiz asks for "landscape") and
 * y() the default one: with no such library the views keep their own look.
 */
class a_2 private constructor(val application: Application) {
    val plugins = mutableListOf<Any>()

    fun i(plugin: Any) = apply { plugins += plugin }

    fun z(enabled: Boolean) = this

    fun A(enabled: Boolean) = this

    fun v() = this

    fun w(name: String, strategy: Int) = this

    fun y() = this

    companion object {
        private lateinit var built: a_2

        @JvmStatic
        fun B(application: Application) = a_2(application).also { built = it }

        @JvmStatic
        fun m() = built
    }
}
