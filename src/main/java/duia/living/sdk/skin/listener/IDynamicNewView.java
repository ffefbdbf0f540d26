/*
 * Lets code-created views join skinning with their own list of attributes.
 */
package duia.living.sdk.skin.listener;

import android.view.View;

import duia.living.sdk.skin.attr.DynamicAttr;

import java.util.List;

/** 能在代码里加入换肤 view 的页面 */
public interface IDynamicNewView {
    void dynamicAddView(View view, List<DynamicAttr> pDAttrs);
}
