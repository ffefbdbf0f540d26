/*
 * RecyclerView adapter for sku rows built from plain TextViews. The current sku is read from
 * preferences on every bind, so after that value changes the caller must notify the adapter to
 * repaint the highlight. Clicks reach the listener with the row's current position.
 */
package com.garvador.app.Tiiku.Duia.KJZ.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseSubjectDisplay;
import com.garvador.app.Tiiku.Duia.KJZ.bean.BigMainBean;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单里的项目（sku）列表：一行一个项目名，当前项目（"ssx_sku"）高亮，点一行交给监听。
 */
public class AccountingRecyclerAdapter extends RecyclerView.Adapter<AccountingRecyclerAdapter.Holder> {

    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 before setData. setData keeps the given list itself, so
     * that list must not be null.
     */
    private List<BigMainBean> data = new ArrayList<>();
    private BaseSubjectDisplay.OnSubjectItemClickListener listener;

    public AccountingRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BigMainBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseSubjectDisplay.OnSubjectItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 12dp on all four sides, converted to pixels for the device density.
        int padding = NetworkUtils.dp2px(context, 12);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        BigMainBean sku = data.get(position);
        holder.name.setText(sku.getSkuName());
        // The default of 1 applies when no current sku is stored. For example, a stored 3
        // highlights with colour34 only the row whose skuId is 3; every other row gets colour33.
        boolean current = sku.getSkuId() == PreferenceUtils.getInt(context, "ssx_sku", 1);
        holder.name.setBackgroundColor(context.getResources().getColor(current ? R.color.colour34 : R.color.colour33));
        holder.name.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition is read at click time, so it reflects moves made since
                // binding; it can be NO_POSITION (-1) while the row is being removed. With no
                // listener set, clicks do nothing.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView view) {
            super(view);
            name = view;
        }
    }
}
