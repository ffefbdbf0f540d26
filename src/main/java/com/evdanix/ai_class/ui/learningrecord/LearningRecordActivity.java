package com.evdanix.ai_class.ui.learningrecord;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 学习记录：这一页的内容不在本程序里；班级页打开它，不带参数。
 */
public class LearningRecordActivity extends AppCompatActivity {
}
