// Stand-in for the RTC SDK's result callback: the result is handed on on the UI handler.
package cn.rongcloud.rtc.callback;

import cn.rongcloud.rtc.CenterManager;
import cn.rongcloud.rtc.RTCErrorCode;

public abstract class RongRTCResultUICallBack {
    public abstract void onUiSuccess();

    public abstract void onUiFailed(RTCErrorCode rtcErrorCode);

    public void onSuccess() {
        CenterManager.getInstance().getUiHandler().post(this::onUiSuccess);
    }

    public void onFailed(final RTCErrorCode rtcErrorCode) {
        CenterManager.getInstance().getUiHandler().post(() -> onUiFailed(rtcErrorCode));
    }
}
