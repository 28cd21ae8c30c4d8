// Stand-in for the RTC SDK's local user: one audio and one video output stream.
package cn.rongcloud.rtc.user;

import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.local.RongRTCAVOutputStream;

import java.util.Arrays;
import java.util.List;

public class RongRTCLocalUser {
    private final List<RongRTCAVOutputStream> localAvStreams = Arrays.asList(
            new RongRTCAVOutputStream(MediaType.AUDIO), new RongRTCAVOutputStream(MediaType.VIDEO));
    private boolean published;

    public List<RongRTCAVOutputStream> getLocalAvStreams() {
        return localAvStreams;
    }

    public boolean isPublished() {
        return published;
    }

    public void publishDefaultAVStream(RongRTCResultUICallBack callBack) {
        published = true;
        callBack.onSuccess();
    }

    public void unPublishDefaultAVStream(RongRTCResultUICallBack callBack) {
        if (!published) {
            callBack.onFailed(RTCErrorCode.NothingPublished);
            return;
        }
        published = false;
        callBack.onSuccess();
    }
}
