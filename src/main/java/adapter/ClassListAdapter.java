/*
 * Shows a user's classes in a RecyclerView from one shared list. Items that are ClassListBean
 * become class cards, and any other item becomes a blank view. When the hasPastCourse flag is set,
 * one extra row after the data opens the expired classes. Binding checks the current time to
 * decide whether a class has expired and whether today's lesson is live, and taps report the
 * position, the bean and a click code to the host's listeners. Only removeClassByStudentId
 * notifies the RecyclerView, so callers of setData or addDataList must refresh it themselves.
 */
package adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemClickListener;
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemLongClickListener;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.tool_core.helper.ActionDispatcher;

import java.util.ArrayList;
import java.util.List;

import util.DateUtil;

/**
 * 我的班级列表：每个班级一张卡片（班级名、服务期、今日直播时的“进入直播”）；列表首项可为横幅等非班级数据，
 * 由宿主自己显示，这里不占位置。有过期班级时末尾多一行“查看过期班级”。
 * 点卡片回调类型 CLICK_CLASS，服务期已过的班级为 CLICK_EXPIRED，点“进入直播”为 CLICK_LIVING；长按交给长按监听。
 */
public class ClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These click codes are passed as the third argument of OnItemClick, so one listener can tell
     * a card tap, an expired-card tap and a live-button tap apart.
     */
    public static final int CLICK_CLASS = 16715793;
    public static final int CLICK_EXPIRED = 16711939;
    public static final int CLICK_LIVING = 16711941;

    private static final int TYPE_OTHER = 0;
    private static final int TYPE_CLASS = 1;
    private static final int TYPE_PAST = 2;

    private final Context context;
    /**
     * Data positions map one to one to adapter positions, so the expired row, when present, always
     * sits at index size().
     */
    private final List<Object> mDataArrayList = new ArrayList<>();
    private final OnItemClickListener clickListener;
    private final OnItemLongClickListener<ClassListBean> longClickListener;
    /**
     * When true, getItemCount adds one row after the data; the setter does not refresh, so notify
     * after changing it.
     */
    private boolean hasPastCourse;

    public ClassListAdapter(Context context, List<?> data, OnItemClickListener clickListener,
                            OnItemLongClickListener<ClassListBean> longClickListener) {
        this.context = context;
        if (data != null) mDataArrayList.addAll(data);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    /** 过期班级与搜索结果的列表：只有班级，没有过期入口 */
    public ClassListAdapter(Context context, List<?> data, boolean classesOnly, OnItemClickListener clickListener,
                            OnItemLongClickListener<ClassListBean> longClickListener) {
        this(context, data, clickListener, longClickListener);
    }

    public void setHasPastCourse(boolean hasPastCourse) {
        this.hasPastCourse = hasPastCourse;
    }

    public List<Object> getmDataArrayList() {
        return mDataArrayList;
    }

    public void addDataList(List<?> data) {
        if (data != null) mDataArrayList.addAll(data);
    }

    public void setData(List<Object> data) {
        mDataArrayList.clear();
        if (data != null) mDataArrayList.addAll(data);
    }

    /** 删去该学员的班级，返回剩下的项数 */
    public int removeClassByStudentId(long classStudentId) {
        for (int i = 0; i < mDataArrayList.size(); i++) {
            Object item = mDataArrayList.get(i);
            // Only the first matching bean is removed, because the loop breaks at once; this also
            // keeps i valid for notifyItemRemoved.
            if (item instanceof ClassListBean && ((ClassListBean) item).getClassStudentId() == classStudentId) {
                mDataArrayList.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
        // The count leaves out the expired row: removing the only class returns 0 even while
        // hasPastCourse shows a row.
        return mDataArrayList.size();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: three data items with hasPastCourse true give 4 rows, and the last row is at
        // position 3.
        return mDataArrayList.size() + (hasPastCourse ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position size() is only reached when hasPastCourse is true, because otherwise
        // getItemCount stops one short of it.
        if (position == mDataArrayList.size()) return TYPE_PAST;
        return mDataArrayList.get(position) instanceof ClassListBean ? TYPE_CLASS : TYPE_OTHER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_CLASS) {
            view = LayoutInflater.from(context).inflate(R.layout.ai_item_class_list, parent, false);
        } else if (viewType == TYPE_PAST) {
            TextView past = new TextView(context);
            // Converts 16dp to pixels, e.g. 32 px at density 2.0.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            past.setPadding(padding, padding, padding, padding);
            past.setText("查看过期班级");
            // The expired row bypasses the click listeners and dispatches PAST_CLASSES through
            // ActionDispatcher with a null argument.
            past.setOnClickListener(v -> ActionDispatcher.dispatch(ActionDispatcher.PAST_CLASSES, null));
            view = past;
        } else {
            // Non-class items get an empty View, and onBindViewHolder returns early for them, so
            // nothing is ever bound to it.
            view = new View(context);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_CLASS) return;
        ClassListBean bean = (ClassListBean) mDataArrayList.get(position);
        View card = holder.itemView;
        long now = System.currentTimeMillis();
        // A stop time of 0 or less means no end is known, so that class is never expired and its
        // time text stays empty.
        boolean expired = bean.getClassStopTime() > 0 && bean.getClassStopTime() < now;
        // Live means today has a lesson id and now falls in [start, end): with start 10:00 and end
        // 11:00, now 10:30 is live and now 11:00 is not.
        boolean living = bean.getTodayCourseId() > 0 && bean.getTodayCourseStartTime() <= now && now < bean.getTodayCourseEndTime();
        ((TextView) card.findViewById(R.id.tv_class_list_title)).setText(bean.getClassTypeTitle());
        ((TextView) card.findViewById(R.id.tv_class_list_time)).setText(bean.getClassStopTime() > 0
                ? (expired ? "服务期已于" + DateUtil.formatDate(bean.getClassStopTime()) + "结束" : "服务期至" + DateUtil.formatDate(bean.getClassStopTime()))
                : "");
        TextView live = card.findViewById(R.id.tv_class_list_living);
        // An expired class hides the live button even while a lesson is running.
        live.setVisibility(living && !expired ? View.VISIBLE : View.GONE);
        live.setOnClickListener(v -> {
            // The position is read when the tap happens, so it follows later removals; it can be
            // -1 (NO_POSITION) while a layout is pending.
            if (clickListener != null) clickListener.OnItemClick(holder.getAdapterPosition(), bean, CLICK_LIVING);
        });
        card.setOnClickListener(v -> {
            // expired is captured at bind time, so a card bound just before its stop time keeps
            // reporting CLICK_CLASS until it is bound again.
            if (clickListener != null) clickListener.OnItemClick(holder.getAdapterPosition(), bean, expired ? CLICK_EXPIRED : CLICK_CLASS);
        });
        card.setOnLongClickListener(v -> {
            if (longClickListener == null) return false;
            // The third argument is always 0; returning true consumes the long press so no click
            // follows it.
            longClickListener.OnItemLongClick(holder.getAdapterPosition(), bean, 0);
            return true;
        });
    }
}
