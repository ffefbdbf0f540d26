/*
 * Drop-down popup that lists subjects in a RecyclerView and reports taps to a listener supplied by
 * the caller. setData swaps the adapter's list and rebinds, so the caller refreshes the check
 * flags on the SubjectVo items and calls setData again to move the highlight. The adapter is
 * public, so its list can also be reached directly.
 */
package com.garvador.app.Tiiku.Duia.KJZ.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseSubjectDisplay;
import com.garvador.app.Tiiku.Duia.KJZ.bean.SubjectVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目多于3个时，点首页标题弹出的科目列表：选中的标亮，点一项交给调用的人。
 */
public class SubjectDisplayPopup extends PopupWindow {

    /**
     * Public so callers can reach the adapter and its list directly.
     */
    public final HomeSubjectAdapter homeSubjectAdapter;

    public SubjectDisplayPopup(Context context, BaseSubjectDisplay.OnSubjectItemClickListener listener) {
        // The popup is built from the inflated layout at full width and content height; the final
        // true makes it focusable, so back closes it.
        super(LayoutInflater.from(context).inflate(R.layout.popup_subject_display, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView list = getContentView().findViewById(R.id.rv_subject_display);
        list.setLayoutManager(new LinearLayoutManager(context));
        homeSubjectAdapter = new HomeSubjectAdapter(listener);
        list.setAdapter(homeSubjectAdapter);
        // A tap outside the popup closes it.
        setOutsideTouchable(true);
    }

    /**
     * The list is used by reference and must not be null, since getItemCount calls size on it.
     */
    public void setData(List<SubjectVo> subjects) {
        homeSubjectAdapter.mDataList = subjects;
        homeSubjectAdapter.notifyDataSetChanged();
    }

    /**
     * Static nested adapter; it holds only the listener and the list, not the popup.
     */
    public static class HomeSubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Public and mutable; after changing it directly, notify the adapter yourself.
         */
        public List<SubjectVo> mDataList = new ArrayList<>();
        private final BaseSubjectDisplay.OnSubjectItemClickListener listener;

        /**
         * The listener is not checked for null and is called on every tap.
         */
        HomeSubjectAdapter(BaseSubjectDisplay.OnSubjectItemClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates one row per subject, attached to the RecyclerView's layout params but not
            // added to it.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_title_type, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            TextView name = holder.itemView.findViewById(R.id.tv_title_type);
            name.setText(mDataList.get(position).getSubjectTypeName());
            // The subject's isCheck flag sets the row's selected state, which is what highlights
            // the chosen subject.
            name.setSelected(mDataList.get(position).isCheck());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tapped view and its adapter position at click time; the popup
                    // does not close itself, so the listener must dismiss it if needed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per element of mDataList.
            return mDataList.size();
        }
    }
}
