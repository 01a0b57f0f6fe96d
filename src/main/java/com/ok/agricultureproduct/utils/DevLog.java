/*
 * Passes messages to android.util.Log or System.out only while the dev-log flag from App was true.
 */
package com.ok.agricultureproduct.utils;

import android.util.Log;

public class DevLog {
    /**
     * Read once when the class loads, so later changes to m_bUseDevLog have no effect on logging.
     */
    private static final boolean isDev = App.getInstance().m_bUseDevLog;

    public static void v(String TAG, String logMessage) {
        if (isDev == true) Log.v(TAG, logMessage);
    }

    public static void d(String TAG, String logMessage) {
        if (isDev == true) Log.d(TAG, logMessage);
    }

    public static void i(String TAG, String logMessage) {
        if (isDev == true) Log.i(TAG, logMessage);
    }

    public static void w(String TAG, String logMessage) {
        if (isDev == true) Log.w(TAG, logMessage);
    }

    public static void e(String TAG, String logMessage) {
        if (isDev == true) Log.e(TAG, logMessage);
    }

    public static void systemLog(String logMessage) {
        if (isDev == true) System.out.println(logMessage);
    }

}
