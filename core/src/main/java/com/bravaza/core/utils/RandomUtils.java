/*
 * Static helpers that build random strings of a given length from fixed pools: letters and digits,
 * lowercase, uppercase, or digits only. Each character is drawn independently with Math.random,
 * and a null length means 6 characters.
 */
package com.bravaza.core.utils;

/**
 * @description 随机数
 */
public class RandomUtils {

    /**
     * 62 characters: ten digits and both letter cases.
     */
    private static final String fullChars ="1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String lowChars ="abcdefghijklmnopqrstuvwxyz";
    private static final String upChars ="ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String numChars ="1234567890";
    private static final Integer defaultLen = 6;


    /**
     * @Method
     * @description 根据长度获取随机数值串
     */
    public static String randomString(Integer len){
        StringBuffer sb = new StringBuffer();
        if(null==len)len=defaultLen;
        // Post-decrement runs the body exactly len times; zero or negative len gives an empty
        // string.
        while(len-->0){
            // Math.random() is below 1, so the index stays within 0 to length-1, e.g. 0.999 × 62
            // truncates to 61.
            sb.append(fullChars.charAt((int)(Math.random()*fullChars.length())));
        }
        return sb.toString();
    }

    /**
     * @Method
     * @description 根据长度获取随机小写字母串
     */
    public static String randomlowString(Integer len){
        StringBuffer sb = new StringBuffer();
        if(null==len)len=defaultLen;
        while(len-->0){
            sb.append(lowChars.charAt((int)(Math.random()*lowChars.length())));
        }
        return sb.toString() ;
    }

    /**
     * @Method
     * @description 根据长度获取大写字母串
     */
    public static String randomlUpString(Integer len){
        StringBuffer sb = new StringBuffer();
        if(null==len)len=defaultLen;
        while(len-->0){
            sb.append(upChars.charAt((int)(Math.random()*upChars.length())));
        }
        return sb.toString() ;
    }

    /**
     * @Method
     * @description 根据长度获取随机数字串
     */
    public static String randomlNumString(Integer len){
        StringBuffer sb = new StringBuffer();
        if(null==len)len=defaultLen;
        while(len-->0){
            sb.append(numChars.charAt((int)(Math.random()*numChars.length())));
        }
        return sb.toString();
    }

}
