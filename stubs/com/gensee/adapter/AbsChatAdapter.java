// Stand-in for the Gensee SDK's chat list adapter base com.gensee.adapter.AbsChatAdapter (see AbstractAdapter); its
// subclasses keep the chat lines.
package com.gensee.adapter;

import android.content.Context;

public abstract class AbsChatAdapter extends AbstractAdapter {
    public AbsChatAdapter(Context context) {
        super(context);
    }
}
