// Stand-in for Android-skin-support's skin.support.design.app.SkinMaterialViewInflater (skin-support-design),
// an inflater that AQbankApplication hands to SkinCompatManager. No skin is loaded here, so it changes no view.
package skin.support.design.app;

import skin.support.app.SkinLayoutInflater;

/**
 * Empty, whereas the library class creates skin-aware Material views.
 */
public class SkinMaterialViewInflater implements SkinLayoutInflater {
}
