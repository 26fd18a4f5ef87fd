/*
 * Stand-in for the company server and the central directory (not part of the app). It listens on
 * this machine only, keeps the users of a users file, and stores what the app sends.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A small working stand-in for the company server and the central directory, on one port of the
 * loopback address. Paths (the app appends ?os_type=android):
 * <ul>
 * <li>POST /rest/garmetix/directory {"name":company} -> {server_name: this server's host:port,
 * company_fa_name, company_en_name, is_dev, imei_required}, or "-1" for an unknown company.</li>
 * <li>POST /rest/garmetix/activate {"username","pass","imei",...} -> {apiKey, fullName,
 * user_enable (false for a user disabled with setEnabled), SID}; "-1" wrong user or password;
 * "-2" the user is bound to another device (the first activation binds the user to its imei).</li>
 * <li>With a valid X-WSSE header: POST /rest/garmetix/send (tar.bz2 of {"entity","data"}) ->
 * tar.bz2 of [{sid, aid, has_out}]; /receive "TABLE,since" and /partial_update "TABLE,sid" ->
 * tar.bz2 of {"TABLE":[...]} or []; /update "T1,since#T2,since#" -> zip with one file holding
 * [{"T1":[...]},{"T2":[...]}]; /api/rest/latest/contact/inquiry_contact_by_job_licence.</li>
 * <li>GET or POST /rest/garmetix/time -> {timestamp, server_time} in epoch seconds; GET
 * /user/login -> 200.</li>
 * <li>Chat and support tickets under /chat/ (see ChatEndpoints).</li>
 * <li>By hand, the manager's answer to a request: POST /standin/answer "TABLE,sid,status" (see
 * answer) -> the answered record, or 404 when the table holds no record with that sid.</li>
 * </ul>
 * A sent record that carries a SID this server never gave out (an edit or delete of a record the
 * server does not hold) is refused with sid -1, which the app files in its invalid outbox. A sent
 * record is held as the server keeps it (DATES_IN_SECONDS, REFERENCES) and served so.
 */
public class StandInServer {

    private static final String REST = "/rest/garmetix";
    private static final Pattern TABLE_NAME = Pattern.compile("[A-Z0-9_]+");
    private static final Pattern WSSE_FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    /** Per table, the dates the app sends in epoch milliseconds and the server keeps and serves in seconds. */
    private static final Map<String, List<String>> DATES_IN_SECONDS = Map.of(
            "HMISSION", List.of("FromDate", "ToDate", "DocDate"),
            "HLEAVING", List.of("FromDate", "ToDate", "DocDate"));
    /** Per table, the keys holding another record's server id: the app sends "" for none, the server leaves it out. */
    private static final Map<String, List<String>> REFERENCES = Map.of(
            "HMISSION", List.of("mission_type_id", "area_mission_id"),
            "HLEAVING", List.of("leave_type_id", "ReasonTitleId"));

    /** One line of the users file, plus what activation gave it. */
    private static class User {
        String company;
        String username;
        String password;
        String fullName;
        long sid;
        String apiKey;
        String device;
        boolean enabled = true;
    }

    private final Path dataDir;
    private final RecordStore store;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, HttpHandler> handlers = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastUserSid;
    private HttpServer server;
    private ExecutorService executor;
    private final ChatEndpoints chat;

