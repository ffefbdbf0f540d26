package com.evdanix.ai_class.ui.mycertificate.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 我的证书：这一页的内容不在本程序里；班级页打开它，不带参数。
 */
public class MyCertificateActivity extends AppCompatActivity {
}
