/*
 * Each part goes through StringBuilder.append(Object), so numbers print as decimal text and a null
 * part is appended as the text "null".
 */
package com.evdanix.tools.utils;

/**
 * Joins the parts of a text shown to the user, e.g. ("已输入", 12, "字") gives "已输入12字".
 */
public class StringUtils {

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
