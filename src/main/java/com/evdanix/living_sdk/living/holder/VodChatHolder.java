/*
 * Binds one chat message to a recorded-playback chat row. initView inflates the row and finds its
 * views; refreshView takes the holder's data and, when it carries rich text, runs
 * checkItemBindingData. That method loads the avatar and builds a gray sender prefix. It then
 * estimates how many lines the message will take and shows either a prebuilt option image
 * (chars_kou1 or chars_kou2) or converted rich text. The estimated line count and content type
 * choose the bubble background.
 */
package com.evdanix.living_sdk.living.holder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.core.image.ImageLoader;
import com.evdanix.living_sdk.core.log.SdkLogger;
import com.evdanix.living_sdk.living.duiachat.living.entity.DuiaChatMessage;
import com.evdanix.living_sdk.living.duiachat.living.model.ChatKitTools;
import com.evdanix.living_sdk.living.duiachat.living.util.ChatUtil;
import com.evdanix.living_sdk.living.http.HttpAsyncUtil;
import com.evdanix.living_sdk.living.util.DensityUtil;
import com.evdanix.living_sdk.living.util.HeadViewMap;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 录播聊天列表的条目 holder
 */
public class VodChatHolder<T> extends BaseHolder<T> {

    SimpleDraweeView iv_chat_headimg;
    TextView tv_chat_username;
    TextView tv_chat_message;

    RelativeLayout rl_chatbg;

    private DuiaChatMessage bean;


    /**
     * Bubble width limit in units of the text size: width is textSize * MAXLENTH, so a 40px text
     * size gives a 640px cap.
     */
    private int MAXLENTH = 16;

    /**
     * Remainder of the measured width over one full line; when non-zero it adds a partial line to
     * th.
     */
    private int th2;


    /**
     * Built once in the constructor from ChatUtil for options 1 and 2, then reused on every bind.
     */
    private CharSequence chars_kou1;
    private CharSequence chars_kou2;
    private Activity context;
    /**
     * Estimated number of lines for the current message, recomputed on each bind; values above 1
     * pick the multi-line background.
     */
    private int th;


    public VodChatHolder(Activity context) {
        super(context);
        this.context = context;
        chars_kou1 = ChatUtil.getOptionImage(context, 1);
        chars_kou2 = ChatUtil.getOptionImage(context, 2);
    }

    @Override
    public void refreshView() {

        // Messages that are null or have no rich string are skipped, so a recycled row keeps
        // whatever it showed before.
        bean = (DuiaChatMessage) getData();
        if (bean != null && bean.getStr_rich() != null)
            checkItemBindingData(bean);
    }


