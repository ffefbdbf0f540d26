/*
 * Attaches one throwable to another as suppressed through Throwable.addSuppressed when the Android
 * SDK level is 19 or higher or cannot be read, and otherwise defers to the base helper. The SDK
 * level is read once, by reflection, when the nested holder object is first used.
 */
package app.compat

import platform.BaseExceptionHelper

open class SuppressedExceptionHelper : BaseExceptionHelper() {

    /**
     * Adds the exception as a suppressed exception on API level 19 and above,
     * otherwise falls back to the base behaviour.
     */
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    private fun isSdkAtLeast(version: Int): Boolean {
        val sdkInt = SdkVersionHolder.sdkInt
        // A null level means it could not be read, and it is treated as new enough.
        return sdkInt == null || sdkInt >= version
    }

    /**
     * Reflection avoids a compile-time dependency on android.os.Build, and any failure or a
     * non-positive value yields null.
     */
    private object SdkVersionHolder {
        @JvmField
        val sdkInt: Int? = try {
            val buildClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = buildClass.getField("SDK_INT")
            val sdkInt = sdkIntField.get(null) as? Int
            if (sdkInt != null && sdkInt > 0) {
                sdkInt
            } else {
                null
            }
        } catch (ignored: Throwable) {
            null
        }
    }
}
