package com.example.duia.olqbank.utils;

/** Whether the device is online (see AppInfoUtils). */
public class NetUtils extends AppInfoUtils {
}
