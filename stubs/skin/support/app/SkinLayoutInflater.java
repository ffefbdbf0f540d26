// Stand-in for Android-skin-support's skin.support.app.SkinLayoutInflater, the type of the inflaters that
// SkinCompatManager.addInflater takes. Nothing here inflates through them.
package skin.support.app;

/**
 * Declares no createView method, unlike the library interface.
 */
public interface SkinLayoutInflater {
}