    /** A server keeping its records and activations under dataDir (read back if already there). */
    @SuppressWarnings("unchecked")
    public StandInServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.store = new RecordStore(dataDir);
        handlers.put(REST + "/directory", this::directory);
        handlers.put(REST + "/activate", this::activate);
        handlers.put(REST + "/send", this::send);
        handlers.put(REST + "/receive", exchange -> receive(exchange, false));
        handlers.put(REST + "/partial_update", exchange -> receive(exchange, true));
        handlers.put(REST + "/update", this::update);
        handlers.put(REST + "/time", this::time);
        handlers.put("/user/login", this::login);
        handlers.put("/standin/answer", this::answerByHand);
        handlers.put("/api/rest/latest/contact/inquiry_contact_by_job_licence", this::inquiryByJobLicence);
        Path activations = dataDir.resolve("activations.json");
        if (Files.exists(activations)) {
            Map<String, Object> saved = Json.parseObject(new String(Files.readAllBytes(activations), StandardCharsets.UTF_8));
            for (Map.Entry<String, Object> entry : saved.entrySet()) {
                Map<String, Object> activation = (Map<String, Object>) entry.getValue();
                User user = new User();
                user.username = entry.getKey();
                user.apiKey = (String) activation.get("apiKey");
                user.device = (String) activation.get("device");
                users.put(user.username.toLowerCase(), user);
            }
        }
        chat = new ChatEndpoints(this, dataDir);
    }

    /**
     * Reads users from a file: one "company username password fullName" per line (the full name is
     * the rest of the line); blank lines and lines starting with # are skipped.
     */
    public void loadUsers(Path usersFile) throws IOException {
        for (String line : Files.readAllLines(usersFile, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 4);
            if (parts.length < 3) {
                throw new IOException("users file line needs company username password [fullName]: " + line);
            }
            addUser(parts[0], parts[1], parts[2], parts.length > 3 ? parts[3] : parts[1]);
        }
    }

    /** Adds a user (usernames are unique on this server, compared without case). */
    public synchronized void addUser(String company, String username, String password, String fullName) {
        User user = users.get(username.toLowerCase());
        if (user == null) {
            user = new User();
            users.put(username.toLowerCase(), user);
        }
        if (user.sid == 0) {
            user.sid = ++lastUserSid;
        }
        user.company = company;
        user.username = username;
        user.password = password;
        user.fullName = fullName;
    }

    /** Enables or disables a user: a disabled user's activation answers user_enable false. */
    public synchronized void setEnabled(String username, boolean enabled) {
        users.get(username.toLowerCase()).enabled = enabled;
    }

    /**
     * The manager's answer to a request the table holds (HMISSION, HLEAVING): "accepted" or
     * "rejected", kept as its "Status" (in place of a "status" the app sent) and served with the
     * next receive. Returns false when the table holds no record with that sid.
     */
    public boolean answer(String table, long sid, String status) throws IOException {
        Map<String, Object> record = store.get(table, sid);
        if (record == null) {
            return false;
        }
        record.remove("status");
        record.put("Status", status);
        store.put(table, record);
        return true;
    }

    /**
     * Dates the record's last change the given seconds earlier, so that a receive asking from a
     * later time leaves it out. Returns false when the table holds no record with that sid.
     */
    public boolean age(String table, long sid, long seconds) throws IOException {
        return store.age(table, sid, seconds);
    }

    /** Starts listening on the loopback address; port 0 takes any free port. Returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        for (Map.Entry<String, HttpHandler> entry : handlers.entrySet()) {
            server.createContext(entry.getKey(), guarded(entry.getValue()));
        }
        server.start();
        chat.start();
        return server.getAddress().getPort();
    }

    /** Stops listening. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            chat.stop();
            server = null;
        }
    }

    /** The host:port this server listens on. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Adds an endpoint (for example chat or tickets); the path is a prefix, as in
     * HttpServer.createContext. Works before or after start.
     */
    public synchronized void addHandler(String path, HttpHandler handler) {
        handlers.put(path, handler);
        if (server != null) {
            server.createContext(path, guarded(handler));
        }
    }

    /**
     * Checks the request's X-WSSE header: the user exists and is activated, PasswordDigest equals
     * Base64(SHA-1(nonce + created + apiKey)), and DeviceId is the device bound at activation.
     * Returns the username, or null after answering 401 (unknown user or wrong digest) or 403
     * (another device).
     */
    public String authenticatedUser(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("X-WSSE");
        Map<String, String> fields = new LinkedHashMap<>();
        if (header != null) {
            Matcher matcher = WSSE_FIELD.matcher(header);
            while (matcher.find()) {
                fields.put(matcher.group(1), matcher.group(2));
            }
        }
        User user;
        synchronized (this) {
            String username = fields.get("Username");
            user = username == null ? null : users.get(username.toLowerCase());
        }
        if (user == null || user.company == null || user.apiKey == null || fields.get("PasswordDigest") == null
                || fields.get("Nonce") == null || fields.get("Created") == null) {
            reply(exchange, 401, "not authenticated");
            return null;
        }
        byte[] expected;
        byte[] given;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(Base64.getDecoder().decode(fields.get("Nonce")));
            sha1.update(fields.get("Created").getBytes(StandardCharsets.UTF_8));
            sha1.update(user.apiKey.getBytes(StandardCharsets.UTF_8));
            expected = sha1.digest();
            given = Base64.getDecoder().decode(fields.get("PasswordDigest"));
        } catch (IllegalArgumentException | NoSuchAlgorithmException e) {
            reply(exchange, 401, "bad WSSE header");
            return null;
        }
        if (!MessageDigest.isEqual(expected, given)) {
            reply(exchange, 401, "wrong password digest");
            return null;
        }
        if (user.device != null && !user.device.equals(fields.get("DeviceId"))) {
            reply(exchange, 403, "another device");
            return null;
        }
        return user.username;
    }

    /** Answers with a UTF-8 text body. */
    public static void reply(HttpExchange exchange, int code, String text) throws IOException {
        reply(exchange, code, text.startsWith("{") || text.startsWith("[") ? "application/json; charset=utf-8"
                : "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers with a body of the given type. */
    public static void reply(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The request body as UTF-8 text. */
    public static String bodyText(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Copies of the records the server holds for the table. */
    public List<Map<String, Object>> records(String table) {
        return store.records(table);
    }

    /** Stores a record as if the server had it already (seed data); returns its sid. */
    public long put(String table, Map<String, Object> record) throws IOException {
        return store.put(table, record);
    }

    /** Stores a record given as JSON text; returns its sid. */
    public long put(String table, String recordJson) throws IOException {
        return store.put(table, Json.parseObject(recordJson));
    }

    /** The api key activation gave the user, or null before activation. */
    public synchronized String apiKeyOf(String username) {
        User user = users.get(username.toLowerCase());
        return user == null ? null : user.apiKey;
    }

    /** The users, each as {sid, company, username, fullName} (for the chat and ticket endpoints). */
    public synchronized List<Map<String, Object>> userList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User user : users.values()) {
            if (user.company != null) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("sid", user.sid);
                entry.put("company", user.company);
                entry.put("username", user.username);
                entry.put("fullName", user.fullName);
                list.add(entry);
            }
        }
        return list;
    }

    /** Whether the user exists (name compared without case) and has this password. */
    public synchronized boolean passwordMatches(String username, String password) {
        User user = users.get(username.toLowerCase());
        return user != null && user.password != null && user.password.equals(password);
    }

    /** The chat and ticket endpoints (their sockets and stored files). */
    public ChatEndpoints chat() {
        return chat;
    }

    /** The record store (for handlers added later). */
    public RecordStore store() {
        return store;
    }

    /**
     * Runs the server: --port N (default 8080) --users FILE --data DIR, and the mail receiver:
     * --smtp-port N (default 2525), keeping mail under DIR/mail.
     */
    public static void main(String[] args) throws IOException {
        int port = 8080;
        int smtpPort = 2525;
        Path usersFile = Paths.get("stubs/server/users.txt");
        Path data = Paths.get("stand-in-data");
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--users": usersFile = Paths.get(args[i + 1]); break;
                case "--data": data = Paths.get(args[i + 1]); break;
                case "--smtp-port": smtpPort = Integer.parseInt(args[i + 1]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        StandInServer server = new StandInServer(data);
        server.loadUsers(usersFile);
        int bound = server.start(port);
        System.out.println("stand-in server on 127.0.0.1:" + bound + ", users from " + usersFile
                + ", data in " + data.toAbsolutePath());
        MailReceiver mail = new MailReceiver(data.resolve("mail"));
        System.out.println("mail receiver on 127.0.0.1:" + mail.start(smtpPort));
    }

    // ---- handlers ----

    /** Answers 500 with the message when a handler throws, so the app sees a server error. */
    private static HttpHandler guarded(HttpHandler handler) {
        return exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    reply(exchange, 500, String.valueOf(e.getMessage()));
                } catch (IOException ignored) {
                    // the answer was already under way
                }
            } finally {
                exchange.close();
            }
        };
    }

    private void directory(HttpExchange exchange) throws IOException {
        Map<String, Object> request = Json.parseObject(bodyText(exchange));
        String name = String.valueOf(request.get("name"));
        String company = null;
        synchronized (this) {
            for (User user : users.values()) {
                if (user.company != null && user.company.equalsIgnoreCase(name)) {
                    company = user.company;
                }
            }
        }
        if (company == null) {
            reply(exchange, 200, "-1");
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("server_name", ownAddress(exchange));
        answer.put("company_fa_name", company);
        answer.put("company_en_name", company);
        answer.put("is_dev", false);
        answer.put("imei_required", true);
        reply(exchange, 200, Json.write(answer));
    }

    /** This server's host:port as the caller reached it (its Host header). */
    private static String ownAddress(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null && !host.isEmpty()) {
            return host;
        }
        return exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
    }

    private void activate(HttpExchange exchange) throws IOException {
        Map<String, Object> request = Json.parseObject(bodyText(exchange));
        String username = String.valueOf(request.get("username"));
        Object pass = request.get("pass");
        Object imei = request.get("imei");
        String device = imei == null ? null : String.valueOf(imei);
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (this) {
            User user = users.get(username.toLowerCase());
            if (user == null || user.password == null || !user.password.equals(pass)) {
                reply(exchange, 200, "-1");
                return;
            }
            if (user.device != null && !user.device.equals(device)) {
                reply(exchange, 200, "-2");
                return;
            }
            if (user.apiKey == null) {
                byte[] key = new byte[16];
                random.nextBytes(key);
                StringBuilder hex = new StringBuilder();
                for (byte b : key) {
                    hex.append(String.format("%02x", b));
                }
                user.apiKey = hex.toString();
            }
            user.device = device;
            saveActivations();
            answer.put("apiKey", user.apiKey);
            answer.put("fullName", user.fullName);
            answer.put("user_enable", user.enabled);
            answer.put("SID", user.sid);
        }
        reply(exchange, 200, Json.write(answer));
    }

    private void saveActivations() throws IOException {
        Map<String, Object> saved = new LinkedHashMap<>();
        for (User user : users.values()) {
            if (user.apiKey != null) {
                Map<String, Object> activation = new LinkedHashMap<>();
                activation.put("apiKey", user.apiKey);
                activation.put("device", user.device);
                saved.put(user.username, activation);
            }
        }
        Files.write(dataDir.resolve("activations.json"), Json.write(saved).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Stores each sent record and answers with its sid: a record without a SID gets a new one; a
     * record with a SID the server holds replaces it; a DELETE removes it (answer -100). A SID the
     * server does not hold is refused (answer -1).
     */
    @SuppressWarnings("unchecked")
    private void send(HttpExchange exchange) throws IOException {
        if (authenticatedUser(exchange) == null) {
            return;
        }
        String content;
        try {
            content = untarBzip2(exchange.getRequestBody().readAllBytes());
        } catch (IOException e) {
            reply(exchange, 400, "body is not a tar.bz2: " + e.getMessage());
            return;
        }
        Map<String, Object> request = Json.parseObject(content);
        String table = (String) request.get("entity");
        if (table == null || !TABLE_NAME.matcher(table).matches()) {
            reply(exchange, 400, "no valid entity: " + table);
            return;
        }
        List<Object> answers = new ArrayList<>();
        for (Object item : (List<Object>) request.get("data")) {
            Map<String, Object> record = new LinkedHashMap<>((Map<String, Object>) item);
            Long aid = Json.asLong(record.remove("AID"));
            String action = String.valueOf(record.remove("actointype"));
            Long sid = RecordStore.sidOf(record);
            boolean known = sid != null && sid > 0;
            long answerSid;
            if (known && !store.holds(table, sid)) {
                answerSid = -1;
            } else if ("DELETE".equals(action)) {
                if (known) {
                    store.remove(table, sid);
                }
                answerSid = -100;
            } else {
                answerSid = store.put(table, asHeld(table, record));
            }
            if (aid != null) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("sid", answerSid);
                answer.put("aid", aid);
                answer.put("has_out", true);
                answers.add(answer);
            }
        }
        reply(exchange, 200, "application/x-bzip2", tarBzip2(Json.write(answers)));
    }

    /** The sent record as the server keeps it: DATES_IN_SECONDS in seconds, empty REFERENCES left out. */
    private static Map<String, Object> asHeld(String table, Map<String, Object> record) {
        for (String key : DATES_IN_SECONDS.getOrDefault(table, List.of())) {
            Long millis = Json.asLong(record.get(key));
            if (millis != null) {
                record.put(key, millis / 1000);
            }
        }
        for (String key : REFERENCES.getOrDefault(table, List.of())) {
            record.remove(key, "");
        }
        return record;
    }

    /**
     * RECEIVE "TABLE,since": the table's records stored after since (epoch seconds). PARTIAL
     * UPDATE "TABLE,sid": the table's record with that sid. Answers {"TABLE":[...]} or [].
     */
    private void receive(HttpExchange exchange, boolean bySid) throws IOException {
        String user = authenticatedUser(exchange);
        if (user == null) {
            return;
        }
        String[] request = bodyText(exchange).trim().split(",");
        Long value = request.length > 1 ? Json.asLong(request[1]) : null;
        if (!TABLE_NAME.matcher(request[0]).matches() || value == null) {
            reply(exchange, 400, "body must be TABLE," + (bySid ? "sid" : "since"));
            return;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        if (bySid) {
            Map<String, Object> record = store.get(request[0], value);
            if (record != null) {
                rows.add(record);
            }
        } else {
            rows = rowsOf(request[0], value, user);
        }
        String answer = "[]";
        if (!rows.isEmpty()) {
            Map<String, Object> table = new LinkedHashMap<>();
            table.put(request[0], rows);
            answer = Json.write(table);
        }
        reply(exchange, 200, "application/x-bzip2", tarBzip2(answer));
    }

    /** Full update "T1,since#T2,since#": a zip with one file holding [{"T1":[...]},{"T2":[...]}]. */
    private void update(HttpExchange exchange) throws IOException {
        String user = authenticatedUser(exchange);
        if (user == null) {
            return;
        }
        List<Object> tables = new ArrayList<>();
        for (String part : bodyText(exchange).trim().split("#")) {
            if (part.isEmpty()) {
                continue;
            }
            String[] request = part.split(",");
            Long since = request.length > 1 ? Json.asLong(request[1]) : null;
            if (!TABLE_NAME.matcher(request[0]).matches() || since == null) {
                reply(exchange, 400, "body must be TABLE,since#...: " + part);
                return;
            }
            Map<String, Object> table = new LinkedHashMap<>();
            table.put(request[0], rowsOf(request[0], since, user));
            tables.add(table);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("update.json"));
            zip.write(Json.write(tables).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        reply(exchange, 200, "application/zip", bytes.toByteArray());
    }

    /** The table's records stored after since; SELF_USER_INFO is the asking user's own entry. */
    private List<Map<String, Object>> rowsOf(String table, long since, String username) {
        if (table.equals("SELF_USER_INFO")) {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (this) {
                User user = users.get(username.toLowerCase());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("SID", user.sid);
                row.put("username", user.username);
                row.put("fullName", user.fullName);
                rows.add(row);
            }
            return rows;
        }
        return store.changedAfter(table, since);
    }

    private void time(HttpExchange exchange) throws IOException {
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("timestamp", now);
        answer.put("server_time", now);
        reply(exchange, 200, Json.write(answer));
    }

    private void login(HttpExchange exchange) throws IOException {
        reply(exchange, 200, "stand-in company server");
    }

    /** POST /standin/answer "TABLE,sid,status": answer given by hand. */
    private void answerByHand(HttpExchange exchange) throws IOException {
        String[] request = bodyText(exchange).trim().split(",");
        Long sid = request.length == 3 ? Json.asLong(request[1]) : null;
        if (sid == null || !TABLE_NAME.matcher(request[0]).matches()) {
            reply(exchange, 400, "body must be TABLE,sid,status");
        } else if (answer(request[0], sid, request[2].trim())) {
            reply(exchange, 200, Json.write(store.get(request[0], sid)));
        } else {
            reply(exchange, 404, "no " + request[0] + " record with sid " + sid);
        }
    }

    /**
     * Looks the job licence up among the CONTACT records held (other than the asking contact's own
     * sid): {"code":"found", job_licence, first_name, last_name, is_synced, sid} or
     * {"code":"not_found"}.
     */
    private void inquiryByJobLicence(HttpExchange exchange) throws IOException {
        if (authenticatedUser(exchange) == null) {
            return;
        }
        Map<String, Object> request = Json.parseObject(bodyText(exchange));
        Object licence = request.get("job_licence");
        Long askingSid = Json.asLong(request.get("sid"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "not_found");
        for (Map<String, Object> contact : store.records("CONTACT")) {
            Object held = contact.containsKey("job_license") ? contact.get("job_license") : contact.get("job_licence");
            Long sid = RecordStore.sidOf(contact);
            if (licence != null && licence.equals(held) && !sid.equals(askingSid)) {
                answer.put("code", "found");
                answer.put("job_licence", held);
                answer.put("first_name", textOf(contact.get("firstName")));
                answer.put("last_name", textOf(contact.get("lastName")));
                answer.put("is_synced", "synced".equals(contact.get("syncStatus")));
                answer.put("sid", sid);
                break;
            }
        }
        answer.put("contact_job_licence_validate", true);
        reply(exchange, 200, Json.write(answer));
    }

    private static String textOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    // ---- tar.bz2 with one entry "test", as the app's ZipUtil writes and reads ----

    private static String untarBzip2(byte[] body) throws IOException {
        try (TarArchiveInputStream tar = new TarArchiveInputStream(
                new BZip2CompressorInputStream(new ByteArrayInputStream(body)))) {
            TarArchiveEntry entry;
            while ((entry = tar.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    return new String(tar.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        throw new IOException("empty archive");
    }

    private static byte[] tarBzip2(String content) throws IOException {
        byte[] data = content.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new BZip2CompressorOutputStream(bytes))) {
            TarArchiveEntry entry = new TarArchiveEntry("test");
            entry.setSize(data.length);
            tar.putArchiveEntry(entry);
            tar.write(data);
            tar.closeArchiveEntry();
        }
        return bytes.toByteArray();
    }
}
