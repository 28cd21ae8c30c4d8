// Stand-in for the RTC SDK's camera capturer, of which only the switch handler is used.
package cn.rongcloud.rtc.core;

public interface CameraVideoCapturer {
    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }
}
