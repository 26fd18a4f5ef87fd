/*
 * Turns chat payloads from the server, either socket events or HTTP responses, into local database
 * rows for conversations, messages and participants, and also holds two small UI helpers.
 * socketJsonToObject and jsonToChatObject dispatch on the event name or response type, and both
 * send conversation payloads through setupConversations, which saves the conversation, links its
 * participants, prunes departed group members and stores the last message. Message rows point at
 * conversations by local id, found by looking up the server id (SID), so a conversation has to be
 * stored before its messages can be saved. The three parsing entry points catch their own
 * exceptions, so a bad payload stops the rest of that payload without reaching the caller.
 */
package com.garmetix.util.chat;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Color;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.ChatConversation;
import com.garmetix.model.ChatConversationDao;
import com.garmetix.model.ChatMessages;
import com.garmetix.model.ChatParticipants;
import com.garmetix.model.ChatParticipantsToConversation;
import com.garmetix.model.ChatParticipantsToConversationDao;
import com.garmetix.model.UserProfile;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VChatList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.view.animation.Animation.INFINITE;
import static android.view.animation.Animation.REVERSE;
import static com.garmetix.crash.CrashReporter.saveCatchExceptions;
import static com.garmetix.view.VLockScreen.getUserProfile;

/**
 * Stateless holder of static methods; the shared state it touches is the DAO session, the stored
 * user profile and the static Garmetix.chat screen reference.
 */
public class ChatUtils {

    /**
     * Applies one real-time socket event, chosen by action. Message inserts and updates are stored
     * and move the conversation's update time. A new conversation is wrapped in a one-element
     * array and handled by setupConversations with notification enabled. Any other action does
     * nothing.
     */
    public static void socketJsonToObject(JSONObject jsonObject, Context context , String action) {
        try {
            switch (action) {
                case "inserted_message":
                case "updated_message":
                    // messages sent by the current user are already stored locally
                    if (!(jsonObject.getLong("senderId") == getUserProfile(context).getUserChatId())) {

                        // Finds the local conversation whose server id matches conversationId; if
                        // none is stored yet, the event is dropped, because a message row needs
                        // the local conversation id.
                        List<ChatConversation> conv = Garmetix.getDaoSession().getChatConversationDao()
                                .queryRaw("WHERE T."
                                        + ChatConversationDao.Properties.SID.columnName + " = " + jsonObject.getLong("conversationId"));
                        if (conv != null && !conv.isEmpty()) {
                            ChatMessages chatMessages = new ChatMessages();
                            chatMessages.setSID(jsonObject.getLong("id"));
                            chatMessages.setConversation_id(conv.get(0).getId());
                            chatMessages.setOrganization_id(jsonObject.getInt("organization_id"));
                            chatMessages.setBody(jsonObject.getString("body"));
                            chatMessages.setStatus(jsonObject.getString("status"));
                            // A JSON null reads back from getString as the text "null", and the
                            // typed getters would throw on it, so each optional field is tested
                            // against that text first.
                            if (!jsonObject.getString("attachment").equals("null")) {
                                chatMessages.setAttachment(jsonObject.getString("attachment"));
                            }
                            if (!jsonObject.getString("file_id").equals("null")) {
                                chatMessages.setFile_id(jsonObject.getLong("file_id"));
                            }
                            // In the conversation carrying the support name, messages are stored
                            // under the profile's support id rather than the payload's senderId,
                            // so every sender there maps to that one id.
                            if (conv.get(0).getName() != null && conv.get(0).getName().equals("پشتیبانی سایه"))
                                chatMessages.setSender_id(getUserProfile(context).getGarmetixSupportId());
                            else
                                chatMessages.setSender_id(jsonObject.getLong("senderId"));

                            if (!jsonObject.getString("replyFromMessageId").equals("null")) {
                                chatMessages.setReply_id(jsonObject.getLong("replyFromMessageId"));
                            }
                            if (jsonObject.has("nextId") && !jsonObject.getString("nextId").equals("null")) {
                                chatMessages.setNextId(jsonObject.getLong("nextId"));
                            }
                            if (jsonObject.has("previousId") && !jsonObject.getString("previousId").equals("null")) {
                                chatMessages.setPreviousId(jsonObject.getLong("previousId"));
                            }
                            if (jsonObject.has("senderName") && !jsonObject.getString("senderName").equals("null")) {
                                chatMessages.setSenderName(jsonObject.getString("senderName"));
                            }
                            // Timestamps are read as epoch milliseconds, the unit the Date(long)
                            // constructor takes.
                            chatMessages.setCreatedAt(new Date(jsonObject.getLong("createdAt")));
                            chatMessages.setUpdatedAt(new Date(jsonObject.getLong("updatedAt")));

                            // For an "updated_message" whose row already exists, the insert
                            // statement finds that row by SID and updates it instead.
                            chatMessages.getInsertStatement(context).execute();

                            // The conversation's updatedAt moves to the message time, so ordering
                            // by update time reflects this newest activity.
                            conv.get(0).setUpdatedAt(new Date(jsonObject.getLong("updatedAt")));
                            conv.get(0).save(context, false);

                            // This check reads the stored sender_id, which in the support
                            // conversation is the remapped support id rather than the payload's
                            // senderId; sound plays only for inserts.
                            if(!chatMessages.getSender_id().equals(getUserProfile(context).getUserChatId())&& action.equals("inserted_message"))
                            {
                                ChatNotifUtil.playNotifSound(context);
                            }

                            // Updates skip addToConversation, so an edited message does not raise
                            // the unread count a second time.
                            if (action.equals("inserted_message")) {
                                addToConversation(chatMessages, context);
                            }
                        }
                    }
                    break;
                // A new conversation reuses the array-based setupConversations with isNotify true,
                // so its last message may play the notification sound.
                case "inserted_conversation":
                    JSONArray array = new JSONArray();
                    array.put(jsonObject);
                    setupConversations(array, 0, context, true);
                    break;

            }
        } catch (Exception e) {
            // Any parse or database failure ends handling of this event and is only reported; the
            // caller sees no exception.
            saveCatchExceptions(e);
        }
    }

