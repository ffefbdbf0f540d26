/*
 * Shows the day's video sessions in a pull-to-refresh list and routes a tapped row by its state. A
 * TodayPresenterImpl is created in onAttach unless one was injected. It is subscribed on each
 * resume and on zhiboUpdata, and refreshed on pull-down, on a SKU change or when the no-network
 * image is tapped. The presenter answers through refreshToday, the placeholder and progress-dialog
 * methods and stopRefresh. Row taps are throttled, then sent as live or recorded videos to the
 * hosting activity when it implements the matching ZhiboFragment jump listener. Otherwise the tap
 * shows a toast or does nothing.
 */
package com.evdanix.zhibo.zhibo.today;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.qbankapp.R;
import com.evdanix.living_sdk.living.LivingToast;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.evdanix.zhibo.base.BaseFragment;
import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.zhibo.helper.SubscribeHelper;
import com.evdanix.zhibo.helper.ZhiboStateListener;
import com.evdanix.zhibo.zhibo.ZhiboFragment;
import com.evdanix.zhibo.zhiboadapter.TodayAdapter;
import com.evdanix.zhibo.zhiboadapter.itemview.TodayItemView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import se.emilsjolander.stickylistheaders.xListView.XStickHeaderListView;

@EFragment
public class TodayFragment extends BaseFragment implements ZhiboStateListener, TodayContract.TodayView, TodayItemView.StateClickListener, XStickHeaderListView.IXListViewListener {
    @ViewById
    XStickHeaderListView today_lv;
    @ViewById
    ImageView today_noclas;//无课程提示图
    @ViewById
    ImageView no_net_tu;//无网络图
    @ViewById
    Button zhi_f_goV;

    private TodayContract.TodayPresenter mPresenter;

    private Context mContext;
    private ProgressDialog progressDialog;
    private TodayAdapter todayAdapter;
    private View view;

