/*
 * Keeps one process-wide client that turns screen actions into HTTP calls against the chat server,
 * and turns the server's answers and socket frames into stored rows and listener events. Every
 * public request method builds a ChatCall and hands it to enqueue. next sends the head of the
 * queue, and the OkHttp callback moves to the main thread, where countDown, answered and handle
 * run before next takes the following call, so answers are handled strictly in order and all view
 * work happens on the main thread. The token and ticket live in the user profile, but the socket
 * address lives only in this object. A refused token moves the waiting calls into requestsBefore,
 * signs in again, and puts them back at the head of the queue once the new token is stored.
 */
package com.garmetix.util.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.garmetix.crash.CrashReporter;
import com.garmetix.model.ChatConversation;
import com.garmetix.model.ChatMessages;
import com.garmetix.model.ChatMessagesDao;
import com.garmetix.model.ChatParticipants;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.UserProfile;
import com.garmetix.util.TrustFactory;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VLockScreen;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the chat and support-ticket server, shared by the chat and ticket screens. The server
 * is the company server that activation stored (VLockScreen.getURLLink), under "/chat". REST calls
 * run one at a time in the order asked (so a token is in place before the calls that need it);
 * their answers are stored through ChatUtils and then reported, on the main thread, to the screen
 * registered as Garmetix.chat (or else to the last caller of getInstance) as a ChatEvent of the
 * request's type. Server events (new messages and conversations) arrive over a WebSocket, opened
 * with the ticket that getTicket fetches.
 */
public class ChatNetwork {

    /**
     * Content type of every JSON request body; multipart bodies carry their own type.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Fallback type for file parts whose extension mediaTypeOf does not know, and the type of the
     * database backup part.
     */
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final String CHAT_PATH = "/chat";

    /**
     * Created lazily under the class lock in getInstance or getInstanceToStop, and kept for the
     * life of the process.
     */
    private static ChatNetwork instance;

    /** The open chat WebSocket, or null before the first connection. */
    public static WebSocket socket;

    /** Whether the WebSocket is open. */
    public boolean isSocketConnect;
    /** Whether a request is under way; the next queued one starts when it is answered. */
    public boolean isRunning;
    /** Requests waiting their turn, oldest first. */
    public List<ChatCall> requests = new LinkedList<>();
    /** Requests put aside while a new token is fetched after the server refused the old one. */
    public List<ChatCall> requestsBefore = new LinkedList<>();
    /** How many set-up requests the chat list still waits for. */
    public int loaderProgressCount;

    /**
     * One client serves the queued REST calls, the direct file downloads and the WebSocket, so all
     * of them share its timeouts and TLS settings.
     */
    private final OkHttpClient client;
    /**
     * Every OkHttp callback posts through this handler, so listener calls, loader visibility and
     * database writes from answers run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only when Garmetix.chat is null (see target), and replaced by each getInstance call.
     */
    private ChatEventListener listener;
    /**
     * May be null until setContextAndLoader is called; context() then falls back to the
     * application context.
     */
    private Context context;
    private RelativeLayout loader;
    /**
     * Set only from a GETTICKET answer and held only in memory, so after a restart a stored ticket
     * is not enough and initWebSocketServers asks for a new one.
     */
    private String socketUrl;
    /**
     * Starts true and stays so until the current user's info says otherwise; a missing
     * canCreateGroup field also keeps it true.
     */
    private boolean createGroup = true;

    /** One REST request and how its answer is handled. */
    static final class ChatCall {
        /**
         * Null only for read-status calls from changeAllMessagesStatus; handle sends those to
         * markRead instead of the switch.
         */
        final ChatUrlTypes type;
        final String method;
        final String path;
        /**
         * Null for GET requests, which OkHttp requires to have no body.
         */
        final RequestBody body;
        /**
         * When true, enqueue shows the screen's loader; failed hides it whatever this flag is.
         */
        final boolean showLoader;
        /** The message a send answers (local row id), or the message whose status changes. */
        Long messageId;
        /** The user whose info is asked (0 = the current user). */
        long userId;
        /**
         * Set on the first 401 so the call is retried once after signing in again; a second 401
         * for the same call is reported as a failure.
         */
        boolean retried;

