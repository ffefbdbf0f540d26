// Stand-in for Umeng's old update SDK (com.umeng.update.UpdateConfig): its debug switch.
package com.umeng.update;

public class UpdateConfig {
    static boolean debug;

    public static void setDebug(boolean value) {
        debug = value;
    }
}
