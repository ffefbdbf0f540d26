// Stand-in for the DroidFix hot-patch engine that DroidHotFix drives (a class loader that puts patch dex files ahead of the
// app's own code). No patch is ever applied here: install and installPatch load nothing, clearPatch only empties the
// patch folder under the app's files dir.
package com.evdanix.droidfix;

import android.content.Context;

import java.io.File;

public class DroidFix {
    /** The folder (under getFilesDir()) where patches are copied before they are installed. */
    public static final String DROID_CODE_CACHE = "droid_code_cache";

    public static void install(Context context) {
    }

    public static void installPatch(Context context, File patch) {
    }

    public static void clearPatch(Context context) {
        File[] patches = new File(context.getFilesDir(), DROID_CODE_CACHE).listFiles();
        if (patches != null) {
            for (File patch : patches) {
                patch.delete();
            }
        }
    }
}