        ChatCall(ChatUrlTypes type, String method, String path, RequestBody body, boolean showLoader) {
            this.type = type;
            this.method = method;
            this.path = path;
            this.body = body;
            this.showLoader = showLoader;
        }
    }

    private ChatNetwork() {
        // Uploads and large conversation pages get 60 seconds to read and write, while connecting
        // gives up after 20.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        // When the factory returns null, the builder keeps OkHttp's default TLS setup.
        Pair<SSLSocketFactory, X509TrustManager> trust = TrustFactory.getTrustFactoryManager(Garmetix.getAppContext());
        if (trust != null)
            builder.sslSocketFactory(trust.first, trust.second);
        client = builder.build();
    }

    /** The shared client; the caller becomes the one that hears answers when no screen is registered. */
    public static synchronized ChatNetwork getInstance(ChatEventListener listener) {
        if (instance == null)
            instance = new ChatNetwork();
        // The listener is replaced on every call, so the screen that asked most recently hears the
        // answers unless Garmetix.chat is set.
        instance.listener = listener;
        return instance;
    }

    /** The shared client, leaving the listener as it is (for stopping or resetting it). */
    public static synchronized ChatNetwork getInstanceToStop() {
        // Same lazy creation as getInstance, but the listener is not touched, so a caller that
        // only stops or resets the client does not take over the answers.
        if (instance == null)
            instance = new ChatNetwork();
        return instance;
    }

    /**
     * The chat server's address: the company server's address from the profile with "/chat", and
     * "http://" added unless it is an https address; null before activation stored one.
     */
    public static String getChatServerUrl(Context context) {
        // A null result makes next report a failure for the queued call, and makes downloadFile
        // return without doing anything.
        String link = VLockScreen.getURLLink(context);
        if (link == null || link.isEmpty())
            return null;
        if (!link.contains("https://") && !link.startsWith("http://"))
            link = "http://" + link;
        return link + CHAT_PATH;
    }

    /** The screen whose data the answers are stored with, and the loader it shows while waiting. */
    public void setContextAndLoader(Context context, RelativeLayout loader) {
        this.context = context;
        this.loader = loader;
    }

    /** Whether the current user may make chat groups (as the server said in the user's info). */
    public boolean isCreateGroup() {
        return createGroup;
    }

    // ---- account and connection ----

    /** Signs in to the chat server; the token is kept in the profile. */
    public void getOAuthToken(String username, String password) {
        // put with string keys and these values does not fail; the catch exists only because put
        // declares JSONException.
        JSONObject body = new JSONObject();
        try {
            body.put("username", username);
            body.put("password", password);
            body.put("grant_type", "password");
        } catch (JSONException ignored) {
        }
        // GETOAUTH is the one call next sends without an Authorization header; its answer stores
        // the token and puts back any calls set aside after a 401.
        enqueue(new ChatCall(ChatUrlTypes.GETOAUTH, "POST", "/oauth/token", RequestBody.create(body.toString(), JSON), false));
    }

    /** Asks for a WebSocket ticket; the socket is opened with it when it arrives. */
    public void getTicket() {
        // The answer carries both the socket address and the ticket; handle stores the ticket and
        // calls initWebSocketServers, which can then open the socket.
        enqueue(new ChatCall(ChatUrlTypes.GETTICKET, "POST", "/api/ticket", RequestBody.create("{}", JSON), false));
    }

    /** Asks for a user's info; 0 is the current user, whose chat id is then kept in the profile. */
    public void getUserInfoById(long id) {
        ChatCall call = new ChatCall(ChatUrlTypes.GETUSERINFOID, "GET", "/api/users/" + id, null, false);
        // Kept on the call because the answer alone does not say whether the current user was
        // asked for; handle uses 0 to decide whether to save the chat id.
        call.userId = id;
        enqueue(call);
    }

    /** Searches users by name; the ones found are stored as chat participants. */
    public void searchUser(String text, ChatUrlTypes type) {
        // The text is URL-encoded. Only the SEARCHUSER type is stored through ChatUtils in handle;
        // any other type passed here falls to the default case and is only delivered.
        enqueue(new ChatCall(type, "GET", "/api/users?search=" + encode(text), null, true));
    }

    /** Fetches the current user's conversations with their participants and last messages. */
    public void getAllConversations() {
        enqueue(new ChatCall(ChatUrlTypes.GETALLCONVERSATIONS, "GET", "/api/conversations", null, true));
    }

