/*
 * Stand-in for the chat and support-ticket server (not part of the app): the endpoints the app's
 * ChatNetwork calls, on the stand-in company server, keeping conversations, messages, files,
 * tickets and replies in its record store.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chat and ticket endpoints under /chat/ of the stand-in company server. Users are the server's
 * users (chat id = their sid); the user named "support" (or, when the users file has none, a
 * built-in account that cannot log in) is the support account every company sees. Paths:
 * <ul>
 * <li>POST /chat/oauth/token {"username":"COMPANY-USERNAME","password"} -> {"access_token",
 * "token_type"}; 401 {"error":"invalid_credentials"}. The other /chat/api/ paths need the header
 * "Authorization: Bearer TOKEN" (401 without it).</li>
 * <li>POST /chat/api/ticket -> {"ticket","url"}: the WebSocket address (its own port) to open with
 * ?ticket=TICKET; it pushes {"action":"inserted_message"|"inserted_conversation","data":{..}}.</li>
 * <li>GET /chat/api/users/ID (0 = the caller) -> {"user":{..}}; GET /chat/api/users?search=TEXT ->
 * the users of the caller's company and the support account whose name or username contains a
 * word (3+ letters) of the text; the support account is also found by "support" in English or
 * Persian.</li>
 * <li>GET /chat/api/conversations -> the caller's conversations, each with participants,
 * lastMessage and the caller's unreadCount; GET /chat/api/conversations/ID?after=MSG ->
 * {"id","messages":{id:message}} newer than MSG (-1: the newest 30); GET
 * /chat/api/messages/ID/siblings -> {id:message}, the 30 before that message.</li>
 * <li>POST /chat/api/messages {conversationId (0: the one-to-one conversation with receiverId,
 * made on the first message), receiverId, body, replyFromMessageId, remoteMessageId}, as JSON or
 * as multipart with a "file" part -> the stored message; an empty message is refused (400).</li>
 * <li>POST /chat/api/messages/ID/status {"status":"read"}: the caller has read the conversation up
 * to that message. POST /chat/api/groups {"name","users":"1,2","conversationId"} makes a group
 * (conversationId 0) or, for its owner, changes its members -> the conversation.</li>
 * <li>GET /chat/files/ID: a stored file (the address attachments carry).</li>
 * <li>GET /chat/api/tickets/filters -> {"ticketType":[{id,value,label}],"urgencyLevel":[..]};
 * GET /chat/api/tickets -> {"data":[tickets]} (the caller's; support sees all); POST
 * /chat/api/tickets multipart {subject, description, type, urgencyLevel, attachment?, backup?} ->
 * the ticket; GET /chat/api/tickets/ID/lines -> the tree of lines [{.., "children":[..]}]; POST
 * /chat/api/ticket-lines/ID/replies {description} (JSON or multipart with "attachment") -> the new
 * line under that one; an empty reply is refused (400 {"error":"empty_reply"}).</li>
 * </ul>
 */
public class ChatEndpoints {

    static final String CONVERSATION = "CHATSRV_CONVERSATION";
    static final String MESSAGE = "CHATSRV_MESSAGE";
    static final String FILE = "CHATSRV_FILE";
    static final String TICKET = "SUPPORT_TICKET";
    static final String TICKET_LINE = "SUPPORT_TICKET_LINE";

    private static final String SUPPORT_USERNAME = "support";
    /** The built-in support account's id and name ("support" in Persian), used when no user is named support. */
    private static final long BUILT_IN_SUPPORT_ID = 900000;
    private static final String BUILT_IN_SUPPORT_NAME = "\u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc";
    private static final int PAGE = 30;

    /** The ticket types: id, value (English), label (Persian). */
    private static final Object[][] TICKET_TYPES = {
            {1L, "Technical", "\u0641\u0646\u06cc"},
            {2L, "Data", "\u062f\u0627\u062f\u0647"},
            {3L, "Other", "\u0633\u0627\u06cc\u0631"}};

    private final StandInServer server;
    private final RecordStore store;
    private final Path filesDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final ChatSocketServer socket;

    /** The endpoints of this server, keeping uploaded files under dataDir/chat-files. */
    public ChatEndpoints(StandInServer server, Path dataDir) throws IOException {
        this.server = server;
        this.store = server.store();
        this.filesDir = dataDir.resolve("chat-files");
        Files.createDirectories(filesDir);
        this.socket = new ChatSocketServer(this::ticketOwner);
        server.addHandler("/chat", this::handle);
    }

    /** Starts the WebSocket port. */
    public void start() throws IOException {
        socket.start();
    }

    /** Stops the WebSocket port. */
    public void stop() {
        socket.stop();
    }

    /** How many WebSocket connections the user has open. */
    public int socketsOf(String username) {
        return socket.connectionsOf(username);
    }

