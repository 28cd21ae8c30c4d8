// Stand-in for the RTC SDK's remote user: its streams, which can be subscribed while it is in
// the room.
package cn.rongcloud.rtc.user;

import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;

import java.util.ArrayList;
import java.util.List;

public class RongRTCRemoteUser {
    private final RongRTCRoom room;
    private final String userId;
    private final List<RongRTCAVInputStream> remoteAVStreams = new ArrayList<>();

    public RongRTCRemoteUser(RongRTCRoom room, String userId) {
        this.room = room;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public List<RongRTCAVInputStream> getRemoteAVStreams() {
        return remoteAVStreams;
    }

    public void subscribeAvStream(List<RongRTCAVInputStream> streams, RongRTCResultUICallBack callBack) {
        if (room.getRemoteUser(userId) != this) {
            callBack.onFailed(RTCErrorCode.UserLeft);
            return;
        }
        for (RongRTCAVInputStream stream : streams) {
            stream.setSubscribed(true);
        }
        callBack.onSuccess();
    }
}
