/*
 * Fetches the new-user welfare and queues its popup. show builds a Retrofit client whose callback
 * executor posts to the main looper, so onResponse runs on the main thread as PuwManager.show
 * requires. A valid reply stores xiaoNengId in the static field and hands a popup to PuwManager,
 * which calls callback.onWelfareReady with the title and content once the page is resumed.
 * NewUserWelfareDialogFragmennt.newInstance copies that static into its arguments.
 */
package com.evdanix.puwmanager.newuserwelfare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.evdanix.puwmanager.PuwManager;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;

import app.config.ServerSetting;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 新人福利：向服务器要这个用户在该项目上的新人福利（每个用户只给一次），有就在页面回到前台时交给回调去弹窗。
 */
public class NewUserWelfareHelper {

    public interface Callback {
        void onWelfareReady(String title, String content);
    }

    /** 福利：标题、内容与咨询用的小能id */
    public static class Welfare {
        String title;
        String content;
        String xiaoNengId;
    }

    interface WelfareService {
        @GET("puw/newUserWelfare")
        Call<BaseModle<Welfare>> getWelfare(@Query("userId") String userId, @Query("sku") int sku,
                                            @Query("env") String env);
    }

    /** 最近一次拿到的福利的小能id，弹窗里点领取时带上 */
    static String xiaoNengId;

    public void show(Context context, FragmentManager manager, String userId, int sku, String env,
                     final Callback callback) {
        WelfareService service = new Retrofit.Builder()
                .baseUrl(ServerSetting.url("https://api.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(WelfareService.class);
        service.getWelfare(userId, sku, env).enqueue(new retrofit2.Callback<BaseModle<Welfare>>() {
            @Override
            public void onResponse(Call<BaseModle<Welfare>> call, Response<BaseModle<Welfare>> response) {
                BaseModle<Welfare> body = response.body();
                // A missing body, a state other than 0 or a null resInfo ends quietly, with no
                // popup.
                if (body == null || body.getState() != 0 || body.getResInfo() == null) {
                    return;
                }
                final Welfare welfare = body.getResInfo();
                // Stored before queueing, so the static is already set when the callback builds
                // the dialog.
                xiaoNengId = welfare.xiaoNengId;
                PuwManager.getInstance().show(() -> callback.onWelfareReady(welfare.title, welfare.content));
            }

            // A network failure is ignored, so no popup appears.
            @Override
            public void onFailure(Call<BaseModle<Welfare>> call, Throwable t) {
            }
        });
    }
}
