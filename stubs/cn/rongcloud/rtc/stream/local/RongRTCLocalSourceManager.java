// Stand-in for the RTC SDK's local source manager: init starts it afresh, startCapture captures.
package cn.rongcloud.rtc.stream.local;

import android.content.Context;

import cn.rongcloud.rtc.RongRTCConfig;

public class RongRTCLocalSourceManager {
    private static final RongRTCLocalSourceManager INSTANCE = new RongRTCLocalSourceManager();
    private Context context;
    private boolean capturing;

    public static RongRTCLocalSourceManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void init(Context context, RongRTCConfig rtcConfig) {
        this.context = context;
        capturing = false;
    }

    public void startCapture() {
        capturing = true;
    }
}