    /** Fetches a conversation's messages newer than afterMessageId (-1: the newest page). */
    public void getConversationById(long conversationId, long afterMessageId) {
        // -1 is passed through literally in the query string; the server decides what it means.
        enqueue(new ChatCall(ChatUrlTypes.GETCONVERSATION, "GET", "/api/conversations/" + conversationId
                + "?after=" + afterMessageId, null, false));
    }

    /** Fetches the page of messages before the given one (paging back in a conversation). */
    public void getConversationSiblingMessages(long messageId) {
        enqueue(new ChatCall(ChatUrlTypes.GETSIBILINGMESSAGE, "GET", "/api/messages/" + messageId + "/siblings", null, false));
    }

    /**
     * Sends a text message. conversationId 0 starts the conversation with receiverId; the answer
     * completes the local row localMessageId.
     */
    public void sendMessage(long conversationId, String body, Long senderId, long replyId, long receiverId,
                            Long localMessageId, ChatUrlTypes type) {
        JSONObject json = new JSONObject();
        try {
            json.put("conversationId", conversationId);
            json.put("receiverId", receiverId);
            json.put("senderId", senderId);
            json.put("body", body);
            json.put("replyFromMessageId", replyId);
            // The local row id travels with the message as remoteMessageId, and the call keeps it
            // too, so the send can be tied to the row that was shown as sending.
            json.put("remoteMessageId", localMessageId);
            // The same endpoint serves direct and group messages; only this flag and the
            // ChatUrlTypes value tell them apart.
            json.put("group", type == ChatUrlTypes.SENDGROUPMESSAGE);
        } catch (JSONException ignored) {
        }
        ChatCall call = new ChatCall(type, "POST", "/api/messages", RequestBody.create(json.toString(), JSON), false);
        call.messageId = localMessageId;
        enqueue(call);
    }

    /** Sends a message with a file (an image is made smaller first); otherwise as sendMessage. */
    public void uploadMessage(long conversationId, String filePath, String fileName, Long senderId, long replyId,
                              long receiverId, String body, Long localMessageId, ChatUrlTypes type) {
        File file = new File(filePath);
        MediaType mediaType = mediaTypeOf(fileName);
        // Images other than GIFs are compressed first. Because the compressed file may have a
        // different extension, its media type is worked out again from the new name.
        if ("image".equals(mediaType.type()) && !"gif".equals(mediaType.subtype())) {
            file = ChatCompressionUtil.compressImage(filePath, context());
            mediaType = mediaTypeOf(file.getName());
        }
        MultipartBody multipart = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("conversationId", String.valueOf(conversationId))
                .addFormDataPart("receiverId", String.valueOf(receiverId))
                .addFormDataPart("senderId", String.valueOf(senderId))
                .addFormDataPart("body", body == null ? "" : body)
                .addFormDataPart("replyFromMessageId", String.valueOf(replyId))
                .addFormDataPart("remoteMessageId", String.valueOf(localMessageId))
                .addFormDataPart("group", String.valueOf(type == ChatUrlTypes.SENDGROUPMESSAGE))
                .addFormDataPart("file", fileName, RequestBody.create(file, mediaType))
                .build();
        ChatCall call = new ChatCall(type, "POST", "/api/messages", multipart, false);
        call.messageId = localMessageId;
        enqueue(call);
    }

