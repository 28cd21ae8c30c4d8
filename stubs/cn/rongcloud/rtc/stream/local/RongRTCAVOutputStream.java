// Stand-in for the RTC SDK's local output stream.
package cn.rongcloud.rtc.stream.local;

import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.ResourceState;
import cn.rongcloud.rtc.stream.RongRTCAVStream;

public class RongRTCAVOutputStream extends RongRTCAVStream {
    public RongRTCAVOutputStream(MediaType mediaType) {
        super(mediaType, ResourceState.NORMAL);
    }
}
