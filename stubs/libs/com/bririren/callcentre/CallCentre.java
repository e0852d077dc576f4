/*
 * Stand-in for the video call centre, a server that can't be had here: it puts a farmer's call
 * through to an agent and carries the call's data channel both ways. It runs in the same process
 * and carries bytes (the app sends Java-serialized objects). Whoever acts as the agent, a test or a
 * driver, does so through agent(): answer the ringing call, read what the app sent (deserialized),
 * send objects back (serialized) and hang up.
 */
package com.bririren.callcentre;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class CallCentre {

    /** The caller's end of a call. Called on the thread the agent acts on. */
    public interface Listener {
        void onAnswered();

        void onMessage(byte[] data);

        void onHungUp();
    }

    private static final Agent AGENT = new Agent();

    private CallCentre() {
    }

    public static Agent agent() {
        return AGENT;
    }

    /** Puts a call through to the agent, whose line rings until the agent answers. */
    public static Call call(String caller, Listener listener) {
        return AGENT.ring(caller, listener);
    }

    /** The caller's handle on a call. */
    public static final class Call {
        private final String caller;
        private final Listener listener;
        private boolean answered;
        private boolean ended;

        private Call(String caller, Listener listener) {
            this.caller = caller;
            this.listener = listener;
        }

        public boolean isConnected() {
            synchronized (AGENT) {
                return answered && !ended;
            }
        }

        /** Hands the bytes to the agent; dropped (false) unless the call is connected. */
        public boolean send(byte[] data) {
            return AGENT.receive(this, data);
        }

        public void hangUp() {
            synchronized (AGENT) {
                ended = true;
            }
        }
    }

    /** The agent's end: one line, one call at a time. */
    public static final class Agent {
        private Call call;
        private final List<Object> received = new ArrayList<>();

        private synchronized Call ring(String caller, Listener listener) {
            if (call != null) {
                call.ended = true;
            }
            received.clear();
            call = new Call(caller, listener);
            return call;
        }

        public synchronized boolean isRinging() {
            return call != null && !call.answered && !call.ended;
        }

        public synchronized boolean inCall() {
            return call != null && call.answered && !call.ended;
        }

        /** Who placed the current (or last) call, null before any call. */
        public synchronized String caller() {
            return call == null ? null : call.caller;
        }

        public void answer() {
            Call c;
            synchronized (this) {
                if (!isRinging()) {
                    throw new IllegalStateException("no call is ringing");
                }
                c = call;
                c.answered = true;
            }
            c.listener.onAnswered();
        }

        /** Sends an object over the data channel to the caller. */
        public void send(Object message) {
            Call c;
            synchronized (this) {
                if (!inCall()) {
                    throw new IllegalStateException("not in a call");
                }
                c = call;
            }
            c.listener.onMessage(serialize(message));
        }

        /** What the caller sent in the current (or last) call, in order. */
        public synchronized List<Object> received() {
            return new ArrayList<>(received);
        }

        public void hangUp() {
            Call c;
            synchronized (this) {
                if (call == null || call.ended) {
                    return;
                }
                c = call;
                c.ended = true;
            }
            c.listener.onHungUp();
        }

        private synchronized boolean receive(Call from, byte[] data) {
            if (from != call || !inCall()) {
                return false;
            }
            received.add(deserialize(data));
            return true;
        }

        private static byte[] serialize(Object message) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(message);
                out.close();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new IllegalArgumentException("not serializable: " + message, e);
            }
        }

        private static Object deserialize(byte[] data) {
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
                return in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("could not read what the caller sent", e);
            }
        }
    }
}
