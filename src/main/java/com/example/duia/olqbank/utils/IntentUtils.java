package com.example.duia.olqbank.utils;

/** Opening screens, under the name some callers use (see DeviceUtil). */
public class IntentUtils extends DeviceUtil {
}
