// Stand-in for the live room's signalling server (the room server), which commands the machines in
// a room and is not rebuilt here. A plain WebSocket server on this machine: a client's
// {"message_type":"login_req","room_id":...} joins that room and is answered "login_res", with
// "started" telling whether the room's class has started and "user_id", the id the server gives
// the user ("1", "2", ... in order of login); any other "<name>_req" (or an H5 page's
// "<name>_trigger") goes back to everyone in the sender's room as "<name>", so that one user's
// request reaches the others.
// "class_start_req" also marks the room's class as started. Text frames only.
// Two requests are answered to their sender alone, from what the server was told: "user_more_req"
// with "user_more", the "user_list" of the users let into the room (up to "count"), and
// "user_active_req" with "user_active", the "user_list" of the users whose last "media_publish"
// has video, audio or keep-alive on, and the room's last "presenter_id".
package roomserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RoomServer {
    private static final String WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket serverSocket;
    private final List<Client> clients = new ArrayList<>();
    private final Set<String> startedRooms = ConcurrentHashMap.newKeySet();
    private final Map<String, String> presenters = new ConcurrentHashMap<>();
    private final AtomicInteger lastUserId = new AtomicInteger();

    private RoomServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "room-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Serves on a free port of the loopback address. */
    public static RoomServer start() throws IOException {
        return new RoomServer();
    }

    /** The address the room data gives as its room server. */
    public String url() {
        return "ws://127.0.0.1:" + serverSocket.getLocalPort() + "/";
    }

    public void stop() throws IOException {
        serverSocket.close();
        synchronized (clients) {
            for (Client client : clients) {
                client.socket.close();
            }
        }
    }

    private void accept() {
        try {
            while (true) {
                Client client = new Client(serverSocket.accept());
                synchronized (clients) {
                    clients.add(client);
                }
                Thread reader = new Thread(client::serve, "room-server-client");
                reader.setDaemon(true);
                reader.start();
            }
        } catch (IOException stopped) {
            // The server socket was closed.
        }
    }

    private void onMessage(Client sender, String text) throws IOException {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String type = message.get("message_type").getAsString();
        if (type.equals("login_req")) {
            sender.room = message.get("room_id").getAsString();
            JsonObject answer = new JsonObject();
            answer.addProperty("message_type", "login_res");
            answer.addProperty("started", startedRooms.contains(sender.room));
            answer.addProperty("user_id", String.valueOf(lastUserId.incrementAndGet()));
            if (message.has("user")) {
                sender.user = message.getAsJsonObject("user");
                sender.user.addProperty("userId", answer.get("user_id").getAsString());
            }
            sender.send(answer.toString());
        } else if (type.equals("user_more_req") && sender.room != null) {
            JsonArray users = new JsonArray();
            for (Client client : inRoom(sender.room)) {
                if (client.user != null && users.size() < message.get("count").getAsInt()) {
                    users.add(client.user);
                }
            }
            sender.send(answer("user_more", users).toString());
        } else if (type.equals("user_active_req") && sender.room != null) {
            JsonArray speakers = new JsonArray();
            for (Client client : inRoom(sender.room)) {
                JsonObject media = client.media;
                if (media != null && media.has("user") && (on(media, "video_on") || on(media, "audio_on") || on(media, "keep_alive"))) {
                    JsonObject speaker = media.getAsJsonObject("user").deepCopy();
                    for (String key : new String[]{"video_on", "audio_on", "media_id", "media_source_type"}) {
                        if (media.has(key)) {
                            speaker.add(key, media.get(key));
                        }
                    }
                    speakers.add(speaker);
                }
            }
            JsonObject answer = answer("user_active", speakers);
            answer.addProperty("presenter_id", presenters.get(sender.room));
            sender.send(answer.toString());
        } else if ((type.endsWith("_req") || type.endsWith("_trigger")) && sender.room != null) {
            if (type.equals("class_start_req")) {
                startedRooms.add(sender.room);
            } else if (type.equals("media_publish_req")) {
                sender.media = message;
            } else if (type.equals("presenter_change_req") && message.has("presenter_id")) {
                presenters.put(sender.room, message.get("presenter_id").getAsString());
            }
            message.addProperty("message_type", type.substring(0, type.lastIndexOf('_')));
            for (Client client : inRoom(sender.room)) {
                try {
                    client.send(message.toString());
                } catch (IOException gone) {
                    // That client's own reader drops it.
                }
            }
        }
    }

    private List<Client> inRoom(String room) {
        List<Client> inRoom = new ArrayList<>();
        synchronized (clients) {
            for (Client client : clients) {
                if (room.equals(client.room)) {
                    inRoom.add(client);
                }
            }
        }
        return inRoom;
    }

    private static boolean on(JsonObject message, String key) {
        return message.has(key) && message.get(key).getAsBoolean();
    }

    private static JsonObject answer(String messageType, JsonArray userList) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message_type", messageType);
        answer.add("user_list", userList);
        return answer;
    }

    private class Client {
        final Socket socket;
        volatile String room;
        /** The user the login named, with the id the server gave; and the last stream it published. */
        volatile JsonObject user;
        volatile JsonObject media;

        Client(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                handshake(in);
                while (true) {
                    // The FIN bit of first is never read and frames with opcode 0 are skipped, so
                    // a text message that a client splits over several frames reaches onMessage as
                    // its first frame alone, whereas RFC 6455 joins the continuation frames into
                    // one message.
                    int first = in.readUnsignedByte();
                    int second = in.readUnsignedByte();
                    long length = second & 0x7f;
                    if (length == 126) {
                        length = in.readUnsignedShort();
                    } else if (length == 127) {
                        length = in.readLong();
                    }
                    byte[] mask = new byte[4];
                    // A frame without the mask bit is read as it came and kept, whereas RFC 6455
                    // has a server close the connection when a client frame is unmasked.
                    if ((second & 0x80) != 0) {
                        in.readFully(mask);
                    }
                    byte[] payload = new byte[(int) length];
                    in.readFully(payload);
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] ^= mask[i % 4];
                    }
                    int opcode = first & 0x0f;
                    if (opcode == 8) {
                        write(0x88, payload);
                        break;
                    } else if (opcode == 9) {
                        write(0x8a, payload);
                    } else if (opcode == 1) {
                        onMessage(this, new String(payload, StandardCharsets.UTF_8));
                    }
                }
            } catch (Exception gone) {
                // The client left or the server stopped.
            } finally {
                synchronized (clients) {
                    clients.remove(this);
                }
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        private void handshake(DataInputStream in) throws Exception {
            String key = null;
            StringBuilder line = new StringBuilder();
            while (true) {
                int c = in.read();
                if (c == -1) {
                    throw new IOException("closed during handshake");
                } else if (c != '\n') {
                    line.append((char) c);
                    continue;
                }
                String header = line.toString().trim();
                line.setLength(0);
                if (header.isEmpty()) {
                    break;
                }
                if (header.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = header.substring(header.indexOf(':') + 1).trim();
                }
            }
            // Only Sec-WebSocket-Key is taken from the request; the request line and the Upgrade,
            // Connection and version headers are not checked, which RFC 6455 asks of a server
            // before it answers 101.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((key + WEBSOCKET_GUID).getBytes(StandardCharsets.US_ASCII));
            String answer = "HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(digest) + "\r\n\r\n";
            synchronized (this) {
                socket.getOutputStream().write(answer.getBytes(StandardCharsets.US_ASCII));
            }
        }

        void send(String text) throws IOException {
            write(0x81, text.getBytes(StandardCharsets.UTF_8));
        }

        private synchronized void write(int first, byte[] payload) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(first);
            if (payload.length < 126) {
                out.write(payload.length);
            } else if (payload.length < 65536) {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xff);
            } else {
                out.write(127);
                for (int shift = 56; shift >= 0; shift -= 8) {
                    out.write((int) ((long) payload.length >> shift) & 0xff);
                }
            }
            out.write(payload);
            out.flush();
        }
    }
}
