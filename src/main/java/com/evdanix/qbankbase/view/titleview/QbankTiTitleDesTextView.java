/*
 * Formats a title and an optional description into one styled string and sets it as the view's
 * text. The title, when non-empty, is shown bold at 24sp in the group8 colour. The description
 * follows as plain text and gets a full-width opening or closing parenthesis only where it lacks
 * one at that end.
 */
package com.evdanix.qbankbase.view.titleview;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import util.DensityUtils;
import com.evdanix.qbankbase.R;
public class QbankTiTitleDesTextView extends TextView {
    public QbankTiTitleDesTextView(Context context) {
        super(context);
    }

    public QbankTiTitleDesTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QbankTiTitleDesTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitleAndDes(String title, String des){
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if(!TextUtils.isEmpty(title)){
            // The size, colour and bold spans each cover the whole title. Their
            // INCLUSIVE_EXCLUSIVE flags do not extend them over the description appended later.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(),24));
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.qbank_daynight_group8));
            StyleSpan ss = new StyleSpan(Typeface.BOLD);
            SpannableString primary = new SpannableString(title);
            primary.setSpan(ass, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            primary.setSpan(fcs, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            primary.setSpan(ss, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(primary);
        }

        if(!TextUtils.isEmpty(des)){
            // An ASCII or full-width parenthesis at either end counts as present. For example, "难"
            // becomes "（难）", and "(难)" is left as is.
            if(!des.startsWith("(")&&!des.startsWith("（")){
                ssb.append("（");
            }
            ssb.append(des);
            if(!des.endsWith(")")&&!des.endsWith("）")){
                ssb.append("）");
            }
        }

        setText(ssb);
    }

}
