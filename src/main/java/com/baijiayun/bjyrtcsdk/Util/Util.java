/*
 * A numeric helper: 1.236 scales to 123.6, rounds to 124 and returns 1.24.
 */
package com.baijiayun.bjyrtcsdk.Util;

public class Util {

    /**
     * Rounds to two decimal places, half up.
     */
    public static double Decimal2(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
