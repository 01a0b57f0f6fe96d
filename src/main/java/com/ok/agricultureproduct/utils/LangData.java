/*
 * LANG_TYPE holds KOREA (0) or CHINA (1) and starts as KOREA.
 */
package com.ok.agricultureproduct.utils;

public class LangData {
    public static final int KOREA = 0;
    public static final int CHINA = 1;
    public static int LANG_TYPE = KOREA;
}
