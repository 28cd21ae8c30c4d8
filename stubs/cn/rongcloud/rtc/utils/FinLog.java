// Stand-in for the RTC SDK's log, written to android.util.Log.
package cn.rongcloud.rtc.utils;

import android.util.Log;

public class FinLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
