// Stand-in for Android-skin-support's skin.support.app.SkinCardViewInflater (skin-support-cardview),
// an inflater that AQbankApplication hands to SkinCompatManager. No skin is loaded here, so it changes no view.
package skin.support.app;

/**
 * Empty, whereas the library class creates skin-aware card views.
 */
public class SkinCardViewInflater implements SkinLayoutInflater {
}
