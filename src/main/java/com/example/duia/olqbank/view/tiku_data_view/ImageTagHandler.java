/*
 * On each closing tag that Html passes to it, walks every ImageSpan written so far and lays an
 * Open span over each one not yet clickable. Open starts ShowImageActivity with the tapped view's
 * screen position and size and the picture's source. Html calls a TagHandler only for tags it does
 * not handle itself, and the spans take taps only when the view uses LinkMovementMethod.
 */
package com.example.duia.olqbank.view.tiku_data_view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import org.xml.sax.XMLReader;

/**
 * Makes the pictures of a question's text tappable: a tap opens ShowImageActivity on that picture,
 * zooming out from where it stands. It runs when the text's own tags (such as the question's
 * paragraph tag) close.
 */
public class ImageTagHandler implements Html.TagHandler {
    private final Context context;

    public ImageTagHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Only closing tags start a pass, because by then the pictures before that tag are already
        // in the output.
        if (opening) {
            return;
        }
        for (ImageSpan image : output.getSpans(0, output.length(), ImageSpan.class)) {
            int start = output.getSpanStart(image);
            int end = output.getSpanEnd(image);
            // A range that already has a ClickableSpan is skipped, so the passes run at each
            // closing tag never add two click spans to one picture.
            if (output.getSpans(start, end, ClickableSpan.class).length == 0) {
                output.setSpan(new Open(image.getSource()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private class Open extends ClickableSpan {
        private final String source;

        Open(String source) {
            this.source = source;
        }

        @Override
        public void onClick(View widget) {
            // The position and size are those of the TextView passed in as widget, not of the
            // picture inside it.
            int[] location = new int[2];
            widget.getLocationOnScreen(location);
            Intent intent = new Intent(context, ShowImageActivity.class)
                    .putExtra("locationX", location[0]).putExtra("locationY", location[1])
                    .putExtra("width", widget.getWidth()).putExtra("height", widget.getHeight())
                    .putExtra("url_string", source);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, otherwise the platform throws.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
