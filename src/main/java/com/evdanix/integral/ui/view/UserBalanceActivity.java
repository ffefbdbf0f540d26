/*
 * Shows the current user's balance. onCreate sets the layout, wires the back control to finish,
 * and posts balance/info with the user id to the balance service. The returned string goes into
 * tv_balance exactly as received, with no formatting or unit added. Only onSuccess is overridden,
 * so a failed request leaves the layout's default text.
 */
package com.evdanix.integral.ui.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.integral.R;
import com.evdanix.tool_core.helper.UserSession;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 我的钱包：显示用户账户余额（元）。
 */
public class UserBalanceActivity extends AppCompatActivity {
    public interface Api {
        @FormUrlEncoded
        @POST("balance/info")
        Observable<BaseModel<String>> balance(@Field("userId") long userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intg_activity_user_balance);
        findViewById(R.id.title_iv_finish).setOnClickListener(v -> finish());
        // Declared final so the anonymous observer can capture it.
        final TextView balance = findViewById(R.id.tv_balance);
        ServiceGenerator.getUserBalanceService(Api.class).balance(UserSession.getUserId())
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String money) {
                        balance.setText(money);
                    }
                });
    }
}
