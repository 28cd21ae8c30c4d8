// Stand-in for the RTC SDK's statistics of one stream.
package cn.rongcloud.rtc.engine.report;

public class StatusBean {
    public String id;
    public float packetLostRate;
}
