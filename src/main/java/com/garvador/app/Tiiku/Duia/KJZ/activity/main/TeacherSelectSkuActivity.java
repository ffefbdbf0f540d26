/*
 * Lets the user pick an exam sku from a list fetched from the server, then stores the choice and
 * moves to the home screen. AndroidAnnotations injects the views and calls setupViews once they
 * are bound; that shows a progress dialog and starts loadSkus, whose async callback sorts the
 * result, saves it and hands it to SkuListAdapter. The sorted list is kept in skuList so that a
 * row click in selectSku maps its position back to the same item, writes the sku preferences, sets
 * push tags and finishes. The no-network image also acts as a retry button for loadSkus.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evdanix.config.AppConfig;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.HomeActivity_;
import com.garvador.app.Tiiku.Duia.KJZ.adapters.SkuListAdapter;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.garvador.app.Tiiku.Duia.KJZ.api.ApiClient;
import com.garvador.app.Tiiku.Duia.KJZ.bean.BigMainBean;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.SkuUtils;
import com.evdanix.tool_core.helper.ToastUtil;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_select_sku)
public class TeacherSelectSkuActivity extends Activity {
    @ViewById
    RelativeLayout rootLayout;
    @ViewById(R.id.bar_back)
    ImageView barBack;
    @ViewById(R.id.bar_title)
    TextView barTitle;
    @ViewById(R.id.list_select_sku)
    ListView skuListView;
    @ViewById(R.id.select_sku_nonet_iv)
    ImageView noNetImage;
    private SkuListAdapter skuAdapter;
    /**
     * Holds only the latest request; onDestroy cancels it if it has not been cancelled.
     */
    private Call<BaseModle<List<BigMainBean>>> skuCall;
    /**
     * The sorted list last received from the server, indexed by selectSku; it stays null until a
     * non-empty response arrives.
     */
    private List<BigMainBean> skuList;
    private ProgressDialog progressDialog;

    @AfterViews
    public void setupViews(){
        skuAdapter = new SkuListAdapter(this);
        skuListView.setAdapter(skuAdapter);

        barBack.setVisibility(View.GONE);
        barTitle.setText("选择考试类型");

        showLoading();
        loadSkus();
    }

    @Click(R.id.select_sku_nonet_iv)
    public void loadSkus() {

        // Without a network no request is sent: the retry image is shown and the loading dialog is
        // closed.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this, "请确认网络连接！");
            noNetImage.setVisibility(View.VISIBLE);
            hideLoading();
            return;
        }
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        skuCall = ApiClient.getService().getSkuList(AppConfig.SKU_TYPE);
        skuCall.enqueue(new Callback<BaseModle<List<BigMainBean>>>() {
            @Override
            public void onResponse(Call<BaseModle<List<BigMainBean>>> call, Response<BaseModle<List<BigMainBean>>> response) {
                hideLoading();
                // A null body, a null resInfo and an empty list all count as failure and show the
                // retry image instead of the list.
                if (response.body() != null && response.body().getResInfo() != null && response.body().getResInfo().size() > 0) {
                    noNetImage.setVisibility(View.GONE);
                    skuListView.setVisibility(View.VISIBLE);

                    final List<BigMainBean> skuList = response.body().getResInfo();
                    // The local list shadows the field. It is stored in the field and sorted in
                    // place before it is saved and handed to the adapter, so the row positions
                    // match the order that selectSku indexes.
                    TeacherSelectSkuActivity.this.skuList = skuList;
                    sortSkus(TeacherSelectSkuActivity.this.skuList);

                    SkuUtils.saveSkuList(TeacherSelectSkuActivity.this, TeacherSelectSkuActivity.this.skuList);
                    skuAdapter.setData(TeacherSelectSkuActivity.this.skuList);
                } else {
                    noNetImage.setVisibility(View.VISIBLE);
                    skuListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BaseModle<List<BigMainBean>>> call,Throwable t) {
                // A failed call hides the list and shows the retry image, the same as an empty
                // response.
                hideLoading();
                noNetImage.setVisibility(View.VISIBLE);
                skuListView.setVisibility(View.GONE);
            }
        });
    }

    @ItemClick(R.id.list_select_sku)
    public void selectSku(int position) {
        // Writes the picked item to SkuUtils and to the ssx_ preferences; for example,
        // MessageListActivity reads ssx_sku.
        SkuUtils.saveSku(skuList.get(position), TeacherSelectSkuActivity.this);
        PreferenceUtils.put(TeacherSelectSkuActivity.this, "ssx_visku", skuList.get(position).getVirtualSkuId());
        PreferenceUtils.put(TeacherSelectSkuActivity.this, "ssx_sku", skuList.get(position).getSkuId());
        PreferenceUtils.put(TeacherSelectSkuActivity.this, "ssx_skuName", skuList.get(position).getSkuName());
        PreferenceUtils.put(TeacherSelectSkuActivity.this, "ssx_xiaoneng", skuList.get(position).getXiaoneng());
        PreferenceUtils.put(TeacherSelectSkuActivity.this, "ssx_groupId", skuList.get(position).getGroupId());
        PreferenceUtils.put(TeacherSelectSkuActivity.this, "ssx_topic", skuList.get(position).getTopic());
        // The per-sku open counter is keyed by the sku id read back through SkuUtils.getSku after
        // saveSku has run, and it is pre-incremented, so a stored 2 becomes 3.
        int openTimes = PreferenceUtils.getInt(TeacherSelectSkuActivity.this, "xn_" + SkuUtils.getSku(TeacherSelectSkuActivity.this).getSkuId(), 0);
        PreferenceUtils.put(TeacherSelectSkuActivity.this, "xn_" + SkuUtils.getSku(TeacherSelectSkuActivity.this).getSkuId(), ++ openTimes);
        // The cache reset and post-selection setup run before setJPushTags, which reads the
        // ssx_sku stored above together with LoginUtils.isVip.
        LoginUtils.clearCache();
        LoginUtils.initAfterSkuSelect(TeacherSelectSkuActivity.this);
        setJPushTags();
        // ssx_initdata is set before the home screen starts, and finish removes this screen from
        // the back stack.
        PreferenceUtils.put(TeacherSelectSkuActivity.this, "ssx_initdata", true);
        Intent intent = new Intent(TeacherSelectSkuActivity.this, HomeActivity_.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels a request that is still pending and closes the loading dialog before the
        // activity is torn down.
        if (skuCall != null && !skuCall.isCanceled()) {
            skuCall.cancel();
        }
        hideLoading();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("教师选择Sku页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("教师选择Sku页面");
    }

    private void sortSkus(List<BigMainBean> skus) {
        // Orders ascending by categoryTeacher, then by subjectOrder. Equal pairs compare as 0 and
        // keep their server order, since Collections.sort is stable. E.g. (1,5), (2,0), (1,2)
        // sorts to (1,2), (1,5), (2,0).
        Collections.sort(skus, new Comparator<BigMainBean>() {
            @Override
            public int compare(BigMainBean lhs, BigMainBean rhs) {
                int ret = 0;
                if (lhs.getCategoryTeacher() > rhs.getCategoryTeacher()) {
                    ret = 1;

                } else if (lhs.getCategoryTeacher() < rhs.getCategoryTeacher()) {
                    ret = -1;

                } else {
                    if (lhs.getSubjectOrder() > rhs.getSubjectOrder()) {
                        ret = 1;

                    } else if (lhs.getSubjectOrder() < rhs.getSubjectOrder()) {
                        ret = -1;
                    }
                }
                return ret;
            }
        });
    }

    public void showLoading(){
        // A dialog that is still showing is dismissed before the new one replaces it, so only one
        // is on screen.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        // show can throw BadTokenException when the activity window is no longer valid; the
        // exception is caught and logged so the request still proceeds.
        try{
            progressDialog.show();
        }catch (WindowManager.BadTokenException e){
            e.printStackTrace();
        }
    }

    public void hideLoading(){
        // Does nothing when no dialog is showing; a dialog that exists but is not showing keeps
        // its reference.
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    public void setJPushTags() {
        // SYSMSG is always added, and the other tags depend on VIP state and the stored sku
        // (default 1). E.g. a non-VIP user on sku 3 gets SYSMSG, SYSMSG_VIP0_3, SYSMSG_VIP0,
        // OPEN_LIVE_3 and OPEN_LIVECC_3, while a VIP user on sku 3 gets SYSMSG_VIP_3 and
        // SYSMSG_VIP in place of the VIP0 names.
        Set<String> tags = new HashSet<>();
        tags.add("SYSMSG");
        if ("release".equals("test")) {
            tags.add("dev");
            tags.add("SYSMSG_dev");
        }
        boolean isVip = LoginUtils.isVip();
        int sku = PreferenceUtils.getInt(getApplication(), "ssx_sku", 1);
        if (isVip) {
            tags.add("SYSMSG_VIP_" + sku);
            tags.add("SYSMSG_VIP");
            if ("release".equals("test")) {
                tags.add("SYSMSG_VIP_" + sku + "_dev");
                tags.add("SYSMSG_VIP_dev");
                tags.add("OPEN_LIVE_" + sku + "_dev");
                tags.add("OPEN_LIVECC_" + sku + "_dev");
            } else {
                tags.add("OPEN_LIVE_" + sku);
                tags.add("OPEN_LIVECC_" + sku);
            }
        } else {
            tags.add("SYSMSG_VIP0_" + sku);
            tags.add("SYSMSG_VIP0");
            if ("release".equals("test")) {
                tags.add("SYSMSG_VIP0_" + sku + "_dev");
                tags.add("SYSMSG_VIP0_dev");
                tags.add("OPEN_LIVE_" + sku + "_dev");
                tags.add("OPEN_LIVECC_" + sku + "_dev");
            } else {
                tags.add("OPEN_LIVE_" + sku);
                tags.add("OPEN_LIVECC_" + sku);
            }
        }
        JPushInterface.setTags(getApplication(), tags, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });

    }
}
