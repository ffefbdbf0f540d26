package com.evdanix.module_frame.mock;

import android.content.Context;
import android.content.Intent;

import com.evdanix.tool_core.helper.UrlHelper;

/**
 * 模考模块的入口：接口地址、打开模考报名页与历史页、宿主提供的回调。
 */
public class MockHelper {

    /** 宿主实现的回调 */
    public interface MockCallBack {
        /** 关闭正在显示的分享弹窗，返回是否关闭了 */
        boolean hideShareDialog();
    }

    private static final MockHelper INSTANCE = new MockHelper();

    private static final String ORDER_ACTIVITY = "com.evdanix.mock.view.MockExamOrderActivity";
    private static final String HISTORY_ACTIVITY = "com.evdanix.mock.view.MockExamHistoryActivity";

    private MockCallBack mockCallBack = new MockCallBack() {
        @Override
        public boolean hideShareDialog() {
            return false;
        }
    };

    public static MockHelper getInstance() {
        return INSTANCE;
    }

    public String getMockHost() {
        return UrlHelper.getMockDomain();
    }

    public String getAIHost() {
        return UrlHelper.getAiDomain();
    }

    public MockCallBack getMockCallBack() {
        return mockCallBack;
    }

    public void setMockCallBack(MockCallBack callBack) {
        if (callBack != null) {
            mockCallBack = callBack;
        }
    }

    /** type 0 模考大赛、1 估分；id 为项目或班级 */
    public void jumpToMockExamOrder(Context context, int type, int id) {
        start(context, ORDER_ACTIVITY, type, id);
    }

    public void jumpToMockExamHistory(Context context, int type, int id) {
        start(context, HISTORY_ACTIVITY, type, id);
    }

    /** 页面存在时才打开 */
    private void start(Context context, String activity, int type, int id) {
        Intent intent = new Intent().setClassName(context, activity)
                .putExtra("type", type)
                .putExtra("skuId", id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
