/*
 * Runs BlinkEngine under Robolectric against the in-memory RTC stubs, with a proxy listener that
 * logs each callback as name plus arguments into events. Each test can then check the exact order
 * of the engine's calls. Results the stubs post to the main looper only run at idle(), so tests
 * call it after each action whose outcome comes back through the UI handler. The capture,
 * CenterManager and local source manager are shared singletons, which is why setUp releases the
 * capture and every test ends by leaving the channel.
 */
package io.rong.blink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.SurfaceView;

import cn.rongcloud.rtc.CenterManager;
import cn.rongcloud.rtc.RongRTCConfig;
import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.engine.report.StatusBean;
import cn.rongcloud.rtc.engine.report.StatusReport;
import cn.rongcloud.rtc.events.RTCVideoFrame;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.ResourceState;
import cn.rongcloud.rtc.stream.local.RongRTCCapture;
import cn.rongcloud.rtc.stream.local.RongRTCLocalSourceManager;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.user.RongRTCLocalUser;
import cn.rongcloud.rtc.utils.debug.RTCDevice;

import io.rong.rongcall.CallVideoFrame;
import io.rong.rongcall.CameraSwitchCallBack;
import io.rong.rongcall.ICallEngineListener;
import io.rong.rongcall.IMediaResourceListener;
import io.rong.rongcall.StartCameraCallback;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlinkEngineTest {
    private static final ResourceState NORMAL = ResourceState.NORMAL, DISABLED = ResourceState.DISABLED;
    private final List<String> events = new ArrayList<>();
    /**
     * A fresh id per test, because the engine singleton keeps every room by id and would otherwise
     * carry remote users over from earlier tests.
     */
    private final String roomId = "room" + System.nanoTime();
    /**
     * The log entry expected once the join of roomId succeeds.
     */
    private final String joined = "onJoinChannelSuccess[" + roomId + ", null, 0]";
    /**
     * The same room object the join later fetches by id, so users added here before join() are
     * already in the room the engine joins.
     */
    private final RongRTCRoom room = RongRTCEngine.getInstance().getRoom(roomId);
    private final RongRTCCapture capture = RongRTCCapture.getInstance();
    private Context context;
    private BlinkEngine engine;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        engine = new BlinkEngine();
        engine.create(context, "", record(ICallEngineListener.class));
        // Stops any camera left running by an earlier test;
        // joinAsUserType2NeitherCapturesNorPublishes relies on the camera id then staying -1.
        capture.release();
    }

    @After
    public void leave() {
        engine.leaveChannel();
        // Runs the posted quit result before the next test creates its engine.
        idle();
    }

    /** Something that records each call made on it, by name and arguments, in events. */
    private <T> T record(Class<T> type) {
        // Every method returns null, which suits the void callbacks recorded here; a method with a
        // primitive result would throw on unboxing.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // A call with no arguments gets null args, so it is logged with empty brackets, as in
            // "onLeaveChannel[]".
            events.add(method.getName() + Arrays.toString(args == null ? new Object[0] : args));
            return null;
        }));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void join() {
        engine.joinChannel(null, roomId, null, null);
        idle();
    }

    private List<RongRTCAVInputStream> streamsOf(String userId) {
        return room.getRemoteUser(userId).getRemoteAVStreams();
    }

    /**
     * Checks every remote stream of the user; a user with no streams passes without any check.
     */
    private void assertSubscribed(String userId) {
        for (RongRTCAVInputStream stream : streamsOf(userId)) {
            assertTrue(stream.isSubscribed());
            assertEquals("1", stream.getSimulcast());
        }
    }

    @Test
    public void createAppliesStoredSettingsAndRegistersTheEventsHandler() {
        // Both singletons are cleared first so the assertions below can only pass if create sets
        // them again.
        CenterManager.getInstance().registerEventsListener(null);
        RongRTCLocalSourceManager.getInstance().init(null, null);
        engine = new BlinkEngine();
        // Set before create, these stored settings must end up in the capture's config when create
        // runs.
        engine.setVideoProfile("VD_720x1280_30f");
        engine.setVideoBitRate(300, 900);
        engine.create(context, "", record(ICallEngineListener.class));

        RongRTCConfig config = capture.getRTCConfig();
        assertEquals(RongRTCConfig.RongRTCVideoProfile.VD_720x1280_30f, config.getVideoProfile());
        assertEquals(300, config.getMinRate());
        assertEquals(900, config.getMaxRate());
        assertEquals(RongRTCConfig.RongRTCVideoCodecs.H264, config.getVideoCodecs());
        assertTrue(CenterManager.getInstance().getEventsListener() instanceof RongRTCEventHandler);
        assertSame(context, RongRTCLocalSourceManager.getInstance().getContext());
        engine.startCapture();
        assertTrue(RongRTCLocalSourceManager.getInstance().isCapturing());
    }

    @Test
    public void previewShowsTheLocalViewAndStartsTheCamera() {
        SurfaceView view = engine.createRendererView(context);
        engine.setupLocalVideo(view);
        assertSame(view, capture.getRongRTCVideoView());

        engine.startPreview();
        idle();
        assertEquals(0, capture.getCameraId());
        assertTrue(RongRTCLocalSourceManager.getInstance().isCapturing());

        // Camera 1 succeeds and reports onDone[true]; camera 5 fails with its id as the error
        // code, and the camera stays at 1.
        engine.startPreview(1, true, record(StartCameraCallback.class));
        engine.startPreview(5, true, record(StartCameraCallback.class));
        idle();
        assertEquals(Arrays.asList("onDone[true]", "onError[5]"), events);
        assertEquals(1, capture.getCameraId());
    }

    @Test
    public void joinSubscribesAndReportsUsersAlreadyInTheRoom() {
        room.addRemoteUser("u1");
        room.publish("u1", NORMAL, NORMAL);
        SurfaceView local = engine.createRendererView(context);
        engine.setupLocalVideo(local);
        join();

        // Users already in the room are reported before the join success, not after it.
        assertEquals(Arrays.asList("onUserJoined[u1, 1, 1]", joined), events);
        assertSubscribed("u1");
        RongRTCLocalUser localUser = room.getLocalUser();
        assertTrue(localUser.isPublished());
        // Index 1 of the local streams is the video stream, bound to the view given before the
        // join.
        assertSame(local, localUser.getLocalAvStreams().get(1).getRongRTCVideoView());
        assertEquals(0, capture.getCameraId());
    }

    @Test
    public void joinAsUserType2NeitherCapturesNorPublishes() {
        engine.setUserType(2);
        room.addRemoteUser("u1");
        // Even without capturing or publishing, the type 2 local user still subscribes to u1.
        room.publish("u1", NORMAL, null);
        join();

        assertEquals(Arrays.asList("onUserJoined[u1, 1, 1]", joined), events);
        assertSubscribed("u1");
        assertFalse(room.getLocalUser().isPublished());
        assertEquals(-1, capture.getCameraId());
    }

    @Test
    public void joinReportsUsersWithoutStreamsAndReplaysDisabledStreams() {
        room.addRemoteUser("idle");
        room.addRemoteUser("muted");
        room.publish("muted", DISABLED, DISABLED);
        join();

        // The user with no streams gets type 2 and the published one type 1 even though both
        // streams are disabled; the disabled states are only replayed after the join success,
        // audio as true and video as false.
        assertEquals(Arrays.asList("onUserJoined[idle, 2, 2]", "onUserJoined[muted, 1, 1]", joined,
                "onUserMuteAudio[muted, true]", "onUserMuteVideo[muted, false]"), events);
    }

    @Test
    public void joinWithoutRoomNameFails() {
        engine.joinChannel(null, "", null, null);
        idle();
        // An empty room id makes the stub's joinRoom fail with RoomIdEmpty, which reaches the call
        // library as onError[0].
        assertEquals(Arrays.asList("onError[0]"), events);
    }

    @Test
    public void remoteViewWaitsForTheJoinOrIsBoundAtOnce() {
        room.addRemoteUser("u1");
        room.publish("u1", NORMAL, NORMAL);
        RongRTCAVInputStream video = streamsOf("u1").get(1);
        SurfaceView early = engine.createRendererView(context), late = engine.createRendererView(context);
        engine.setupRemoteVideo(early, "u1");
        idle();
        // Before the join the view is only stored, so the stream has none yet.
        assertNull(video.getRongRTCVideoView());

        join();
        // The join binds the stored view; after it, setupRemoteVideo binds a new view on the next
        // idle.
        assertSame(early, video.getRongRTCVideoView());
        engine.setupRemoteVideo(late, "u1");
        idle();
        assertSame(late, video.getRongRTCVideoView());
    }

    @Test
    public void roomEventsAfterTheJoinReachTheCallLibrary() {
        join();
        // Drops the join's own log entries so only the room events below are compared.
        events.clear();
        room.addRemoteUser("u2");
        idle();
        room.publish("u2", NORMAL, NORMAL);
        idle();
        room.setStreamState("u2", MediaType.VIDEO, DISABLED);
        room.setStreamState("u2", MediaType.AUDIO, DISABLED);
        idle();
        assertSubscribed("u2");
        room.removeRemoteUser("u2");
        idle();

        // Adding u2 gives type 2 and publishing gives type 1; the disabled video arrives as false
        // and the disabled audio as true.
        assertEquals(Arrays.asList("onUserJoined[u2, 2, 2]", "onUserJoined[u2, 1, 1]", "onUserMuteVideo[u2, false]",
                "onUserMuteAudio[u2, true]", "onUserLeft[u2]"), events);
    }

    @Test
    public void roomEventsWithoutListenerAreIgnored() {
        // This second engine registers its own handler with no listener in the shared
        // CenterManager, replacing the one from setUp.
        new BlinkEngine().create(context, "", null);
        join();
        room.addRemoteUser("u3");
        room.publish("u3", null, NORMAL);
        idle();
        assertFalse(streamsOf("u3").get(0).isSubscribed());
    }

    @Test
    public void leaveQuitsOnceUntilTheNextPreviewOrJoin() {
        join();
        events.clear();
        engine.leaveChannel();
        idle();
        assertNull(CenterManager.getInstance().getRongRTCRoom());
        assertEquals(-1, capture.getCameraId());
        // A report after leaving must produce no callback.
        room.report(new StatusReport());

        // A second leave without a new join or preview logs nothing more.
        engine.leaveChannel();
        idle();
        assertEquals(Arrays.asList("onLeaveChannel[]"), events);

        // A preview arms the engine again, so this leave logs a second onLeaveChannel.
        engine.startPreview();
        engine.leaveChannel();
        idle();
        assertEquals(Arrays.asList("onLeaveChannel[]", "onLeaveChannel[]"), events);
    }

    @Test
    public void localMediaSwitchesReachTheCapture() {
        engine.muteLocalAudioStream(true);
        assertTrue(capture.isMicrophoneMuted());
        engine.setEnableSpeakerphone(true);
        assertTrue(capture.isSpeakerphoneEnabled());
        engine.muteLocalVideoStream(true);
        assertTrue(capture.isLocalVideoMuted());
        engine.enableVideo();
        assertFalse(capture.isLocalVideoMuted());
        engine.disableVideo();
        assertTrue(capture.isLocalVideoMuted());
        // Turning audio-only off unmutes the local video again.
        engine.setAudioOnly(false);
        assertFalse(capture.isLocalVideoMuted());
    }

    @Test
    public void switchCameraTogglesOrForwardsTheResult() {
        capture.startCameraCapture();
        // With no arguments the camera toggles from 0 to 1.
        engine.switchCamera();
        assertEquals(1, capture.getCameraId());

        engine.switchCamera(0, false, record(CameraSwitchCallBack.class));
        engine.switchCamera(4, false, record(CameraSwitchCallBack.class));
        // Camera 0 reports done with false; the missing camera 4 reports its error text and leaves
        // the camera at 0.
        assertEquals(Arrays.asList("onCameraSwitchDone[false]", "onCameraSwitchError[no camera 4]"), events);
        assertEquals(0, capture.getCameraId());
    }

    @Test
    public void settingsTakeEffectAtTheNextJoin() {
        engine.setVideoProfile("VD_240x320_15f");
        engine.setVideoBitRate(200, 800);
        engine.enableTinyStream(true);
        join();
        // Set before the second join, a 0, 0 bitrate leaves 200 and 800 in the config.
        engine.setVideoBitRate(0, 0);
        join();
        RongRTCConfig config = capture.getRTCConfig();
        assertEquals(RongRTCConfig.RongRTCVideoProfile.VD_240x320_15f, config.getVideoProfile());
        assertEquals(200, config.getMinRate());
        assertEquals(800, config.getMaxRate());
        assertTrue(config.isEnableTinyStream());

        // Fetched once; the later assertions read this same map and see the updates made after
        // this point.
        Map<String, Object> codecConfig = RTCDevice.getInstance().getCodecConfig();
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, codecConfig.get("audioSource"));
        engine.setMediaCodecConfig(true, false, true);
        engine.setCaptureType(false);
        engine.setAudioSource(MediaRecorder.AudioSource.MIC);
        // The three flags of setMediaCodecConfig land in highProfile, hwEncode and hwDecode in
        // that order, and setCaptureType(false) sets isTexture to false.
        assertEquals(Arrays.asList(true, false, true, false, MediaRecorder.AudioSource.MIC), Arrays.asList(
                codecConfig.get("highProfile"), codecConfig.get("hwEncode"), codecConfig.get("hwDecode"),
                codecConfig.get("isTexture"), codecConfig.get("audioSource")));
    }

    @Test
    public void audioRecordingWritesTheFile() {
        File file = new File(context.getCacheDir(), roomId + ".aac");
        engine.startAudioRecording(file.getPath());
        assertTrue(file.exists());
        engine.stopAudioRecording();
    }

    @Test
    public void textureFramesGoToTheListenerAndItsResultComesBack() {
        final CallVideoFrame reply = new CallVideoFrame();
        reply.setOesTextureId(9);
        reply.setWidth(320);
        reply.setHeight(240);
        reply.setRotation(90);
        reply.setTimestamp(5);
        engine.setVideoFrameListener(frame -> {
            events.add(frame.getCurrentCaptureDataType() + " " + frame.getOesTextureId() + " " + frame.getWidth());
            return reply;
        });
        // A texture id with no data: the listener sees texture true, id 3 and width 640, and every
        // field of its reply comes back in the result.
        RTCVideoFrame result = capture.captureFrame(3, null, 640, 480);

        assertEquals(Arrays.asList("true 3 640"), events);
        assertTrue(result.getCurrentCaptureDataType());
        assertEquals(Arrays.asList(9, 320, 240, 90, 5L), Arrays.<Object>asList(result.getOesTextureId(),
                result.getWidth(), result.getHeight(), result.getRotation(), result.getTimestamp()));
    }

    @Test
    public void byteFramesComeBackUnchangedForNullOrWithoutListener() {
        // Byte frames from here on, so the listener reads data rather than a texture id.
        engine.setCaptureType(false);
        final byte[] in = {1}, out = {2};
        final CallVideoFrame[] reply = {new CallVideoFrame()};
        reply[0].setData(out);
        engine.setVideoFrameListener(frame -> {
            events.add("data " + frame.getData()[0]);
            return reply[0];
        });
        assertSame(out, capture.captureFrame(0, in, 640, 480).getData());
        reply[0] = null;
        // A null reply leaves the input data in place.
        assertSame(in, capture.captureFrame(0, in, 640, 480).getData());
        engine.setVideoFrameListener(null);
        // With the listener removed, the frame is returned as captured, texture id 3 included, and
        // nothing more is logged.
        assertEquals(3, capture.captureFrame(3, in, 640, 480).getOesTextureId());
        assertEquals(Arrays.asList("data 1", "data 1"), events);
    }

    private static StatusBean bean(String id, float packetLostRate) {
        StatusBean bean = new StatusBean();
        bean.id = id;
        bean.packetLostRate = packetLostRate;
        return bean;
    }

    @Test
    public void statusReportsGiveSendAndReceiveLoss() {
        join();
        events.clear();
        StatusReport report = new StatusReport();
        report.rtt = 30;
        // Only the "RongCloudRTC_video_1" send loss, 20, is reported with rtt 30; the tiny
        // stream's 50 is left out.
        report.statusVideoSends.put("RongCloudRTC_video_1", bean("me", 20));
        report.statusVideoSends.put("RongCloudRTC_tiny_1", bean("me", 50));
        report.statusVideoRcvs.put("k1", bean("u1", 100));
        // u1 has both video 100 and audio 7 and is reported with 7; u2 has only video and is
        // reported with 4.
        report.statusAudioRcvs.put("k1", bean("u1", 7));
        report.statusVideoRcvs.put("k2", bean("u2", 4));
        room.report(report);

        StatusReport fullLoss = new StatusReport();
        fullLoss.statusVideoSends.put("RongCloudRTC_video_1", bean("me", 100));
        fullLoss.statusAudioSends.put("a", bean("me", 12));
        // With both a video send loss of 100 and an audio send loss of 12, the report gives 12 and
        // rtt 0.
        room.report(fullLoss);
        // An empty report gives the same send loss of 12 with rtt 0 and no receive loss.
        room.report(new StatusReport());

        assertEquals(Arrays.asList("onNetworkSendLost[20, 30]", "onNetworkReceiveLost[u1, 7]",
                "onNetworkReceiveLost[u2, 4]", "onNetworkSendLost[12, 0]", "onNetworkSendLost[12, 0]"), events);
    }

    @Test
    public void publishingInTheRoom() {
        engine.setUserType(2);
        join();
        events.clear();
        IMediaResourceListener listener = record(IMediaResourceListener.class);
        // Unpublishing before anything is published fails with "no stream is published".
        engine.unPublishMediaResource(listener);
        engine.publishMediaResource(1, listener);
        idle();
        RongRTCLocalUser localUser = room.getLocalUser();
        assertTrue(localUser.isPublished());
        // Type 1 publishes with the video stream at index 1 disabled.
        assertEquals(DISABLED, localUser.getLocalAvStreams().get(1).getResourceState());

        engine.unPublishMediaResource(listener);
        SurfaceView view = engine.createRendererView(context);
        engine.setupLocalVideo(view);
        // Type 2 publishes with the local view set up just before it bound to the video stream.
        engine.publishMediaResource(2, listener);
        idle();
        assertSame(view, localUser.getLocalAvStreams().get(1).getRongRTCVideoView());
        // After the failure come three successes, for the first publish, the unpublish and the
        // second publish.
        assertEquals(Arrays.asList("onUiFailed[no stream is published]", "onUiSuccess[]", "onUiSuccess[]",
                "onUiSuccess[]"), events);
    }
}
