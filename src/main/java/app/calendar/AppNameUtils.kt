/*
 * Reads the app's label string resource through the package info, and returns null if the context
 * is null or any lookup step throws.
 */
package app.calendar

import android.content.Context

class AppNameUtils {

    companion object {
        fun getAppName(context : Context ?): String? {
            if (context==null){
                return null
            }
            var applicationName: String? = null
            try {
                val packageManager = context.packageManager
                val applicationInfo = packageManager.getPackageInfo(context.packageName, 0).applicationInfo!!
                // labelRes is a resource id, so a label that isn't a string resource (id 0) makes
                // getString throw, and the result stays null.
                applicationName = context.resources.getString(applicationInfo.labelRes)
            } catch (e: Exception) {

            }
            return applicationName
        }

    }
}
