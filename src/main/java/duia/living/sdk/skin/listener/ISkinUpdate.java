/*
 * Observer kept by SkinManager; onThemeUpdate carries no details of the new skin.
 */
package duia.living.sdk.skin.listener;

/** 皮肤变化时被通知的页面 */
public interface ISkinUpdate {
    void onThemeUpdate();
}
