// Stand-in for the RTC SDK's join callback: the result is handed on on the UI handler.
package cn.rongcloud.rtc.callback;

import cn.rongcloud.rtc.CenterManager;
import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.room.RongRTCRoom;

public abstract class JoinRoomUICallBack {
    protected abstract void onUiSuccess(RongRTCRoom rongRTCRoom);

    protected abstract void onUiFailed(RTCErrorCode rtcErrorCode);

    public void onSuccess(final RongRTCRoom rongRTCRoom) {
        CenterManager.getInstance().getUiHandler().post(() -> onUiSuccess(rongRTCRoom));
    }

    public void onFailed(final RTCErrorCode rtcErrorCode) {
        CenterManager.getInstance().getUiHandler().post(() -> onUiFailed(rtcErrorCode));
    }
}
