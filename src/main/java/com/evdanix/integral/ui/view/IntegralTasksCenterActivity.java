/*
 * Lists the user's point-earning tasks. onCreate sets the layout, makes the back control finish
 * the activity, and attaches an adapter with no data. It then posts integral/tasks with the
 * current user id, and the returned list replaces the adapter's data. Only onSuccess is
 * overridden, so a failed request leaves the list empty and shows no message here.
 */
package com.evdanix.integral.ui.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.integral.R;
import com.evdanix.tool_core.helper.UserSession;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 积分任务中心：列出赚积分的任务、可得积分与完成情况。
 */
public class IntegralTasksCenterActivity extends AppCompatActivity {
    /**
     * Plain public fields that the row binder reads directly; nothing validates them.
     */
    public static class Task {
        public String name;
        public int integral;
        public boolean finished;
    }

    public interface Api {
        @FormUrlEncoded
        @POST("integral/tasks")
        Observable<BaseModel<List<Task>>> tasks(@Field("userId") long userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intg_activity_tasks_center);
        findViewById(R.id.title_iv_finish).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.rv_tasks);
        list.setLayoutManager(new LinearLayoutManager(this));
        final BaseQuickAdapter<Task, BaseViewHolder> adapter = new BaseQuickAdapter<Task, BaseViewHolder>(R.layout.intg_item_task, null) {
            @Override
            protected void convert(BaseViewHolder helper, Task item) {
                helper.setText(R.id.tv_task_name, item.name);
                // A finished task shows the done text whatever its points. An unfinished one with
                // integral 5 shows "+5", and with 0 shows "+0".
                helper.setText(R.id.tv_task_state, item.finished ? getString(R.string.intg_task_done) : "+" + item.integral);
            }
        };
        list.setAdapter(adapter);
        ServiceGenerator.getIntegralService(Api.class).tasks(UserSession.getUserId())
                .compose(RxSchedulers.<BaseModel<List<Task>>>compose())
                .subscribe(new BaseObserver<List<Task>>() {
                    @Override
                    protected void onSuccess(List<Task> tasks) {
                        // setNewData swaps in the whole list rather than appending.
                        adapter.setNewData(tasks);
                    }
                });
    }
}
