// Stand-in for the RTC SDK's connection status report: per-stream statistics keyed by stream.
package cn.rongcloud.rtc.engine.report;

import java.util.HashMap;
import java.util.Map;

public class StatusReport {
    public Map<String, StatusBean> statusVideoSends = new HashMap<>();
    public Map<String, StatusBean> statusAudioSends = new HashMap<>();
    public Map<String, StatusBean> statusVideoRcvs = new HashMap<>();
    public Map<String, StatusBean> statusAudioRcvs = new HashMap<>();
    public int rtt;
}
