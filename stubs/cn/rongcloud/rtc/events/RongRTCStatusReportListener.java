// Stand-in for the RTC SDK's listener of a room's connection status reports.
package cn.rongcloud.rtc.events;

import cn.rongcloud.rtc.engine.report.StatusReport;

public interface RongRTCStatusReportListener {
    void onConnectionStats(StatusReport statusReport);
}