    private void checkItemBindingData(DuiaChatMessage bean) {
        SdkLogger.log("chat:>" + bean.toString());
        // An empty head image falls back to the HeadViewMap entry for the sender name; otherwise
        // the path is resolved through HttpAsyncUtil.getFileUrl. headmoren is shown as the
        // placeholder.
        String url = TextUtils.isEmpty(bean.getHeadImg()) ? HeadViewMap.getInstence().getImage(bean.getSendName()) : HttpAsyncUtil.getFileUrl(bean.getHeadImg());
        ImageLoader.display(iv_chat_headimg, url, R.drawable.headmoren);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        SpannableString a = new SpannableString(bean.getSendName() + "：");
        ForegroundColorSpan ss = new ForegroundColorSpan(Color.GRAY);
        a.setSpan(ss, 0, a.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(a);

        // Null or empty fields become "", so the comparisons below never see null.
        String strText = TextUtils.isEmpty(bean.getStr_text()) ? "" : bean.getStr_text();
        String strRich = TextUtils.isEmpty(bean.getStr_rich()) ? "" : bean.getStr_rich();

        String str_liaotiankou = context.getResources().getString(R.string.liaotiankou);
        String str_liaotiankou1 = context.getResources().getString(R.string.liaotiankou1);
        String str_liaotiankou2 = context.getResources().getString(R.string.liaotiankou2);
        String noiseStrText = ChatKitTools.strToDenoise(strText);
        String noiseStrRich = ChatKitTools.strToDenoise(strRich);
        String rich_str_br = strRich.replaceAll("<br>", "");
        String text_str_br = strText.replaceAll("<br>", "");
        String rich_str = rich_str_br.replaceAll("&nbsp;", " ");
        String text_str = text_str_br.replaceAll("&nbsp;", " ");
        // Strips every tag and turns each 【…】 run into the single character 位. The result is used
        // only for width measuring and for spotting the bare "1" or "2" markers.
        String str = strRich.replaceAll("<.*?>", "").replaceAll("【.+?】", "位");

        TextPaint paint = tv_chat_message.getPaint();
        float stringWidth = paint.measureText((TextUtils.isEmpty(bean.getSendName()) ? "" : bean.getSendName()) + ":" + str);
        // Float division truncated to whole lines. With textSize 40 and width 1000: 1000 / 640
        // gives th = 1, th2 = 360, so th becomes 2.
        th = (int) ((int) stringWidth / (paint.getTextSize() * MAXLENTH));

        th2 = (int) ((int) stringWidth % (paint.getTextSize() * MAXLENTH));

        if (th2 > 0) th = th + 1;
        // 单行宽度只比最大宽度少一到两个字时按两行处理
        if (th == 1) {
            // Example with textSize 40: width 580 gives th = 1 and b = -60, which lies between -80
            // and -40, so th becomes 2.
            int b = (int) (stringWidth - paint.getTextSize() * MAXLENTH);
            if (b < -paint.getTextSize() && b > -paint.getTextSize() * 2) {
                th = th + 1;
            }
        }
        tv_chat_message.setMaxWidth((int) (paint.getTextSize() * MAXLENTH));

        // Any match marks the message as an option marker or as containing liaotiankou, so control
        // falls to the checks below. Everything else is rendered as rich text here and returns
        // early.
        if ("1".equals(text_str) || "2".equals(text_str) || "1".equals(noiseStrText)
                || "2".equals(noiseStrText) || "1".equals(noiseStrRich)
                || "2".equals(noiseStrRich) || text_str.contains(str_liaotiankou)
                || rich_str.contains(str_liaotiankou) ||"1".equals(str) ||"2".equals(str)  ){

        } else {
            sb.append(transRichText(text_str, rich_str));
            tv_chat_message.setText(sb, TextView.BufferType.SPANNABLE);
            // Estimated multi-line text gets duoren5, single-line text gets danren, and an empty
            // text field gets no background.
            if (th > 1) {
                rl_chatbg.setBackgroundResource(R.drawable.duia_zb_liaotian_duoren5);
            } else {
                if (text_str.length() == 0) {
                    rl_chatbg.setBackgroundResource(0);
                } else {
                    rl_chatbg.setBackgroundResource(R.drawable.duia_zb_liaotian_danren);
                }
            }
            return;
        }

        // Marker 1 from any of the plain, denoised or stripped forms, or from liaotiankou1, shows
        // chars_kou1.
        if ("1".equals(text_str) || "1".equals(noiseStrText) ||"1".equals(noiseStrRich)||
                text_str.contains(str_liaotiankou1) || rich_str.contains(str_liaotiankou1) ||"1".equals(str)) {
            sb.append(chars_kou1);
            tv_chat_message.setText(sb);
            rl_chatbg.setBackgroundResource(R.drawable.duia_zb_liaotian_duoren5);
            return;
        }
        if ("2".equals(text_str) || "2".equals(noiseStrText) || "2".equals(noiseStrRich) ||
                text_str.contains(str_liaotiankou2) || rich_str.contains(str_liaotiankou2) ||"2".equals(str)) {
            sb.append(chars_kou2);
            tv_chat_message.setText(sb);
            rl_chatbg.setBackgroundResource(R.drawable.duia_zb_liaotian_duoren5);
            return;
        } else {
            // Reached when the message contained liaotiankou but matched neither marker 1 nor 2;
            // it is then shown as ordinary rich text.
            sb.append(transRichText(text_str, rich_str));
            tv_chat_message.setText(sb, TextView.BufferType.SPANNABLE);
        }
        rl_chatbg.setBackgroundResource(R.drawable.duia_zb_liaotian_duoren5);
    }


    /**
     * Tries a gift image first. Otherwise it uses the longer of text and rich, unless text
     * contains an escaped closing span. Emotion IMG tags then go to convetRichToExpression, and
     * anything else is denoised and passed to parseFaceMsg.
     */
    private Spanned transRichText(String text, String rich) {
        Spanned spanned;
        spanned = parseGift(text, rich);
        if (spanned == null) {
            if (!text.contains("&lt;/span")) {
                rich = text.length() > rich.length() ? text : rich;
            }
            if (rich.contains("<IMG src=\"emotion")) {
                spanned = ChatKitTools.convetRichToExpression(rich);
            } else {
                spanned = ChatKitTools.parseFaceMsg(ChatKitTools.strToDenoise(rich));
            }
        }
        return spanned;
    }

    /*解析礼物*/
    private Spanned parseGift(String text, String rich) {
        // Returns null when either string is empty or when both contain ##JOIN##, since && binds
        // tighter than ||.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(rich) || (text.contains("##JOIN##")) && rich.contains("##JOIN##"))
            return null;
        // A gift is a whole 【…】 string containing 礼物 but not 【礼物】. Text is checked first, then
        // rich. If neither fits, text becomes null and the method returns null.
        if (!text.startsWith("【") || !text.endsWith("】") || !text.contains("礼物") || text.contains("【礼物】")) {
            if (!rich.startsWith("【") || !rich.endsWith("】") || !rich.contains("礼物") || rich.contains("【礼物】")) {
                text = null;
            } else {
                text = rich;
            }
        }
        SpannableString spanned = null;
        if (!TextUtils.isEmpty(text)) {
            // Looks up the full bracketed string in the gift map. An unknown gift returns null so
            // the caller falls back to text rendering.
            Drawable drawable = ChatKitTools.getGiftMap(context).get(text);
            if (drawable == null) return null;
            drawable.setBounds(0, 0, DensityUtil.dip2px(context, 18), DensityUtil.dip2px(context, 18));
            ImageSpan imageSpan = new ImageSpan(drawable);
            // The placeholder word is fully covered by an 18dp square image span, so only the icon
            // is drawn.
            spanned = new SpannableString("GIFT");
            spanned.setSpan(imageSpan, 0, "GIFT".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanned;
    }


    @Override
    public View initView(Activity context) {
        // Inflated with no parent, so the caller attaches the returned view.
        View view = context.getLayoutInflater().inflate(R.layout.diuia_living_item_chat, null);
        iv_chat_headimg = (SimpleDraweeView) view.findViewById(R.id.iv_chat_headimg);
        tv_chat_message = (TextView) view.findViewById(R.id.tv_chat_message);
        rl_chatbg = (RelativeLayout) view.findViewById(R.id.rl_chat_bg);
        return view;
    }
}
