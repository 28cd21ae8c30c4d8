// Stand-in for the RTC SDK's stream states.
package cn.rongcloud.rtc.stream;

public enum ResourceState {
    NORMAL, DISABLED
}
