// Stand-in for Android-skin-support's skin.support.widget.SkinCompatLinearLayout: a LinearLayout that would follow the loaded skin.
// No skin is loaded here, so it is a plain LinearLayout with the app's own resources.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Lacks the library's applySkin support, so a skin change never reaches this layout.
 */
public class SkinCompatLinearLayout extends LinearLayout {
    public SkinCompatLinearLayout(Context context) {
        super(context);
    }

    public SkinCompatLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
