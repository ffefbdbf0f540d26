/*
 * A MediaController with only the context constructor; play, pause and seeking come from
 * MediaController itself.
 */
package com.example.duia.olqbank.view;

import android.content.Context;
import android.widget.MediaController;

/** The play/pause and seek bar over the analysis video. */
public class VideoControllerView extends MediaController {
    public VideoControllerView(Context context) {
        super(context);
    }
}