    /** Sends again every message of the open conversations still marked "sending". */
    public void resendSendingMessage(Context screen) {
        // Takes every row still marked "sending", whatever conversation it belongs to. Each one is
        // queued again in the order the query returns them.
        List<ChatMessages> sending = Garmetix.getDaoSession().getChatMessagesDao().queryBuilder()
                .where(ChatMessagesDao.Properties.Status.eq("sending")).list();
        Long me = VLockScreen.getUserProfile(screen).getUserChatId();
        for (ChatMessages message : sending) {
            ChatConversation conversation = Garmetix.getDaoSession().getChatConversationDao().load(message.getConversation_id());
            if (conversation == null)
                continue;
            // A conversation with no server id is sent as 0, which makes the server start it with
            // receiverId, as a first message would.
            long conversationId = conversation.getSID() != null ? conversation.getSID() : 0;
            ChatParticipants other = conversation.getContact(screen);
            // With no other participant found, receiverId stays 0, so the conversation id alone
            // picks the target.
            long receiverId = other != null && other.getUser_id() != null ? other.getUser_id() : 0;
            ChatUrlTypes type = "group".equals(conversation.getType()) ? ChatUrlTypes.SENDGROUPMESSAGE : ChatUrlTypes.SENDMESSAGE;
            long replyId = message.getReply_id() != null ? message.getReply_id() : 0;
            String localFile = localAttachment(message);
            // An attachment whose local file is gone is resent as a text-only message carrying
            // just the body.
            if (localFile != null && new File(localFile).exists())
                uploadMessage(conversationId, localFile, new File(localFile).getName(), me, replyId, receiverId,
                        message.getBody(), message.getId(), type);
            else
                sendMessage(conversationId, message.getBody(), me, replyId, receiverId, message.getId(), type);
        }
    }

