package com.evdanix.ai_class.ui.studycalendar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 学习日历：这一页的内容不在本程序里；班级页打开它，不带参数。
 */
public class StudyCalendarActivity extends AppCompatActivity {
}
