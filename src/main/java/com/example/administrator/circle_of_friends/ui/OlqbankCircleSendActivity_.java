/*
 * Extends the send activity to bind each @ViewById field by resource ID whenever a content view is
 * set, attach the click listeners, and then call afterViewsInit. It also reroutes the threading
 * methods. processCapturedPhoto goes to BackgroundExecutor, and onPhotoReady and showCaptureFailed
 * are posted to the main looper. Each task calls back into the parent's body through the super*
 * bridge methods.
 */
package com.example.administrator.circle_of_friends.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.kj.kjb.view.AutoCursorEdiText;
import com.example.administrator.circle_of_friends.IdRes;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OlqbankCircleSendActivity_
    extends OlqbankCircleSendActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private Handler mainHandler;

    public OlqbankCircleSendActivity_() {
        // The handler is bound to the main looper, so the tasks posted by onPhotoReady and
        // showCaptureFailed run on the UI thread whatever thread calls them.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while the parent's onCreate runs. The parent's
        // setContentView then reaches onViewChanged before initData, and the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousInjectionHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectionInit(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjectionHelper);
    }

    private void injectionInit(Bundle savedInstanceState) {
        // Registers this activity as the listener that notifyViewChanged will call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before ECLAIR, a first back press is routed to onBackPressed by hand; later versions
        // leave it to the framework.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        addressLayout = ((RelativeLayout) finder.internalFindViewById(IdRes.relativelayout_address));
        addressIcon = ((ImageView) finder.internalFindViewById(IdRes.address_ice));
        rootLayout = ((RelativeLayout) finder.internalFindViewById(IdRes.relativeLayout_layout));
        clickLayout = ((LinearLayout) finder.internalFindViewById(IdRes.linearLayout_click));
        picGrid = ((GridView) finder.internalFindViewById(IdRes.olqbank_circe_noScrollgridview));
        gridLayout = ((LinearLayout) finder.internalFindViewById(IdRes.olqbank_circe_noScrollgridview_layout));
        faceRadioGroup = ((RadioGroup) finder.internalFindViewById(IdRes.send_news_face_radioGroup));
        rightBar = ((ImageView) finder.internalFindViewById(IdRes.olqbank_right_bar));
        faceLayout = ((RelativeLayout) finder.internalFindViewById(IdRes.face_vp_layput));
        facePager = ((ViewPager) finder.internalFindViewById(IdRes.face_vp));
        noteEdit = ((AutoCursorEdiText) finder.internalFindViewById(IdRes.noteprescription));
        backButton = ((ImageView) finder.internalFindViewById(IdRes.olqbank_back));
        addressText = ((TextView) finder.internalFindViewById(IdRes.address_string));
        faceIconLayout = ((LinearLayout) finder.internalFindViewById(IdRes.face_ioc_layout));
        checkBox = ((ImageView) finder.internalFindViewById(IdRes.checkboxbutton));
        openFaceText = ((TextView) finder.internalFindViewById(IdRes.open_face));
        sendButton = ((TextView) finder.internalFindViewById(IdRes.olqbank_circle_send));
        if (openFaceText != null) {
            openFaceText.setOnClickListener(new OpenFaceClickListener(this));
        }
        if (backButton != null) {
            backButton.setOnClickListener(new BackClickListener2(this));
        }
        if (addressLayout != null) {
            addressLayout.setOnClickListener(new AddressClickListener(this));
        }
        if (clickLayout != null) {
            clickLayout.setOnClickListener(new ClickLayoutListener(this));
        }
        if (noteEdit != null) {
            noteEdit.setOnClickListener(new NoteEditClickListener(this));
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(new SendClickListener2(this));
        }
        afterViewsInit();
    }

    @Override
    public void showCaptureFailed() {
        mainHandler.post(new CaptureFailedTask(this));
    }

    @Override
    public void onPhotoReady() {
        mainHandler.post(new PhotoReadyTask(this));
    }

    @Override
    public void processCapturedPhoto() {
        BackgroundExecutor.execute(new ProcessPhotoTask(this, "", 0, ""));
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view found under the ID.
        return (T) findViewById(id);
    }

    // The tasks above run the parent's bodies through these.
    void superProcessCapturedPhoto() {
        super.processCapturedPhoto();
    }

    void superOnPhotoReady() {
        super.onPhotoReady();
    }

    void superShowCaptureFailed() {
        super.showCaptureFailed();
    }
}
