/*
 * WebView page with no behaviour of its own. JS messages are ignored, and both navigation hooks
 * simply return true, so what that return value does is decided entirely by BaseWebViewActivity.
 */
package com.evdanix.ai_class.ui.queryresult;

import com.alibaba.fastjson.JSONObject;
import com.evdanix.tool_core.waplogin.BaseWebViewActivity;

/**
 * 成绩查询结果的网页：打开 Intent 的 "url"（班级学习报告的排名由此进入），链接在本页打开。
 */
public class QueryResultWebActivity extends BaseWebViewActivity {

    @Override
    public void dealWithJs(int type, JSONObject data) {
    }

    @Override
    public boolean webViewClient(String url) {
        return true;
    }

    @Override
    public boolean back(String url) {
        return true;
    }

    @Override
    public void initDataBeforeView() {
    }
}
