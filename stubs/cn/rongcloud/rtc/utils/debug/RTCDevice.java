// Stand-in for the RTC SDK's device settings: the codec settings, merged key by key.
package cn.rongcloud.rtc.utils.debug;

import java.util.HashMap;
import java.util.Map;

public class RTCDevice {
    private static final RTCDevice INSTANCE = new RTCDevice();
    private final Map<String, Object> codecConfig = new HashMap<>();

    public static RTCDevice getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getCodecConfig() {
        return codecConfig;
    }

    public void setCodecConfig(Map<String, Object> config) {
        codecConfig.putAll(config);
    }
}
