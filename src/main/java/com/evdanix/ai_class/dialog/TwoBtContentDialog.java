/*
 * Same two-button dialog with regular text. newInstance goes through the shared init, boldText
 * returns false so createView picks the normal typeface, and both content setters store into the
 * base title.
 */
package com.evdanix.ai_class.dialog;

/**
 * 两个按钮的内容弹窗：与{@link TwoBtTitleDialog}相同，只是文字为常规字体的内容。
 */
public class TwoBtContentDialog extends TwoBtTitleDialog {

    public static TwoBtContentDialog newInstance(boolean isBack, boolean isTouch, int gravity) {
        return init(new TwoBtContentDialog(), isBack, isTouch, gravity);
    }

    public static TwoBtContentDialog getInstance(boolean isBack, boolean isTouch, int gravity) {
        return newInstance(isBack, isTouch, gravity);
    }

    @Override
    protected boolean boldText() {
        return false;
    }

    public TwoBtContentDialog setContent(CharSequence content) {
        setTitleText(content);
        return this;
    }

    /**
     * Alias of setContent. Both return this subclass, so chaining keeps the subtype.
     */
    public TwoBtContentDialog setContentText(CharSequence content) {
        return setContent(content);
    }
}
