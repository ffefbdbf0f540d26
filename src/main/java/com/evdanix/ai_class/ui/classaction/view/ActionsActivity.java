package com.evdanix.ai_class.ui.classaction.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 班级活动：这一页的内容不在本程序里；班级页打开它，不带参数。
 */
public class ActionsActivity extends AppCompatActivity {
}
