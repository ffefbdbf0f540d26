/*
 * Shows a focusable date picker that starts on today and cannot go before it. Each date change
 * sends the current SKU and subject with the picked day to the server on an IO thread. The home
 * pages are refreshed through QbankApi when the reply's state is 0, and the window closes at once
 * without waiting for that reply.
 */
package com.evdanix.qbankbase.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.qbankbase.api.LoginManager;
import com.evdanix.qbankbase.api.QbankApi;
import com.evdanix.qbankbase.net.ApiClient;
import com.evdanix.qbankbase.utils.TimeFormatter;

import java.util.Calendar;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 选择考试时间: a date picker from the bottom; the picked day becomes the current subject's exam date and
 * the home pages reload.
 */
public class ExamDatePopupWindow extends PopupWindow {

    public ExamDatePopupWindow(Activity activity) {
        // The final true makes the window focusable, so it takes touches and the back key while it
        // is shown.
        super(new DatePicker(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DatePicker picker = (DatePicker) getContentView();
        // The picker cannot move before now, so the picked day is today or later.
        picker.setMinDate(System.currentTimeMillis());
        Calendar today = Calendar.getInstance();
        // The picker starts at today and the listener is attached here, so a pick only happens
        // when the user changes the date.
        picker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                Calendar date = Calendar.getInstance();
                // The start of the picked day, 00:00:00 in the device's zone, is what goes out as
                // c.
                date.set(year, month, day, 0, 0, 0);
                HashMap<String, Object> map = new HashMap<>();
                map.put("a", LoginManager.getQbankInfo().getSkuCode());
                map.put("b", LoginManager.getQbankInfo().getSubjectCode());
                map.put("c", date.getTimeInMillis());
                // DatePicker months count from 0, so d carries the 1-12 month; a pick in March
                // sends 3.
                map.put("d", month + 1);
                // The first argument is the request time in ms as a string, from
                // TimeFormatter.getTime.
                ApiClient.getService().setTargetDate(TimeFormatter.getTime(), map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseModle<Object>>() {
                            @Override
                            public void accept(BaseModle<Object> modle) {
                                // Only state 0 reloads the home pages; any other state, or an
                                // error, which is only printed, leaves them as they are.
                                if (modle.getState() == 0) {
                                    QbankApi.refresh();
                                }
                            }
                        }, Throwable::printStackTrace);
                // The window closes right after subscribing, so the request still completes, and
                // may refresh the pages, after the window is gone.
                dismiss();
            }
        });
    }
}
