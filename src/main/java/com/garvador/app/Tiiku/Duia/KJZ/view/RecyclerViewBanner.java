/*
 * Horizontal banner that shows one image per page. A RecyclerView with a horizontal
 * LinearLayoutManager and a PagerSnapHelper does the paging. The data list is used only for its
 * size; each bound SimpleDraweeView is handed to the switch listener, which loads the image, and
 * taps are passed to the click listener. Data and listeners can be set at any time;
 * setRvBannerData triggers a full rebind.
 */
package com.garvador.app.Tiiku.Duia.KJZ.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向一张一张翻的图片轮播：每项的图片由 OnSwitchRvBannerListener 放进去，点一张交给 OnRvBannerClickListener。
 */
public class RecyclerViewBanner extends FrameLayout {

    /**
     * Called on every bind with the position and its view, so it must load the image for that
     * position each time, since views are recycled.
     */
    public interface OnSwitchRvBannerListener {
        void switchBanner(int position, SimpleDraweeView banner);
    }

    /**
     * Receives the adapter position of the tapped banner.
     */
    public interface OnRvBannerClickListener {
        void onClick(int position);
    }

    /**
     * Starts as an empty list so the banner can lay out before data arrives; it must never be set
     * to null, since getItemCount calls size on it.
     */
    private List<?> rvBannerData = new ArrayList<>();
    private OnSwitchRvBannerListener switchListener;
    private OnRvBannerClickListener clickListener;
    /**
     * Final inner adapter created with the view; it reads the fields below at bind time, so later
     * setter calls take effect on the next bind.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder gets a new SimpleDraweeView filling the page; no layout file is used.
            SimpleDraweeView banner = new SimpleDraweeView(parent.getContext());
            banner.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(banner) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            // Without a switch listener the page stays blank.
            if (switchListener != null) {
                switchListener.switchBanner(position, (SimpleDraweeView) holder.itemView);
            }
            // A new click listener is set on each bind so the recycled view always reports its
            // current holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The position is read at click time rather than captured at bind time, so
                        // it stays correct after data changes; it can be RecyclerView.NO_POSITION
                        // (-1) while the item is being removed.
                        clickListener.onClick(holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The page count is the list size; the elements themselves are never read here.
            return rvBannerData.size();
        }
    };

    /**
     * Builds the RecyclerView in code and adds it as the only child, filling this frame.
     */
    public RecyclerViewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView pages = new RecyclerView(context);
        pages.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper settles each fling or drag on a single page.
        new PagerSnapHelper().attachToRecyclerView(pages);
        pages.setAdapter(adapter);
        addView(pages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns the current list itself, not a copy.
     */
    public List<?> getRvBannerData() {
        return rvBannerData;
    }

    /**
     * Stores the reference without copying, then rebinds every page.
     */
    public void setRvBannerData(List<?> data) {
        rvBannerData = data;
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes effect on the next bind, not on pages already shown.
     */
    public void setOnSwitchRvBannerListener(OnSwitchRvBannerListener listener) {
        switchListener = listener;
    }

    /**
     * Read when a tap happens, so it applies at once to pages already shown.
     */
    public void setOnRvBannerClickListener(OnRvBannerClickListener listener) {
        clickListener = listener;
    }
}
