/*
 * Adapts the RongRTC SDK to the ICallEngine contract used by the call layer. Setters store options
 * in fields, and setVideoParamter turns them into an RTC config at create and again at
 * joinChannel, so profile, bitrate and tiny-stream changes apply only on the next of those calls.
 * joinChannel enters a room and publishes local media unless the user type is 2. It then attaches
 * remote views cached earlier, subscribes to remote streams and reports users and mute states to
 * the ICallEngineListener. Room status reports are turned into send and receive loss figures, and
 * isLeaving makes leaveChannel request quitRoom once until a preview or join resets it.
 */
package io.rong.blink;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.view.SurfaceView;

import cn.rongcloud.rtc.CenterManager;
import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.RongRTCConfig;
import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.callback.JoinRoomUICallBack;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.callback.RongRTCStartCameraCallback;
import cn.rongcloud.rtc.core.CameraVideoCapturer;
import cn.rongcloud.rtc.engine.report.StatusBean;
import cn.rongcloud.rtc.engine.report.StatusReport;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;
import cn.rongcloud.rtc.events.ILocalVideoFrameListener;
import cn.rongcloud.rtc.events.RTCVideoFrame;
import cn.rongcloud.rtc.events.RongRTCStatusReportListener;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.ResourceState;
import cn.rongcloud.rtc.stream.local.RongRTCAVOutputStream;
import cn.rongcloud.rtc.stream.local.RongRTCCapture;
import cn.rongcloud.rtc.stream.local.RongRTCLocalSourceManager;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.user.RongRTCLocalUser;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.debug.RTCDevice;

import io.rong.common.RLog;
import io.rong.rongcall.CallVideoFrame;
import io.rong.rongcall.CameraSwitchCallBack;
import io.rong.rongcall.ICallEngine;
import io.rong.rongcall.ICallEngineListener;
import io.rong.rongcall.ICallEngineVideoFrameListener;
import io.rong.rongcall.IMediaResourceListener;
import io.rong.rongcall.StartCameraCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the room's status report interface as well, so joinChannel can register this object
 * with the room and receive onConnectionStats reports.
 */
public class BlinkEngine implements ICallEngine, RongRTCStatusReportListener {
    private final String TAG = "BlinkEngine";
    Context context;
    ICallEngineListener listener;
    /**
     * Static, so the two-argument constructor replaces these values for every instance, not just
     * the one being built.
     */
    private static String CMP_SERVER_URL_EXTERNAL = "relay.media-server.example:80";
    private static String SNIFFER_SERVER_URL_EXTERNAL = "relay.media-server.example:80";

    /**
     * Substring searched for in the keys of statusVideoSends to find the published video stream's
     * send statistics.
     */
    private static final String NORMAL_VIDEO_STREAM = "RongCloudRTC_video";//对外视频流

    /**
     * Set once leaveChannel has issued quitRoom so that later leave calls do nothing; joinChannel
     * and both startPreview methods set it back to false.
     */
    boolean isLeaving = false;

    /**
     * Name looked up with RongRTCVideoProfile.getRongRTCVideoProfile in setVideoParamter;
     * setVideoProfile changes it, but it takes effect only at create or joinChannel.
     */
    private String videoProfile = "VD_480x640_15f";//视频参数
    /**
     * Zero means "not set": setVideoParamter skips the builder call for a zero value instead of
     * passing 0.
     */
    int minRate = 0, maxRate = 0;     //比特率
    boolean enableTinyStream = false;  //是否开启小流,默认false
    /**
     * Read when setVideoFrameListener registers its wrapper and pushed to the device codec config
     * by setCaptureType.
     */
    boolean isTexture = true;  //true : 采集数据为纹理方式
    boolean enableBeauty = false;

    boolean enableEncrypt = false; //是否开启加密
    String encryptPath; //加密密钥
    private SurfaceView surfaceView = null;

    //未进入房间或远端用户未就绪时暂存的远端视图
    private HashMap<String, SurfaceView> videoViewCache = new HashMap<>();

