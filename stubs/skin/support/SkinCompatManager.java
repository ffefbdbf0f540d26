// Stand-in for Android-skin-support's skin.support.SkinCompatManager (the skin manager). No skin library is in this
// build: the manager keeps the inflaters it is given and starts nothing; loading a skin or restoring the default
// one changes nothing, so the views keep their own look.
package skin.support;

import android.app.Application;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;

public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    private static volatile SkinCompatManager sInstance;

    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();

    private SkinCompatManager() {
    }

    public static SkinCompatManager withoutActivity(Application application) {
        // Replaces any earlier instance and drops its inflaters, while the library creates the
        // singleton only once.
        sInstance = new SkinCompatManager();
        return sInstance;
    }

    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        mInflaters.add(inflater);
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        return this;
    }

    /** Starts no loading task. */
    public AsyncTask loadSkin() {
        return null;
    }

    /** Starts no loading task. */
    public AsyncTask loadSkin(String skinName, int strategy) {
        return null;
    }

    /**
     * Empty here, while the library switches back to the default skin.
     */
    public void restoreDefaultTheme() {
    }
}
