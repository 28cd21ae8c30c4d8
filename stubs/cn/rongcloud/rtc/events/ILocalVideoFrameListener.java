// Stand-in for the RTC SDK's hook on locally captured frames.
package cn.rongcloud.rtc.events;

public interface ILocalVideoFrameListener {
    RTCVideoFrame processVideoFrame(RTCVideoFrame rtcVideoFrame);
}
