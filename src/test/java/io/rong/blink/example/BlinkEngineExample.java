/*
 * Drives one call the way the call library would. Alice is in room "demo" and publishing before
 * the join, and the engine is configured, previews and gets a view set up for alice before it
 * joins. Bob then joins and publishes during the call, and the local user mutes and leaves. Every
 * callback is printed with its arguments, and stub results posted to the main looper print only at
 * each run().
 */
package io.rong.blink.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.SurfaceView;

import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.ResourceState;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;

import io.rong.blink.BlinkEngine;
import io.rong.rongcall.ICallEngineListener;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the call library that loads the engine: a call in room "demo" with the stand-in server
 * in stubs/ playing the other users. Run it with: mvn -q test -Dtest=BlinkEngineExample
 */
@RunWith(RobolectricTestRunner.class)
public class BlinkEngineExample {
    @Test
    public void call() {
        Context context = RuntimeEnvironment.getApplication();
        ICallEngineListener listener = (ICallEngineListener) Proxy.newProxyInstance(
                ICallEngineListener.class.getClassLoader(), new Class<?>[]{ICallEngineListener.class},
                (proxy, method, args) -> {
                    // A call with no arguments prints "()".
                    System.out.println(method.getName() + (args == null ? "()" : Arrays.toString(args)));
                    return null;
                });
        // The room is fetched from the same in-memory engine the join uses, so alice is already in
        // it when the engine joins.
        RongRTCRoom room = RongRTCEngine.getInstance().getRoom("demo");
        room.addRemoteUser("alice");
        room.publish("alice", ResourceState.NORMAL, ResourceState.NORMAL);

        BlinkEngine engine = new BlinkEngine();
        engine.create(context, "", listener);
        engine.setVideoProfile("VD_720x1280_30f");
        engine.setVideoBitRate(500, 1500);
        engine.setupLocalVideo(engine.createRendererView(context));
        engine.startPreview();
        SurfaceView aliceView = engine.createRendererView(context);
        // Before the join the view is only stored; it is bound once the join's result has run.
        engine.setupRemoteVideo(aliceView, "alice");
        engine.joinChannel(null, "demo", null, null);
        run();
        // Runs before bob exists, so only alice's video stream is printed.
        for (RongRTCRemoteUser user : room.getRemoteUsers().values()) {
            for (RongRTCAVInputStream stream : user.getRemoteAVStreams()) {
                if (stream.getMediaType() == MediaType.VIDEO) {
                    System.out.println(user.getUserId() + "'s video is bound to "
                            + (stream.getRongRTCVideoView() == aliceView ? "the view set up for alice" : "no view"));
                }
            }
        }

        room.addRemoteUser("bob");
        // Each room change is followed by run(), so the join report and then the publish report
        // print in order.
        run();
        room.publish("bob", ResourceState.NORMAL, ResourceState.NORMAL);
        run();
        engine.muteLocalAudioStream(true);
        // The mute and the leave are both issued before run(), which then prints the leave
        // callback.
        engine.leaveChannel();
        run();
    }

    private static void run() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
