package com.example.duia.olqbank.utils;

/** Whether the device is online, under the name some callers use (see AppInfoUtils). */
public class NetworkUtils extends AppInfoUtils {
}
