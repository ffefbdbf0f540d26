/*
 * Pairs an attribute name with a resource id. SkinInflaterFactory compares the name exactly when
 * it applies the attribute.
 */
package duia.living.sdk.skin.attr;

/**
 * 代码里加入的换肤属性：属性名(background、textColor、src)和它取值的资源 id。
 */
public class DynamicAttr {
    public String attrName;
    public int refResId;

    public DynamicAttr(String attrName, int refResId) {
        this.attrName = attrName;
        this.refResId = refResId;
    }
}