    private RongRTCRoom rtcRoom;
    /**
     * Kept for the life of the engine. Because zero rates skip the setter, setVideoBitRate(300,
     * 1000) followed by a join and then setVideoBitRate(0, 0) leaves this code's earlier 300/1000
     * calls as the last rate values given to the builder.
     */
    private RongRTCConfig.Builder configBuilder = new RongRTCConfig.Builder();
    /**
     * A value of 2 makes joinChannel skip camera capture and publishing; any other value
     * publishes.
     */
    private int callUserType = 1;
    /**
     * Shared by every iteration of the remote-user loop in joinChannel: 1 when the user has
     * streams, 2 when it has none, overwritten for each user.
     */
    private int remoteUserType = 1;
    /**
     * Re-applied through setAudioSource at every joinChannel.
     */
    private int mAudioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;

    /**
     * One frame object is reused for every captured frame; it is created on the first frame and
     * refilled each time.
     */
    private CallVideoFrame mVideoFrame;
    private CallVideoFrame processedVideoFrame;

    /**
     * Only the two static server fields are set here; everything else keeps its field defaults.
     */
    public BlinkEngine(String cmpUrl, String snifferUrl) {
        super();
        CMP_SERVER_URL_EXTERNAL = cmpUrl;
        SNIFFER_SERVER_URL_EXTERNAL = snifferUrl;
        FinLog.d(TAG, "BlinkEngine int : set cmp--->" + CMP_SERVER_URL_EXTERNAL);
    }

    public BlinkEngine() {
        super();
        FinLog.d(TAG, "BlinkEngine int : Default cmp--->" + CMP_SERVER_URL_EXTERNAL);
    }

    @Override
    public void create(Context context, String vendorKey, ICallEngineListener listener) {
        this.context = context;
        this.listener = listener;
        setVideoParamter(videoProfile);
        setBeautyEnable(enableBeauty);
        CenterManager.getInstance().registerEventsListener(new RongRTCEventHandler(listener));
        RongRTCLocalSourceManager.getInstance().init(context, CenterManager.getInstance().getRTCConfig());
    }

    @Override
    public void destroy() {

    }

    @Override
    public SurfaceView createRendererView(Context context) {
        return RongRTCEngine.getInstance().createVideoView(context);
    }

    @Override
    public void setupLocalVideo(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        if (this.surfaceView != null) {
            RongRTCCapture.getInstance().setRongRTCVideoView((RongRTCVideoView) this.surfaceView);
        }
    }

