/*
 * Formats doubles to at most two or one fraction digits, rounding half up; test logs three sample
 * values through both.
 */
package com.quavavel.libs.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumFormat {

    public static String format2Decimal(double num){
        // Fraction digits are optional and no leading zero is forced: 21.56734243 gives 21.57,
        // 21.00434243 gives 21, and 0.5 gives .5.
        DecimalFormat df=new DecimalFormat(".##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(num);
    }

    public static String formatDecimal(double num){
        DecimalFormat df=new DecimalFormat(".#");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(num);
    }

    public static void test(){
        double num = 21.56734243;
        L.e(format2Decimal(num));
        L.e(formatDecimal(num));
        num = 21.34534243;
        L.e(format2Decimal(num));
        L.e(formatDecimal(num));
        num = 21.00434243;
        L.e(format2Decimal(num));
        L.e(formatDecimal(num));
    }

}
