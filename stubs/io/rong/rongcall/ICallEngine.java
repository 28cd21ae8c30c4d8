// Stand-in for the call library's engine interface, which the library loads this plug-in by.
package io.rong.rongcall;

import android.content.Context;
import android.view.SurfaceView;

public interface ICallEngine {
    void create(Context context, String vendorKey, ICallEngineListener listener);

    void destroy();

    SurfaceView createRendererView(Context context);

    void setupLocalVideo(SurfaceView surfaceView);

    void setupRemoteVideo(SurfaceView remoteVideo, String uid);

    int enableVideo();

    int disableVideo();

    int startPreview();

    int stopPreview();

    int joinChannel(String token, String channelName, String optionalInfo, String optionalUid);

    int leaveChannel();

    int setChannelProfile(int channelProfileLiveBroadcasting);

    int startEchoTest();

    int stopEchoTest();

    int muteLocalAudioStream(boolean mute);

    int muteAllRemoteAudioStreams(boolean mute);

    int muteRemoteAudioStream(String uid, boolean mute);

    int setEnableSpeakerphone(boolean enable);

    int startAudioRecording(String path);

    int stopAudioRecording();

    String getCallId();

    int rate(String callId, int rating, String description);

    int complain(String callId, String description);

    void monitorHeadsetEvent(boolean monitor);

    void monitorBluetoothHeadsetEvent(boolean monitor);

    void monitorConnectionEvent(boolean monitor);

    boolean isSpeakerphoneEnabled();

    int setSpeakerphoneVolume(int volume);

    int enableAudioVolumeIndication(int interval, int smooth);

    int setVideoProfile(String value);

    int setVideoBitRate(int minRate, int maxRate);

    int setLocalRenderMode(int renderModeHidden);

    int setRemoteRenderMode(String uid, int renderModeHidden);

    void switchView(String toUid, String fromUid);

    int switchCamera();

    int requestNormalUser();

    int requestWhiteBoard();

    int muteLocalVideoStream(boolean mute);

    int muteAllRemoteVideoStreams(boolean mute);

    int muteRemoteVideoStream(String uid, boolean mute);

    int setLogFile(String path);

    int setEnableBeauty(Boolean beauty);

    int setLogFilter(int filter);

    int startServerRecording(String path);

    int stopServerRecording(String path);

    int getServerRecordingStatus();

    void setUserType(int value);

    void answerDegradeNormalUserToObserver(String value);

    int answerUpgradeObserverToNormalUser(String value, boolean isUpgrade);

    int answerHostControlUserDevice(String type, int time, boolean isAsk, boolean isOk);

    void setVideoFrameListener(ICallEngineVideoFrameListener listener);

    void setAudioOnly(boolean isAudioOnly);

    void setMediaCodecConfig(boolean highProfile, boolean hwEncode, boolean hwDecode);

    void enableTinyStream(boolean enableTinyStream);

    void setCaptureType(boolean isTexture);

    void publishMediaResource(int type, IMediaResourceListener listener);

    void unPublishMediaResource(IMediaResourceListener listener);

    void startCapture();

    void setAudioSource(int audioSource);

    void switchCamera(int cameraId, boolean mirror, CameraSwitchCallBack callBack);

    void startPreview(int cameraId, boolean mirror, StartCameraCallback callback);
}
