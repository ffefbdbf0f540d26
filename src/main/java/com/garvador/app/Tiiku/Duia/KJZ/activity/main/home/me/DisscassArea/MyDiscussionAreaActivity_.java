/*
 * Reads the starting page once in onCreate, from the "index" extra.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me.DisscassArea;

import android.app.Activity;
import android.os.Bundle;

/**
 * "我的"页"查看全部"打开的我的讨论区（我的帖子、我的回复、收藏的帖子三页）：这页不在本程序里，
 * 这里只收下打开它的人带上的参数（先显示哪一页）。
 */
public class MyDiscussionAreaActivity_ extends Activity {

    /** 先显示的页：0 我的帖子，1 我的回复，2 收藏的帖子 */
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, so a plain launch opens my posts.
        index = getIntent().getIntExtra("index", 0);
    }
}
