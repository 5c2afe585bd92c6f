package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the meeting backend behind ConferenceApi: the meetRest (/rest), meetConf (/conf) and
 * meetDtmf (root) domains that SdkTool.setMode(address) points at. Everything is kept in memory;
 * every answer is computed from the requests. meetRest answers are {code, message, data} with the
 * codes of http/ErrorCode; the meetConf and meetDtmf answers are plain JSON.
 *
 * Join token (JoinResponseBean.token, handed to ConferenceClient.join): a JSON object
 * {"room": confId, "meetingKey": "...", "participantId": "...", "name": "...", "photo": "...",
 * "userId": "participantId,name,photo", "host": true for the owner, "nonce": "..."}. "room" is the conference id that the
 * meetConf calls and the confId fields use; "userId" is the packed value that Participant.userId
 * carries (TextUtil splits it), its first part being the participantId that hostId names.
 *
 * Users come into being at their first /sdk/login (name and password kept; a later login with
 * another password gets -204); a login from another equipmentCode ends the older tokens, which
 * then get HTTP 601. Users with a fixed token can be added with addUser (main: name:password:token).
 * A created meeting gets a 6-digit password, given in the join answer: its owner joins without it,
 * others get -105 from the status check when they give none and -106 when it is wrong.
 *
 * Usage: java -cp ... backend.MeetingBackend PORT [name:password:token ...]
 */
public class MeetingBackend {
    static final int SUCCESS = 0;
    static final int FAIL = -1;
    static final int MEETING_KEY_NULL = -100;
    static final int MEETING_LOCKED = -101;
    static final int MEETING_NEED_PWD = -105;
    static final int MEETING_PWD_BAD = -106;
    static final int CONFERENCE_NOT_EXIST = -601;
    static final int MAIL_PHONE_NULL = -200;
    static final int PASSWORD_ERROR = -204;
    static final int TOKEN_OVERDUE = -401;
    static final int SIGNED_IN_ELSEWHERE = 601;   // HTTP status, no body

    private static final Gson GSON = new Gson();

    static class User {
        String id, name, password, equipmentCode, meetingKey;
    }

    static class Participant {
        String participantId, userId, name, photo = "", joinType = "voip", peerId;
        String audioStatus = "active", videoStatus = "inactive";
        boolean handUp;
        long startTime = System.currentTimeMillis();
        int reconnectNum;
    }

    static class Meeting {
        String confId, meetingKey, subject, ownerUserId, ownerParticipantId, password, hostId, focusParticipantId;
        String mixVideoRecordingId, shareRecordingId, shareWbUrl;
        int meetingType, shareWbWidth, shareWbHeight;
        boolean locked, enterMeetMute, allowParticipantUnmute = true, sharingScreen;
        long createdTime = System.currentTimeMillis();
        final Map<String, Participant> participants = new LinkedHashMap<>();
        final Map<String, JsonObject> streams = new LinkedHashMap<>();
        final Map<String, JsonObject> streamingIns = new LinkedHashMap<>();
        final List<JsonObject> invites = new ArrayList<>();
        final List<String> dtmf = new ArrayList<>();
    }

    private final Map<String, User> usersByName = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> endedTokens = new HashMap<>();
    private final Map<String, Meeting> meetingsByKey = new HashMap<>();
    private final Map<String, Meeting> meetingsByConfId = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    /** Counts for the whole process, so ids of two backends in one process (rooms of the conference stand-in) never meet. */
    private static int counter;

    private HttpServer server;
    private ExecutorService executor;

    public static void main(String[] args) throws IOException {
        MeetingBackend backend = new MeetingBackend();
        for (int i = 1; i < args.length; i++) {
            String[] user = args[i].split(":", 3);
            backend.addUser(user[0], user[1], user[2]);
        }
        backend.start("127.0.0.1", Integer.parseInt(args[0]));
        System.out.println("meeting backend stand-in on port " + backend.getPort());
    }

    public synchronized void addUser(String name, String password, String token) {
        tokens.put(token, register(name, password));
    }

