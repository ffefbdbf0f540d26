// Stand-in for the Gensee SDK's list adapter base com.gensee.adapter.AbstractAdapter: a BaseAdapter that makes each row
// once with its view holder and binds it by position through the holder's init.
package com.gensee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class AbstractAdapter extends BaseAdapter {
    protected Context context;

    /** Holds one row's views and fills them for a position. */
    public abstract static class AbstractViewHolder {
        public abstract void init(int position);
    }

    public AbstractAdapter(Context context) {
        this.context = context;
    }

    protected abstract View createView();

    protected abstract AbstractViewHolder createViewHolder(View view);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbstractViewHolder holder;
        if (convertView == null) {
            convertView = createView();
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AbstractViewHolder) convertView.getTag();
        }
        holder.init(position);
        return convertView;
    }
}
