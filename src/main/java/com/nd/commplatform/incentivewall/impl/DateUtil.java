/*
 * Parses text with a new SimpleDateFormat in Locale.US for each call, so no formatter is shared
 * between threads; null or empty text and any ParseException give null instead of an exception.
 */
package com.nd.commplatform.incentivewall.impl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** 按格式解析日期，空值或格式不符时返回null */
    public static Date parse(String text, String pattern) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
