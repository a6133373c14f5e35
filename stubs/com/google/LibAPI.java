package com.google;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the video platform's native client library and the platform server behind it,
 * which commands the cameras. The platform's address, account and devices come from
 * stubs/video-platform.properties, or from the file named by the system property video.platform.
 */
public final class LibAPI {
    public static final int FRAME_WIDTH = 320;
    public static final int FRAME_HEIGHT = 180;

    /** Every dome command accepted, as "device code start". */
    public static final List<String> domeCommands = new CopyOnWriteArrayList<>();

    private static final AtomicInteger handles = new AtomicInteger();
    private static final AtomicInteger frames = new AtomicInteger();
    /** Client handle to whether it is logged in. */
    private static final Map<Long, Boolean> clients = new ConcurrentHashMap<>();
    /** Play handle to its device. */
    private static final Map<Long, String> streams = new ConcurrentHashMap<>();
    private static final Map<String, jDeviceInfo> devices = new LinkedHashMap<>();
    private static Properties platform;

    public static void InitLib() {
        platform = new Properties();
        String path = System.getProperty("video.platform", "stubs/video-platform.properties");
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            platform.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String id : platform.getProperty("devices").split(",")) {
            String[] nameAndOnline = platform.getProperty(id).split(",");
            jDeviceInfo device = new jDeviceInfo();
            device.NodeID = id;
            device.NodeName = nameAndOnline[0];
            device.Online = Integer.parseInt(nameAndOnline[1]);
            devices.put(id, device);
        }
    }

    public static void UninitLib() {
        clients.clear();
        streams.clear();
        devices.clear();
        platform = null;
    }

    /** 0 when the library is not initialised. */
    public static long CreateClientInstance() {
        if (platform == null) {
            return 0;
        }
        long client = handles.incrementAndGet();
        clients.put(client, false);
        return client;
    }

    public static void DestroyClientInstance(long client) {
        clients.remove(client);
    }

    /**
     * 0 when logged in; 1 for a wrong user or password; 5, 6 or 7 for an unverified, inactive or
     * expired account; -11 for another host and -6 for another port.
     */
    public static int RequestLogin(long client, String host, int port, String user, String password, int flag) {
        if (!host.equals(platform.getProperty("host"))) {
            return -11;
        }
        if (port != Integer.parseInt(platform.getProperty("port"))) {
            return -6;
        }
        if (!user.equals(platform.getProperty("user")) || !password.equals(platform.getProperty("password"))) {
            return 1;
        }
        int code = List.of("active", "unverified", "inactive", "expired").indexOf(platform.getProperty("state"));
        if (code == 0) {
            clients.put(client, true);
        }
        return code > 0 ? code + 4 : code;
    }

    public static void RequestLogout(long client) {
        clients.replace(client, false);
    }

    private static boolean loggedIn(long client) {
        return Boolean.TRUE.equals(clients.get(client));
    }

    /** The devices of a logged-in client, none for another; count receives how many. */
    public static jDeviceInfo[] GetAllDevice(long client, int[] count) {
        jDeviceInfo[] list = loggedIn(client) ? devices.values().toArray(new jDeviceInfo[0]) : new jDeviceInfo[0];
        count[0] = list.length;
        return list;
    }

    /** A play handle for an online device of a logged-in client, else 0. */
    public static long StartPlayRealVideo(long client, String deviceId) {
        jDeviceInfo device = devices.get(deviceId);
        if (!loggedIn(client) || device == null || device.Online != 1) {
            return 0;
        }
        long play = handles.incrementAndGet();
        streams.put(play, deviceId);
        return play;
    }

    public static void StopPlayRealVideo(long play) {
        streams.remove(play);
    }

    /** Puts the frame width and height into size; negative for an unknown stream. */
    public static int GetVideoFormat(long play, int[] size) {
        size[0] = FRAME_WIDTH;
        size[1] = FRAME_HEIGHT;
        return streams.containsKey(play) ? 0 : -1;
    }

    /**
     * Waits for the next frame, one each 40 ms, and writes it as little-endian RGB_565 pixels: a
     * colour from the device with a white band that moves. Negative for an unknown stream.
     */
    public static int GetVideoFrame(long play, ByteBuffer buffer, int[] size) throws InterruptedException {
        String device = streams.get(play);
        if (device == null) {
            return -1;
        }
        Thread.sleep(40);
        int band = frames.incrementAndGet() * 8 % FRAME_WIDTH;
        int colour = device.hashCode() * 0x9E37 & 0x7FFF;
        for (int i = 0; i < FRAME_WIDTH * FRAME_HEIGHT; i++) {
            int pixel = Math.abs(i % FRAME_WIDTH - band) < 8 ? 0xFFFF : colour;
            buffer.put((byte) pixel).put((byte) (pixel >> 8));
        }
        return GetVideoFormat(play, size);
    }

    /** 0 for a known device of a logged-in client, whose command is kept; -3 otherwise. */
    public static int DomeControl(long client, String deviceId, int start, int speed, String code) {
        if (!loggedIn(client) || !devices.containsKey(deviceId)) {
            return -3;
        }
        domeCommands.add(deviceId + " " + code + " " + start);
        return 0;
    }
}
