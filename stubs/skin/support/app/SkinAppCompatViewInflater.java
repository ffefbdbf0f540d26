// Stand-in for Android-skin-support's skin.support.app.SkinAppCompatViewInflater (skin-support-appcompat),
// an inflater that AQbankApplication hands to SkinCompatManager. No skin is loaded here, so it changes no view.
package skin.support.app;

/**
 * Empty, whereas the library class creates skin-aware AppCompat views.
 */
public class SkinAppCompatViewInflater implements SkinLayoutInflater {
}
