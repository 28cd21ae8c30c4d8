// Stand-in for the RTC SDK's stream media types.
package cn.rongcloud.rtc.stream;

public enum MediaType {
    AUDIO, VIDEO
}
