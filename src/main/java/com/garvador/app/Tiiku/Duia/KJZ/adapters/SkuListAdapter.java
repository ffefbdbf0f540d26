/*
 * ListView adapter showing one sku name per row, using TextViews it creates itself.
 */
package com.garvador.app.Tiiku.Duia.KJZ.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZ.bean.BigMainBean;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选考试类型页的项目（sku）列表：一行一个项目名。
 */
public class SkuListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Empty until setData, which keeps the given list itself; that list must not be null, because
     * every method reads it.
     */
    private List<BigMainBean> data = new ArrayList<>();

    public SkuListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BigMainBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BigMainBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the sku id, so id-based ListView callbacks receive the sku id rather than the
        // row index.
        return data.get(position).getSkuId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come from this method, so the cast holds. The 16dp padding is set once at
        // creation, but the text is reset on every call because a reused row still carries its old
        // name.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            int padding = NetworkUtils.dp2px(context, 16);
            view.setPadding(padding, padding, padding, padding);
        }
        view.setText(getItem(position).getSkuName());
        return view;
    }
}
