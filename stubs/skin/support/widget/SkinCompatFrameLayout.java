// Stand-in for Android-skin-support's skin.support.widget.SkinCompatFrameLayout: a FrameLayout that would follow the loaded skin.
// No skin is loaded here, so it is a plain FrameLayout with the app's own resources.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Lacks the library's applySkin support, so a skin change never reaches this layout.
 */
public class SkinCompatFrameLayout extends FrameLayout {
    public SkinCompatFrameLayout(Context context) {
        super(context);
    }

    public SkinCompatFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