    /** Tells the server the current user has read the conversation up to this message. */
    public void changeAllMessagesStatus(long messageId, String status) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
        } catch (JSONException ignored) {
        }
        // The null type tells handle to treat the answer as a read-status change, and messageId is
        // the server's message id that markRead looks up.
        ChatCall call = new ChatCall(null, "POST", "/api/messages/" + messageId + "/status", RequestBody.create(json.toString(), JSON), false);
        call.messageId = messageId;
        enqueue(call);
    }

    /** Makes a group (conversationId 0) or sets the members of one; users are comma-separated chat ids. */
    public void createUpdateGroup(String name, String users, long conversationId) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("users", users);
            json.put("conversationId", conversationId);
        } catch (JSONException ignored) {
        }
        enqueue(new ChatCall(ChatUrlTypes.CREATEGROUP, "POST", "/api/groups", RequestBody.create(json.toString(), JSON), true));
    }

    /** Loads an attachment by its file id into the image view, showing the loader meanwhile. */
    public void downloadFile(RelativeLayout loaderLayout, String fileId, PhotoView imageView) {
        // Downloads skip the queue and the Authorization header, run at once and in parallel with
        // queued calls, and never touch loaderProgressCount.
        String base = getChatServerUrl(context());
        // A file id stored as the literal text "null" is treated the same as a missing one.
        if (base == null || fileId == null || fileId.equals("null"))
            return;
        if (loaderLayout != null)
            loaderLayout.setVisibility(View.VISIBLE);
        client.newCall(new Request.Builder().url(base + "/files/" + fileId).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> {
                    if (loaderLayout != null)
                        loaderLayout.setVisibility(View.GONE);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The bytes are read and decoded on OkHttp's thread, so only setting the bitmap
                // and hiding the loader happen on the main thread.
                byte[] bytes = response.isSuccessful() && response.body() != null ? response.body().bytes() : null;
                response.close();
                Bitmap bitmap = bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
                mainHandler.post(() -> {
                    // A failed request or bytes that do not decode leave the view as it was; the
                    // loader is hidden in every case.
                    if (bitmap != null)
                        imageView.setImageBitmap(bitmap);
                    if (loaderLayout != null)
                        loaderLayout.setVisibility(View.GONE);
                });
            }
        });
    }

    /**
     * Opens the WebSocket with the stored ticket; without a ticket (or before this process learnt
     * the socket's address) a new ticket is asked for first, and its answer opens the socket.
     */
    public void initWebSocketServers() {
        UserProfile profile = VLockScreen.getUserProfile(context());
        String ticket = profile != null ? profile.getChatTicket() : null;
        // Both the stored ticket and the in-memory address are needed; if either is missing, the
        // GETTICKET answer calls this method again with both set.
        if (ticket == null || ticket.isEmpty() || socketUrl == null) {
            getTicket();
            return;
        }
        // Cancelling the old socket before replacing the static field makes its later callbacks
        // fail the webSocket == socket checks, so they cannot change the state of the new one.
        if (socket != null)
            socket.cancel();
        Request request = new Request.Builder().url(socketUrl + "?ticket=" + encode(ticket)).build();
        socket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                mainHandler.post(() -> {
                    // Callbacks from a socket that has since been replaced are ignored.
                    if (webSocket != socket)
                        return;
                    isSocketConnect = true;
                    ChatUtils.changeOnlineStatus(true);
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                mainHandler.post(() -> onSocketEvent(text));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answering the server's close frame with the same code completes the close
                // handshake, which then leads to onClosed.
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                mainHandler.post(() -> {
                    if (webSocket == socket)
                        isSocketConnect = false;
                });
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // A refused ticket (the handshake answered 401) is replaced by a new one.
                boolean refused = response != null && response.code() == 401;
                mainHandler.post(() -> {
                    if (webSocket != socket)
                        return;
                    isSocketConnect = false;
                    ChatUtils.changeOnlineStatus(false);
                    if (refused) {
                        // Only the ticket is cleared, and the token is left alone; other failures
                        // just mark the socket down and do not reconnect.
                        storeInProfile(null, "");
                        getTicket();
                    }
                });
            }
        });
    }

    // ---- support tickets ----

    /** Fetches the ticket types (the list filters). */
    public void getTicketFilters() {
        enqueue(new ChatCall(ChatUrlTypes.GETTICKETFILTERS, "GET", "/api/tickets/filters", null, true));
    }

    /** Fetches the current user's tickets. */
    public void getTicketList() {
        enqueue(new ChatCall(ChatUrlTypes.TICKETLIST, "GET", "/api/tickets", null, true));
    }

    /**
     * Opens a ticket with an optional image and, when sendBackup is set, a backup of the database
     * (made now, as the support page does).
     */
    public void createTicket(boolean sendBackup, String title, String content, String fileName, String filePath,
                             Integer typeId, String urgencyLevel) {
        // String.valueOf turns a null typeId into the text "null".
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("subject", title)
                .addFormDataPart("description", content)
                .addFormDataPart("type", String.valueOf(typeId))
                .addFormDataPart("urgencyLevel", urgencyLevel);
        // An attachment is added only when its name is given and the file exists; otherwise the
        // ticket is sent without it and no error is raised.
        if (fileName != null && !fileName.isEmpty() && filePath != null && new File(filePath).exists())
            multipart.addFormDataPart("attachment", fileName, RequestBody.create(new File(filePath), mediaTypeOf(fileName)));
        if (sendBackup) {
            // The export runs on the calling thread before the call is queued, so a large database
            // delays the caller.
            File backup = DataBaseManager.instance(context()).ExportDatabase_11(context());
            if (backup != null && backup.exists())
                multipart.addFormDataPart("backup", backup.getName(), RequestBody.create(backup, OCTET_STREAM));
        }
        enqueue(new ChatCall(ChatUrlTypes.CREATETICKET, "POST", "/api/tickets", multipart.build(), true));
    }

    /** Fetches the lines (messages and their replies) of a ticket. */
    public void getTicketLines(String ticketId) {
        enqueue(new ChatCall(ChatUrlTypes.TICKETMESSAGES, "GET", "/api/tickets/" + encode(ticketId) + "/lines", null, true));
    }

    /** Replies to a ticket line. */
    public void sendTicketReply(String ticketLineId, String text) {
        JSONObject json = new JSONObject();
        try {
            json.put("description", text);
        } catch (JSONException ignored) {
        }
        enqueue(new ChatCall(ChatUrlTypes.SENDTICKETREPLY, "POST", "/api/ticket-lines/" + encode(ticketLineId) + "/replies",
                RequestBody.create(json.toString(), JSON), true));
    }

    /** Replies to a ticket line with a file. */
    public void sendTicketReplyWithAttachment(String ticketLineId, String text, String fileName, String filePath) {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("description", text == null ? "" : text)
                .addFormDataPart("attachment", fileName, RequestBody.create(new File(filePath), mediaTypeOf(fileName)))
                .build();
        enqueue(new ChatCall(ChatUrlTypes.SENDTICKETREPLY, "POST", "/api/ticket-lines/" + encode(ticketLineId) + "/replies",
                body, true));
    }

    // ---- the queue ----

    private Context context() {
        // The application context stands in whenever no screen has been set, so profile reads and
        // ChatUtils writes still work.
        return context != null ? context : Garmetix.getAppContext();
    }

    private void enqueue(ChatCall call) {
        if (call.showLoader && loader != null)
            loader.setVisibility(View.VISIBLE);
        boolean start;
        // Deciding and setting isRunning under one lock means that, of several callers, only the
        // one that finds the queue idle starts next.
        synchronized (this) {
            requests.add(call);
            start = !isRunning;
            if (start)
                isRunning = true;
        }
        // next runs outside the lock because it builds the request and touches the profile.
        if (start)
            next();
    }

    private void next() {
        ChatCall call;
        synchronized (this) {
            // isRunning goes back to false only here, once the queue is drained, which is what
            // lets the next enqueue start sending again.
            if (requests.isEmpty()) {
                isRunning = false;
                return;
            }
            call = requests.remove(0);
            isRunning = true;
        }
        String base = getChatServerUrl(context());
        if (base == null) {
            // Posting both steps defers them, so repeated failures do not recurse inside next and
            // the failure is still reported on the main thread; countDown is not called on this
            // path.
            mainHandler.post(() -> {
                failed(call, "chat server address is not set");
                next();
            });
            return;
        }
        Request.Builder request = new Request.Builder().url(base + call.path).header("Accept", "application/json");
        if (call.type != ChatUrlTypes.GETOAUTH) {
            UserProfile profile = VLockScreen.getUserProfile(context());
            String token = profile != null ? profile.getChatToken() : null;
            // A missing or cleared token sends the call without a header; a 401 answer then starts
            // the sign-in in answered.
            if (token != null && !token.isEmpty())
                request.header("Authorization", "Bearer " + token);
        }
        request.method(call.method, call.body);
        // OkHttp runs these callbacks on its own threads; each one posts to the main thread before
        // it touches state or views.
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException e) {
                mainHandler.post(() -> {
                    countDown();
                    failed(call, e.getMessage() != null ? e.getMessage() : "network_error");
                    next();
                });
            }

            @Override
            public void onResponse(Call httpCall, Response response) throws IOException {
                int code = response.code();
                String body;
                try {
                    // The whole body is read here, off the main thread, because the response must
                    // be closed before the posted work runs.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    response.close();
                    // A body that cannot be read is treated exactly like a network failure.
                    onFailure(httpCall, e);
                    return;
                }
                response.close();
                mainHandler.post(() -> {
                    // next must come after answered, because answered may clear the queue or
                    // refill it (signing in again, or putting calls back after a new token).
                    countDown();
                    answered(call, code, body);
                    next();
                });
            }
        });
    }

    /** One of the requests the chat list waits for is answered; the loader goes when none is left. */
    private void countDown() {
        // Runs for failures as well as answers. With a count of 3 set by the chat list, the third
        // answer hides the loader; at 0 nothing happens.
        if (loaderProgressCount > 0 && --loaderProgressCount == 0 && loader != null)
            loader.setVisibility(View.GONE);
    }

    private void answered(ChatCall call, int code, String body) {
        // Trace for a queue [A, B] where A gets a 401: requestsBefore becomes [A, B] and requests
        // is emptied. The sign-in is only queued, since isRunning is still true, and the next call
        // after this answer sends it; on success, A and B go back to the head of the queue.
        if (code == 401 && call.type != ChatUrlTypes.GETOAUTH && !call.retried) {
            // The token is no longer valid: sign in again, then send this and the waiting requests.
            call.retried = true;
            // Clears the token but keeps the ticket, so the sign-in call goes out without any
            // header.
            storeInProfile("", null);
            // The listener hears "401" at once, even though the call will be retried.
            deliverError("401");
            synchronized (this) {
                requestsBefore.add(call);
                requestsBefore.addAll(requests);
                requests.clear();
            }
            // The chat user name is the stored server code and user name joined with "-".
            getOAuthToken(VLockScreen.getServerCode(context()) + "-" + VLockScreen.getUsername(context()),
                    VLockScreen.getPassword(context()));
            return;
        }
        if (code < 200 || code >= 300) {
            // A refused sign-in drops both the set-aside and the waiting calls, because none of
            // them could succeed without a token; other errors fail only this call.
            if (call.type == ChatUrlTypes.GETOAUTH && (code == 400 || code == 401)) {
                // without a token none of the waiting requests can be answered
                synchronized (this) {
                    requestsBefore.clear();
                    requests.clear();
                }
                failed(call, "invalid_credentials");
            } else
                failed(call, errorText(code, body));
            return;
        }
        try {
            handle(call, body);
        } catch (JSONException e) {
            CrashReporter.saveCatchExceptions(e);
            // A successful answer that is not the JSON expected is reported as a failure and
            // nothing is delivered.
            failed(call, "bad answer: " + e.getMessage());
        }
    }

    private void handle(ChatCall call, String body) throws JSONException {
        Context context = context();
        // Read-status answers only update local rows; no event is delivered for them.
        if (call.type == null) {
            markRead(call.messageId);
            return;
        }
        ChatUrlTypes eventType = call.type;
        switch (call.type) {
            case GETOAUTH:
                storeInProfile(new JSONObject(body).getString("access_token"), null);
                synchronized (this) {
                    // The calls set aside after a 401 go to the front, ahead of anything queued
                    // while the token was being fetched.
                    requests.addAll(0, requestsBefore);
                    requestsBefore.clear();
                }
                break;
            case GETTICKET:
                JSONObject ticket = new JSONObject(body);
                socketUrl = ticket.getString("url");
                storeInProfile(null, ticket.getString("ticket"));
                // Runs only after socketUrl and the ticket are both set, so the open goes through
                // instead of asking for another ticket.
                initWebSocketServers();
                break;
            case GETUSERINFOID:
                JSONObject user = new JSONObject(body).getJSONObject("user");
                if (call.userId == 0) {
                    // Only the current user's answer (userId 0) sets the group permission and the
                    // chat id; every user in an answer is still stored as a participant below.
                    createGroup = user.optBoolean("canCreateGroup", true);
                    UserProfile profile = VLockScreen.getUserProfile(context);
                    profile.setUserChatId(user.getLong("id"));
                    try {
                        profile.save(context, false);
                    } catch (Exception e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
                storeParticipant(user);
                break;
            case SEARCHUSER:
            case GETALLCONVERSATIONS:
            case CREATEGROUP:
                ChatUtils.jsonToChatObject(body, call.type, context);
                break;
            case GETCONVERSATION:
                // Answers with no messages or an empty messages object are not stored, but they
                // are still delivered below.
                if (new JSONObject(body).optJSONObject("messages") != null && new JSONObject(body).getJSONObject("messages").length() > 0)
                    ChatUtils.jsonToChatObject(body, call.type, context);
                break;
            case GETSIBILINGMESSAGE:
                if (new JSONObject(body).length() > 0)
                    ChatUtils.jsonToChatObject(body, call.type, context);
                break;
            case SENDMESSAGE:
            case SENDGROUPMESSAGE:
                ChatUtils.insertMessageFromPost(new JSONObject(body), context);
                // the conversation shown has a new (now sent) message
                eventType = ChatUrlTypes.NEWMESSAGE;
                break;
            default:
                break;
        }
        // Every successful call with a type ends here, including types the switch does not handle,
        // and the raw body is passed along.
        deliver(new ChatEvent(eventType, body));
    }

    private void onSocketEvent(String text) {
        try {
            JSONObject event = new JSONObject(text);
            // Frames must have an action and a data object; anything else throws and is only
            // recorded, never delivered.
            String action = event.getString("action");
            JSONObject data = event.getJSONObject("data");
            ChatUtils.socketJsonToObject(data, context(), action);
            // Only "inserted_conversation" becomes NEWCONVERSATION; every other action is
            // delivered as NEWMESSAGE.
            deliver(new ChatEvent(action.equals("inserted_conversation") ? ChatUrlTypes.NEWCONVERSATION : ChatUrlTypes.NEWMESSAGE,
                    data.toString()));
        } catch (JSONException e) {
            CrashReporter.saveCatchExceptions(e);
        }
    }

    private void failed(ChatCall call, String message) {
        if (loader != null)
            loader.setVisibility(View.GONE);
        deliverError(message);
    }

    private ChatEventListener target() {
        // A registered chat screen takes precedence over whichever caller last used getInstance.
        return Garmetix.chat != null ? Garmetix.chat : listener;
    }

    private void deliver(ChatEvent event) {
        ChatEventListener target = target();
        if (target != null)
            target.onServerResponse(event);
    }

    private void deliverError(String message) {
        ChatEventListener target = target();
        if (target != null)
            target.onError(message);
    }

    // ---- helpers ----

    /** Keeps the token and/or ticket in the profile; null leaves a value as it is, "" clears it. */
    private void storeInProfile(String token, String ticket) {
        // For example, storeInProfile("", null) clears the token and keeps the ticket; with no
        // profile, nothing is stored.
        Context context = context();
        UserProfile profile = VLockScreen.getUserProfile(context);
        if (profile == null)
            return;
        if (token != null)
            profile.setChatToken(token.isEmpty() ? null : token);
        if (ticket != null)
            profile.setChatTicket(ticket.isEmpty() ? null : ticket);
        try {
            profile.save(context, false);
        } catch (Exception e) {
            CrashReporter.saveCatchExceptions(e);
        }
    }

    /**
     * The server id fills both user_id and SID. Role defaults to "user" and email to an empty
     * string, while avatar and phone are set only when present and not JSON null.
     */
    private static void storeParticipant(JSONObject user) throws JSONException {
        ChatParticipants participant = new ChatParticipants();
        participant.setUser_id(user.getLong("id"));
        participant.setSID(user.getLong("id"));
        participant.setName(user.getString("name"));
        participant.setUsername(user.getString("username"));
        participant.setRole(user.optString("role", "user"));
        if (!user.isNull("avatar"))
            participant.setAvatar(user.getString("avatar"));
        if (!user.isNull("phone"))
            participant.setPhone(user.getString("phone"));
        participant.setEmail(user.optString("email", ""));
        participant.setCreatedAt(new Date());
        participant.setUpdatedAt(new Date());
        participant.insertObject();
    }

    /** After a read-status change: the other side's messages up to it are read here too. */
    private void markRead(Long messageSid) {
        // Looks up the message by its server id (SID). An id with no local row does nothing.
        if (messageSid == null)
            return;
        ChatMessagesDao dao = Garmetix.getDaoSession().getChatMessagesDao();
        ChatMessages upTo = dao.queryBuilder().where(ChatMessagesDao.Properties.SID.eq(messageSid)).limit(1).unique();
        if (upTo == null)
            return;
        Long me = VLockScreen.getUserProfile(context()).getUserChatId();
        // Marks the other side's unread messages in the same conversation with SID up to the given
        // one. For example, reading up to 50 marks 48, 49 and 50, but not the current user's own
        // rows or rows with no sender.
        for (ChatMessages message : dao.queryBuilder().where(ChatMessagesDao.Properties.Conversation_id.eq(upTo.getConversation_id()),
                ChatMessagesDao.Properties.SID.le(messageSid)).list()) {
            if (message.getSender_id() != null && !message.getSender_id().equals(me) && !"read".equals(message.getStatus())) {
                message.setStatus("read");
                dao.update(message);
            }
        }
    }

    /** The path of a message's attachment while it is still a local file (not yet uploaded). */
    private static String localAttachment(ChatMessages message) {
        if (message.getAttachment() == null)
            return null;
        try {
            JSONObject attachment = new JSONObject(message.getAttachment());
            // A "type" key means the attachment has been uploaded; without it, "url" holds the
            // local path, and a missing url gives null.
            return attachment.has("type") ? null : attachment.optString("url", null);
        } catch (JSONException e) {
            return null;
        }
    }

    private static String errorText(int code, String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("error"))
                return json.getString("error");
        } catch (JSONException ignored) {
        }
        return "HTTP " + code;
    }

    private static MediaType mediaTypeOf(String fileName) {
        // Matches on the lower-cased extension only, so "A.JPG" gives image/jpeg and anything
        // unknown or null gives application/octet-stream.
        String name = fileName == null ? "" : fileName.toLowerCase();
        if (name.endsWith(".png"))
            return MediaType.parse("image/png");
        if (name.endsWith(".jpg") || name.endsWith(".jpeg"))
            return MediaType.parse("image/jpeg");
        if (name.endsWith(".gif"))
            return MediaType.parse("image/gif");
        if (name.endsWith(".webp"))
            return MediaType.parse("image/webp");
        return OCTET_STREAM;
    }

    private static String encode(String text) {
        try {
            // URLEncoder form-encodes, which turns spaces into "+". A literal "+" is already %2B,
            // so the replace only affects spaces: "a b" becomes "a%20b". Null encodes as an empty
            // string.
            return URLEncoder.encode(text == null ? "" : text, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            return "";
        }
    }
}
