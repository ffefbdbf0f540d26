package com.example.duia.olqbank.utils;

import android.content.Context;
import android.widget.Toast;

/** Short messages. */
public class ToastUtil {

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
