package org.boom.webrtc.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Vloud WebRTC SDK's data channel (the SDK is not served here): each message
 * sent on an open channel is recorded, for tests to read through sent(); a closed channel drops
 * what it is given.
 */
public class VloudDataChannel {
    private static final List<String> SENT = Collections.synchronizedList(new ArrayList<>());
    private final String label;
    private boolean open = true;

    public VloudDataChannel(String label) {
        this.label = label;
    }

    /** The messages sent on any channel so far, oldest first. */
    public static List<String> sent() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    public boolean send(String message) {
        if (open) {
            SENT.add(message);
        }
        return open;
    }

    public void close() {
        open = false;
    }

    public static void destroy(VloudDataChannel channel) {
        channel.open = false;
    }
}
