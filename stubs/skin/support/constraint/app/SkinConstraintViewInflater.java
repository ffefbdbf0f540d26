// Stand-in for Android-skin-support's skin.support.constraint.app.SkinConstraintViewInflater (skin-support-constraint-layout),
// an inflater that AQbankApplication hands to SkinCompatManager. No skin is loaded here, so it changes no view.
package skin.support.constraint.app;

import skin.support.app.SkinLayoutInflater;

/**
 * Empty, whereas the library class creates skin-aware constraint layouts.
 */
public class SkinConstraintViewInflater implements SkinLayoutInflater {
}
