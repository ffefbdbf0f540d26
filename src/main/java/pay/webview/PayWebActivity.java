/*
 * A web page activity that listens on the default EventBus from creation until destruction. On a
 * FinishPayWebEvent every open instance closes, and the first instance to handle a given event
 * also opens a new instance showing the event's url.
 */
package pay.webview;

import android.content.Intent;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import duia.duiaapp.login.core.view.NormalWebViewActivity;

/**
 * 支付、订单、商品的wap页面（extra "url"；"urlType"为页面类型，"scene"为来源）。
 * 支付或预约结束（FinishPayWebEvent）时关闭，打开结果页。
 */
public class PayWebActivity extends NormalWebViewActivity {

    /**
     * Shared by all instances. With two pages open, the first to receive the event opens the
     * result page, and the second sees the same object and only finishes.
     */
    private static FinishPayWebEvent sLastFinishEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishPayWeb(FinishPayWebEvent event) {
        if (sLastFinishEvent != event) {
            sLastFinishEvent = event;
            // The new page gets only the url extra, with no urlType or scene.
            startActivity(new Intent(this, PayWebActivity.class).putExtra("url", event.url));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
