// Stand-in for the RTC SDK's listener of the events of remote users in the current room.
package cn.rongcloud.rtc.events;

import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;

import java.util.List;

public interface RongRTCEventsListener {
    void onRemoteUserJoined(RongRTCRemoteUser remoteUser);

    void onRemoteUserPublishResource(RongRTCRemoteUser remoteUser, List<RongRTCAVInputStream> streams);

    void onRemoteUserLeft(RongRTCRemoteUser remoteUser);

    void onRemoteUserAudioStreamMute(RongRTCRemoteUser remoteUser, RongRTCAVInputStream stream, boolean mute);

    void onRemoteUserVideoStreamEnabled(RongRTCRemoteUser remoteUser, RongRTCAVInputStream stream, boolean enable);
}
