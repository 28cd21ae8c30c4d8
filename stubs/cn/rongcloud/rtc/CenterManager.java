// Stand-in for the RTC SDK's CenterManager: the UI handler, the current room, the events
// listener, the RTC config and audio recording to a file.
package cn.rongcloud.rtc;

import android.os.Handler;
import android.os.Looper;

import cn.rongcloud.rtc.events.RongRTCEventsListener;
import cn.rongcloud.rtc.room.RongRTCRoom;

import java.io.FileOutputStream;
import java.io.IOException;

public class CenterManager {
    private static final CenterManager INSTANCE = new CenterManager();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final RongRTCConfig rtcConfig = new RongRTCConfig.Builder().build();
    private RongRTCRoom rongRTCRoom;
    private RongRTCEventsListener eventsListener;
    private FileOutputStream recording;

    public static CenterManager getInstance() {
        return INSTANCE;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public RongRTCRoom getRongRTCRoom() {
        return rongRTCRoom;
    }

    void setRongRTCRoom(RongRTCRoom rongRTCRoom) {
        this.rongRTCRoom = rongRTCRoom;
    }

    public void registerEventsListener(RongRTCEventsListener listener) {
        eventsListener = listener;
    }

    public RongRTCEventsListener getEventsListener() {
        return eventsListener;
    }

    public RongRTCConfig getRTCConfig() {
        return rtcConfig;
    }

    /**
     * Only opens the file, creating or emptying it, and writes nothing to it, while the SDK
     * records audio into it; a path that cannot be opened throws IllegalArgumentException.
     */
    public void startAudioRecording(String path) {
        stopAudioRecording();
        try {
            recording = new FileOutputStream(path);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot record to " + path, e);
        }
    }

    public void stopAudioRecording() {
        if (recording != null) {
            try {
                recording.close();
            } catch (IOException ignored) {
            }
            recording = null;
        }
    }
}
