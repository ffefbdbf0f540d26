/*
 * Supplies chat emoticon resources by overriding the hooks of the Gensee chat AbsChatResource base
 * class; initExpressionResource makes an instance and calls initResource on it. onInitTextTips
 * adds six feedback tips, sizes ten GIF drawables by GifDrawalbe.ration into the MyTextViewExDuia
 * cache, and fills key_value with bracketed keys such as "【emotion.smile.gif】". onGenseeBrowInit
 * adds fixed emoticon, gift and feedback items, then adds XML-parsed emotion entries not already
 * named in emotion_array, putting their drawables into key_value as well. getPngDrawableForGif
 * resolves a key through key_value first and falls back to a resource id. Because onInitTextTips
 * replaces key_value with a new map, entries added by onGenseeBrowInit are kept only if that hook
 * runs later.
 */
package com.evdanix.living_sdk.living.duiachat.living.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.emotion.LivingEmotionAssist;
import com.evdanix.living_sdk.living.emotion.LivingEmotionManager;
import com.evdanix.living_sdk.living.util.LivingConstants;
import com.evdanix.living_sdk.living.util.LivingUtil;
import com.gensee.chat.gif.AbsChatResource;
import com.gensee.chat.gif.GifDrawalbe;
import com.gensee.view.MyTextViewExDuia;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ExpressionResource extends AbsChatResource {
    /**
     * The created instance is not stored by this method.
     */
    public static void initExpressionResource(Context context) {
        ExpressionResource expressionResource = new ExpressionResource();
        expressionResource.initResource(context);
    }

    String[] sb;
    private int height = 18;
    /**
     * Keys include the 【】 brackets. Hashtable rejects null values, which is why drawables are
     * null-checked before being put.
     */
    Map<String, Drawable> key_value = new Hashtable<String, Drawable>();


    @Override
    protected void onInitTextTips(Context context, List<String> tips) {
        tips.add(getString(context, R.string.brow_tkl_cn));
        tips.add(getString(context, R.string.brow_tml_cn));
        tips.add(getString(context, R.string.brow_zt_cn));
        tips.add(getString(context, R.string.brow_fd_cn));
        tips.add(getString(context, R.string.brow_gz_cn));
        tips.add(getString(context, R.string.brow_zdsk_cn));

        // The ratio must be set before the loop below, which scales every cached drawable by it.
        GifDrawalbe.ration = LivingConstants.FACETYPE;
        MyTextViewExDuia myTextViewEx = new MyTextViewExDuia(context);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag, decoding only fills outWidth and outHeight without allocating a bitmap;
        // the same options are overwritten on each pass.
        options.inJustDecodeBounds = true;

        List<Integer> keyId = new ArrayList<Integer>();
        keyId.add(R.drawable.brow_nh_ui);
        keyId.add(R.drawable.brow_zj_ui);
        keyId.add(R.drawable.brow_gx_ui);
        keyId.add(R.drawable.brow_sx_ui);
        keyId.add(R.drawable.brow_fn_ui);
        keyId.add(R.drawable.brow_wl_ui);
        keyId.add(R.drawable.brow_lh_ui);
        keyId.add(R.drawable.brow_yw_ui);
        keyId.add(R.drawable.brow_bs_ui);
        keyId.add(R.drawable.brow_fd_ui);


        List<String> contentId = new ArrayList<String>();
        contentId.add("【emotion.smile.gif】");
        contentId.add("【emotion.goodbye.gif】");
        contentId.add("【emotion.laugh.gif】");
        contentId.add("【emotion.cry.gif】");
        contentId.add("【emotion.angerly.gif】");
        contentId.add("【emotion.nod.gif】");
        contentId.add("【emotion.lh.gif】");
        contentId.add("【emotion.question.gif】");
        contentId.add("【emotion.bs.gif】");
        contentId.add("【emotion.against.gif】");

        // This initial drawable is replaced on the loop's first pass.
        Drawable drawable = context.getResources().getDrawable(R.drawable.brow_nh_ui);

        for (int i = 0; i < keyId.size(); i++) {
            drawable = context.getResources().getDrawable(keyId.get(i));
            NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), keyId.get(i), options);
            // If an image were 40×40 pixels and the ratio 0.5, the bounds would be 0,0,20,20; the
            // int cast truncates any fraction.
            drawable.setBounds(0, 0, (int) (options.outWidth * GifDrawalbe.ration), (int) (options.outHeight * GifDrawalbe.ration));
            myTextViewEx.putGifDrawableCache(keyId.get(i), drawable);
        }
        // A new map is assigned, so anything put earlier is dropped. The ten keys pair with the
        // same drawables as the keyId list, in the same order.
        key_value = new Hashtable<String, Drawable>();
        key_value.put("【emotion.smile.gif】", context.getResources().getDrawable(R.drawable.brow_nh_ui));
        key_value.put("【emotion.goodbye.gif】", context.getResources().getDrawable(R.drawable.brow_zj_ui));
        key_value.put("【emotion.laugh.gif】", context.getResources().getDrawable(R.drawable.brow_gx_ui));
        key_value.put("【emotion.cry.gif】", context.getResources().getDrawable(R.drawable.brow_sx_ui));
        key_value.put("【emotion.angerly.gif】", context.getResources().getDrawable(R.drawable.brow_fn_ui));
        key_value.put("【emotion.nod.gif】", context.getResources().getDrawable(R.drawable.brow_wl_ui));
        key_value.put("【emotion.lh.gif】", context.getResources().getDrawable(R.drawable.brow_lh_ui));
        key_value.put("【emotion.question.gif】", context.getResources().getDrawable(R.drawable.brow_yw_ui));
        key_value.put("【emotion.bs.gif】", context.getResources().getDrawable(R.drawable.brow_bs_ui));
        key_value.put("【emotion.against.gif】", context.getResources().getDrawable(R.drawable.brow_fd_ui));
    }

    @Override
    protected void onGenseeBrowInit(List<Item> browInit) {
        // Each Item takes a name string id, a text string id, a drawable id and the key without
        // brackets.
        browInit.add(new Item(R.string.brow_nh_cn,
                R.string.brow_nh_cn_text, R.drawable.brow_nh_ui, "emotion.smile.gif"));
        browInit.add(new Item(R.string.brow_zj_cn,
                R.string.brow_zj_cn_text, R.drawable.brow_zj_ui, "emotion.goodbye.gif"));
        browInit.add(new Item(R.string.brow_gx_cn,
                R.string.brow_gx_cn_text, R.drawable.brow_gx_ui, "emotion.laugh.gif"));
        browInit.add(new Item(R.string.brow_sx_cn,
                R.string.brow_sx_cn_text, R.drawable.brow_sx_ui, "emotion.cry.gif"));
        browInit.add(new Item(R.string.brow_fn_cn,
                R.string.brow_fn_cn_text, R.drawable.brow_fn_ui, "emotion.angerly.gif"));
        browInit.add(new Item(R.string.brow_wl_cn,
                R.string.brow_wl_cn_text, R.drawable.brow_wl_ui, "emotion.nod.gif"));

        browInit.add(new Item(R.string.brow_lh_cn,
                R.string.brow_lh_cn_text, R.drawable.brow_lh_ui, "emotion.lh.gif"));
        browInit.add(new Item(R.string.brow_yw_cn,
                R.string.brow_yw_cn_text, R.drawable.brow_yw_ui, "emotion.question.gif"));
        browInit.add(new Item(R.string.brow_bs_cn,
                R.string.brow_bs_cn_text, R.drawable.brow_bs_ui, "emotion.bs.gif"));
        browInit.add(new Item(R.string.brow_fd_cn,
                R.string.brow_fd_cn_text, R.drawable.brow_fd_ui, "feedback.against.gif"));


        // Gift-style items backed by PNG resources rather than GIFs.
        browInit.add(new Item(R.string.brow_xh_cn,
                R.string.brow_xh_cn_text, R.drawable.brow_xh, "rose.up.png"));
        browInit.add(new Item(R.string.brow_dx_cn,
                R.string.brow_dx_cn_text, R.drawable.brow_dx, "rose.down.png"));
        browInit.add(new Item(R.string.brow_lw_cn,
                R.string.brow_lw_cn_text, R.drawable.brow_lw, "chat.gift.png"));


        // The five feedback items match the feedback tips added in onInitTextTips.
        browInit.add(new Item(R.string.brow_tkl_cn,
                R.string.brow_tkl_cn_text, R.drawable.brow_tkl, "feedback.quickly.png"));
        browInit.add(new Item(R.string.brow_tml_cn,
                R.string.brow_tml_cn_text, R.drawable.brow_tml, "feedback.slowly.png"));
        browInit.add(new Item(R.string.brow_zt_cn,
                R.string.brow_zt_cn_text, R.drawable.brow_zt, "feedback.agreed.png"));
        browInit.add(new Item(R.string.brow_gz_cn,
                R.string.brow_gz_cn_text, R.drawable.brow_gz, "feedback.applaud.png"));
        browInit.add(new Item(R.string.brow_zdsk_cn,
                R.string.brow_zdsk_cn_text, R.drawable.brow_zdsk, "feedback.think.png"));
        // Drops any earlier array held in sb.
        if (null != sb) {
            sb = null;
        }

        // The static LivingUtil.context is used because this hook receives no Context.
        String[] cachedArray = LivingUtil.context.getResources().getStringArray(
                R.array.emotion_array);
        LivingEmotionAssist.parseXml(LivingUtil.context);
        List<LivingEmotionManager.EmotionEntry> entryList = LivingEmotionManager.getDisplayList();
        if (null != entryList && entryList.size() > 0) {
            for (LivingEmotionManager.EmotionEntry entry : entryList) {
                // This is a substring test on the joined text of the whole array. With
                // {"smile","cry"} the text is "[smile, cry]", so an entry "mil" would also count
                // as present and be skipped.
                if (!Arrays.toString(cachedArray).contains(entry.getText())) {
                    InputStream is = LivingEmotionManager.loadRes(LivingUtil.context, entry.getAssetPath());
                    // An Item is added only when the asset stream opens; the key_value entry below
                    // does not depend on the stream.
                    if (is != null) {
                        browInit.add(new Item("【" + entry.getText() + "】",
                                entry.getDescText(), is, entry.getText()));
                    }
                    Drawable drawable = LivingEmotionManager.getDrawable(LivingUtil.context, entry.getDescText());
                    // Only drawables with a positive intrinsic width go into the map, so empty
                    // images fall through to the resource-id path later.
                    if (null != drawable && drawable.getIntrinsicWidth() > 0) {
                        key_value.put("【" + entry.getText() + "】", LivingEmotionManager.getDrawable(LivingUtil.context, entry.getDescText()));
                    }
                }
            }
        }
        Log.e("添加", "========onGenseeBrowInit======");
    }


    @Override
    protected void onExtraBrowInit(List<Item> extraBrowInit) {
    }

    @Override
    protected Drawable getPngDrawableForGif(Context context, String key, int id) {
        Drawable drawable = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // On a hit, the shared cached drawable is re-bounded on every call, using its intrinsic
        // width for both dimensions; on a miss, the drawable comes from the id and its bounds are
        // left as loaded.
        if (key_value.containsKey(key)) {
            drawable = key_value.get(key);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
        } else {
            drawable = context.getResources().getDrawable(id);
        }
        return drawable;
    }
}
