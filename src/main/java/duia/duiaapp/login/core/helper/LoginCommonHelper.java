/*
 * Parses the HTML, then replaces every link span with a click span over the same range. The click
 * span opens NormalWebViewActivity with the link text as "title" and the trimmed address as "url".
 */
package duia.duiaapp.login.core.helper;

import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import duia.duiaapp.login.core.view.NormalWebViewActivity;

/**
 * Shows HTML text whose links open in the app's web page (NormalWebViewActivity, titled with the link text)
 * instead of a browser.
 */
public class LoginCommonHelper {

    public static void interceptHyperLink(TextView textView, String html) {
        Spanned spanned = Html.fromHtml(html);
        // The text is copied into a SpannableStringBuilder so that spans can be removed and added.
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            String title = text.subSequence(start, end).toString();
            // For example, <a href=" /p ">Terms</a> opens with title Terms and url /p; text
            // without links is shown unchanged.
            String url = link.getURL().trim();
            text.removeSpan(link);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    widget.getContext().startActivity(new Intent(widget.getContext(), NormalWebViewActivity.class)
                            .putExtra("title", title).putExtra("url", url));
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        // Without LinkMovementMethod, the click spans receive no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