    /**
     * Stores the body of an HTTP chat response according to chatUrlTypes: message pages for
     * GETCONVERSATION and GETSIBILINGMESSAGE, conversations for CREATEGROUP and
     * GETALLCONVERSATIONS, and users for SEARCHUSER. Any other type matches no case and nothing is
     * stored.
     */
    public static void jsonToChatObject(String jsonString, ChatUrlTypes chatUrlTypes, Context context) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            JSONObject loadLatestMessagesObj;
            JSONArray jsonObjectMessages;

            switch (chatUrlTypes) {
                case GETCONVERSATION:
                case GETSIBILINGMESSAGE:
                    // For a sibling-message response the top-level object itself maps keys to
                    // messages, while for a conversation response that map sits under "messages".
                    // The first entry is read only to get conversationId, and that one id is then
                    // used for every message in the map.
                    jsonObject = new JSONObject(jsonString);
                    if (chatUrlTypes == ChatUrlTypes.GETSIBILINGMESSAGE) {
                        loadLatestMessagesObj = jsonObject;
                        // For an empty map, names() returns null, so the getString(0) that follows
                        // throws and the whole response is only reported.
                        jsonObjectMessages = loadLatestMessagesObj.names();
                        jsonObject = loadLatestMessagesObj.getJSONObject(jsonObjectMessages.getString(0));
                    } else {
                        loadLatestMessagesObj = jsonObject.getJSONObject("messages");
                        jsonObjectMessages = loadLatestMessagesObj.names();
                        jsonObject = jsonObject.getJSONObject("messages").getJSONObject(jsonObjectMessages.getString(0));
                    }

                    // One lookup serves the whole page; if the conversation is not stored locally,
                    // get(0) throws on the first message and nothing from the page is saved.
                    List<ChatConversation> chatConversationsArry=Garmetix.getDaoSession().getChatConversationDao()
                            .queryRaw("WHERE T." + ChatConversationDao.Properties.SID.columnName + " = " + jsonObject.getLong("conversationId"));

                    for (int i = 0; i < jsonObjectMessages.length(); i++) {

                        if (chatUrlTypes == ChatUrlTypes.GETSIBILINGMESSAGE) {
                            jsonObject = loadLatestMessagesObj.getJSONObject(jsonObjectMessages.getString(i));
                        } else {
                            jsonObject = loadLatestMessagesObj.getJSONObject(jsonObjectMessages.getString(i));
                        }
                        ChatMessages chatMessages = new ChatMessages();

                        // remoteMessageId is treated as a local row id, as in
                        // insertMessageFromPost, so for the user's own messages the stored row
                        // keeps its id instead of a second row being added.
                        if (!jsonObject.getString("remoteMessageId").equals("null") && (jsonObject.getLong("senderId") == getUserProfile(context).getUserChatId()))
                            chatMessages.setId(jsonObject.getLong("remoteMessageId"));
                        chatMessages.setSID(jsonObject.getLong("id"));
                        chatMessages.setConversation_id(chatConversationsArry.get(0).getId());
                        chatMessages.setOrganization_id(jsonObject.getInt("organization_id"));
                        chatMessages.setBody(jsonObject.getString("body"));
                        chatMessages.setStatus(jsonObject.getString("status"));
                        if (!jsonObject.getString("attachment").equals("null")) {
                            chatMessages.setAttachment(jsonObject.getString("attachment"));
                        }
                        if (!jsonObject.getString("file_id").equals("null")) {
                            chatMessages.setFile_id(jsonObject.getLong("file_id"));
                        }
                        chatMessages.setSender_id(jsonObject.getLong("senderId"));
                        if (!jsonObject.getString("replyFromMessageId").equals("null")) {
                            chatMessages.setReply_id(jsonObject.getLong("replyFromMessageId"));
                        }
                        if (jsonObject.has("nextId") && !jsonObject.getString("nextId").equals("null")) {
                            chatMessages.setNextId(jsonObject.getLong("nextId"));
                        }
                        if (jsonObject.has("previousId") && !jsonObject.getString("previousId").equals("null")) {
                            chatMessages.setPreviousId(jsonObject.getLong("previousId"));
                        }
                        if (jsonObject.has("senderName") && !jsonObject.getString("senderName").equals("null")) {
                            chatMessages.setSenderName(jsonObject.getString("senderName"));
                        }
                        chatMessages.setCreatedAt(new Date(jsonObject.getLong("createdAt")));
                        chatMessages.setUpdatedAt(new Date(jsonObject.getLong("updatedAt")));

                        // insert, or update when the message is already stored
                        try {
                            // A constraint violation means the row already exists, so the update
                            // statement overwrites it; if the update fails too, that message is
                            // skipped and the loop continues with the next one.
                            chatMessages.getInsertStatement(context).execute();
                        } catch (SQLiteConstraintException se) {
                            try {
                                chatMessages.getUpdateStatement(context).execute();
                            } catch (Exception e) {

                            }
                        }
                    }
                    break;
                case CREATEGROUP:
                case GETALLCONVERSATIONS:
                    // a created group comes back as a single conversation object
                    if (chatUrlTypes == ChatUrlTypes.CREATEGROUP) {
                        jsonArray = new JSONArray();
                        jsonArray.put(new JSONObject(jsonString));
                    } else {
                        jsonArray = new JSONArray(jsonString);
                    }
                    // Each index is handled on its own, but an exception from one conversation
                    // ends the loop and leaves the later conversations unsaved.
                    for (int i = 0; i < jsonArray.length(); i++)
                        setupConversations(jsonArray, i, context, false);
                    break;
                case SEARCHUSER:
                    jsonArray = new JSONArray(jsonString);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        ChatParticipants chatParticipants = new ChatParticipants();
                        // The same user id fills both user_id and SID for a search result.
                        chatParticipants.setUser_id(jsonArray.getJSONObject(i).getLong("id"));
                        chatParticipants.setSID(jsonArray.getJSONObject(i).getLong("id"));
                        chatParticipants.setName(jsonArray.getJSONObject(i).getString("name"));
                        chatParticipants.setUsername(jsonArray.getJSONObject(i).getString("username"));
                        // A result counts as the support account when its username or name equals
                        // the support name, or its role is "support" ignoring case. Its id is then
                        // saved on the profile as the support id, which later drives
                        // isMainSupportConversation and the sender remapping. This path reads and
                        // saves the profile through the static Garmetix.chat reference, not
                        // through the context argument.
                        if(chatParticipants.getUsername().equals("پشتیبانی سایه") || chatParticipants.getName().equals("پشتیبانی سایه") || (jsonArray.getJSONObject(i).has("role") && jsonArray.getJSONObject(i).getString("role").equalsIgnoreCase("support")))
                        {
                            UserProfile userProfile = getUserProfile((Context) Garmetix.chat);
                                userProfile.setGarmetixSupportId(chatParticipants.getUser_id());
                            userProfile.save((Context) Garmetix.chat,false);
                        }
                        // As in the check above, a result without "role" leaves the role unset.
                        if (jsonArray.getJSONObject(i).has("role"))
                            chatParticipants.setRole(jsonArray.getJSONObject(i).getString("role"));
                        // Creation and update times come from the local clock, not from the
                        // payload.
                        chatParticipants.setCreatedAt(new Date());
                        chatParticipants.setUpdatedAt(new Date());

                        if (!jsonArray.getJSONObject(i).getString("avatar").equals("null")) {
                            chatParticipants.setAvatar(jsonArray.getJSONObject(i).getString("avatar"));
                        }
                        if (!jsonArray.getJSONObject(i).getString("phone").equals("null")) {
                            chatParticipants.setPhone(jsonArray.getJSONObject(i).getString("phone"));
                        }
                        chatParticipants.setEmail(jsonArray.getJSONObject(i).getString("email"));

                       chatParticipants.insertObject();

                    }



            }


        } catch (Exception e) {
            saveCatchExceptions(e);
        }
    }

    /**
     * Completes a message the user sent. It loads the local row whose id is the payload's
     * remoteMessageId, fills in the server-assigned SID and fields, and writes the row back. It
     * also gives the conversation its server id if it had none yet. A JSONException is dropped
     * without being reported, and any other exception is reported.
     */
    public static void insertMessageFromPost(JSONObject jsonObject, Context context) {
        try {
            ChatMessages chatMessages = Garmetix.getDaoSession().getChatMessagesDao().loadByRowId(jsonObject.getLong("remoteMessageId"));
            chatMessages.setSID(jsonObject.getLong("id"));
            chatMessages.setOrganization_id(jsonObject.getInt("organization_id"));
            chatMessages.setBody(jsonObject.getString("body"));
            chatMessages.setStatus(jsonObject.getString("status"));
            if (!jsonObject.getString("attachment").equals("null")) {
                chatMessages.setAttachment(jsonObject.getString("attachment"));
            }
            if (!jsonObject.getString("file_id").equals("null")) {
                chatMessages.setFile_id(jsonObject.getLong("file_id"));
            }
            chatMessages.setSender_id(jsonObject.getLong("senderId"));
            if (!jsonObject.getString("replyFromMessageId").equals("null")) {
                chatMessages.setReply_id(jsonObject.getLong("replyFromMessageId"));
            }
            if (jsonObject.has("nextId") && !jsonObject.getString("nextId").equals("null")) {
                chatMessages.setNextId(jsonObject.getLong("nextId"));
            }
            if (jsonObject.has("previousId") && !jsonObject.getString("previousId").equals("null")) {
                chatMessages.setPreviousId(jsonObject.getLong("previousId"));
            }
            if (jsonObject.has("senderName") && !jsonObject.getString("senderName").equals("null")) {
                chatMessages.setSenderName(jsonObject.getString("senderName"));
            }
            chatMessages.setCreatedAt(new Date(jsonObject.getLong("createdAt")));
            chatMessages.setUpdatedAt(new Date(jsonObject.getLong("updatedAt")));
            chatMessages.getInsertStatement(context).execute();
            chatMessages.getConversation().setUpdatedAt(new Date(jsonObject.getLong("updatedAt")));

            // The first confirmed message of a conversation that has no server id yet is what
            // gives that conversation its SID, taken from the payload's conversationId.
            if (chatMessages.getConversation().getSID() == null) {
                ChatConversation conversation = chatMessages.getConversation();
                conversation.setSID(jsonObject.getLong("conversationId"));
                conversation.save(context, false);
            }
            addToConversation(chatMessages, context);
        } catch (JSONException ignored) {

        } catch (Exception e) {
            saveCatchExceptions(e);
        }
    }

    /**
     * Builds one conversation from the entry at curPos and stores it with its participants, join
     * rows and last message. The order matters: the conversation is saved first so it has a local
     * id that the join rows and the last message can reference. isNotify lets the last message
     * play the notification sound when another user sent it. Exceptions are thrown on to the
     * caller.
     */
    private static void setupConversations(JSONArray jsonArray, int curPos, Context context, boolean isNotify) throws Exception {
        ChatConversation conversation = new ChatConversation();
        conversation.setSID(jsonArray.getJSONObject(curPos).getLong("id"));
        if (!jsonArray.getJSONObject(curPos).getString("inChargeUser").equals("null")) {
            conversation.setIn_charge_user(jsonArray.getJSONObject(curPos).getLong("inChargeUser"));
        }
        if (!jsonArray.getJSONObject(curPos).getString("type").equals("null")) {
            conversation.setType(jsonArray.getJSONObject(curPos).getString("type"));
        }
        conversation.setStatus(jsonArray.getJSONObject(curPos).getString("status"));
        // A missing unread count is stored as zero, so the field is always set.
        if (!jsonArray.getJSONObject(curPos).getString("unreadCount").equals("null")) {
            conversation.setUnread_count(jsonArray.getJSONObject(curPos).getInt("unreadCount"));
        } else {
            conversation.setUnread_count(0);
        }
        if (!jsonArray.getJSONObject(curPos).getString("name").equals("null")) {
            // u2u conversations ignore the server name and keep null here, so the participant loop
            // below names them after the other participant.
            if (conversation.getType() != null && !conversation.getType().equalsIgnoreCase("u2u"))
                conversation.setName(jsonArray.getJSONObject(curPos).getString("name"));
        }
        if (!jsonArray.getJSONObject(curPos).getString("conversationGroupOwnerId").equals("null")) {
            conversation.setConversationGroupOwnerId(jsonArray.getJSONObject(curPos).getLong("conversationGroupOwnerId"));
        }
        if (jsonArray.getJSONObject(curPos).has("currentScrollMsgId") && !jsonArray.getJSONObject(curPos).getString("currentScrollMsgId").equals("null")) {
            conversation.setCurrentScrollMsgId(jsonArray.getJSONObject(curPos).getLong("currentScrollMsgId"));
        }

        conversation.setCreatedAt(new Date(jsonArray.getJSONObject(curPos).getLong("createdAt")));
        // Ordering uses the last message's update time, or the creation time when there is no
        // "lastMessage".
        JSONObject lastMessage = jsonArray.getJSONObject(curPos).optJSONObject("lastMessage");
        conversation.setUpdatedAt(lastMessage != null ? new Date(lastMessage.getLong("updatedAt")) : conversation.getCreatedAt());
        // The participant array is read once and used both for the support check and for the
        // participant loop.
        JSONArray jsonArrayParticipants = jsonArray.getJSONObject(curPos).getJSONArray("participants");

        // A two-member conversation that includes the support user takes the local id of a stored
        // sup conversation, so the save below targets that row.
        if (isMainSupportConversation(jsonArrayParticipants, context))
        {
            setMainSupportConversationId(conversation,context);
        }
        conversation.save(context, false);

        List<ChatParticipants> chatParticipants = new ArrayList<>();
        for (int k = 0; k < jsonArrayParticipants.length(); k++) {
            ChatParticipants chatParticipant = new ChatParticipants();
            chatParticipant.setUser_id(jsonArrayParticipants.getJSONObject(k).getLong("id"));
            chatParticipant.setSID(jsonArrayParticipants.getJSONObject(k).getLong("id"));
            chatParticipant.setName(jsonArrayParticipants.getJSONObject(k).getString("name"));
            chatParticipant.setUsername(jsonArrayParticipants.getJSONObject(k).getString("username"));
            chatParticipant.setRole(jsonArrayParticipants.getJSONObject(k).getString("role"));
            chatParticipant.setCreatedAt(new Date());
            chatParticipant.setUpdatedAt(new Date());

            if (!jsonArrayParticipants.getJSONObject(k).getString("avatar").equals("null")) {
                chatParticipant.setAvatar(jsonArrayParticipants.getJSONObject(k).getString("avatar"));
            }
            if (!jsonArrayParticipants.getJSONObject(k).getString("phone").equals("null")) {
                chatParticipant.setPhone(jsonArrayParticipants.getJSONObject(k).getString("phone"));
            }
            chatParticipant.setEmail(jsonArrayParticipants.getJSONObject(k).getString("email"));

            chatParticipant.insertObject();
            // This reads chatParticipant.getId() after insertObject, which has to have set the
            // local id for the join row to point at the right participant.
            ChatParticipantsToConversation chatParticipantsToConversation = new ChatParticipantsToConversation(conversation.getId(), chatParticipant.getId());
            // insertOrReplace means a join row that clashes with a stored one replaces it instead
            // of raising an error.
            Garmetix.getDaoSession().getChatParticipantsToConversationDao().insertOrReplace(chatParticipantsToConversation);

            // The first participant who is not the current user names an unnamed conversation.
            // E.g. for participants [user, B], the user is skipped and the second pass sets the
            // name to B's name and saves.
            if (conversation.getName() == null && !chatParticipant.getUser_id().equals(getUserProfile(context).getUserChatId())) {
                conversation.setName(chatParticipant.getName());
                conversation.save(context, false);
            }
            chatParticipants.add(chatParticipant);
        }

        // drop participants that have left the group
        if ("group".equals(conversation.getType()) && (conversation.getChatParticipants().size() > chatParticipants.size())) {
            // removeAll uses ChatParticipants equality against this payload's participants; for
            // each stored participant left over, only its join row for this conversation is
            // deleted, and the participant row stays.
            List<ChatParticipants> chatParticipantsList = conversation.getChatParticipants();
            chatParticipantsList.removeAll(chatParticipants);
            for (ChatParticipants list : chatParticipantsList) {
                List<ChatParticipantsToConversation> conversationToParticipants = Garmetix.getDaoSession().getChatParticipantsToConversationDao().queryBuilder()
                        .where(ChatParticipantsToConversationDao.Properties.ParticipantID.eq(list.getId()), ChatParticipantsToConversationDao.Properties.ConversationID.eq(conversation.getId())).list();
                try {
                    // If the join row is missing, get(0) throws; the exception is caught so the
                    // remaining departed participants are still processed.
                    conversationToParticipants.get(0).delete();
                } catch (Exception e) {
                }

            }
        }
        else if (isMainSupportConversation(jsonArrayParticipants, context))
        {
            // When the pruning branch is not taken, a two-member conversation with the support
            // user is renamed to the support name, replacing any participant name set above.
            conversation.setName("پشتیبانی سایه");
            conversation.save(context, false);
        }
        // The has check covers a missing lastMessage; if the value is JSON null, getJSONObject
        // throws and the exception leaves this method, ending the caller's loop.
        if (jsonArray.getJSONObject(curPos).has("lastMessage") && !jsonArray.getJSONObject(curPos).getJSONObject("lastMessage").equals("null")) {
            JSONObject jsonObject = jsonArray.getJSONObject(curPos).getJSONObject("lastMessage");
            ChatMessages chatMessages = new ChatMessages();
            // When remoteMessageId names a local row with the same body, that row's id is reused,
            // so the last message overwrites the copy stored locally. A missing row or any other
            // failure is ignored, and the message is stored without a preset id.
            if (jsonObject.has("remoteMessageId") && !jsonObject.getString("remoteMessageId").equals("null")) {
                try {
                    long remoteMessageId = Long.parseLong(jsonObject.getString("remoteMessageId"));
                    ChatMessages messages = Garmetix.getDaoSession().getChatMessagesDao().loadByRowId(remoteMessageId);
                    if (jsonObject.getString("body").equals(messages.getBody()))
                        chatMessages.setId(messages.getId());
                } catch (Exception e) {
                }
            }
            chatMessages.setSID(jsonObject.getLong("id"));
            chatMessages.setConversation_id(conversation.getId());
            chatMessages.setOrganization_id(jsonObject.getInt("organization_id"));
            chatMessages.setBody(jsonObject.getString("body"));
            chatMessages.setStatus(jsonObject.getString("status"));
            if (!jsonObject.getString("attachment").equals("null")) {
                chatMessages.setAttachment(jsonObject.getString("attachment"));
            }
            if (!jsonObject.getString("file_id").equals("null")) {
                chatMessages.setFile_id(jsonObject.getLong("file_id"));
            }
            chatMessages.setSender_id(jsonObject.getLong("senderId"));
            if (!jsonObject.getString("replyFromMessageId").equals("null")) {
                chatMessages.setReply_id(jsonObject.getLong("replyFromMessageId"));
            }
            if (jsonObject.has("nextId") && !jsonObject.getString("nextId").equals("null")) {
                chatMessages.setNextId(jsonObject.getLong("nextId"));
            }
            if (jsonObject.has("previousId") && !jsonObject.getString("previousId").equals("null")) {
                chatMessages.setPreviousId(jsonObject.getLong("previousId"));
            }
            if (jsonObject.has("senderName") && !jsonObject.getString("senderName").equals("null")) {
                chatMessages.setSenderName(jsonObject.getString("senderName"));
            }
            // Sound plays only when isNotify is set, as on the socket path, and the sender is
            // someone other than the current user; the batch conversation load passes false.
            if (jsonObject.getLong("senderId") != getUserProfile(context).getUserChatId() && isNotify)
                ChatNotifUtil.playNotifSound(context);


            chatMessages.setCreatedAt(new Date(jsonObject.getLong("createdAt")));
            chatMessages.setUpdatedAt(new Date(jsonObject.getLong("updatedAt")));
            chatMessages.getInsertStatement(context).execute();
        }
    }

    /**
     * Copies onto chatConversation the local id of a stored conversation of type sup whose only
     * participant is the support user. If several match, the last one in query order wins; if none
     * match, the id is left unchanged.
     */
    private static void setMainSupportConversationId(ChatConversation chatConversation,Context context)
    {
        List<ChatConversation> conversations =Garmetix.getDaoSession().getChatConversationDao().queryBuilder().where(ChatConversationDao.Properties.Type.eq("sup")).list();
        for (ChatConversation item: conversations
             ) {
            if(item.getChatParticipants().size()==1 && item.hasParticipantsByUserId(getUserProfile(context).getGarmetixSupportId()))
            {
                chatConversation.setId(item.getId());
            }
        }
    }
    /**
     * Returns true only for exactly two participants when one id equals the stored support id; an
     * entry without a readable id is skipped. E.g. ids [7, 42] with support id 42 return true,
     * while three participants return false even if one of them is 42.
     */
    private static boolean isMainSupportConversation(JSONArray jsonArrayParticipants,Context context)
    {
        if(jsonArrayParticipants.length()==2)
        {
            for (int i=0; i< jsonArrayParticipants.length(); i++)
            {
                try {
                    if(jsonArrayParticipants.getJSONObject(i).getLong("id")==getUserProfile(context).getGarmetixSupportId())
                        return true;
                } catch (JSONException e) {
                }
            }
        }
        return false;
    }
    // counts the message as unread unless the chat screen is in front
    private static void addToConversation(ChatMessages message, Context context) {
        // getRunningTasks(1) gives the top task, whose top activity's class name is checked for
        // VChatMain. An empty list makes get(0) throw; this method does not catch it, so the
        // caller's handler reports it.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = (am.getRunningTasks(1).get(0)).topActivity;
        if (cn != null && !cn.getClassName().contains("VChatMain")) {
            ChatConversation conversation = Garmetix.getDaoSession().getChatConversationDao().loadByRowId(message.getConversation_id());
            if (conversation != null) {
                // E.g. an unread count of 3 becomes 4, and updatedAt moves to the message time.
                conversation.setUnread_count(conversation.getUnread_count() + 1);
                conversation.setUpdatedAt(message.getUpdatedAt());
                try {
                    conversation.save(context, false);
                } catch (GarmetixException e) {
                    saveCatchExceptions(e);
                }
            }

        }
    }


    /**
     * Attaches a blinking alpha animation that fades from 0 to 1 over 500 ms and then reverses,
     * repeating without end, so one full blink takes 1000 ms. The animation is attached with
     * setAnimation rather than started with startAnimation.
     */
    public static void setAnimation(ImageView view) {
        Animation c = new AlphaAnimation(0, 1);
        c.setInterpolator(new DecelerateInterpolator());
        c.setDuration(500);
        c.setRepeatMode(REVERSE);
        c.setRepeatCount(INFINITE);
        view.setAnimation(c);
    }

    /**
     * Tints the online indicator on the chat list screen: green when isOnline is true, pink
     * otherwise. Does nothing when Garmetix.chat is null; a wrong screen type or a missing view
     * throws, and that exception is ignored.
     */
    public static void changeOnlineStatus(boolean isOnline) {

        String color = isOnline ? "#66BB6A" : "#EC407A";
        try {
            if (Garmetix.chat != null)
                ((VChatList) Garmetix.chat).onlineSitIV.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
        } catch (Exception ignored) {
        }
    }
}
