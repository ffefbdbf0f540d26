package com.evdanix.ai_class.ui.mynews.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 我的消息：这一页的内容不在本程序里；班级页打开它，不带参数。
 */
public class MyNewsActivity extends AppCompatActivity {
}
