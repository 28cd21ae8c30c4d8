// Stand-in for the RTC SDK's configuration: bitrates, video profile, tiny stream and codec.
package cn.rongcloud.rtc;

public class RongRTCConfig {
    private final int minRate, maxRate;
    private final RongRTCVideoProfile videoProfile;
    private final boolean tinyStream;
    private final RongRTCVideoCodecs videoCodecs;

    private RongRTCConfig(Builder b) {
        minRate = b.minRate;
        maxRate = b.maxRate;
        videoProfile = b.videoProfile;
        tinyStream = b.tinyStream;
        videoCodecs = b.videoCodecs;
    }

    public int getMinRate() {
        return minRate;
    }

    public int getMaxRate() {
        return maxRate;
    }

    public RongRTCVideoProfile getVideoProfile() {
        return videoProfile;
    }

    public boolean isEnableTinyStream() {
        return tinyStream;
    }

    public RongRTCVideoCodecs getVideoCodecs() {
        return videoCodecs;
    }

    public enum RongRTCVideoProfile {
        VD_240x320_15f, VD_480x640_15f, VD_720x1280_30f;

        public static RongRTCVideoProfile getRongRTCVideoProfile(String name) {
            for (RongRTCVideoProfile profile : values()) {
                if (profile.name().equals(name)) {
                    return profile;
                }
            }
            return VD_480x640_15f;
        }
    }

    public enum RongRTCVideoCodecs {
        H264
    }

    public static class Builder {
        private int minRate, maxRate;
        private RongRTCVideoProfile videoProfile = RongRTCVideoProfile.VD_480x640_15f;
        private boolean tinyStream;
        private RongRTCVideoCodecs videoCodecs = RongRTCVideoCodecs.H264;

        public Builder setMinRate(int minRate) {
            this.minRate = minRate;
            return this;
        }

        public Builder setMaxRate(int maxRate) {
            this.maxRate = maxRate;
            return this;
        }

        public Builder videoProfile(RongRTCVideoProfile videoProfile) {
            this.videoProfile = videoProfile;
            return this;
        }

        public Builder enableTinyStream(boolean tinyStream) {
            this.tinyStream = tinyStream;
            return this;
        }

        public Builder videoCodecs(RongRTCVideoCodecs videoCodecs) {
            this.videoCodecs = videoCodecs;
            return this;
        }

        public RongRTCConfig build() {
            return new RongRTCConfig(this);
        }
    }
}
