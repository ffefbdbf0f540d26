package com.garvador.app.Tiiku.Duia.KJZ.activity.inspiration;

import android.app.Activity;

/**
 * "我的"页的"我喜欢的"（灵感里点过喜欢的内容，登录后才能打开）：这页不在本程序里，打开它的人不带参数。
 */
public class InspirationMyLikeActivity extends Activity {
}
