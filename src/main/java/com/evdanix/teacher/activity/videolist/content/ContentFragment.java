/*
 * Builds one tab of the list. It reads the page type and sku from its arguments, then lists the
 * titles of cached videos whose type matches, with an empty view shown when none do. refreshView
 * refills the list from the cache each time it is called.
 */
package com.evdanix.teacher.activity.videolist.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.teacher.R;
import com.evdanix.teacher.bean.VideoVo;
import com.evdanix.teacher.cache.DataCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 教师视频列表的一页（1 笔试, 2 面试, 3 普通话）：显示缓存 "jsvideo1"+skuId 中这一类的视频。
 */
public class ContentFragment extends Fragment {

    /**
     * Defaults used when the fragment has no arguments.
     */
    protected int type = 1;
    protected int skuId = 1;
    protected int appType = 8;

    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type", 1);
            skuId = args.getInt("skuId", 1);
            appType = args.getInt("appType", 8);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.teacher_fragment_video_content, container, false);
        ListView listView = view.findViewById(R.id.lv_video);
        emptyView = view.findViewById(R.id.tv_video_empty);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        refreshView();
        return view;
    }

    /**
     * 从缓存重新读取本页的视频；页面还没有视图时只等它创建。
     */
    public void refreshView() {
        // Before onCreateView the adapter is null, and a detached fragment has no context, so the
        // call returns without reading.
        if (adapter == null || getContext() == null) return;
        // The directory is filesDir/MyACache, capped at 50,000,000 bytes, with Integer.MAX_VALUE
        // as the count limit. Only the first get for a directory sets its limits.
        DataCache cache = DataCache.get(new File(getContext().getFilesDir(), "MyACache"), 50 * 1000 * 1000, Integer.MAX_VALUE);
        // "jsvideo" + 1 joins as text, so skuId 5 reads the key "jsvideo15".
        String json = cache.getAsString("jsvideo" + 1 + skuId);
        List<String> titles = new ArrayList<>();
        // A missing or empty entry leaves the list empty, so the empty view shows.
        if (!TextUtils.isEmpty(json)) {
            List<VideoVo> videos = new Gson().fromJson(json, new TypeToken<List<VideoVo>>() {}.getType());
            for (VideoVo video : videos) {
                if (video.getType() == type) titles.add(video.getTitle());
            }
        }
        // Clearing first keeps repeated refreshes from adding duplicate titles.
        adapter.clear();
        adapter.addAll(titles);
    }
}
