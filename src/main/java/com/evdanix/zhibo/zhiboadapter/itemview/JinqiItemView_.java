/*
 * Wires the row's view fields to its inflated layout. The constructor registers this view with its
 * own notifier, and build triggers that notifier once so onViewChanged looks up each widget by id.
 * Rows must be created through build, or the fields are still null when bind runs.
 */
package com.evdanix.zhibo.zhiboadapter.itemview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.qbankapp.R;
import com.evdanix.zhibo.bean.VideoList;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JinqiItemView_ extends JinqiItemView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the lookups from running again if onFinishInflate is called more than once.
     */
    private boolean injected = false;

    private final OnViewChangedNotifier changeNotifier = new OnViewChangedNotifier();

    public JinqiItemView_(Context context, List<VideoList> videoList, SubscribeCallback listener) {
        super(context, videoList, listener);
        registerViewChanged();
    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            // Runs onViewChanged on this view through the notifier registered in the constructor.
            changeNotifier.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void registerViewChanged() {
        // Makes this instance's notifier the current one just long enough to register the listener
        // on it, then puts the previous notifier back so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(changeNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static JinqiItemView build(Context context, List<VideoList> videoList, SubscribeCallback listener) {
        JinqiItemView_ instance = new JinqiItemView_(context, videoList, listener);
        // Called explicitly so the id lookups have run before the row is returned and bind can use
        // the fields.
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
        teacherName = ((TextView) hasViews.internalFindViewById(R.id.jin_itemname));
        photo = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.jin_item_photo));
        title = ((TextView) hasViews.internalFindViewById(R.id.jin_item_title));
        subscribeNum = ((TextView) hasViews.internalFindViewById(R.id.jin_item_person));
        startTime = ((TextView) hasViews.internalFindViewById(R.id.jin_item_starttime));
        endTime = ((TextView) hasViews.internalFindViewById(R.id.jin_item_endtime));
        statusButton = ((Button) hasViews.internalFindViewById(R.id.jin_item_zhuangtai));
        bottomLine = ((ImageView) hasViews.internalFindViewById(R.id.jin_xiayuan));
        topLine = ((ImageView) hasViews.internalFindViewById(R.id.jin_shangyuan));
        periodDivider = ((TextView) hasViews.internalFindViewById(R.id.jinqi_divider));
    }

}
