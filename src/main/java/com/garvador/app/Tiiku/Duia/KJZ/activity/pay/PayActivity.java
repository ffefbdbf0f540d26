/*
 * Lets the user pay through one of two buttons, Alipay or WeChat. Each tap, throttled to one per
 * two seconds, asks ApiClient to create an order, and only a response with state 0 goes on. The
 * Alipay path passes the order details to AlipayHelper along with zfbClientHandler, which turns
 * result messages into toasts. The WeChat path passes the order id to wxpre. genPayReq and
 * sendPayReq fill the shared req from a WxPayBean and send it through the shared msgApi.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding2.view.RxView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.api.ApiClient;
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseActivity;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.garvador.app.Tiiku.Duia.KJZ.bean.OrderForGoods;
import com.garvador.app.Tiiku.Duia.KJZ.bean.WxPayBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import pay.clientZfb.AlipayHelper;
import pay.clientZfb.PayClient;
import pay.clientZfb.PayResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@NBSInstrumented
public class PayActivity extends BaseActivity implements TraceFieldInterface{
    /**
     * WeChat handle, created in initResources and rebuilt in genPayReq; sendPayReq needs it
     * non-null.
     */
    private IWXAPI msgApi=null;
    private Button zfb;
    private Button wx;
    /**
     * Rebuilt by genPayReq for each payment, so no field from an earlier request carries over.
     */
    private PayReq req;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pay);
        zfb = ((Button) findViewById(R.id.zfb));
        wx = ((Button) findViewById(R.id.wx));
        // throttleFirst passes only the first click in each two-second window, so a quick double
        // tap creates one order, not two; the dropped taps are not queued.
        RxView.clicks(zfb)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        zfb();
                    }
                });
        RxView.clicks(wx)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        wx();
                    }
                });
    }

    @Override
    public void initResources() {
        msgApi = WXAPIFactory.createWXAPI(PayActivity.this, null);
        msgApi.registerApp("WECHAT_APP_ID");
        req = new PayReq();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initOpration() {

    }

    @Override
    public void initListener() {

    }

    /**
     * The pay buttons use RxView instead of this listener, so this only reports clicks to the
     * tracking agents.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NBSEventTraceEngine.onClickEventExit();
    }
    /**
     * Copies the fields from bean into a new PayReq and sends it at once; msgApi is rebuilt and
     * registered first, so this does not depend on initResources having run.
     */
    private void genPayReq(WxPayBean bean) {
        msgApi = WXAPIFactory.createWXAPI(PayActivity.this, null);
        msgApi.registerApp("WECHAT_APP_ID");

        req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        sendPayReq();
    }
    private void sendPayReq() {
        msgApi.registerApp("WECHAT_APP_ID");
        msgApi.sendReq(req);
    }

    /**
     * Built without an explicit Looper, so it binds to the thread that constructs the activity,
     * and its toasts run there. Messages with what 1 carry a payment result and what 2 a check
     * result.
     */
    private Handler zfbClientHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    String result = (String) msg.obj;
                    // Only resultStatus picks the toast. For example, "6001" shows the cancel
                    // toast, and any status not listed, including null, falls to the failure
                    // toast.
                    PayResult payResult = new PayResult(result);
                    String resultStatus = payResult.resultStatus;
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            showToast("支付取消");
                        } else {
                            showToast("支付失败");
                        }
                    }
                }
                break;
                // This case has no break and falls into default, so any code added under default
                // would also run for what 2.
                case 2: {
                    showToast("检查结果为：" + msg.obj);
                }
                default:
                    break;
            }
        }
    };
    /**
     * On a state-0 response, starts Alipay with the private_seller and public_zfb string
     * resources, the order's program name, description and pay number, a fixed "0.01" and a server
     * URL from ServerSetting.
     */
    public void zfb(){
        ApiClient.getService().createOrder("7201054","2876").enqueue(new Callback<BaseModle<OrderForGoods>>() {
            @Override
            public void onResponse(Call<BaseModle<OrderForGoods>> call, Response<BaseModle<OrderForGoods>> response) {
                // The null checks guard the chained getters; any other outcome shows nothing.
                if (response != null && response.body() != null && response.body().getState() == 0) {
                    showToast("成功");
                    new AlipayHelper(PayActivity.this,PayClient.PayMode.duia,zfbClientHandler,getResources().getString(R.string.private_seller),getResources().getString(R.string.public_zfb),response.body().getResInfo().getProgramName(),response.body().getResInfo().getDescription(),"0.01",response.body().getResInfo().getPayNum(),app.config.ServerSetting.url("http://api.staging.example/"));
                }
            }

            @Override
            public void onFailure(Call<BaseModle<OrderForGoods>> call, Throwable t) {

            }
        });
    }
    /**
     * Same order request as zfb, but on success the order id goes to wxpre.
     */
    public void wx(){
        ApiClient.getService().createOrder("7201054","2876").enqueue(new Callback<BaseModle<OrderForGoods>>() {
            @Override
            public void onResponse(Call<BaseModle<OrderForGoods>> call, Response<BaseModle<OrderForGoods>> response) {
                if (response != null && response.body() != null && response.body().getState() == 0) {
                    showToast("成功");
                    wxpre(response.body().getResInfo().getId());
                }
            }

            @Override
            public void onFailure(Call<BaseModle<OrderForGoods>> call, Throwable t) {

            }
        });
    }
    public void wxpre(int id){
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd must stay paired across onResume and onPause, so each visit to
        // this page is closed.
        MobclickAgent.onPageStart("支付页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("支付页面");
        MobclickAgent.onPause(this);
    }

	/**
	 * Each tracing hook reports before calling super, keyed by the simple class name.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
		super.onStop();
	}
}
