/*
 * Shows a recorded lesson's chapters as a list and lets the user jump playback to a chapter by
 * tapping it. A caller pushes chapter data through notifyData or setSelectedPosition, which refill
 * the fragment's own pageList and refresh ChapterListAdapter. The adapter reads pageList directly,
 * and each row is filled by ViewHolder.init from one ChapterInfo. A tap passes that chapter's
 * timestamp to seekTo on the player returned by RecordPlayActivity.getRecordPlay(). One shared
 * instance is handed out by newInstance and released in onDestroy.
 */
package com.evdanix.living_sdk.living;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.living_sdk.LivingSdkR;
import com.evdanix.living_sdk.living.ui.record.chat.castchatbiz.VODFragmentContract;
import com.lidroid.xutils.util.LogUtils;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 目录界面
 */
public class LivingOutLineFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; a separate row-view parameter in getView and onItemClick
     * hides this field inside those methods.
     */
    View view;
    private ListView outline_listview;
    /**
     * Backing list for the adapter, created in onCreate; before onCreate it is null, so notifyData
     * called earlier keeps no data.
     */
    private List<ChapterInfo> pageList;
    private ChapterListAdapter adapter;
    private Context mContext;

    /**
     * Shared instance returned by newInstance; cleared in onDestroy only when the destroyed
     * fragment is this same object.
     */
    private static LivingOutLineFragment instance;
    private int selectedPosition = 0;

    /**
     * Play-state codes compared with ChapterInfo.getPlayState() in ViewHolder.init; any other
     * value is drawn as a normal, unplayed chapter.
     */
    private static final int CHAPTER_STATE_PLAYING = 2;
    private static final int CHAPTER_STATE_PLAYED = 3;

    /**
     * The branch never runs because Boolean.FALSE unboxes to false; it only places a reference to
     * AntilazyLoad in this constructor.
     */
    public LivingOutLineFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Lazily creates the fragment once and returns that same object on later calls, until
     * onDestroy clears it.
     */
    public static LivingOutLineFragment newInstance() {
        if (instance == null) {
            instance = new LivingOutLineFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageList = new ArrayList<ChapterInfo>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Saved for the adapter, which needs a Context to inflate rows and resolve colors.
        mContext = inflater.getContext();
        view = inflater.inflate(LivingSdkR.Layout.living_fragment_class_outline, container,
                false);
        outline_listview = (ListView) view.findViewById(LivingSdkR.Id.outline_listview);
        adapter = new ChapterListAdapter();
        outline_listview.setAdapter(adapter);
        // Row taps go to the record player; nothing in this fragment's list changes on a tap.
        outline_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A row can only be tapped when it exists, so position is within pageList; a null
                // ChapterInfo is skipped rather than seeking.
                if((pageList!=null)&&(pageList.get(position)!=null)){
                    RecordPlayActivity.getRecordPlay().seekTo(pageList.get(position).getPageTimeStamp());
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against clearing a newer instance that newInstance created after this one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils.e("LivingOutLine  onAttach.....");
    }

    /**
     * Reads pageList live, so any change to that list must be followed by notifyDataSetChanged, as
     * notifyData does.
     */
    class ChapterListAdapter extends BaseAdapter {

        ChapterListAdapter() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object getItem(int position) {
            return pageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Recycles row views: a new row is inflated and its ViewHolder stored as the view's
            // tag, while a reused row gets its holder back from the tag.
            if (view == null) {
                view = View.inflate(mContext, LivingSdkR.Layout.living_item_outline, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Every visual property is reset in init, because a recycled row still carries the
            // state of the chapter it showed before.
            holder.init(pageList.get(position), position);
            return view;
        }

    }

    class ViewHolder {
        TextView tv_chapter, tv_time, tv_title;
        ImageView iv_img, iv_line;
        LinearLayout ll_layout;

        public ViewHolder(View view) {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
            tv_time = (TextView) view.findViewById(LivingSdkR.Id.outline_time);
            tv_chapter = (TextView) view.findViewById(LivingSdkR.Id.outline_chapter);
            iv_img = (ImageView) view.findViewById(LivingSdkR.Id.outline_img);
            iv_line = (ImageView) view.findViewById(LivingSdkR.Id.outline_line);
            tv_title = (TextView) view.findViewById(LivingSdkR.Id.outline_title);
            ll_layout = (LinearLayout) view.findViewById(LivingSdkR.Id.outline_layout);
        }

        /**
         * Fills one row: time, two-digit chapter number, title, spacing, separator line and colors
         * by play state.
         */
        public void init(ChapterInfo page, int position) {
            tv_time.setText(getChapterTime(page.getPageTimeStamp()));
            // Zero-pads single-digit numbers: position 0 gives "01", position 8 gives "09", and
            // position 9 gives "10".
            String temp = position < 9 ? "0" + (position + 1) : (position
                    + 1) + "";
            tv_chapter.setText(temp);
            tv_title.setText(page.getPageTitle());
            // Only the first row gets 12 pixels of top padding; the else branch clears padding a
            // recycled first row would otherwise keep.
            if (position == 0) {
                ll_layout.setPadding(0, 12, 0, 0);
            } else {
                ll_layout.setPadding(0, 0, 0, 0);
            }
            // Hides the separator line under the last row only, using the adapter's current count.
            if (position == (adapter.getCount() - 1)) {
                iv_line.setVisibility(View.GONE);
            } else {
                iv_line.setVisibility(View.VISIBLE);
            }
            // Playing chapters get the playing icon and the selected color, played chapters the
            // played icon and their own color.
            if (CHAPTER_STATE_PLAYING == page.getPlayState()) {
                iv_img.setImageResource(LivingSdkR.Drawable2.outlinebofang);
                tv_title.setTextColor(mContext.getResources().getColor(LivingSdkR.Background2.living_outline_text_select));
                tv_chapter.setTextColor(mContext.getResources().getColor(LivingSdkR.Background2.living_outline_text_select));
                tv_time.setTextColor(mContext.getResources().getColor(LivingSdkR.Background2.living_outline_text_select));
            } else if (CHAPTER_STATE_PLAYED == page.getPlayState()) {
                iv_img.setImageResource(LivingSdkR.Drawable2.outlineyibofang);
                tv_title.setTextColor(mContext.getResources().getColor(LivingSdkR.Background2.living_outline_text_yi));
                tv_chapter.setTextColor(mContext.getResources().getColor(LivingSdkR.Background2.living_outline_text_yi));
                tv_time.setTextColor(mContext.getResources().getColor(LivingSdkR.Background2.living_outline_text_yi));
            } else {
                // Unplayed chapters reuse the played icon but take the normal text color.
                iv_img.setImageResource(LivingSdkR.Drawable2.outlineyibofang);
                tv_title.setTextColor(mContext.getResources().getColor(LivingSdkR.Background2.living_outline_text_normal));
                tv_chapter.setTextColor(mContext.getResources().getColor(LivingSdkR.Background2.living_outline_text_normal));
                tv_time.setTextColor(mContext.getResources().getColor(LivingSdkR.Background2.living_outline_text_normal));
            }
        }

        /**
         * Formats a time in milliseconds as hh:mm:ss.
         */
        private String getChapterTime(long ms) {
            // Splits milliseconds into hours, minutes and seconds; 3,725,000 ms gives 1 hour,
            // 125,000 ms left giving 2 minutes, and 5,000 ms giving 5 seconds, so "01:02:05".
            return String.format("%02d", ms / 3600000) + ":"
                    + String.format("%02d", ms % 3600000 / 60000) + ":"
                    + String.format("%02d", ms % 60000 % 3600000 / 1000);
        }
    }

    private int skuID;
    private VODFragmentContract.OnPlayerLocationListener onPlayerLocationListener;

    public void setSkuID(int skuID) {
        this.skuID = skuID;
    }

    public void setOnPlayerLocationListener(VODFragmentContract.OnPlayerLocationListener listener) {
        this.onPlayerLocationListener = listener;
    }

    /**
     * Replaces the whole list contents in place, so the adapter keeps the same list object;
     * livingList must not be null.
     */
    public void notifyData(List<ChapterInfo> livingList) {
        if (pageList != null) {
            pageList.clear();
            pageList.addAll(livingList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the position, refreshes the data, then scrolls the list to that position once the
     * view exists.
     */
    public void setSelectedPosition(int position, List<ChapterInfo> livingList) {
        this.selectedPosition = position;
        notifyData(livingList);
        if (outline_listview != null) {
            outline_listview.setSelection(position);
        }
    }
}
