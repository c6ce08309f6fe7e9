/*
 * Holds one min/max integer pair in static fields, so every caller in the process reads and
 * overwrites the same two values; 0 and 0 is both the starting and the cleared state.
 */
package com.galvodex.mtgfinder;

public class SharedRange {

    public static int minValue = 0;
    public static int maxValue = 0;

    // 赋值
    public static void setRange(int min, int max) {
        minValue = min;
        maxValue = max;
    }

    // 清空数据
    public static void clear() {
        minValue = 0;
        maxValue = 0;
    }
}