    @Override
    public void setupRemoteVideo(final SurfaceView remoteVideo, final String uid) {
        CenterManager.getInstance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                RongRTCRoom rongRTCRoom = CenterManager.getInstance().getRongRTCRoom();
                if (rongRTCRoom != null) {
                    RongRTCRemoteUser remoteUser = rongRTCRoom.getRemoteUser(uid);
                    if (remoteUser != null) {
                        List<RongRTCAVInputStream> remoteAVStreams = remoteUser.getRemoteAVStreams();
                        for (RongRTCAVInputStream mediaStream : remoteAVStreams) {
                            if (mediaStream.getMediaType() == MediaType.VIDEO) {
                                mediaStream.setRongRTCVideoView((RongRTCVideoView) remoteVideo);
                                return;
                            }
                        }
                    } else {
                        videoViewCache.put(uid, remoteVideo);
                    }
                } else {
                    videoViewCache.put(uid, remoteVideo);
                }
            }
        });
    }

    @Override
    public int enableVideo() {
        muteLocalVideoStream(false);
        return 0;
    }

    @Override
    public int disableVideo() {
        muteLocalVideoStream(true);
        return 0;
    }

    @Override
    public int startPreview() {
        CenterManager.getInstance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                isLeaving = false;
                RongRTCCapture.getInstance().startCameraCapture();
                RongRTCLocalSourceManager.getInstance().startCapture();
            }
        });
        return 0;
    }

    @Override
    public int stopPreview() {
        return 0;
    }

    @Override
    public int joinChannel(String token, final String channelName, String optionalInfo, String optionalUid) {
        setVideoParamter(videoProfile);
        setAudioSource(mAudioSource);
        //加入房间
        RongRTCEngine.getInstance().joinRoom(channelName, new JoinRoomUICallBack() {
            @Override
            protected void onUiSuccess(final RongRTCRoom rongRTCRoom) {
                // Stored so that the status listener can be registered now and unregistered in
                // leaveChannel.
                rtcRoom = rongRTCRoom;
                registerStatusReport();
                RongRTCLocalUser localUser = null;
                // Local capture and publishing are skipped entirely for user type 2; remote users
                // are still handled below.
                if (callUserType != 2) {
                    RongRTCCapture.getInstance().startCameraCapture();
                    localUser = rongRTCRoom.getLocalUser();
                    // The local view is attached only if setupLocalVideo was called before the
                    // join; every VIDEO output stream gets it.
                    if (surfaceView != null) {
                        List<RongRTCAVOutputStream> outputStreams = localUser.getLocalAvStreams();
                        for (RongRTCAVOutputStream mediaStream : outputStreams) {
                            if (mediaStream.getMediaType() == MediaType.VIDEO) {
                                mediaStream.setRongRTCVideoView((RongRTCVideoView) surfaceView);
                            }
                        }
                    }
                    // The publish result is only logged; a failure does not reach the listener.
                    localUser.publishDefaultAVStream(new RongRTCResultUICallBack() {
                        @Override
                        public void onUiSuccess() {
                            RLog.d(TAG, "publishDefaultAVStream  onUiSuccess");
                        }

                        @Override
                        public void onUiFailed(RTCErrorCode rtcErrorCode) {
                            RLog.d(TAG, "publishDefaultAVStream  onUiFailed errorCode ：" + rtcErrorCode);
                        }
                    });
                }
                {
                    // Handles users already in the room at join time; users who arrive later are
                    // not covered by this loop.
                    Map<String, RongRTCRemoteUser> remoteUsers = rongRTCRoom.getRemoteUsers();
                    for (Map.Entry<String, RongRTCRemoteUser> entry : remoteUsers.entrySet()) {
                        final RongRTCRemoteUser remoteUser = entry.getValue();
                        final List<RongRTCAVInputStream> inputStreamList = remoteUser.getRemoteAVStreams();
                        for (RongRTCAVInputStream rongRTCAVInputStream : inputStreamList) {
                            // Views cached by setupRemoteVideo are matched by the stream's user id
                            // and removed once attached, so entries left afterwards belong to
                            // users without a video stream here.
                            SurfaceView view = videoViewCache.get(rongRTCAVInputStream.getUserId());
                            if (view != null && rongRTCAVInputStream.getMediaType() == MediaType.VIDEO) {
                                rongRTCAVInputStream.setRongRTCVideoView((RongRTCVideoView) view);
                                videoViewCache.remove(rongRTCAVInputStream.getUserId());
                            }
                        }
                        // Users with streams count as type 1 and are subscribed to all of them;
                        // users with none count as type 2 and are not subscribed.
                        if (remoteUser.getRemoteAVStreams() != null && remoteUser.getRemoteAVStreams().size() > 0) {
                            for (int i = 0; i < remoteUser.getRemoteAVStreams().size(); i++) {
                                remoteUser.getRemoteAVStreams().get(i).setSimulcast("1");
                            }
                            List<RongRTCAVInputStream> avInputStreamList = remoteUser.getRemoteAVStreams();
                            remoteUserType = 1;
                            remoteUser.subscribeAvStream(avInputStreamList, new RongRTCResultUICallBack() {
                                @Override
                                public void onUiSuccess() {
                                    RLog.d(TAG, "joinRoom Subscribe onUiSuccess!");
                                    // After the subscription, streams that are already disabled
                                    // are reported as mute events, so the UI starts from the
                                    // remote user's current state.
                                    modifyResource(remoteUser, remoteUser.getRemoteAVStreams());
                                }

                                @Override
                                public void onUiFailed(RTCErrorCode rtcErrorCode) {
                                    RLog.d(TAG, "joinRoom Subscribe onUiFailed errorCode ：" + rtcErrorCode);
                                }

                            });
                        } else {
                            remoteUserType = 2;
                        }
                        // Called for each remote user straight away, before the subscribe result
                        // arrives, and before onJoinChannelSuccess.
                        listener.onUserJoined(entry.getValue().getUserId(), remoteUserType, remoteUserType);
                    }
                }
                if (listener != null) {
                    // Sent after every existing remote user has been reported.
                    listener.onJoinChannelSuccess(channelName, null, 0);
                }
            }

            @Override
            protected void onUiFailed(RTCErrorCode rtcErrorCode) {
                if (listener != null) {
                    // Every join failure is reported as error 0; the RTCErrorCode is not passed
                    // on.
                    listener.onError(0);
                }
            }
        });
        // Runs as soon as joinRoom returns, before the success or failure callback.
        isLeaving = false;
        return 0;
    }

    private void registerStatusReport() {
        // Without a room, nothing is registered and no status reports arrive.
        if (rtcRoom != null) {
            rtcRoom.registerStatusReportListener(this);
        }
    }

    @Override
    public int leaveChannel() {
        if (videoViewCache != null) {
            videoViewCache.clear();
        }
        if (rtcRoom != null) {
            rtcRoom.unRegisterStatusReportListener(this);
        }
        CenterManager.getInstance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isLeaving == false) {
                    String roomId = "";
                    if (CenterManager.getInstance().getRongRTCRoom() != null) {
                        roomId = CenterManager.getInstance().getRongRTCRoom().getRoomId();
                    }
                    // Capture is released before quitRoom is requested.
                    RongRTCCapture.getInstance().release();
                    RongRTCEngine.getInstance().quitRoom(roomId, new RongRTCResultUICallBack() {
                        @Override
                        public void onUiSuccess() {
                            // onLeaveChannel is sent on success and on failure, so the caller
                            // always learns that the leave finished.
                            listener.onLeaveChannel();
                        }

                        @Override
                        public void onUiFailed(RTCErrorCode rtcErrorCode) {
                            listener.onLeaveChannel();
                        }
                    });
                    // Set once the quit is requested, not when it completes.
                    isLeaving = true;
                }
            }
        });
        return 0;
    }

    @Override
    public int setChannelProfile(int channelProfileLiveBroadcasting) {
        return 0;
    }

    @Override
    public int startEchoTest() {
        return 0;
    }

    @Override
    public int stopEchoTest() {
        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        // Microphone muting works on capture and does not depend on being in a room.
        RongRTCCapture.getInstance().muteMicrophone(mute);
        return 0;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean b) {
        return 0;
    }

    @Override
    public int muteRemoteAudioStream(String s, boolean b) {
        return 0;
    }

    @Override
    public int setEnableSpeakerphone(boolean enable) {
        RongRTCCapture.getInstance().setEnableSpeakerphone(enable);
        return 0;
    }


    @Override
    public int startAudioRecording(String path) {
        // The path goes straight to CenterManager; stopAudioRecording ends it.
        CenterManager.getInstance().startAudioRecording(path);
        return 0;
    }

    @Override
    public int stopAudioRecording() {
        CenterManager.getInstance().stopAudioRecording();
        return 0;
    }

    @Override
    public String getCallId() {
        return null;
    }

    @Override
    public int rate(String s, int i, String s1) {
        return 0;
    }

    @Override
    public int complain(String s, String s1) {
        return 0;
    }


    @Override
    public void monitorHeadsetEvent(boolean b) {
    }

    @Override
    public void monitorBluetoothHeadsetEvent(boolean b) {
    }

    @Override
    public void monitorConnectionEvent(boolean b) {
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        return false;
    }

    @Override
    public int setSpeakerphoneVolume(int volume) {
        return 0;
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    private void setBeautyEnable(boolean beautyEnable) {
    }

    /**
     * Rebuilds the capture config from the current fields each time it runs, with the codec fixed
     * to H264. Rates are applied only when non-zero, and the tiny-stream flag is always written.
     */
    private void setVideoParamter(String videoProfileStr) {
        RongRTCConfig.RongRTCVideoProfile videoProfile = RongRTCConfig.RongRTCVideoProfile.getRongRTCVideoProfile(videoProfileStr);
        FinLog.i(TAG, "setVideoParamter profile :" + videoProfileStr + " , videoProfile :" + videoProfile.name() + " , minRate :" + minRate + " , maxRate :" + maxRate);

        if (minRate != 0)
            configBuilder.setMinRate(minRate);
        if (maxRate != 0)
            configBuilder.setMaxRate(maxRate);
        configBuilder.videoProfile(videoProfile);
        configBuilder.enableTinyStream(enableTinyStream);
        configBuilder.videoCodecs(RongRTCConfig.RongRTCVideoCodecs.H264);
        RongRTCCapture.getInstance().setRTCConfig(configBuilder.build());
    }

    @Override
    public int setVideoProfile(String value) {
        videoProfile = value;
        return 0;
    }

    @Override
    public int setVideoBitRate(int minRate, int maxRate) {
        this.minRate = minRate;
        this.maxRate = maxRate;
        return 0;
    }

    @Override
    public int setLocalRenderMode(int renderModeHidden) {
        return 0;
    }

    @Override
    public int setRemoteRenderMode(String uid, int renderModeHidden) {
        return 0;
    }

    @Override
    public void switchView(String toUid, String fromUid) {

    }

    @Override
    public int switchCamera() {
        // Switches without reporting the result; the three-argument overload reports through a
        // callback.
        RongRTCCapture.getInstance().switchCamera();
        return 0;
    }

    @Override
    public int requestNormalUser() {
        return 0;
    }

    @Override
    public int requestWhiteBoard() {
        return 0;
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        RongRTCCapture.getInstance().muteLocalVideo(mute);
        return 0;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean mute) {
        return 0;
    }

    @Override
    public int muteRemoteVideoStream(String videoStream, boolean b) {
        return 0;
    }

    @Override
    public int setLogFile(String s) {
        return 0;
    }

    @Override
    public int setEnableBeauty(Boolean beauty) {
        enableBeauty = beauty;
        return 0;
    }

    @Override
    public int setLogFilter(int i) {
        return 0;
    }

    @Override
    public int startServerRecording(String s) {
        return 0;
    }

    @Override
    public int stopServerRecording(String s) {
        return 0;
    }

    @Override
    public int getServerRecordingStatus() {
        return 0;
    }

    @Override
    public void setUserType(int value) {
        callUserType = value;
    }

    @Override
    public void answerDegradeNormalUserToObserver(String value) {

    }

    @Override
    public int answerUpgradeObserverToNormalUser(String value, boolean isUpgrade) {
        return 0;
    }

    @Override
    public int answerHostControlUserDevice(String type, int time, boolean isAsk, boolean isOk) {
        return 0;
    }

    @Override
    public void setVideoFrameListener(final ICallEngineVideoFrameListener iVideoFrameListener) {

        if (iVideoFrameListener == null) {
            RongRTCCapture.getInstance().setLocalVideoFrameListener(true, null);
            return;
        }

        FinLog.d(TAG, "setVideoFrameListener isTexture : " + isTexture);
        RongRTCCapture.getInstance().setLocalVideoFrameListener(isTexture, new ILocalVideoFrameListener() {

            @Override
            public RTCVideoFrame processVideoFrame(RTCVideoFrame rtcVideoFrame) {
                if (mVideoFrame == null) {
                    mVideoFrame = new CallVideoFrame();
                }

                // True means the frame carries an OES texture id, false means a byte buffer. Only
                // the matching field is overwritten, so the other keeps its value from an earlier
                // frame.
                if (rtcVideoFrame.getCurrentCaptureDataType()) {
                    mVideoFrame.setOesTextureId(rtcVideoFrame.getOesTextureId());
                } else {
                    mVideoFrame.setData(rtcVideoFrame.getData());
                }
                mVideoFrame.setTimestamp(rtcVideoFrame.getTimestamp());
                mVideoFrame.setRotation(rtcVideoFrame.getRotation());
                mVideoFrame.setHeight(rtcVideoFrame.getHeight());
                mVideoFrame.setWidth(rtcVideoFrame.getWidth());

                // A null result leaves the SDK frame as captured; in both cases the same
                // rtcVideoFrame object is returned.
                processedVideoFrame = iVideoFrameListener.processVideoFrame(mVideoFrame);
                if(processedVideoFrame != null){
                    if (processedVideoFrame.getCurrentCaptureDataType()) {
                        rtcVideoFrame.setOesTextureId(processedVideoFrame.getOesTextureId());
                   } else {
                        rtcVideoFrame.setData(processedVideoFrame.getData());
                    }
                    rtcVideoFrame.setTimestamp(processedVideoFrame.getTimestamp());
                    rtcVideoFrame.setRotation(processedVideoFrame.getRotation());
                    rtcVideoFrame.setHeight(processedVideoFrame.getHeight());
                    rtcVideoFrame.setWidth(processedVideoFrame.getWidth());
                }
                return rtcVideoFrame;
            }
        });
    }

    @Override
    public void setAudioOnly(boolean isAudioOnly) {
        // Same effect as disableVideo when true, and as enableVideo when false.
        RongRTCCapture.getInstance().muteLocalVideo(isAudioOnly);
    }

    @Override
    public void setMediaCodecConfig(boolean highProfile, boolean hwEecode, boolean hwDecode) {
        Map<String, Object> codecConfig = new HashMap<String, Object>();
        codecConfig.put("highProfile", highProfile);
        codecConfig.put("hwEncode", hwEecode);
        codecConfig.put("hwDecode", hwDecode);
        RTCDevice.getInstance().setCodecConfig(codecConfig);
    }

    /**
     * 设置是否开启小流
     *
     * @param enableTinyStream 是否开启双流
     */
    @Override
    public void enableTinyStream(boolean enableTinyStream) {
        // Stored only; written into the builder at the next create or joinChannel.
        RLog.i(TAG, "enableTinyStream :" + enableTinyStream);
        this.enableTinyStream = enableTinyStream;
    }

    public void onAudioReceivedLevel(HashMap<String, String> hashMap) {

    }

    public void onAudioInputLevel(String s) {

    }

    /**
     * A field, so it keeps its value between reports: if no send entry matches
     * NORMAL_VIDEO_STREAM, the previous figure is reported again.
     */
    int lossRate = 0;

    /**
     * Send loss comes from the last matching video entry in iteration order, cast to int, so 12.7
     * becomes 12. Round-trip time is passed along with it. Receive loss is reported once per video
     * receive entry under that entry's StatusBean id. Nothing is reported when the report or the
     * listener is null.
     */
    public void onConnectionStats(StatusReport statusReport) {
        if (statusReport != null) {
            if (listener != null) {

                for (Map.Entry<String, StatusBean> entry : statusReport.statusVideoSends.entrySet()) {
                    if (entry.getKey().contains(NORMAL_VIDEO_STREAM)) {
                        lossRate = (int) entry.getValue().packetLostRate;
                    }

                }
                // Full video loss falls back to audio: a video rate of 100 with an audio rate of
                // 3.0 reports 3. With several audio entries, the last one read wins.
                if (lossRate == 100) {
                    for (StatusBean audioSendStatus : statusReport.statusAudioSends.values()) {
                        lossRate = (int) audioSendStatus.packetLostRate;
                    }
                }
                listener.onNetworkSendLost(lossRate, statusReport.rtt);

                for (Map.Entry<String, StatusBean> entry : statusReport.statusVideoRcvs.entrySet()) {
                    int rcvsLostRate = (int) entry.getValue().packetLostRate;
                    if (rcvsLostRate == 100) {
                        // The audio figure is looked up under the video entry's key, so if there
                        // is no audio entry with that key, 100 is reported.
                        StatusBean audioReceiveStatus = statusReport.statusAudioRcvs.get(entry.getKey());
                        if (audioReceiveStatus != null) {
                            rcvsLostRate = (int) audioReceiveStatus.packetLostRate;
                        }
                    }
                    listener.onNetworkReceiveLost(entry.getValue().id, rcvsLostRate);
                }

            }
        }
    }

    @Override
    public void setCaptureType(boolean isTexture) {
        this.isTexture = isTexture;
        Map<String, Object> codecConfig = new HashMap<String, Object>();
        codecConfig.put("isTexture", this.isTexture);
        RTCDevice.getInstance().setCodecConfig(codecConfig);
    }

    @Override
    public void publishMediaResource(int type, final IMediaResourceListener iMediaResourceListener) {
        RLog.i(TAG, "publishMediaResource mediaType :" + type);
        RongRTCRoom rongRTCRoom = CenterManager.getInstance().getRongRTCRoom();
        RongRTCLocalUser localUser = rongRTCRoom.getLocalUser();

        if (type == 2) {
            if (surfaceView != null) {
                List<RongRTCAVOutputStream> outputStreams = localUser.getLocalAvStreams();
                for (RongRTCAVOutputStream mediaStream : outputStreams) {
                    if (mediaStream.getMediaType() == MediaType.VIDEO) {
                        mediaStream.setRongRTCVideoView((RongRTCVideoView) surfaceView);
                    }
                }
            }
        } else if (type == 1) {
            for (RongRTCAVOutputStream localAVStream : localUser.getLocalAvStreams()) {
                if (localAVStream.getMediaType() == MediaType.VIDEO) {
                    localAVStream.setResourceState(ResourceState.DISABLED);
                }
            }
        }

        localUser.publishDefaultAVStream(new RongRTCResultUICallBack() {
            @Override
            public void onUiSuccess() {
                RLog.d(TAG, "requestNormalUser publishDefaultAVStream  onUiSuccess");
                if (iMediaResourceListener != null) {
                    iMediaResourceListener.onUiSuccess();
                }
            }

            @Override
            public void onUiFailed(RTCErrorCode rtcErrorCode) {
                RLog.d(TAG, "requestNormalUser publishDefaultAVStream  onUiFailed errorCode ：" + rtcErrorCode);
                if (iMediaResourceListener != null) {
                    iMediaResourceListener.onUiFailed(rtcErrorCode.gerReason());
                }
            }
        });
    }

    @Override
    public void unPublishMediaResource(final IMediaResourceListener iMediaResourceListener) {
        // Like publishMediaResource, dereferences the current room directly, so it expects to be
        // in a room.
        RongRTCRoom rongRTCRoom = CenterManager.getInstance().getRongRTCRoom();
        RongRTCLocalUser localUser = rongRTCRoom.getLocalUser();

        localUser.unPublishDefaultAVStream(new RongRTCResultUICallBack() {
            @Override
            public void onUiSuccess() {
                if (iMediaResourceListener != null) {
                    iMediaResourceListener.onUiSuccess();
                }
            }

            @Override
            public void onUiFailed(RTCErrorCode rtcErrorCode) {
                if (iMediaResourceListener != null) {
                    iMediaResourceListener.onUiFailed(rtcErrorCode.gerReason());
                }
            }
        });

    }

    @Override
    public void startCapture() {
        // Starts the local source manager only, without starting camera capture as startPreview
        // does.
        RongRTCLocalSourceManager.getInstance().startCapture();
    }

    /**
     * Stops early for a null user or an empty user id. Only streams with a non-null state and
     * type, and only when a listener is set, are considered. Disabled video and disabled audio
     * each produce one listener event, and enabled streams produce none.
     */
    private void modifyResource(RongRTCRemoteUser curUser, List<RongRTCAVInputStream> inputStreamList) {

        if (curUser == null || TextUtils.isEmpty(curUser.getUserId())) {
            RLog.e(TAG, "joinRoom. Replacement message. error .");
            return;
        }

        for (RongRTCAVInputStream mediaStream : inputStreamList) {
            if (mediaStream != null && mediaStream.getResourceState() != null && mediaStream.getMediaType() != null && listener != null) {
                if (mediaStream.getMediaType() == MediaType.VIDEO && mediaStream.getResourceState() == ResourceState.DISABLED) {
                    RLog.i(TAG, "joinRoom Replacement message.onUserMuteVideo .. userid :" + curUser.getUserId());
                    listener.onUserMuteVideo(curUser.getUserId(), false);
                } else if (mediaStream.getMediaType() == MediaType.AUDIO && mediaStream.getResourceState() == ResourceState.DISABLED) {
                    RLog.i(TAG, "joinRoom Replacement message.onUserMuteAudio .. userid :" + curUser.getUserId());
                    listener.onUserMuteAudio(curUser.getUserId(), true);
                }
            }
        }
    }

    @Override
    public void setAudioSource(int audioSource) {
        this.mAudioSource = audioSource;
        FinLog.i(TAG, "setAudioSource . mAudioSource :" + mAudioSource);

        Map<String, Object> codecConfig = new HashMap<String, Object>();
        codecConfig.put("audioSource", mAudioSource);
        RTCDevice.getInstance().setCodecConfig(codecConfig);
    }

    @Override
    public void switchCamera(int cameraId, boolean mirror, final CameraSwitchCallBack callBack) {

        RongRTCCapture.getInstance().switchCamera(cameraId, mirror, new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {
                if (callBack != null) {
                    callBack.onCameraSwitchDone(isFrontCamera);
                }
            }

            @Override
            public void onCameraSwitchError(String errorDescription) {
                if (callBack != null) {
                    callBack.onCameraSwitchError(errorDescription);
                }
            }
        });
    }

    @Override
    public void startPreview(final int cameraId, final boolean mirror, final StartCameraCallback callback) {
        CenterManager.getInstance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                isLeaving = false;
                RongRTCCapture.getInstance().startCameraCapture(cameraId, mirror, new RongRTCStartCameraCallback() {
                    @Override
                    public void onDone(boolean isFrontCamera) {
                        if (callback != null) {
                            callback.onDone(isFrontCamera);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                });
                RongRTCLocalSourceManager.getInstance().startCapture();
            }
        });
    }
}
