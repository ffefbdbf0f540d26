// Stand-in for the Gensee SDK's chat expression registry com.gensee.chat.gif.AbsChatResource: initResource asks the
// subclass for its text tips and expression items and keeps them, so chat text can show each expression key (e.g.
// "【emotion.smile.gif】") as its picture (see MyTextViewEx).
package com.gensee.chat.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsChatResource {
    /** One expression: its key, its description, and its picture (a drawable resource or a stream). */
    public static class Item {
        public final Object key;
        public final Object text;
        public final int drawableId;
        public final InputStream stream;
        public final String fileName;

        public Item(int keyRes, int textRes, int drawableId, String fileName) {
            this.key = keyRes;
            this.text = textRes;
            this.drawableId = drawableId;
            this.stream = null;
            this.fileName = fileName;
        }

        public Item(String key, String text, InputStream stream, String fileName) {
            this.key = key;
            this.text = text;
            this.drawableId = 0;
            this.stream = stream;
            this.fileName = fileName;
        }
    }

    private static AbsChatResource current;
    private static Context appContext;
    private final List<String> textTips = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();

    public void initResource(Context context) {
        appContext = context.getApplicationContext();
        textTips.clear();
        items.clear();
        onInitTextTips(context, textTips);
        onGenseeBrowInit(items);
        onExtraBrowInit(items);
        current = this;
    }

    protected String getString(Context context, int resId) {
        return context.getString(resId);
    }

    private static Item findItem(String key) {
        AbsChatResource resource = current;
        if (resource == null) {
            return null;
        }
        for (Item item : resource.items) {
            String itemKey = item.key instanceof Integer ? appContext.getString((Integer) item.key) : (String) item.key;
            if (key.equals(itemKey)) {
                return item;
            }
        }
        return null;
    }

    /** The drawable resource of an expression key as written in chat text, or 0. */
    public static int drawableIdFor(String key) {
        Item item = findItem(key);
        return item == null ? 0 : item.drawableId;
    }

    /** The picture for an expression key as written in chat text, or null. */
    public static Drawable drawableFor(String key) {
        Item item = findItem(key);
        return item == null ? null : current.getPngDrawableForGif(appContext, key, item.drawableId);
    }

    protected abstract void onInitTextTips(Context context, List<String> tips);

    protected abstract void onGenseeBrowInit(List<Item> browInit);

    protected abstract void onExtraBrowInit(List<Item> extraBrowInit);

    protected abstract Drawable getPngDrawableForGif(Context context, String key, int id);

}
