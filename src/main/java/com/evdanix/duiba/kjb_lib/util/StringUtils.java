package com.evdanix.duiba.kjb_lib.util;

/** StringUtil under the name some screens use. */
public class StringUtils extends StringUtil {
}
