/*
 * Opens the customer service screen by class name, passing the enterprise number and fixed scene
 * and position extras.
 */
package com.evdanix.teacher.chat;

import android.content.Context;
import android.content.Intent;

import app.customerservice.CustomerServiceHelper;

/**
 * 与规划老师咨询：打开程序的客服页
 */
public class TeacherChat {

    public static void open(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.example.duia_customerService.CustomerServiceActivity");
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("entNumber", CustomerServiceHelper.INSTANCE.getEntNumber());
        intent.putExtra("scene", "home_page");
        intent.putExtra("position", "c_t_xhtzx");
        context.startActivity(intent);
    }
}
