// Stand-in for what the RTC SDK's local and remote streams share: type, state and bound view.
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.engine.view.RongRTCVideoView;

public abstract class RongRTCAVStream {
    private final MediaType mediaType;
    private ResourceState resourceState;
    private RongRTCVideoView videoView;

    protected RongRTCAVStream(MediaType mediaType, ResourceState resourceState) {
        this.mediaType = mediaType;
        this.resourceState = resourceState;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public ResourceState getResourceState() {
        return resourceState;
    }

    public void setResourceState(ResourceState resourceState) {
        this.resourceState = resourceState;
    }

    public RongRTCVideoView getRongRTCVideoView() {
        return videoView;
    }

    public void setRongRTCVideoView(RongRTCVideoView videoView) {
        this.videoView = videoView;
    }
}
