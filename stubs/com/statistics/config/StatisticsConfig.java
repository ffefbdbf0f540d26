// Stand-in for the product's private statistics module (com.statistics.config.StatisticsConfig), not public: keeps the
// reporting mode it is set to.
package com.statistics.config;

public class StatisticsConfig {
    private static int mode;

    public static void setMode(int value) {
        mode = value;
    }

    public static int getMode() {
        return mode;
    }
}
