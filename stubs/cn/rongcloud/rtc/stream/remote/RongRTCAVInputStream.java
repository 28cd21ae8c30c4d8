// Stand-in for the RTC SDK's stream of a remote user.
package cn.rongcloud.rtc.stream.remote;

import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.ResourceState;
import cn.rongcloud.rtc.stream.RongRTCAVStream;

public class RongRTCAVInputStream extends RongRTCAVStream {
    private final String userId;
    private String simulcast;
    private boolean subscribed;

    public RongRTCAVInputStream(String userId, MediaType mediaType, ResourceState resourceState) {
        super(mediaType, resourceState);
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSimulcast() {
        return simulcast;
    }

    public void setSimulcast(String simulcast) {
        this.simulcast = simulcast;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
