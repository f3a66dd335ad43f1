/*
 * Spells a money amount in Chinese capital numerals: toHanStr formats it to two decimals, sends
 * the integer part to totleStr and the two decimal digits to otherStr, then joins the results.
 * Also holds regex checks for mobile numbers and passwords.
 */
package com.bravaza.core.utils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

import org.springframework.stereotype.Component;

/**
 * @description 金额数字转汉字大写
 */
@Component
public class CapitalAmountUtils {
    /**
     * hanArr[d] is the numeral for digit d; unitArr[p] is the unit for the digit p places from the
     * right, so integer parts of up to 17 digits are covered.
     */
    private final String[] hanArr = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖", "拾"};
    private final String[] unitArr = {"圆", "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟", "拾", "佰", "仟", "兆", "拾"};

    public CapitalAmountUtils() {
    }

    /**
     * @Method
     * @description 数字金额转汉字大写金额
     */
    public String toHanStr(double numStr) {
        String result = "";
        DecimalFormat format = new DecimalFormat("#.00");
        // E.g. 1005.5 becomes "1005.50"; values below 1 get no leading digit, so the integer part
        // passed on is empty.
        String num = format.format(numStr);
        System.out.print(num);
        int bit = num.indexOf('.');
        String total = num.substring(0, bit);
        result += totleStr(total);
        if (bit == num.length() - 1) {
            result += "整";
        } else {
            String other = num.substring(bit + 1);
            result += otherStr(other);
        }
        return result;
    }

    /**
     * @Method
     * @description 处理小数点之后的数字
     */
    public String otherStr(String num) {
        String result = "";
        // E.g. "50" gives 伍角, "05" gives 伍分, "00" gives 整.
        char jiao = num.charAt(0);
        char fen = num.charAt(1);
        if (jiao == '0' && fen == '0') {
            result += "整";
        }
        if (jiao != '0') {
            result += hanArr[jiao - '0'] + "角";
        }
        if (fen != '0') {
            result += hanArr[fen - '0'] + "分";
        }
        return result;
    }

    /**
     * @Method
     * @description 转化小数点之前的数字
     */
    public String totleStr(String num) {
        int numLen = num.length();
        boolean all_zero;
        String result = "";
        // Trace for "1005": 1 gives 壹仟; the first 0 is dropped because the next digit is also 0;
        // the second 0 emits 零 since the next digit is 5; 5 at position 0 gives 伍圆, so the result
        // is 壹仟零伍圆.
        for (int i = 0; i < numLen; ++i) {
            int digit = num.charAt(i) - '0';
            if (digit == 0 || (numLen - 1 - i) % 4 == 0) {
                if (digit == 0) {
                    // low and lowbit bound the current four-digit group, and the scan checks
                    // whether the rest of it is zero, so "10000" yields 壹万圆 with no 零.
                    int low = (numLen - 1 - i) / 4 * 4;
                    int lowbit = numLen - low - 1;
                    all_zero = true;

                    for (int j = i; j <= lowbit; ++j) {
                        if (num.charAt(j) - '0' != 0) {
                            all_zero = false;
                            break;
                        }
                    }

                    if (!all_zero && (numLen - 1 - i) % 4 != 0 && num.charAt(i + 1) - '0' != 0) {
                        result = result + this.hanArr[digit];
                    }
                } else {
                    result += hanArr[digit];
                }

                if ((numLen - 1 - i) % 4 == 0) {
                    result += unitArr[numLen - 1 - i];
                }
            } else {
                result = result + this.hanArr[digit] + this.unitArr[numLen - 1 - i];
            }
        }

        return result;
    }

    /**
     * @Method
     * @description 验证手机号码
     */
    public boolean checkMobile(String mobile) {
        // Whole-string match: optional + and digits, then 1, a digit 3 to 9, and nine more digits.
        String regex = "(\\+\\d+)?1[3-9]\\d{9}$";
        return Pattern.matches(regex, mobile);
    }

    /**
     * @Method
     * @description 验证密码：字母、数字6~16进行组合
     */
    public boolean checkPassWord(String passWord) {
        // 6 to 16 letters or digits, rejected if all digits or all letters: "abc123" passes,
        // "123456" fails.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
        return Pattern.matches(regex, passWord);
    }

    /**
     * @Method
     * @description 验证密码：6~16位简单密码
     */
    public boolean checkPassWordOne(String passWord) {
        String regex = "^[a-zA-Z0-9]{6,16}$";
        return Pattern.matches(regex, passWord);
    }

}
