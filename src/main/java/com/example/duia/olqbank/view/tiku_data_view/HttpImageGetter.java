/*
 * Gives Html an empty Frame at once, then downloads and decodes each picture on its own thread. On
 * the view's thread it puts the fitted picture in the frame, copies its bounds and sets the text
 * again, so the layout makes room. movementEnabled and imageCount are only stored.
 */
package com.example.duia.olqbank.view.tiku_data_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Pictures on the server: each shows as an empty frame at once and is fetched in the background,
 * then drawn in its frame and the text laid out again. With movementEnabled the frames count
 * towards the text's links (the view's LinkMovementMethod); imageCount is how many the text holds.
 */
public class HttpImageGetter extends BaseImageGetter {
    private final TextView textView;
    private final boolean movementEnabled;
    private final int imageCount;

    public HttpImageGetter(Context context, TextView textView, boolean movementEnabled, int imageCount) {
        super(context);
        this.textView = textView;
        this.movementEnabled = movementEnabled;
        this.imageCount = imageCount;
    }

    @Override
    public Drawable getDrawable(final String source) {
        // The frame starts with zero bounds, so it takes no space in the text until its picture
        // arrives.
        final Frame frame = new Frame();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(source).openStream()) {
                    final Drawable picture = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
                    // Views may be changed only on their UI thread; post runs this there, after
                    // the text holding the frame has been set.
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            frame.picture = fit(picture);
                            frame.setBounds(frame.picture.getBounds());
                            // Setting the same spanned text again makes the view measure its
                            // ImageSpans anew and see the frame's new bounds.
                            textView.setText(textView.getText());
                        }
                    });
                } catch (Exception e) {
                    // A failed download or decode is only printed, and the frame stays empty and
                    // takes no space.
                    e.printStackTrace();
                }
            }
        }).start();
        return frame;
    }

    /**
     * Drawing goes to the loaded picture; until then the frame draws nothing.
     */
    private static class Frame extends BitmapDrawable {
        Drawable picture;

        @Override
        public void draw(Canvas canvas) {
            if (picture != null) {
                picture.draw(canvas);
            }
        }
    }
}