    public void start(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The state kept for a meeting (by its number), as JSON: what tests look at; null when there is none. */
    public synchronized JsonObject meeting(String meetingKey) {
        Meeting meeting = meetingsByKey.get(meetingKey);
        return meeting == null ? null : GSON.toJsonTree(meeting).getAsJsonObject();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The reports received (statistics, netstatus, ...) of one kind. */
    public synchronized List<JsonObject> reports(String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : reports) {
            if (str(r, "kind").equals(kind)) list.add(r.deepCopy());
        }
        return list;
    }

    /** A reply: HTTP status and body (null = none). */
    static class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                        query(exchange.getRequestURI().getRawQuery()), exchange.getRequestHeaders().getFirst("token"), body);
            }
        } catch (RuntimeException e) {
            reply = new Reply(400, envelope(FAIL, "bad request: " + e.getMessage(), null));
        }
        byte[] bytes = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private Matcher m;

    private boolean is(String method, String wanted, String path, String regex) {
        if (!method.equals(wanted)) {
            return false;
        }
        m = Pattern.compile(regex).matcher(path);
        return m.matches();
    }

    Reply route(String method, String path, Map<String, String> query, String token, String body) {
        JsonObject in = body.isEmpty() || !body.trim().startsWith("{") ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        // meetRest
        if (is(method, "POST", path, "/rest/sdk/login")) return login(in);
        if (is(method, "GET", path, "/rest/api/conference/user/info")) return userInfo(token);
        if (is(method, "POST", path, "/rest/api/conference/create")) return create(token, in);
        if (is(method, "POST", path, "/rest/conference/status")) return join(in, false);
        if (is(method, "POST", path, "/rest/conference/join")) return join(in, true);
        if (is(method, "GET", path, "/rest/conference/info/([^/]+)")) return info(m.group(1));
        if (is(method, "GET", path, "/rest/conference/ongoing/participant/server/([^/]+)/([^/]+)")) return ongoing(m.group(1), m.group(2));
        if (is(method, "POST", path, "/rest/conference/end")) return end(token, in);
        if (is(method, "POST", path, "/rest/conference/(lock|unlock)")) return lock(token, in, m.group(1).equals("lock"));
        if (is(method, "POST", path, "/rest/conference/allow/unmute")) return allowUnmute(token, in);
        if (is(method, "POST", path, "/rest/conference/enter/mute")) return enterMute(token, in);
        if (is(method, "POST", path, "/rest/conference/hands/(up|down)/([^/]+)")) return hand(m.group(2), m.group(1).equals("up"));
        if (is(method, "POST", path, "/rest/conference/hands/down")) return lowerSome(in);
        if (is(method, "POST", path, "/rest/conference/(assign|allocate)/host")) return assignHost(in, m.group(1).equals("assign"));
        if (is(method, "POST", path, "/rest/conference/participant/name")) return rename(in);
        if (is(method, "POST", path, "/rest/conference/participant/info")) return participantInfo(token, in);
        if (is(method, "POST", path, "/rest/conference/focus/video")) return focus(in);
        if (is(method, "POST", path, "/rest/conference/callback")) return callSelfPstn(in);
        if (is(method, "POST", path, "/rest/conference/invite(/sip)?")) return invite(token, in, m.group(1) != null);
        if (is(method, "POST", path, "/rest/conference/share/wb")) return openWhiteBoard(in);
        if (is(method, "DELETE", path, "/rest/conference/share/wb/([^/]+)")) return closeWhiteBoard(token, m.group(1));
        if (is(method, "POST", path, "/rest/conference/share/([^/]+)")) return shareScreen(m.group(1), true);
        if (is(method, "DELETE", path, "/rest/conference/share/([^/]+)")) return shareScreen(m.group(1), false);
        if (is(method, "POST", path, "/rest/conference/record")) return startRecord(token, in);
        if (is(method, "DELETE", path, "/rest/conference/record/([^/]+)/([^/]+)")) return endRecord(token, m.group(1), m.group(2));
        if (is(method, "POST", path, "/rest/conference/join/statistics")) return report("statistics", in);
        if (is(method, "POST", path, "/rest/conference/participant/reconnect")) return reconnect(in);
        // meetConf
        if (is(method, "PATCH", path, "/conf/rooms/([^/]+)/streams/except/([^/]+)")) return patchStreams(m.group(1), m.group(2), body, true);
        if (is(method, "PATCH", path, "/conf/rooms/([^/]+)/streams/([^/]+)")) return patchStreams(m.group(1), m.group(2), body, false);
        if (is(method, "POST", path, "/conf/rooms/([^/]+)/streaming-ins")) return streamingIn(m.group(1), in);
        if (is(method, "DELETE", path, "/conf/rooms/([^/]+)/streaming-ins/([^/]+)")) return stopStreamingIn(m.group(1), m.group(2));
        if (is(method, "DELETE", path, "/conf/rooms/([^/]+)/participants/([^/]+)")) return drop(m.group(1), m.group(2));
        // meetDtmf
        if (is(method, "POST", path, "/dtmf/send")) return dtmf(in);
        if (is(method, "GET", path, "/analysis/netstatus")) return netStatus(query);
        if (is(method, "POST", path, "/getstats/latest")) return latestNetStats(str(in, "conferenceId"));
        return new Reply(404, envelope(FAIL, "no such endpoint: " + method + " " + path, null));
    }

    // ---- answers ----

    private static String envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return GSON.toJson(o);
    }

    private static Reply ok(JsonElement data) {
        return new Reply(200, envelope(SUCCESS, "success", data));
    }

    private static Reply refuse(int code, String message) {
        return new Reply(200, envelope(code, message, null));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private String next(String prefix) {
        return prefix + (++counter);
    }

    // ---- users and tokens ----

    private User register(String name, String password) {
        User user = new User();
        user.id = next("user");
        user.name = name;
        user.password = password;
        user.meetingKey = String.valueOf(700000000 + counter);
        usersByName.put(name, user);
        return user;
    }

    /** The user of a token, or the refusal: -401 for an unknown token, HTTP 601 for one ended by a newer login. */
    private Object userOf(String token) {
        if (token != null && tokens.containsKey(token)) return tokens.get(token);
        if (token != null && endedTokens.containsKey(token)) return new Reply(SIGNED_IN_ELSEWHERE, null);
        return refuse(TOKEN_OVERDUE, "token invalid");
    }

    private Reply login(JsonObject in) {
        String name = str(in, "username");
        if (name.isEmpty()) return refuse(MAIL_PHONE_NULL, "user name is empty");
        User user = usersByName.get(name);
        if (user == null) {
            user = register(name, str(in, "password"));
        } else if (!user.password.equals(str(in, "password"))) {
            return refuse(PASSWORD_ERROR, "wrong password");
        }
        String equipment = str(in, "equipmentCode");
        if (user.equipmentCode != null && !user.equipmentCode.equals(equipment)) {
            for (Map.Entry<String, User> e : new ArrayList<>(tokens.entrySet())) {
                if (e.getValue() == user) {
                    tokens.remove(e.getKey());
                    endedTokens.put(e.getKey(), user);
                }
            }
        }
        user.equipmentCode = equipment;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return ok(loginData(user, token));
    }

    private Reply userInfo(String token) {
        Object user = userOf(token);
        return user instanceof Reply ? (Reply) user : ok(loginData((User) user, token));
    }

    private static JsonObject loginData(User user, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user.id);
        o.addProperty("name", user.name);
        o.addProperty("type", 1);
        o.addProperty("orgId", "org1");
        o.addProperty("orgName", "org1");
        o.addProperty("meetingKey", user.meetingKey);
        o.addProperty("directLogin", true);
        o.addProperty("token", token);
        for (String right : new String[]{"chat", "videoTerminal", "lockConference", "record", "sms", "shareInfo", "shareScreen", "pstn"}) {
            o.addProperty(right, true);
        }
        o.add("accountList", new JsonArray());
        return o;
    }

    // ---- meetings ----

    private Reply create(String token, JsonObject in) {
        Object owner = userOf(token);
        if (owner instanceof Reply) return (Reply) owner;
        User user = (User) owner;
        Meeting meeting = new Meeting();
        meeting.confId = next("conf");
        meeting.meetingKey = String.valueOf(800000000 + counter);
        meeting.subject = str(in, "subject");
        meeting.meetingType = in.has("meetingType") ? in.get("meetingType").getAsInt() : 0;
        meeting.enterMeetMute = in.has("enterMeetMute") && in.get("enterMeetMute").getAsBoolean();
        meeting.password = String.valueOf(100000 + (Math.abs(UUID.randomUUID().hashCode()) % 900000));
        meeting.ownerUserId = user.id;
        meeting.ownerParticipantId = next("part");
        meetingsByKey.put(meeting.meetingKey, meeting);
        meetingsByConfId.put(meeting.confId, meeting);
        JsonObject data = new JsonObject();
        data.addProperty("meetingKey", meeting.meetingKey);
        data.addProperty("participantId", meeting.ownerParticipantId);
        data.addProperty("token", token);
        return ok(data);
    }

    /** Status check (join=false) or join: -100 no number, -601 unknown or ended, -101 locked, -105/-106 password. */
    private Reply join(JsonObject in, boolean join) {
        String key = str(in, "meetingKey");
        if (key.isEmpty()) return refuse(MEETING_KEY_NULL, "meeting number is empty");
        Meeting meeting = meetingsByKey.get(key);
        if (meeting == null) return refuse(CONFERENCE_NOT_EXIST, "meeting does not exist");
        String userId = str(in, "userId");
        boolean owner = !userId.isEmpty() && userId.equals(meeting.ownerUserId);
        if (!owner) {
            if (meeting.locked) return refuse(MEETING_LOCKED, "meeting is locked");
            String password = str(in, "password");
            // the join itself takes no password: joinMeetIgnorePassword goes on after a -105
            if (password.isEmpty() && !join) return refuse(MEETING_NEED_PWD, "password needed");
            if (!password.isEmpty() && !password.equals(meeting.password)) return refuse(MEETING_PWD_BAD, "wrong password");
        }
        if (!join) return ok(meetingData(meeting, null));
        Participant p = new Participant();
        // a later session of the same user gets its own id, so that dropping the older one spares it
        p.participantId = owner && !meeting.participants.containsKey(meeting.ownerParticipantId) ? meeting.ownerParticipantId : next("part");
        p.userId = userId;
        p.name = str(in, "name");
        p.audioStatus = meeting.enterMeetMute && !owner ? "inactive" : "active";
        meeting.participants.put(p.participantId, p);
        if (owner) meeting.hostId = p.participantId;
        JsonObject data = meetingData(meeting, p);
        JsonObject token = new JsonObject();
        token.addProperty("room", meeting.confId);
        token.addProperty("meetingKey", meeting.meetingKey);
        token.addProperty("participantId", p.participantId);
        token.addProperty("name", p.name);
        token.addProperty("photo", p.photo);
        token.addProperty("userId", p.participantId + "," + p.name + "," + p.photo);
        token.addProperty("host", owner);
        token.addProperty("nonce", UUID.randomUUID().toString());
        data.addProperty("token", GSON.toJson(token));
        data.addProperty("password", meeting.password);
        return ok(data);
    }

    /** What JoinResponseBean holds; the caller's own part only when p is given. */
    private static JsonObject meetingData(Meeting meeting, Participant p) {
        JsonObject o = new JsonObject();
        boolean host = p != null && p.participantId.equals(meeting.hostId);
        if (p != null) {
            o.addProperty("participantId", p.participantId);
            o.addProperty("host", host);
            o.addProperty("identifier", host ? 1 : 0);
            o.addProperty("owner", p.participantId.equals(meeting.ownerParticipantId));
        }
        o.addProperty("confId", meeting.confId);
        o.addProperty("orgId", "org1");
        o.addProperty("subject", meeting.subject);
        o.addProperty("meetingType", meeting.meetingType);
        o.addProperty("hostId", meeting.hostId);
        o.addProperty("focusParticipantId", meeting.focusParticipantId);
        o.addProperty("createdTime", meeting.createdTime);
        o.addProperty("locking", meeting.locked);
        o.addProperty("enterMeetMute", meeting.enterMeetMute);
        o.addProperty("allowParticipantUnmute", meeting.allowParticipantUnmute);
        o.addProperty("recording", meeting.mixVideoRecordingId != null || meeting.shareRecordingId != null);
        o.addProperty("mixVideoRecordingId", meeting.mixVideoRecordingId);
        o.addProperty("shareRecordingId", meeting.shareRecordingId);
        o.addProperty("shareWbUrl", meeting.shareWbUrl);
        o.addProperty("shareWbWidth", meeting.shareWbWidth);
        o.addProperty("shareWbHeight", meeting.shareWbHeight);
        o.addProperty("pstnCallInNumber", meeting.meetingKey);
        for (String right : new String[]{"record", "chat", "videoTerminal", "lockConference", "sms", "shareInfo", "shareScreen", "pstn"}) {
            o.addProperty(right, true);
        }
        return o;
    }

    private Reply info(String confId) {
        Meeting meeting = meetingsByConfId.get(confId);
        return meeting == null ? refuse(CONFERENCE_NOT_EXIST, "meeting does not exist") : ok(meetingData(meeting, null));
    }

    private Reply ongoing(String meetingKey, String userId) {
        Meeting meeting = meetingsByKey.get(meetingKey);
        if (meeting == null) return refuse(CONFERENCE_NOT_EXIST, "meeting does not exist");
        JsonArray ids = new JsonArray();
        for (Participant p : meeting.participants.values()) {
            if (userId.equals(p.userId)) ids.add(p.participantId);
        }
        JsonObject data = new JsonObject();
        data.add("ids", ids);
        data.addProperty("confId", meeting.confId);
        return ok(data);
    }

    /** The meeting and the token's user as its host, or the refusal. */
    private Object hostMeeting(String token, String confId) {
        Object user = userOf(token);
        if (user instanceof Reply) return user;
        Meeting meeting = meetingsByConfId.get(confId);
        if (meeting == null) return refuse(CONFERENCE_NOT_EXIST, "meeting does not exist");
        Participant host = meeting.participants.get(meeting.hostId);
        String hostUser = host != null ? host.userId : meeting.hostId == null ? meeting.ownerUserId : null;
        if (!((User) user).id.equals(hostUser)) return refuse(FAIL, "only the host may do this");
        return meeting;
    }

    private Reply end(String token, JsonObject in) {
        Object meeting = hostMeeting(token, str(in, "confId"));
        if (meeting instanceof Reply) return (Reply) meeting;
        Meeting ended = (Meeting) meeting;
        meetingsByKey.remove(ended.meetingKey);
        meetingsByConfId.remove(ended.confId);
        return ok(null);
    }

    private Reply lock(String token, JsonObject in, boolean locked) {
        Object meeting = hostMeeting(token, str(in, "confId"));
        if (meeting instanceof Reply) return (Reply) meeting;
        ((Meeting) meeting).locked = locked;
        return ok(null);
    }

    private Reply allowUnmute(String token, JsonObject in) {
        Object meeting = hostMeeting(token, str(in, "confId"));
        if (meeting instanceof Reply) return (Reply) meeting;
        ((Meeting) meeting).allowParticipantUnmute = in.get("allowParticipantUnmute").getAsBoolean();
        return ok(null);
    }

    private Reply enterMute(String token, JsonObject in) {
        Object meeting = hostMeeting(token, str(in, "confId"));
        if (meeting instanceof Reply) return (Reply) meeting;
        ((Meeting) meeting).enterMeetMute = in.get("mute").getAsBoolean();
        return ok(null);
    }

    private Participant findParticipant(String participantId) {
        for (Meeting meeting : meetingsByConfId.values()) {
            Participant p = meeting.participants.get(participantId);
            if (p != null) return p;
        }
        return null;
    }

    private Reply hand(String participantId, boolean up) {
        Participant p = findParticipant(participantId);
        if (p == null) return refuse(FAIL, "no such participant");
        p.handUp = up;
        return ok(null);
    }

    private Reply lowerSome(JsonObject in) {
        Meeting meeting = meetingsByConfId.get(str(in, "confId"));
        if (meeting == null) return refuse(CONFERENCE_NOT_EXIST, "meeting does not exist");
        JsonArray ids = in.has("participantIds") && in.get("participantIds").isJsonArray() ? in.getAsJsonArray("participantIds") : new JsonArray();
        // the SDK's lowerAllHand and rejectAllHand name no one: every hand comes down
        if (ids.size() == 0) {
            for (Participant p : meeting.participants.values()) p.handUp = false;
        }
        for (JsonElement id : ids) {
            Participant p = meeting.participants.get(id.getAsString());
            if (p != null) p.handUp = false;
        }
        return ok(null);
    }

    /** The request names the host it takes over from; it must be the current one. */
    private Reply assignHost(JsonObject in, boolean plain) {
        Meeting meeting = meetingsByConfId.get(str(in, "confId"));
        if (meeting == null) return refuse(CONFERENCE_NOT_EXIST, "meeting does not exist");
        String oldHostId = str(in, "oldHostId");
        if (meeting.hostId != null && !meeting.hostId.equals(oldHostId)) return refuse(FAIL, "only the host may do this");
        String participantId = str(in, "participantId");
        if (!meeting.participants.containsKey(participantId)) return refuse(FAIL, "no such participant");
        meeting.hostId = participantId;
        if (plain) return ok(GSON.toJsonTree(participantId));
        JsonObject data = new JsonObject();
        data.addProperty("hostId", meeting.hostId);
        data.addProperty("locked", meeting.locked);
        data.addProperty("recording", meeting.mixVideoRecordingId != null || meeting.shareRecordingId != null);
        data.addProperty("mixVideoRecordingId", meeting.mixVideoRecordingId);
        data.addProperty("shareRecordingId", meeting.shareRecordingId);
        return ok(data);
    }

    private Reply rename(JsonObject in) {
        Meeting meeting = meetingsByConfId.get(str(in, "confId"));
        if (meeting == null) return refuse(CONFERENCE_NOT_EXIST, "meeting does not exist");
        Participant p = meeting.participants.get(str(in, "participantId"));
        if (p == null) return refuse(FAIL, "no such participant");
        p.name = str(in, "name");
        return ok(null);
    }

    /** One participant as ConferencePersonListBean holds it; the audio and video status of the named stream. */
    private Reply participantInfo(String token, JsonObject in) {
        Object user = userOf(token);
        if (user instanceof Reply) return (Reply) user;
        Meeting meeting = meetingsByConfId.get(str(in, "confId"));
        if (meeting == null) return refuse(CONFERENCE_NOT_EXIST, "meeting does not exist");
        Participant p = meeting.participants.get(str(in, "remoteParticipantId"));
        if (p == null) return refuse(FAIL, "no such participant");
        String streamId = str(in, "remoteStreamId");
        JsonObject stream = meeting.streams.get(streamId);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.participantId);
        o.addProperty("participantId", p.participantId);
        o.addProperty("peerId", p.peerId);
        o.addProperty("user", p.name);
        o.addProperty("joinType", p.joinType);
        o.addProperty("host", p.participantId.equals(meeting.hostId));
        o.addProperty("role", p.participantId.equals(meeting.hostId) ? "presenter" : "guest");
        o.addProperty("audioStatus", stream != null && stream.has("audio") ? str(stream, "audio") : p.audioStatus);
        o.addProperty("videoStatus", stream != null && stream.has("video") ? str(stream, "video") : p.videoStatus);
        o.addProperty("streamId", streamId);
        o.addProperty("startTime", String.valueOf(p.startTime));
        o.addProperty("photo", p.photo);
        o.addProperty("handUp", p.handUp ? 1 : 0);
        return ok(o);
    }

    private Reply focus(JsonObject in) {
        Meeting meeting = meetingsByConfId.get(str(in, "confId"));
        if (meeting == null) return refuse(CONFERENCE_NOT_EXIST, "meeting does not exist");
        meeting.focusParticipantId = str(in, "participantId");
        return ok(null);
    }

    /** The participant's own phone leg joins as a pstn participant tied to it. */
    private Reply callSelfPstn(JsonObject in) {
        String peerId = str(in, "participantId");
        for (Meeting meeting : meetingsByConfId.values()) {
            if (meeting.participants.containsKey(peerId)) {
                Participant phone = new Participant();
                phone.participantId = next("part");
                phone.name = str(in, "phoneNumber");
                phone.joinType = "pstn";
                phone.peerId = peerId;
                meeting.participants.put(phone.participantId, phone);
                return ok(null);
            }
        }
        return refuse(FAIL, "no such participant");
    }

    private Reply invite(String token, JsonObject in, boolean sip) {
        Object user = userOf(token);
        if (user instanceof Reply) return (Reply) user;
        Meeting meeting = meetingsByConfId.get(str(in, sip ? "confId" : "id"));
        if (meeting == null) return refuse(CONFERENCE_NOT_EXIST, "meeting does not exist");
        in.addProperty("kind", sip ? "sip" : "phone/mail");
        meeting.invites.add(in);
        return ok(null);
    }

    private Reply openWhiteBoard(JsonObject in) {
        Meeting meeting = meetingsByConfId.get(str(in, "confId"));
        if (meeting == null) return refuse(CONFERENCE_NOT_EXIST, "meeting does not exist");
        meeting.shareWbUrl = str(in, "url");
        meeting.shareWbWidth = in.has("width") ? in.get("width").getAsInt() : 0;
        meeting.shareWbHeight = in.has("height") ? in.get("height").getAsInt() : 0;
        return ok(null);
    }

    private Reply closeWhiteBoard(String token, String confId) {
        Meeting meeting = meetingsByConfId.get(confId);
        if (meeting == null) return refuse(CONFERENCE_NOT_EXIST, "meeting does not exist");
        if (token != null) {
            Object host = hostMeeting(token, confId);
            if (host instanceof Reply) return (Reply) host;
        }
        meeting.shareWbUrl = null;
        meeting.shareWbWidth = 0;
        meeting.shareWbHeight = 0;
        return ok(null);
    }

    private Reply shareScreen(String confId, boolean start) {
        Meeting meeting = meetingsByConfId.get(confId);
        if (meeting == null) return refuse(CONFERENCE_NOT_EXIST, "meeting does not exist");
        meeting.sharingScreen = start;
        return ok(null);
    }

    /** Type 0 records the mixed (wall) stream, 1 the share; the answer is the recording id. */
    private Reply startRecord(String token, JsonObject in) {
        Object meeting = hostMeeting(token, str(in, "confId"));
        if (meeting instanceof Reply) return (Reply) meeting;
        String recordingId = next("rec");
        if (in.has("type") && in.get("type").getAsInt() == 1) {
            ((Meeting) meeting).shareRecordingId = recordingId;
        } else {
            ((Meeting) meeting).mixVideoRecordingId = recordingId;
        }
        return ok(GSON.toJsonTree(recordingId));
    }

    private Reply endRecord(String token, String confId, String recordingId) {
        Object meeting = hostMeeting(token, confId);
        if (meeting instanceof Reply) return (Reply) meeting;
        Meeting m = (Meeting) meeting;
        if (recordingId.equals(m.mixVideoRecordingId)) {
            m.mixVideoRecordingId = null;
        } else if (recordingId.equals(m.shareRecordingId)) {
            m.shareRecordingId = null;
        } else {
            return refuse(FAIL, "no such recording");
        }
        return ok(null);
    }

    private Reply report(String kind, JsonObject in) {
        in.addProperty("kind", kind);
        reports.add(in);
        return ok(null);
    }

    private Reply reconnect(JsonObject in) {
        Participant p = findParticipant(str(in, "participantId"));
        if (p == null) return refuse(FAIL, "no such participant");
        p.reconnectNum = in.has("reconnectNum") ? in.get("reconnectNum").getAsInt() : p.reconnectNum + 1;
        return ok(null);
    }

    // ---- meetConf: streams, streaming-ins, participants of a room ----

    private Meeting room(String roomId) {
        return meetingsByConfId.get(roomId);
    }

    /** JSON-patch ops on one stream, or on every known stream but the one named; audio/video status and inViews are kept. */
    private Reply patchStreams(String roomId, String streamId, String body, boolean except) {
        Meeting meeting = room(roomId);
        if (meeting == null) return new Reply(404, "{\"error\":\"room not found\"}");
        JsonArray ops = JsonParser.parseString(body).getAsJsonArray();
        List<String> targets = new ArrayList<>();
        if (except) {
            for (String id : meeting.streams.keySet()) {
                if (!id.equals(streamId)) targets.add(id);
            }
        } else {
            meeting.streams.computeIfAbsent(streamId, id -> new JsonObject());
            targets.add(streamId);
        }
        JsonArray changed = new JsonArray();
        for (String id : targets) {
            JsonObject stream = meeting.streams.get(id);
            for (JsonElement e : ops) {
                JsonObject op = e.getAsJsonObject();
                String path = str(op, "path");
                if (path.equals("/media/audio/status")) stream.addProperty("audio", str(op, "value"));
                else if (path.equals("/media/video/status")) stream.addProperty("video", str(op, "value"));
                else if (path.equals("/info/inViews")) stream.addProperty("inViews", str(op, "value"));
            }
            JsonObject o = stream.deepCopy();
            o.addProperty("id", id);
            changed.add(o);
        }
        return new Reply(200, GSON.toJson(except ? changed : changed.get(0)));
    }

    private Reply streamingIn(String roomId, JsonObject in) {
        Meeting meeting = room(roomId);
        if (meeting == null) return new Reply(404, "{\"error\":\"room not found\"}");
        String id = next("in");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", "forward");
        JsonObject info = new JsonObject();
        info.addProperty("owner", str(in, "owner"));
        info.add("attributes", in.has("attributes") ? in.get("attributes") : new JsonObject());
        o.add("info", info);
        o.addProperty("url", str(in, "url"));
        meeting.streamingIns.put(id, o);
        return new Reply(200, GSON.toJson(o));
    }

    private Reply stopStreamingIn(String roomId, String id) {
        Meeting meeting = room(roomId);
        if (meeting == null || meeting.streamingIns.remove(id) == null) return new Reply(404, "{\"error\":\"not found\"}");
        return new Reply(200, null);
    }

    private Reply drop(String roomId, String participantId) {
        Meeting meeting = room(roomId);
        if (meeting == null || meeting.participants.remove(participantId) == null) return new Reply(404, "\"not found\"");
        if (participantId.equals(meeting.hostId)) meeting.hostId = null;
        return new Reply(200, GSON.toJson("dropped " + participantId));
    }

    // ---- meetDtmf ----

    private Reply dtmf(JsonObject in) {
        Meeting meeting = meetingsByKey.get(str(in, "meetingKey"));
        if (meeting == null) return new Reply(404, "{\"error\":\"meeting not found\"}");
        meeting.dtmf.add(str(in, "dtmf"));
        return new Reply(200, "{}");
    }

    private Reply netStatus(Map<String, String> query) {
        JsonObject o = GSON.toJsonTree(query).getAsJsonObject();
        o.addProperty("time", String.valueOf(++counter));
        return report("netstatus", o);
    }

    /** The latest net status uploaded by each participant of a conference, in the analysis server's field names. */
    private Reply latestNetStats(String conferenceId) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject r : reports) {
            if (str(r, "kind").equals("netstatus") && str(r, "conferenceId").equals(conferenceId)) {
                JsonObject o = new JsonObject();
                o.addProperty("conference_id", conferenceId);
                o.addProperty("participant_id", str(r, "participantId"));
                o.addProperty("org_id", str(r, "orgId"));
                o.addProperty("audio_send_biterate", num(r, "audioSendBiterate"));
                o.addProperty("audio_recv_biterate", num(r, "audioRecvBiterate"));
                o.addProperty("created_time", str(r, "time"));
                latest.put(str(r, "participantId"), o);
            }
        }
        return new Reply(200, GSON.toJson(latest.values()));
    }

    /** The number in front of the unit: the SDK uploads its figures as "300 Kb/s". */
    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key).split(" ")[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
