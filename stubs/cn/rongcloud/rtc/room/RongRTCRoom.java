// Stand-in for the RTC SDK's room, kept by the stand-in media server. The members under "The
// server's side" play the other users: once the local side is in the room, each change fires
// its event to the events listener registered with CenterManager, on the UI handler.
package cn.rongcloud.rtc.room;

import cn.rongcloud.rtc.CenterManager;
import cn.rongcloud.rtc.engine.report.StatusReport;
import cn.rongcloud.rtc.events.RongRTCEventsListener;
import cn.rongcloud.rtc.events.RongRTCStatusReportListener;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.ResourceState;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.user.RongRTCLocalUser;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class RongRTCRoom {
    private final String roomId;
    private final Map<String, RongRTCRemoteUser> remoteUsers = new LinkedHashMap<>();
    private final List<RongRTCStatusReportListener> statusReportListeners = new ArrayList<>();
    private RongRTCLocalUser localUser;

    public RongRTCRoom(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public RongRTCLocalUser getLocalUser() {
        return localUser;
    }

    public void setLocalUser(RongRTCLocalUser localUser) {
        this.localUser = localUser;
    }

    public Map<String, RongRTCRemoteUser> getRemoteUsers() {
        return remoteUsers;
    }

    public RongRTCRemoteUser getRemoteUser(String userId) {
        return remoteUsers.get(userId);
    }

    public void registerStatusReportListener(RongRTCStatusReportListener listener) {
        statusReportListeners.add(listener);
    }

    public void unRegisterStatusReportListener(RongRTCStatusReportListener listener) {
        statusReportListeners.remove(listener);
    }

    // The server's side.

    public void addRemoteUser(String userId) {
        final RongRTCRemoteUser user = new RongRTCRemoteUser(this, userId);
        remoteUsers.put(userId, user);
        fire(l -> l.onRemoteUserJoined(user));
    }

    /** Publishes an audio and a video stream in the given states; null publishes none of that type. */
    public void publish(String userId, ResourceState audio, ResourceState video) {
        final RongRTCRemoteUser user = remoteUsers.get(userId);
        final List<RongRTCAVInputStream> streams = new ArrayList<>();
        if (audio != null) {
            streams.add(new RongRTCAVInputStream(userId, MediaType.AUDIO, audio));
        }
        if (video != null) {
            streams.add(new RongRTCAVInputStream(userId, MediaType.VIDEO, video));
        }
        user.getRemoteAVStreams().addAll(streams);
        fire(l -> l.onRemoteUserPublishResource(user, streams));
    }

    public void removeRemoteUser(String userId) {
        final RongRTCRemoteUser user = remoteUsers.remove(userId);
        fire(l -> l.onRemoteUserLeft(user));
    }

    public void setStreamState(String userId, MediaType type, final ResourceState state) {
        final RongRTCRemoteUser user = remoteUsers.get(userId);
        for (final RongRTCAVInputStream stream : user.getRemoteAVStreams()) {
            if (stream.getMediaType() == type) {
                stream.setResourceState(state);
                if (type == MediaType.AUDIO) {
                    fire(l -> l.onRemoteUserAudioStreamMute(user, stream, state == ResourceState.DISABLED));
                } else {
                    fire(l -> l.onRemoteUserVideoStreamEnabled(user, stream, state == ResourceState.NORMAL));
                }
            }
        }
    }

    public void report(StatusReport statusReport) {
        for (RongRTCStatusReportListener listener : new ArrayList<>(statusReportListeners)) {
            listener.onConnectionStats(statusReport);
        }
    }

    private void fire(final Consumer<RongRTCEventsListener> event) {
        final RongRTCEventsListener listener = CenterManager.getInstance().getEventsListener();
        if (localUser != null && listener != null) {
            CenterManager.getInstance().getUiHandler().post(() -> event.accept(listener));
        }
    }
}
