/*
 * Both onCreateView methods return null, so LayoutInflater creates views its normal way. Skinning
 * covers only views registered through dynamicAddSkinEnableView. They are kept in a list and
 * reapplied by applySkin until clean empties it.
 */
package duia.living.sdk.skin.load;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import duia.living.sdk.skin.attr.DynamicAttr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 页面的换肤工厂：view 仍由系统创建；登记过的 view 在换肤时按属性重新取资源。
 */
public class SkinInflaterFactory implements LayoutInflater.Factory2 {

    /**
     * Keeps strong references to registered views until clean runs.
     */
    private final List<SkinItem> skinItems = new ArrayList<>();

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    public void dynamicAddSkinEnableView(Context context, View view, List<DynamicAttr> pDAttrs) {
        // Applied at once on registration, so the view shows the current skin without waiting for
        // applySkin.
        SkinItem item = new SkinItem(view, pDAttrs);
        skinItems.add(item);
        item.apply();
    }

    public void dynamicAddSkinEnableView(Context context, View view, String attrName, int attrValueResId) {
        dynamicAddSkinEnableView(context, view, Collections.singletonList(new DynamicAttr(attrName, attrValueResId)));
    }

    public void applySkin() {
        for (SkinItem item : skinItems) {
            item.apply();
        }
    }

    public void clean() {
        skinItems.clear();
    }

    private static class SkinItem {
        final View view;
        final List<DynamicAttr> attrs;

        SkinItem(View view, List<DynamicAttr> attrs) {
            this.view = view;
            // Copied, so later edits to the caller's list do not change what this item applies.
            this.attrs = new ArrayList<>(attrs);
        }

        void apply() {
            for (DynamicAttr attr : attrs) {
                // Names match exactly. textColor applies only to a TextView and src only to an
                // ImageView, and any other name or view type is skipped without error.
                if ("background".equals(attr.attrName)) {
                    view.setBackgroundResource(attr.refResId);
                } else if ("textColor".equals(attr.attrName) && view instanceof TextView) {
                    ((TextView) view).setTextColor(view.getResources().getColorStateList(attr.refResId, null));
                } else if ("src".equals(attr.attrName) && view instanceof ImageView) {
                    ((ImageView) view).setImageResource(attr.refResId);
                }
            }
        }
    }
}
