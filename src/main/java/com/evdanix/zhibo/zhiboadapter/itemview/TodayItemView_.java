/*
 * Connects the today row's widget fields to its inflated layout through an AndroidAnnotations
 * notifier. The constructor registers this view as a listener, and build fires onFinishInflate
 * once so onViewChanged fills each field by id. bind depends on those fields, so rows should come
 * from build.
 */
package com.evdanix.zhibo.zhiboadapter.itemview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.qbankapp.R;
import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.zhibo.zhibo.today.TodayContract;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TodayItemView_ extends TodayItemView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so later calls skip the lookups.
     */
    private boolean injected = false;

    private final OnViewChangedNotifier changeNotifier = new OnViewChangedNotifier();

    public TodayItemView_(Context context, List<VideoList> videoList, SubscribeCallback listener,
            TodayContract.LiveNavigator navigator) {
        super(context, videoList, listener, navigator);
        registerViewChanged();
    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            changeNotifier.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void registerViewChanged() {
        // Registers this view on its own notifier by making it current briefly, then restores
        // whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(changeNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TodayItemView build(Context context, List<VideoList> videoList, SubscribeCallback listener,
            TodayContract.LiveNavigator navigator) {
        TodayItemView_ instance = new TodayItemView_(context, videoList, listener, navigator);
        // Fires the lookups before returning, so bind can use the fields right away.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in the layout inflated by the parent constructor; findViewById
        // returns null for a missing id, leaving that field null.
        photo = ((ImageView) hasViews.internalFindViewById(R.id.today_item_photo));
        title = ((TextView) hasViews.internalFindViewById(R.id.kauji_item_title));
        subscribeNum = ((TextView) hasViews.internalFindViewById(R.id.kuaiji_item_person));
        teacherName = ((TextView) hasViews.internalFindViewById(R.id.kauiji_itemname));
        endTime = ((TextView) hasViews.internalFindViewById(R.id.kauiji_item_endtime));
        timeImage = ((ImageView) hasViews.internalFindViewById(R.id.kauiji_item_timeimg));
        startTime = ((TextView) hasViews.internalFindViewById(R.id.kauiji_item_starttime));
        statusButton = ((Button) hasViews.internalFindViewById(R.id.kuaiji_item_zhuangtai));
    }

}