    // ---- the users ----

    /** A chat user: id, company, username, name, role. */
    private static final class Person {
        long id;
        String company;
        String username;
        String name;
        boolean support;
    }

    private List<Person> people() {
        List<Person> people = new ArrayList<>();
        boolean hasSupport = false;
        for (Map<String, Object> entry : server.userList()) {
            Person person = new Person();
            person.id = Json.asLong(entry.get("sid"));
            person.company = (String) entry.get("company");
            person.username = (String) entry.get("username");
            person.name = (String) entry.get("fullName");
            person.support = SUPPORT_USERNAME.equalsIgnoreCase(person.username);
            hasSupport |= person.support;
            people.add(person);
        }
        if (!hasSupport) {
            Person support = new Person();
            support.id = BUILT_IN_SUPPORT_ID;
            support.company = "";
            support.username = SUPPORT_USERNAME;
            support.name = BUILT_IN_SUPPORT_NAME;
            support.support = true;
            people.add(support);
        }
        return people;
    }

    private Person person(long id) {
        for (Person person : people()) {
            if (person.id == id) {
                return person;
            }
        }
        return null;
    }

    private Person personNamed(String username) {
        for (Person person : people()) {
            if (person.username.equalsIgnoreCase(username)) {
                return person;
            }
        }
        return null;
    }

    /** The organisation number of a company: its place (from 1) among the companies of the users file. */
    private int organization(String company) {
        List<String> companies = new ArrayList<>();
        for (Person person : people()) {
            if (!person.company.isEmpty() && !companies.contains(person.company.toLowerCase())) {
                companies.add(person.company.toLowerCase());
            }
        }
        return companies.indexOf(company.toLowerCase()) + 1;
    }

