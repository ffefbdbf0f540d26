// Stand-in for the Gensee SDK's com.gensee.view.ConstantsUtils: whether chat is allowed, kept per class key.
package com.gensee.view;

import java.util.HashMap;
import java.util.Map;

public class ConstantsUtils {
    public static Map<String, Boolean> isAllowMap = new HashMap<>();
}
