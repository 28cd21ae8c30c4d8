// Stand-in for the RTC SDK's camera and microphone: cameras 0 and 1, the preview view, the
// microphone, speaker and local video switches, the RTC config and the local frame hook.
// captureFrame plays the camera's side: one frame passed through the hook.
package cn.rongcloud.rtc.stream.local;

import cn.rongcloud.rtc.RongRTCConfig;
import cn.rongcloud.rtc.callback.RongRTCStartCameraCallback;
import cn.rongcloud.rtc.core.CameraVideoCapturer;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;
import cn.rongcloud.rtc.events.ILocalVideoFrameListener;
import cn.rongcloud.rtc.events.RTCVideoFrame;

public class RongRTCCapture {
    private static final RongRTCCapture INSTANCE = new RongRTCCapture();
    private static final int FRONT_CAMERA = 1;
    private RongRTCVideoView videoView;
    private RongRTCConfig rtcConfig;
    private int cameraId = -1;
    private boolean microphoneMuted, speakerphoneEnabled, localVideoMuted;
    private boolean textureFrames;
    private ILocalVideoFrameListener frameListener;

    public static RongRTCCapture getInstance() {
        return INSTANCE;
    }

    public RongRTCVideoView getRongRTCVideoView() {
        return videoView;
    }

    public void setRongRTCVideoView(RongRTCVideoView videoView) {
        this.videoView = videoView;
    }

    public RongRTCConfig getRTCConfig() {
        return rtcConfig;
    }

    public void setRTCConfig(RongRTCConfig rtcConfig) {
        this.rtcConfig = rtcConfig;
    }

    /** The camera capturing, or -1 when none is. */
    public int getCameraId() {
        return cameraId;
    }

    public void startCameraCapture() {
        startCameraCapture(0, false, null);
    }

    public void startCameraCapture(int cameraId, boolean mirror, RongRTCStartCameraCallback callback) {
        if (cameraId != 0 && cameraId != FRONT_CAMERA) {
            if (callback != null) {
                callback.onError(cameraId);
            }
            return;
        }
        this.cameraId = cameraId;
        if (callback != null) {
            callback.onDone(cameraId == FRONT_CAMERA);
        }
    }

    public void switchCamera() {
        cameraId = cameraId == FRONT_CAMERA ? 0 : FRONT_CAMERA;
    }

    public void switchCamera(int cameraId, boolean mirror, CameraVideoCapturer.CameraSwitchHandler handler) {
        if (cameraId != 0 && cameraId != FRONT_CAMERA) {
            handler.onCameraSwitchError("no camera " + cameraId);
            return;
        }
        this.cameraId = cameraId;
        handler.onCameraSwitchDone(cameraId == FRONT_CAMERA);
    }

    public void release() {
        cameraId = -1;
    }

    public boolean isMicrophoneMuted() {
        return microphoneMuted;
    }

    public void muteMicrophone(boolean mute) {
        microphoneMuted = mute;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphoneEnabled;
    }

    public void setEnableSpeakerphone(boolean enable) {
        speakerphoneEnabled = enable;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public void setLocalVideoFrameListener(boolean isTexture, ILocalVideoFrameListener listener) {
        textureFrames = isTexture;
        frameListener = listener;
    }

    /** The camera's side: a texture frame when the hook asked for textures, else a byte frame. */
    public RTCVideoFrame captureFrame(int oesTextureId, byte[] data, int width, int height) {
        RTCVideoFrame frame = new RTCVideoFrame();
        if (textureFrames) {
            frame.setOesTextureId(oesTextureId);
        } else {
            frame.setData(data);
        }
        frame.setWidth(width);
        frame.setHeight(height);
        frame.setTimestamp(System.nanoTime());
        return frameListener == null ? frame : frameListener.processVideoFrame(frame);
    }
}