    private static Map<String, Object> userJson(Person person) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", person.id);
        user.put("name", person.name);
        user.put("username", person.username);
        user.put("role", person.support ? "support" : "user");
        user.put("avatar", null);
        user.put("phone", null);
        user.put("email", "");
        return user;
    }

    private synchronized String ticketOwner(String ticket) {
        return ticket == null ? null : tickets.get(ticket);
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.equals("/chat") || path.equals("/chat/")) {
            StandInServer.reply(exchange, 200, "stand-in chat server");
            return;
        }
        if (path.equals("/chat/oauth/token") && method.equals("POST")) {
            token(exchange);
            return;
        }
        if (path.startsWith("/chat/files/") && method.equals("GET")) {
            file(exchange, Json.asLong(path.substring("/chat/files/".length())));
            return;
        }
        if (!path.startsWith("/chat/api/")) {
            error(exchange, 404, "not_found");
            return;
        }
        Person caller = caller(exchange);
        if (caller == null) {
            return;
        }
        String[] parts = path.substring("/chat/api/".length()).split("/");
        Long id = parts.length > 1 ? Json.asLong(parts[1]) : null;
        String route = method + " " + parts[0] + (parts.length > 1 ? (id != null ? "/ID" : "/" + parts[1]) : "")
                + (parts.length > 2 ? "/" + parts[2] : "");
        switch (route) {
            case "POST ticket": socketTicket(exchange, caller); break;
            case "GET users": searchUsers(exchange, caller); break;
            case "GET users/ID": user(exchange, caller, id); break;
            case "GET conversations": conversations(exchange, caller); break;
            case "GET conversations/ID": conversation(exchange, caller, id); break;
            case "GET messages/ID/siblings": siblings(exchange, caller, id); break;
            case "POST messages": sendMessage(exchange, caller); break;
            case "POST messages/ID/status": messageStatus(exchange, caller, id); break;
            case "POST groups": group(exchange, caller); break;
            case "GET tickets/filters": ticketFilters(exchange); break;
            case "GET tickets": ticketList(exchange, caller); break;
            case "POST tickets": createTicket(exchange, caller); break;
            case "GET tickets/ID/lines": ticketLines(exchange, caller, id); break;
            case "POST ticket-lines/ID/replies": ticketReply(exchange, caller, id); break;
            default: error(exchange, 404, "not_found");
        }
    }

    private Person caller(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String username = null;
        if (header != null && header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            synchronized (this) {
                username = tokens.get(header.substring(7).trim());
            }
        }
        Person person = username == null ? null : personNamed(username);
        if (person == null) {
            error(exchange, 401, "invalid_token");
        }
        return person;
    }

    private static void error(HttpExchange exchange, int code, String error) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", error);
        StandInServer.reply(exchange, code, Json.write(answer));
    }

    private String newSecret() {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** This server's host:port as the caller reached it. */
    private static String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        }
        return host;
    }

    // ---- sign-in and socket ----

    private void token(HttpExchange exchange) throws IOException {
        Form form = Form.read(exchange);
        String login = form.text("username");
        String password = form.text("password");
        Person found = null;
        if (login != null) {
            for (Person person : people()) {
                String suffix = "-" + person.username.toLowerCase();
                boolean named = login.equalsIgnoreCase(person.username) || login.toLowerCase().endsWith(suffix);
                if (named && server.passwordMatches(person.username, password)) {
                    found = person;
                }
            }
        }
        if (found == null) {
            error(exchange, 401, "invalid_credentials");
            return;
        }
        String token = newSecret();
        synchronized (this) {
            tokens.put(token, found.username);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", token);
        answer.put("token_type", "bearer");
        StandInServer.reply(exchange, 200, Json.write(answer));
    }

    private void socketTicket(HttpExchange exchange, Person caller) throws IOException {
        String ticket = newSecret();
        synchronized (this) {
            tickets.values().removeIf(owner -> owner.equalsIgnoreCase(caller.username));
            tickets.put(ticket, caller.username);
        }
        String host = host(exchange);
        int colon = host.lastIndexOf(':');
        String hostName = colon > 0 && !host.endsWith("]") ? host.substring(0, colon) : host;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ticket", ticket);
        answer.put("url", "ws://" + hostName + ":" + socket.port() + "/chat/socket");
        StandInServer.reply(exchange, 200, Json.write(answer));
    }

    private void push(Person to, String action, Object data) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("action", action);
        event.put("data", data);
        socket.push(to.username, Json.write(event));
    }

    // ---- users ----

    private void user(HttpExchange exchange, Person caller, long id) throws IOException {
        Person person = id == 0 ? caller : person(id);
        if (person == null) {
            error(exchange, 404, "no_such_user");
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> user = userJson(person);
        user.put("canCreateGroup", !person.support);
        answer.put("user", user);
        StandInServer.reply(exchange, 200, Json.write(answer));
    }

    private void searchUsers(HttpExchange exchange, Person caller) throws IOException {
        String text = query(exchange, "search");
        List<String> words = new ArrayList<>();
        for (String word : (text == null ? "" : text).toLowerCase().split("\\s+")) {
            if (word.length() >= 3) {
                words.add(word);
            }
        }
        List<Object> found = new ArrayList<>();
        for (Person person : people()) {
            if (person.id == caller.id || !(person.support || person.company.equalsIgnoreCase(caller.company))) {
                continue;
            }
            // the support account is also found by the word "support" (in English or Persian)
            String searchable = (person.name + " " + person.username
                    + (person.support ? " support " + BUILT_IN_SUPPORT_NAME : "")).toLowerCase();
            for (String word : words) {
                if (searchable.contains(word)) {
                    found.add(userJson(person));
                    break;
                }
            }
        }
        StandInServer.reply(exchange, 200, Json.write(found));
    }

    private static String query(HttpExchange exchange, String name) throws UnsupportedEncodingException {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return null;
        }
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            }
        }
        return null;
    }

    // ---- conversations and messages ----

    private static List<Long> longs(Object list) {
        List<Long> out = new ArrayList<>();
        if (list instanceof List) {
            for (Object item : (List<?>) list) {
                out.add(Json.asLong(item));
            }
        }
        return out;
    }

    private List<Map<String, Object>> messagesOf(long conversationId) {
        List<Map<String, Object>> messages = new ArrayList<>();
        for (Map<String, Object> message : store.records(MESSAGE)) {
            if (Json.asLong(message.get("conversationId")) == conversationId) {
                messages.add(message);
            }
        }
        messages.sort(Comparator.comparingLong(message -> Json.asLong(message.get("id"))));
        return messages;
    }

    private Map<String, Object> messageJson(Map<String, Object> message, List<Map<String, Object>> inConversation) {
        long id = Json.asLong(message.get("id"));
        Long previous = null;
        Long next = null;
        for (int i = 0; i < inConversation.size(); i++) {
            if (Json.asLong(inConversation.get(i).get("id")) == id) {
                previous = i > 0 ? Json.asLong(inConversation.get(i - 1).get("id")) : null;
                next = i + 1 < inConversation.size() ? Json.asLong(inConversation.get(i + 1).get("id")) : null;
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", id);
        json.put("conversationId", message.get("conversationId"));
        json.put("organization_id", message.get("organization_id"));
        json.put("senderId", message.get("senderId"));
        json.put("senderName", message.get("senderName"));
        json.put("body", message.get("body"));
        json.put("status", message.get("status"));
        json.put("attachment", message.get("attachment"));
        json.put("file_id", message.get("file_id"));
        json.put("replyFromMessageId", message.get("replyFromMessageId"));
        json.put("remoteMessageId", message.get("remoteMessageId"));
        json.put("previousId", previous);
        json.put("nextId", next);
        json.put("createdAt", message.get("createdAt"));
        json.put("updatedAt", message.get("updatedAt"));
        return json;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> conversationJson(Map<String, Object> conversation, Person viewer) {
        long id = Json.asLong(conversation.get("id"));
        List<Map<String, Object>> messages = messagesOf(id);
        Map<String, Object> reads = (Map<String, Object>) conversation.get("readUpTo");
        Long readUpTo = reads == null ? null : Json.asLong(reads.get(String.valueOf(viewer.id)));
        int unread = 0;
        for (Map<String, Object> message : messages) {
            if (Json.asLong(message.get("senderId")) != viewer.id
                    && (readUpTo == null || Json.asLong(message.get("id")) > readUpTo)) {
                unread++;
            }
        }
        List<Object> participants = new ArrayList<>();
        for (long participant : longs(conversation.get("participants"))) {
            Person person = person(participant);
            if (person != null) {
                participants.add(userJson(person));
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", id);
        json.put("name", conversation.get("name"));
        json.put("type", conversation.get("type"));
        json.put("status", conversation.get("status"));
        json.put("inChargeUser", conversation.get("inChargeUser"));
        json.put("conversationGroupOwnerId", conversation.get("ownerId"));
        json.put("currentScrollMsgId", readUpTo);
        json.put("unreadCount", unread);
        json.put("createdAt", conversation.get("createdAt"));
        json.put("updatedAt", conversation.get("updatedAt"));
        json.put("participants", participants);
        if (!messages.isEmpty()) {
            json.put("lastMessage", messageJson(messages.get(messages.size() - 1), messages));
        }
        return json;
    }

    private Map<String, Object> conversationOf(HttpExchange exchange, Person caller, long id) throws IOException {
        Map<String, Object> conversation = store.get(CONVERSATION, id);
        if (conversation == null) {
            error(exchange, 404, "no_such_conversation");
            return null;
        }
        if (!longs(conversation.get("participants")).contains(caller.id)) {
            error(exchange, 403, "not_a_participant");
            return null;
        }
        return conversation;
    }

    private void conversations(HttpExchange exchange, Person caller) throws IOException {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> conversation : store.records(CONVERSATION)) {
            if (longs(conversation.get("participants")).contains(caller.id)) {
                list.add(conversationJson(conversation, caller));
            }
        }
        StandInServer.reply(exchange, 200, Json.write(list));
    }

    private void conversation(HttpExchange exchange, Person caller, long id) throws IOException {
        Map<String, Object> conversation = conversationOf(exchange, caller, id);
        if (conversation == null) {
            return;
        }
        String afterText = query(exchange, "after");
        Long after = afterText == null ? Long.valueOf(-1) : Json.asLong(afterText);
        List<Map<String, Object>> messages = messagesOf(id);
        List<Map<String, Object>> chosen = new ArrayList<>();
        if (after == null || after < 0) {
            chosen.addAll(messages.subList(Math.max(0, messages.size() - PAGE), messages.size()));
        } else {
            for (Map<String, Object> message : messages) {
                if (Json.asLong(message.get("id")) > after) {
                    chosen.add(message);
                }
            }
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map<String, Object> message : chosen) {
            map.put(String.valueOf(message.get("id")), messageJson(message, messages));
        }
        Map<String, Object> answer = conversationJson(conversation, caller);
        answer.put("messages", map);
        StandInServer.reply(exchange, 200, Json.write(answer));
    }

    private void siblings(HttpExchange exchange, Person caller, long messageId) throws IOException {
        Map<String, Object> message = store.get(MESSAGE, messageId);
        if (message == null) {
            error(exchange, 404, "no_such_message");
            return;
        }
        if (conversationOf(exchange, caller, Json.asLong(message.get("conversationId"))) == null) {
            return;
        }
        List<Map<String, Object>> messages = messagesOf(Json.asLong(message.get("conversationId")));
        List<Map<String, Object>> before = new ArrayList<>();
        for (Map<String, Object> other : messages) {
            if (Json.asLong(other.get("id")) < messageId) {
                before.add(other);
            }
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map<String, Object> other : before.subList(Math.max(0, before.size() - PAGE), before.size())) {
            map.put(String.valueOf(other.get("id")), messageJson(other, messages));
        }
        StandInServer.reply(exchange, 200, Json.write(map));
    }

    /** The conversation of these two only (one-to-one or with support), or null. */
    private Map<String, Object> directConversation(long a, long b) {
        for (Map<String, Object> conversation : store.records(CONVERSATION)) {
            List<Long> participants = longs(conversation.get("participants"));
            if (!"group".equals(conversation.get("type")) && participants.size() == 2
                    && participants.contains(a) && participants.contains(b)) {
                return conversation;
            }
        }
        return null;
    }

    private synchronized void sendMessage(HttpExchange exchange, Person caller) throws IOException {
        Form form = Form.read(exchange);
        Form.Part file = form.files.get("file");
        String body = form.text("body") == null ? "" : form.text("body");
        if (body.trim().isEmpty() && file == null) {
            error(exchange, 400, "empty_message");
            return;
        }
        Long conversationId = Json.asLong(form.text("conversationId"));
        Map<String, Object> conversation;
        boolean isNew = false;
        long now = System.currentTimeMillis();
        if (conversationId == null || conversationId <= 0) {
            Long receiverId = Json.asLong(form.text("receiverId"));
            Person receiver = receiverId == null ? null : person(receiverId);
            if (receiver == null || receiver.id == caller.id) {
                error(exchange, 404, "no_such_receiver");
                return;
            }
            conversation = directConversation(caller.id, receiver.id);
            if (conversation == null) {
                isNew = true;
                conversation = new LinkedHashMap<>();
                conversation.put("name", null);
                conversation.put("type", receiver.support ? "sup" : "u2u");
                conversation.put("status", "open");
                conversation.put("inChargeUser", receiver.support ? receiver.id : null);
                conversation.put("ownerId", null);
                List<Object> participants = new ArrayList<>();
                participants.add(caller.id);
                participants.add(receiver.id);
                conversation.put("participants", participants);
                conversation.put("readUpTo", new LinkedHashMap<String, Object>());
                conversation.put("createdAt", now);
                conversation.put("updatedAt", now);
                conversation.put("id", store.put(CONVERSATION, conversation));
            }
        } else {
            conversation = conversationOf(exchange, caller, conversationId);
            if (conversation == null) {
                return;
            }
        }
        long conversationSid = Json.asLong(conversation.get("id"));
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("conversationId", conversationSid);
        message.put("organization_id", organization(caller.company));
        message.put("senderId", caller.id);
        message.put("senderName", caller.name);
        message.put("body", body);
        message.put("status", "sent");
        message.put("attachment", null);
        message.put("file_id", null);
        Long replyTo = Json.asLong(form.text("replyFromMessageId"));
        message.put("replyFromMessageId", replyTo != null && replyTo > 0 ? replyTo : null);
        message.put("remoteMessageId", Json.asLong(form.text("remoteMessageId")));
        message.put("createdAt", now);
        message.put("updatedAt", now);
        if (file != null) {
            long fileId = storeFile(file);
            Map<String, Object> attachment = new LinkedHashMap<>();
            attachment.put("url", "http://" + host(exchange) + "/chat/files/" + fileId);
            attachment.put("name", file.filename);
            attachment.put("type", file.contentType != null && file.contentType.startsWith("image/") ? "image" : "file");
            message.put("attachment", attachment);
            message.put("file_id", fileId);
        }
        long messageId = store.put(MESSAGE, message);
        message = store.get(MESSAGE, messageId);
        markRead(conversation, caller, messageId);
        conversation = store.get(CONVERSATION, conversationSid);
        conversation.put("updatedAt", now);
        store.put(CONVERSATION, conversation);
        List<Map<String, Object>> messages = messagesOf(conversationSid);
        for (long participant : longs(conversation.get("participants"))) {
            Person person = person(participant);
            if (person == null || person.id == caller.id) {
                continue;
            }
            if (isNew) {
                push(person, "inserted_conversation", conversationJson(conversation, person));
            } else {
                push(person, "inserted_message", messageJson(message, messages));
            }
        }
        StandInServer.reply(exchange, 200, Json.write(messageJson(message, messages)));
    }

    /** Notes that the reader has read up to the message; the others' messages up to it become "read". */
    @SuppressWarnings("unchecked")
    private int markRead(Map<String, Object> conversation, Person reader, long upTo) throws IOException {
        long conversationId = Json.asLong(conversation.get("id"));
        Map<String, Object> fresh = store.get(CONVERSATION, conversationId);
        Map<String, Object> reads = new LinkedHashMap<>();
        if (fresh.get("readUpTo") instanceof Map) {
            reads.putAll((Map<String, Object>) fresh.get("readUpTo"));
        }
        Long before = Json.asLong(reads.get(String.valueOf(reader.id)));
        if (before == null || before < upTo) {
            reads.put(String.valueOf(reader.id), upTo);
            fresh.put("readUpTo", reads);
            store.put(CONVERSATION, fresh);
        }
        int changed = 0;
        for (Map<String, Object> message : messagesOf(conversationId)) {
            if (Json.asLong(message.get("id")) <= upTo && Json.asLong(message.get("senderId")) != reader.id
                    && !"read".equals(message.get("status"))) {
                message.put("status", "read");
                message.put("updatedAt", System.currentTimeMillis());
                store.put(MESSAGE, message);
                changed++;
            }
        }
        return changed;
    }

    private synchronized void messageStatus(HttpExchange exchange, Person caller, long messageId) throws IOException {
        Form form = Form.read(exchange);
        Map<String, Object> message = store.get(MESSAGE, messageId);
        if (message == null) {
            error(exchange, 404, "no_such_message");
            return;
        }
        Map<String, Object> conversation = conversationOf(exchange, caller, Json.asLong(message.get("conversationId")));
        if (conversation == null) {
            return;
        }
        if (!"read".equals(form.text("status"))) {
            error(exchange, 400, "unknown_status");
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("updated", markRead(conversation, caller, messageId));
        StandInServer.reply(exchange, 200, Json.write(answer));
    }

    private synchronized void group(HttpExchange exchange, Person caller) throws IOException {
        Form form = Form.read(exchange);
        String name = form.text("name") == null ? "" : form.text("name").trim();
        Set<Long> members = new LinkedHashSet<>();
        members.add(caller.id);
        for (String part : (form.text("users") == null ? "" : form.text("users")).split(",")) {
            Long id = Json.asLong(part);
            if (id != null && person(id) != null) {
                members.add(id);
            }
        }
        Long conversationId = Json.asLong(form.text("conversationId"));
        long now = System.currentTimeMillis();
        Map<String, Object> conversation;
        if (conversationId == null || conversationId <= 0) {
            if (name.isEmpty() || members.size() < 2) {
                error(exchange, 400, "group_needs_name_and_members");
                return;
            }
            conversation = new LinkedHashMap<>();
            conversation.put("name", name);
            conversation.put("type", "group");
            conversation.put("status", "open");
            conversation.put("inChargeUser", null);
            conversation.put("ownerId", caller.id);
            conversation.put("participants", new ArrayList<Object>(members));
            conversation.put("readUpTo", new LinkedHashMap<String, Object>());
            conversation.put("createdAt", now);
            conversation.put("updatedAt", now);
            long id = store.put(CONVERSATION, conversation);
            // the group starts with its owner's message, so it has a last message to list
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("conversationId", id);
            message.put("organization_id", organization(caller.company));
            message.put("senderId", caller.id);
            message.put("senderName", caller.name);
            message.put("body", "Group \"" + name + "\" created");
            message.put("status", "sent");
            message.put("attachment", null);
            message.put("file_id", null);
            message.put("replyFromMessageId", null);
            message.put("remoteMessageId", null);
            message.put("createdAt", now);
            message.put("updatedAt", now);
            markRead(store.get(CONVERSATION, id), caller, store.put(MESSAGE, message));
            conversation = store.get(CONVERSATION, id);
        } else {
            conversation = conversationOf(exchange, caller, conversationId);
            if (conversation == null) {
                return;
            }
            if (!"group".equals(conversation.get("type")) || !Long.valueOf(caller.id).equals(Json.asLong(conversation.get("ownerId")))) {
                error(exchange, 403, "not_the_group_owner");
                return;
            }
            if (!name.isEmpty()) {
                conversation.put("name", name);
            }
            conversation.put("participants", new ArrayList<Object>(members));
            store.put(CONVERSATION, conversation);
        }
        for (long member : members) {
            Person person = person(member);
            if (person != null && person.id != caller.id) {
                push(person, "inserted_conversation", conversationJson(conversation, person));
            }
        }
        StandInServer.reply(exchange, 200, Json.write(conversationJson(conversation, caller)));
    }

    // ---- files ----

    private long storeFile(Form.Part part) throws IOException {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("name", part.filename == null ? "file" : part.filename);
        record.put("contentType", part.contentType == null ? "application/octet-stream" : part.contentType);
        record.put("size", (long) part.data.length);
        long id = store.put(FILE, record);
        Files.write(filesDir.resolve(String.valueOf(id)), part.data);
        return id;
    }

    private void file(HttpExchange exchange, Long id) throws IOException {
        Map<String, Object> record = id == null ? null : store.get(FILE, id);
        if (record == null || !Files.exists(filesDir.resolve(String.valueOf(id)))) {
            error(exchange, 404, "no_such_file");
            return;
        }
        StandInServer.reply(exchange, 200, (String) record.get("contentType"),
                Files.readAllBytes(filesDir.resolve(String.valueOf(id))));
    }

    /** The stored bytes of a file (an uploaded attachment or a ticket's backup), or null. */
    public byte[] fileContent(long id) throws IOException {
        Path path = filesDir.resolve(String.valueOf(id));
        return store.holds(FILE, id) && Files.exists(path) ? Files.readAllBytes(path) : null;
    }

    // ---- tickets ----

    private static Map<String, Object> ticketType(Long id) {
        for (Object[] type : TICKET_TYPES) {
            if (type[0].equals(id)) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", type[0]);
                json.put("value", type[1]);
                json.put("label", type[2]);
                return json;
            }
        }
        return null;
    }

    private void ticketFilters(HttpExchange exchange) throws IOException {
        List<Object> types = new ArrayList<>();
        for (Object[] type : TICKET_TYPES) {
            types.add(ticketType((Long) type[0]));
        }
        List<Object> levels = new ArrayList<>();
        levels.add("Low");
        levels.add("Medium");
        levels.add("High");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ticketType", types);
        answer.put("urgencyLevel", levels);
        StandInServer.reply(exchange, 200, Json.write(answer));
    }

    private Map<String, Object> contactJson(long userId) {
        Person person = person(userId);
        Map<String, Object> contact = new LinkedHashMap<>();
        contact.put("userId", userId);
        contact.put("name", person == null ? "" : person.name);
        return contact;
    }

    private Map<String, Object> ticketJson(Map<String, Object> ticket) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", ticket.get("id"));
        json.put("subject", ticket.get("subject"));
        json.put("description", ticket.get("description"));
        json.put("type", ticketType(Json.asLong(ticket.get("typeId"))));
        json.put("urgencyLevel", ticket.get("urgencyLevel"));
        json.put("status", ticket.get("status"));
        json.put("fromContact", contactJson(Json.asLong(ticket.get("userId"))));
        Long backup = Json.asLong(ticket.get("backupFileId"));
        Map<String, Object> backupFile = backup == null ? null : store.get(FILE, backup);
        if (backupFile != null) {
            Map<String, Object> backupJson = new LinkedHashMap<>();
            backupJson.put("id", backup);
            backupJson.put("name", backupFile.get("name"));
            backupJson.put("size", backupFile.get("size"));
            json.put("backup", backupJson);
        } else {
            json.put("backup", null);
        }
        json.put("createdAt", ticket.get("createdAt"));
        json.put("updatedAt", ticket.get("updatedAt"));
        return json;
    }

    private boolean mayUse(Map<String, Object> ticket, Person caller) {
        return caller.support || Json.asLong(ticket.get("userId")) == caller.id;
    }

    private void ticketList(HttpExchange exchange, Person caller) throws IOException {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> ticket : store.records(TICKET)) {
            if (mayUse(ticket, caller)) {
                mine.add(ticket);
            }
        }
        mine.sort(Comparator.comparingLong((Map<String, Object> ticket) -> Json.asLong(ticket.get("updatedAt"))).reversed());
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> ticket : mine) {
            data.add(ticketJson(ticket));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        StandInServer.reply(exchange, 200, Json.write(answer));
    }

    private synchronized void createTicket(HttpExchange exchange, Person caller) throws IOException {
        Form form = Form.read(exchange);
        String subject = form.text("subject") == null ? "" : form.text("subject").trim();
        String description = form.text("description") == null ? "" : form.text("description").trim();
        Long typeId = Json.asLong(form.text("type"));
        String urgency = form.text("urgencyLevel");
        if (subject.isEmpty() || description.isEmpty() || ticketType(typeId) == null || urgency == null || urgency.trim().isEmpty()) {
            error(exchange, 400, "fill_all_fields");
            return;
        }
        long now = System.currentTimeMillis();
        Map<String, Object> ticket = new LinkedHashMap<>();
        ticket.put("subject", subject);
        ticket.put("description", description);
        ticket.put("typeId", typeId);
        ticket.put("urgencyLevel", urgency.trim());
        ticket.put("status", "New");
        ticket.put("userId", caller.id);
        Form.Part backup = form.files.get("backup");
        ticket.put("backupFileId", backup == null ? null : storeFile(backup));
        ticket.put("createdAt", now);
        ticket.put("updatedAt", now);
        long ticketId = store.put(TICKET, ticket);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("ticketId", ticketId);
        line.put("parentId", null);
        line.put("description", description);
        List<Object> files = new ArrayList<>();
        Form.Part attachment = form.files.get("attachment");
        if (attachment != null) {
            files.add(storeFile(attachment));
        }
        line.put("fileIds", files);
        line.put("userId", caller.id);
        line.put("createdAt", now);
        store.put(TICKET_LINE, line);
        StandInServer.reply(exchange, 200, Json.write(ticketJson(store.get(TICKET, ticketId))));
    }

    private Map<String, Object> lineJson(Map<String, Object> line, List<Map<String, Object>> all, String host) {
        long id = Json.asLong(line.get("id"));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", id);
        json.put("ticketId", line.get("ticketId"));
        json.put("parentId", line.get("parentId"));
        json.put("description", line.get("description"));
        List<Object> files = new ArrayList<>();
        for (long fileId : longs(line.get("fileIds"))) {
            Map<String, Object> record = store.get(FILE, fileId);
            if (record != null) {
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("id", fileId);
                file.put("name", record.get("name"));
                file.put("url", "http://" + host + "/chat/files/" + fileId);
                files.add(file);
            }
        }
        json.put("files", files);
        json.put("fromContact", contactJson(Json.asLong(line.get("userId"))));
        json.put("createdAt", line.get("createdAt"));
        List<Object> children = new ArrayList<>();
        for (Map<String, Object> other : all) {
            Long parent = Json.asLong(other.get("parentId"));
            if (parent != null && parent == id) {
                children.add(lineJson(other, all, host));
            }
        }
        json.put("children", children);
        return json;
    }

    private void ticketLines(HttpExchange exchange, Person caller, long ticketId) throws IOException {
        Map<String, Object> ticket = store.get(TICKET, ticketId);
        if (ticket == null || !mayUse(ticket, caller)) {
            error(exchange, ticket == null ? 404 : 403, ticket == null ? "no_such_ticket" : "not_your_ticket");
            return;
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> line : store.records(TICKET_LINE)) {
            if (Json.asLong(line.get("ticketId")) == ticketId) {
                all.add(line);
            }
        }
        List<Object> roots = new ArrayList<>();
        for (Map<String, Object> line : all) {
            if (line.get("parentId") == null) {
                roots.add(lineJson(line, all, host(exchange)));
            }
        }
        StandInServer.reply(exchange, 200, Json.write(roots));
    }

    private synchronized void ticketReply(HttpExchange exchange, Person caller, long lineId) throws IOException {
        Map<String, Object> parent = store.get(TICKET_LINE, lineId);
        Map<String, Object> ticket = parent == null ? null : store.get(TICKET, Json.asLong(parent.get("ticketId")));
        if (ticket == null || !mayUse(ticket, caller)) {
            error(exchange, ticket == null ? 404 : 403, ticket == null ? "no_such_ticket_line" : "not_your_ticket");
            return;
        }
        Form form = Form.read(exchange);
        String description = form.text("description") == null ? "" : form.text("description").trim();
        Form.Part attachment = form.files.get("attachment");
        if (description.isEmpty() && attachment == null) {
            error(exchange, 400, "empty_reply");
            return;
        }
        long now = System.currentTimeMillis();
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("ticketId", ticket.get("id"));
        line.put("parentId", lineId);
        line.put("description", description);
        List<Object> files = new ArrayList<>();
        if (attachment != null) {
            files.add(storeFile(attachment));
        }
        line.put("fileIds", files);
        line.put("userId", caller.id);
        line.put("createdAt", now);
        long id = store.put(TICKET_LINE, line);
        ticket.put("updatedAt", now);
        store.put(TICKET, ticket);
        List<Map<String, Object>> all = new ArrayList<>();
        all.add(store.get(TICKET_LINE, id));
        StandInServer.reply(exchange, 200, Json.write(lineJson(all.get(0), all, host(exchange))));
    }

    // ---- request bodies ----

    /** The fields of a JSON object body or of a multipart/form-data body, and its file parts. */
    static final class Form {

        /** One part of a multipart body. */
        static final class Part {
            String name;
            String filename;
            String contentType;
            byte[] data;
        }

        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();

        String text(String name) {
            return fields.get(name);
        }

        static Form read(HttpExchange exchange) throws IOException {
            Form form = new Form();
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                String boundary = null;
                for (String parameter : type.split(";")) {
                    parameter = parameter.trim();
                    if (parameter.startsWith("boundary=")) {
                        boundary = parameter.substring("boundary=".length()).replace("\"", "");
                    }
                }
                if (boundary != null) {
                    form.readMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
                }
            } else if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    for (Map.Entry<String, Object> entry : Json.parseObject(text).entrySet()) {
                        form.fields.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                    }
                }
            }
            return form;
        }

        private void readMultipart(byte[] body, byte[] delimiter) {
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headStart = start + delimiter.length;
                if (headStart + 1 < body.length && body[headStart] == '-' && body[headStart + 1] == '-') {
                    return; // closing delimiter
                }
                headStart += 2; // CRLF after the delimiter
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int next = indexOf(body, delimiter, headStart);
                if (headEnd < 0 || next < 0 || headEnd > next) {
                    return;
                }
                Part part = new Part();
                for (String header : new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = header.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        part.name = parameter(header, "name");
                        part.filename = parameter(header, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = header.substring("content-type:".length()).trim();
                    }
                }
                int dataEnd = next - 2; // CRLF before the next delimiter
                part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
                if (part.name != null) {
                    if (part.filename != null) {
                        files.put(part.name, part);
                    } else {
                        fields.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                    }
                }
                start = next;
            }
        }

        private static String parameter(String header, String name) {
            for (String piece : header.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(name + "=")) {
                    return piece.substring(name.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