    private int vedioid = 0;
    //防止重复点击
    private long mClickTime = 0;
    /**
     * Minimum gap in milliseconds between two accepted row clicks.
     */
    private long mClickSpace = 1000;
    /**
     * The arranged list last given to the adapter; the click handler reads it at position - 1.
     */
    private List<VideoList> videos;
    private boolean isLiving;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_today, null);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context.getApplicationContext();
        //实例化presenter并绑定
        if (mPresenter == null) {
            mPresenter = new TodayPresenterImpl(this);
        }
    }

    @AfterViews
    void afterViews() {
        today_lv.setPullRefreshEnable(true);
        today_lv.setXListViewListener(this);
        SubscribeHelper.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.subscribe();
    }

    public static TodayFragment_ newInstance() {
        TodayFragment_ todayFragment_ = new TodayFragment_();
        return todayFragment_;
    }

    @ItemClick
    void today_lv(int position) {
        // Example: a first click at 5000 ms is accepted and recorded. A click at 5600 is dropped
        // because 600 < 1000, and mClickTime stays at 5000. A click at 6100 is accepted and
        // recorded. Dropped clicks never move the reference time.
        long currentTime = System.currentTimeMillis();
        // Zero means no click has been accepted yet, so the first click always passes.
        if (mClickTime == 0) {
            mClickTime = currentTime;
        } else {
            if (currentTime - mClickTime < mClickSpace) {
                return;
            } else {
                mClickTime = currentTime;
            }
        }

        // Position 0 is ignored, and the list index is shifted down by one.
        if (position != 0) {
            VideoList videoList = videos.get(position - 1);
            // State 1 opens the live view, 0 or 3 shows a toast, and 2 opens the recording; any
            // other state does nothing.
            if (videoList.getStates() == 1) {
                gotoLiving(mContext, videoList);
            } else if (videoList.getStates() == 0 || videoList.getStates() == 3) {
                LivingToast.showToast(mContext, "稍后直播", 0);
            } else if (videoList.getStates() == 2) {
                gotoRecord(videoList);
            }
        }
    }

    @Click
    void no_net_tu(View v) {
        // The network is checked again on tap. If it is back, the placeholder is swapped for the
        // list and a reload starts; otherwise a toast explains there is no network.
        if(NetworkUtils.isNetworkAvailable(mContext)){
            no_net_tu.setVisibility(View.GONE);
            today_lv.setVisibility(View.VISIBLE);
            mPresenter.refresh();
        }else {
            LivingToast.showToast(mContext,getResources().getString(R.string.ssx_no_net),0);
        }
    }

    @Override
    public void refreshToday(List<VideoList> listSSX) {
        if (today_lv != null) {
            // isLiving is only ever set true here, when a non-empty list arrives.
            if (listSSX != null && listSSX.size() > 0) {
                isLiving = true;
            }
            // The raw list is converted first, and the converted list is then reordered for
            // display; the result is stored in videos, so clicks index the displayed order.
            videos = SubscribeHelper.convertVideoList(listSSX);
            videos = SubscribeHelper.arrangeTodayVideos(videos);
            // The first list after a view is created builds the adapter, also registering this
            // fragment as its listener; later lists only refill it.
            if (todayAdapter == null) {
                todayAdapter = new TodayAdapter(mContext, videos, this);
                todayAdapter.setListener(this);
                today_lv.setAdapter(todayAdapter);
            } else {
                todayAdapter.setData(videos);
            }
        }
    }

    public void showProgressDialog_SSX(String text) {
        // The listener consumes HOME and SEARCH so they do not reach the dialog. Other keys fall
        // through, so BACK can cancel the dialog because it is cancelable.
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        // A dialog that is still showing is dismissed and dropped first, so at most one progress
        // dialog is tracked.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // No dialog is created while the fragment has no activity, because the dialog needs an
        // activity window.
        if (getActivity() != null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.MyDialog1);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setOnKeyListener(keyListener);
            progressDialog.setCancelable(true);
            // progressDialog is a non-null ProgressDialog here, so the check is true and the
            // dialog is shown through VdsAgent.showDialog.
            if (!(progressDialog instanceof ProgressDialog)) {
                progressDialog.show();
            } else {
                VdsAgent.showDialog(progressDialog);
            }
            // The custom content is set after the dialog is shown and replaces its standard
            // layout.
            View view = View.inflate(mContext, R.layout.dialog_loading_process, null);
            progressDialog.setContentView(view);

            // Null or empty text falls back to the default loading label.
            if (text == null || text.equals("")) {
                ((TextView) view.findViewById(R.id.tv_show)).setText("加载中...");
            } else {
                ((TextView) view.findViewById(R.id.tv_show)).setText(text);
            }
        }

    }

    @Override
    public void dismissProgressDialog_SSX() {
        // dismiss can throw IllegalArgumentException when the dialog's window is no longer
        // attached. The error is logged and the reference is still cleared.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    @Override
    public void showNoData() {
        if (today_noclas != null && no_net_tu != null) {
            today_noclas.setVisibility(View.VISIBLE);
            no_net_tu.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideNoData() {
        if (today_noclas != null) {
            today_noclas.setVisibility(View.GONE);
        }
    }


    @Override
    public void showBadInternet() {
        if (today_noclas != null && no_net_tu != null) {
            today_noclas.setVisibility(View.GONE);
            no_net_tu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBadInternet() {
        if (no_net_tu != null) {
            no_net_tu.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopRefresh() {
        if (today_lv != null) {
            today_lv.stopRefresh();
        }
    }

    public boolean checkNetWork() {
        return NetworkUtils.isNetworkAvailable(mContext);
    }

    @Override
    public Context getMContext() {
        return mContext;
    }

    @Override
    public void removeAll() {
        if (todayAdapter != null) {
            todayAdapter.clear();
        }
    }

    @Override
    public void gotoLiving(Context context, VideoList videoSSX) {
        if (videoSSX != null) {
            if (getActivity() instanceof ZhiboFragment.JumpLivingListener) {
                ZhiboFragment.JumpLivingListener jumpListener = (ZhiboFragment.JumpLivingListener) getActivity();
                jumpListener.jumpLiving(videoSSX);
            }
        } else {
            LivingToast.showToast(context, "教室暂时无法进入!", 0);
        }
    }

    @Override
    public void gotoRecord(VideoList videoSSX) {
        // No null check is made; the video is forwarded as given, and nothing happens unless the
        // activity implements JumpRecordListener.
        if (getActivity() instanceof ZhiboFragment.JumpRecordListener) {
            ZhiboFragment.JumpRecordListener jumpListener = (ZhiboFragment.JumpRecordListener) getActivity();
            jumpListener.jumpRecord(videoSSX);
            Log.e("TodayFragment","gotoRecord");
        }
    }

    @Override
    public void onRefresh() {
        if (mPresenter != null) {
            mPresenter.refresh();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is unsubscribed before deregistering from SubscribeHelper.
        mPresenter.unsubscribe();

        SubscribeHelper.unregister(this);

        super.onDestroy();
    }

    @Override
    public void setPresenter(TodayContract.TodayPresenter presenter) {
        mPresenter = presenter;
    }

    //绑定生命周期
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public void onDestroyView() {
        // Clearing the adapter makes the next refreshToday create one for the new view's list.
        todayAdapter = null;
        super.onDestroyView();
    }

    public void onStateClick(int state) {
        // The toast shows the raw state number.
        LivingToast.showToast(getActivity(), state + "", 0);
    }

    @Override
    public void onVipStateChanged(boolean vip) {
    }

    @Override
    public void onSkuChanged(int skuId) {
        // A SKU change reloads the day's list.
        mPresenter.refresh();
    }

    @Override
    public void zhiboUpdata() {
        // A zhiboUpdata notification resubscribes the presenter, the same as a resume.
        mPresenter.subscribe();
    }
}
