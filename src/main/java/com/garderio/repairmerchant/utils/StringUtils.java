/*
 * Formats money and point values for display and constrains a price input field. The number
 * helpers go through BigDecimal.valueOf, which uses the double's shortest decimal text. As a
 * result, 2.675 is rounded as 2.675 and not as its slightly smaller binary value. A few string
 * helpers test for blank input and count or cut text.
 */
package com.garderio.repairmerchant.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * des:字符串与金额、积分格式化工具
 */
public class StringUtils {

    /**
     * null、空串或只含空白字符时为true
     */
    public static boolean isBlank(String input) {
        if (input == null) {
            return true;
        }
        return input.trim().isEmpty();
    }

    /**
     * 保留两位小数（四舍五入），如 12.5 → "12.50"
     */
    public static String doubleToString(double value) {
        // HALF_UP works on the decimal value: 2.345 becomes "2.35", and -2.345 becomes "-2.35"
        // because ties round away from zero.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 金额截取到两位小数（不进位），如 12.345 → "12.34"，8 → "8.00"
     */
    public static String substringMoney(double money) {
        // DOWN truncates toward zero, so -1.239 becomes "-1.23".
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /**
     * 最多两位小数并去掉末尾的0，如 100.0 → "100"，12.50 → "12.5"
     */
    public static String formatZero(double value) {
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // Any value that rounds to zero, such as 0.004 or -0.001, comes out as plain "0" whatever
        // scale or sign the stripped decimal keeps.
        if (decimal.signum() == 0) {
            return "0";
        }
        // toPlainString avoids exponent form: 100 after stripping is 1E+2 and prints here as
        // "100".
        return decimal.toPlainString();
    }

    /**
     * 去掉小数点及其后的部分，如 "200.00" → "200"；空值返回 ""
     */
    public static String subPointData(String data) {
        if (isBlank(data)) {
            return "";
        }
        // Only the first point counts, so "1.2.3" becomes "1".
        int index = data.indexOf(".");
        return index >= 0 ? data.substring(0, index) : data;
    }

    /**
     * key 在 source 中出现的次数，如 ("a-b-c", "-") → 2
     */
    public static int getKeyTime(String source, String key) {
        if (source == null || key == null || key.isEmpty()) {
            return 0;
        }
        int count = 0;
        int index = source.indexOf(key);
        while (index >= 0) {
            count++;
            // The search resumes after the whole match, so matches never overlap: ("aaaa", "aa")
            // gives 2, not 3.
            index = source.indexOf(key, index + key.length());
        }
        return count;
    }

    /**
     * 价格输入框：最多两位小数，以"."开头时补"0"，整数部分不以多余的"0"开头
     */
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String fixed = text;
                int point = fixed.indexOf(".");
                // more than two digits after the point: cut them off
                if (point >= 0 && fixed.length() - point - 1 > 2) {
                    fixed = fixed.substring(0, point + 3);
                }
                // ".5" becomes "0.5"
                if (fixed.startsWith(".")) {
                    fixed = "0" + fixed;
                }
                // "05" becomes "5"; "0." stays
                if (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') {
                    fixed = fixed.substring(1);
                }
                // The text is set back only when it changed. setText calls afterTextChanged again,
                // and that pass finds nothing to change, which ends the recursion. setSelection
                // puts the cursor at the end.
                if (!fixed.equals(text)) {
                    editText.setText(fixed);
                    editText.setSelection(fixed.length());
                }
            }
        });
    }
}
