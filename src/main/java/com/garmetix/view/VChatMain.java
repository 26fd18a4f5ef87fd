/*
 * Shows one chat conversation and sends messages into it, with the local database as the source
 * for what the list displays. Stored messages are loaded into a list adapter, with a day-separator
 * row before each calendar day. ChatNetwork is asked to fetch newer messages, older pages and
 * pending resends. Results come back through onServerResponse, which re-reads the database through
 * updateList instead of taking data from the event. Send, close and text-watcher handlers share
 * the pending attachment (fileName, filePath) and reply target (repId). conversationID stays 0
 * until the first send creates a local conversation row.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.androidnetworking.AndroidNetworking;
import com.github.chrisbanes.photoview.PhotoView;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.ChatConversation;
import com.garmetix.model.ChatListsAdapter;
import com.garmetix.model.ChatMessages;
import com.garmetix.model.ChatMessagesDao;
import com.garmetix.model.ChatParticipants;
import com.garmetix.model.ChatParticipantsDao;
import com.garmetix.model.ChatParticipantsToConversation;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.UIUtils;
import com.garmetix.util.chat.ChatEvent;
import com.garmetix.util.chat.ChatEventListener;
import com.garmetix.util.chat.ChatImageUtil;
import com.garmetix.util.chat.ChatNetwork;
import com.garmetix.util.chat.ChatUrlTypes;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ChatEventListener so that server events and errors arrive in onServerResponse and
 * onError.
 */
public class VChatMain extends BaseActivity implements ChatEventListener {

    private EmojiconEditText message;
    private ImageButton send, attachment;
    public RelativeLayout loaderLayout;
    private RelativeLayout showRepLay;
    private TextView title, showRep;
    private ChatListsAdapter adapter;
    private ListView chatList;
    private ProgressBar siblingLoader;
    /**
     * repId is the server id of the message being replied to, with 0 meaning no reply. userId is
     * the other participant's user id. lastItemId is the server id of the oldest stored message,
     * -1 until known, and is the cursor passed to getConversationSiblingMessages.
     */
    private long repId, userId, lastItemId;
    /**
     * isShown is true when the next emoji-button click opens the emoji panel. fTime stays true
     * until the first opening has also toggled the soft keyboard. isLastItem, once set, stops
     * older-page requests.
     */
    private boolean isShown, fTime, isLastItem;
    private ChatParticipants otherSide;
    public MediaPlayer player;
    public RelativeLayout largeImageLay;
    public PhotoView largeImageImv;
    /**
     * The same list instance is handed to the adapter. updateList refills it in place and notifies
     * the adapter, and it also holds the separator rows added by addTimeItem.
     */
    private List<ChatMessages> listItems;
    private ImageButton closeRep;
    /**
     * An empty fileName means no attachment is pending; the send handler, the close button and the
     * text watcher all branch on it.
     */
    private String filePath, fileName;
    private AlertDialog membersList;
    private ChatConversation conversation;
    /**
     * SENDGROUPMESSAGE for group conversations, otherwise SENDMESSAGE; passed to every sendMessage
     * and uploadMessage call.
     */
    private ChatUrlTypes chatType;
    /**
     * Local row id of the conversation; 0 means the screen was opened for a contact with no
     * conversation yet.
     */
    public long conversationID;
    private ActivityResultLauncher<PickVisualMediaRequest> pickImageModern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v_chat_main);
        UIUtils.fitScreen(this);
        // Stores this activity in the static Garmetix.chat field.
        Garmetix.chat = this;
        // Requests a chat ticket when the stored profile has none or an empty one.
        if (VLockScreen.getUserProfile(this).getChatTicket() == null || VLockScreen.getUserProfile(this).getChatTicket().isEmpty())
            ChatNetwork.getInstance(this).getTicket();
        // A missing "con_id" extra yields 0, which sends initVariables into its new-chat branch.
        conversationID = getIntent().getLongExtra("con_id", 0);
        // Must run before chatType is chosen below, because conversation is only loaded inside it.
        initVariables();
        String locale = VLockScreen.getlocle(VChatMain.this);
        ConstraintLayout rtlLayout = findViewById(R.id.chat_main_view);
        // Any locale string containing "fa" switches the root layout to right-to-left.
        if (locale.contains("fa"))
            rtlLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        else
            rtlLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        if (conversation != null && conversation.getType() != null && conversation.getType().equals("group"))
            chatType = ChatUrlTypes.SENDGROUPMESSAGE;
        else
            chatType = ChatUrlTypes.SENDMESSAGE;
        // On API 35 and later the root view is padded from window insets so the input row stays
        // above the keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            fixSoftKeyboardOpen(rtlLayout);
        }
        // The photo-picker launcher is registered here in onCreate, as activity result launchers
        // must be registered before the activity starts. A null uri, as when the picker is
        // cancelled, is ignored.
        pickImageModern = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(),
                uri -> {
                    if (uri != null)
                        handlePickedImage(uri);
                }
        );
    }

    /**
     * Bottom padding is the larger of the keyboard inset and the system-bar inset: for example,
     * keyboard 800 px and navigation bar 48 px give 800, and with the keyboard hidden the 48 px
     * bar wins. Returning CONSUMED keeps the insets from being passed on to child views.
     */
    private void fixSoftKeyboardOpen(View rootView) {
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insetsCompat) -> {
            Insets keyboard = insetsCompat.getInsets(WindowInsetsCompat.Type.ime());
            Insets bars = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, 0, 0, Math.max(keyboard.bottom, bars.bottom));
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Loads the conversation or the contact, fills the list, and wires every view and listener;
     * the reply, send and emoji handlers all depend on the fields set here.
     */
    private void initVariables() {
        player = MediaPlayer.create(this, R.raw.message);
        if (conversationID != 0) {
            conversation = Garmetix.getDaoSession().getChatConversationDao().loadByRowId(conversationID);
            otherSide = conversation.getContact(this);
            userId = otherSide.getUser_id();
            // Messages of this conversation only, one row per id, ordered by creation time
            // ascending so the oldest comes first.
            listItems = Garmetix.getDaoSession().getChatMessagesDao().queryRaw(
                    "WHERE T." + "'" + ChatMessagesDao.Properties.Conversation_id.columnName + "' = " + conversationID + " " +
                            " GROUP BY T." + "'" + ChatMessagesDao.Properties.Id.columnName + "'" +
                            " ORDER BY " + "T." + "'" + ChatMessagesDao.Properties.CreatedAt.columnName + "'"
            );
            // Separators are inserted before the adapter receives the list.
            addTimeItem();
            // Only conversations with a server id are synced. After addTimeItem a non-empty list
            // has at least a separator and one message, so size >= 2 means at least one message
            // exists. The last row is always a message, and its server id is sent as the sync
            // point; otherwise -1 is sent.
            if (conversation.getSID() != null) {
                if (listItems.size() >= 2 && listItems.get(listItems.size() - 1).getSID() != null)
                    ChatNetwork.getInstance(this).getConversationById(conversation.getSID(), listItems.get(listItems.size() - 1).getSID());
                else
                    ChatNetwork.getInstance(this).getConversationById(conversation.getSID(), -1);
            }
            // The query is not limited to this conversation, so messages still marked "sending" in
            // any conversation trigger resendSendingMessage.
            List<ChatMessages> sending = Garmetix.getDaoSession().getChatMessagesDao().queryRaw(" WHERE T." +
                    ChatMessagesDao.Properties.Status.columnName + " = " + "'" + "sending" + "'");
            if (!sending.isEmpty())
                ChatNetwork.getInstance(this).resendSendingMessage(this);
        } else {
            // New-chat branch: the contact comes from the "user_id" extra and needs a stored
            // participant row, because the first match is taken with get(0).
            userId = getIntent().getLongExtra("user_id", 0);
            otherSide = Garmetix.getDaoSession().getChatParticipantsDao().queryRaw("where T." + ChatParticipantsDao.Properties.User_id.columnName + "=" + userId).get(0);
            listItems = new ArrayList<>();
        }
        loaderLayout = findViewById(R.id.chat_loader_view_lay);
        siblingLoader = findViewById(R.id.chat_main_sibling_loader_pgr);
        // Paging starts fresh: not at the end, and no cursor yet.
        isLastItem = false;
        lastItemId = -1;
        chatList = findViewById(R.id.chat_main_messages_rec);
        adapter = new ChatListsAdapter(VChatMain.this, 3);
        adapter.setItems(listItems);
        adapter.notifyDataSetChanged();
        chatList.setAdapter(adapter);
        // Scrolls to the newest row.
        chatList.setSelection(adapter.getCount() - 1);
        // Tapping a row starts a reply. Rows without a server id, such as unsent messages and day
        // separators, only show a toast. For file messages the preview text is the "name" field of
        // the attachment JSON; if that JSON cannot be parsed, no reply is set.
        chatList.setOnItemClickListener((adapterView, view, i, l) -> {
            ChatMessages item = (ChatMessages) adapter.getItems().get(i);
            if (item.getSID() != null) {
                if (item.getFile_id() != null) {
                    try {
                        repClick(item.getSID(), new JSONObject(item.getAttachment()).getString("name"));
                    } catch (JSONException ignore) {
                    }
                } else
                    repClick(item.getSID(), item.getBody());
            } else
                Toast.makeText(VChatMain.this, "امکان ریپلای هنگام ارسال پیام وجود ندارد", Toast.LENGTH_SHORT).show();
        });
        // Marks incoming messages read and clears the local unread count.
        setStatus();
        largeImageImv = findViewById(R.id.chat_main_large_image_imv);
        largeImageLay = findViewById(R.id.chat_main_large_image_lay);
        RelativeLayout profile = findViewById(R.id.chat_main_profile_icon_lay);

        // Initialised before the listeners below, which call fileName.isEmpty().
        fileName = "";
        title = findViewById(R.id.chat_main_contact_name_tv);
        // A conversation name, which groups have, is preferred over the participant's name.
        String contact_name = (conversation != null && conversation.getName() != null) ? conversation.getName() : otherSide.getName();
        title.setText(contact_name);
        showRep = findViewById(R.id.reply_show_tv);
        showRepLay = findViewById(R.id.show_rep_lay);
        closeRep = findViewById(R.id.close_show_rep_imb);
        // Closing the bar drops both the pending attachment and the reply target. The attachment
        // button comes back only if a file had been pending.
        closeRep.setOnClickListener(view -> {
            if (!fileName.isEmpty()) {
                attachment.setVisibility(View.VISIBLE);
                send.setVisibility(View.GONE);
            }
            fileName = "";
            repId = 0;
            Transition transition = new Slide(Gravity.BOTTOM);
            transition.setDuration(800);
            transition.addTarget(R.id.show_rep_lay);
            TransitionManager.beginDelayedTransition(showRepLay, transition);
            showRepLay.setVisibility(View.GONE);
        });
        RelativeLayout profile_status = findViewById(R.id.chat_main_user_status_lay);
        // The "online" extra defaults to false, which gives the status dot the offline tint.
        boolean isOnline = getIntent().getBooleanExtra("online", false);
        if (!isOnline)
            profile_status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pin_text)));
        TextView profile_name = findViewById(R.id.chat_main_profile_name_tv);
        // Initials are the first character of each non-empty space-separated word: "Blue  Sky
        // Store" splits into "Blue", "", "Sky", "Store" and gives "BSS".
        String short_name = "";
        for (int i = 0; i < contact_name.split(" ").length; i++)
            if (!contact_name.split(" ")[i].isEmpty())
                short_name = short_name.concat(contact_name.split(" ")[i].substring(0, 1));
        profile_name.setText(short_name);
        final ImageButton back = findViewById(R.id.chat_main_back_btn);
        // Opens the chat list explicitly and then finishes this activity, rather than relying on
        // the back stack.
        back.setOnClickListener(view -> {
            startActivity(new Intent(VChatMain.this, VChatList.class));
            finish();
        });
        attachment = findViewById(R.id.chat_main_attachment_btn);
        attachment.setOnClickListener(view -> ChatImageUtil.pickImage(VChatMain.this, pickImageModern));
        send = findViewById(R.id.chat_main_send_btn);
        ImageButton emoji = findViewById(R.id.chat_main_emoji_btn);
        message = findViewById(R.id.chat_main_message_edt);
        // Shows the send button whenever there is text. Once the text is empty it swaps back to
        // the attachment button, unless a file is pending, which keeps send visible.
        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    attachment.setVisibility(View.GONE);
                    send.setVisibility(View.VISIBLE);
                } else {
                    if (fileName.isEmpty()) {
                        attachment.setVisibility(View.VISIBLE);
                        send.setVisibility(View.GONE);
                    }
                }
            }
        });
        message.setHint(getResources().getString(R.string.chat_edittext));
        send.setOnClickListener(sendClickListener());
        isShown = true;
        EmojIconActions emojIcon = new EmojIconActions(this, getWindow().getDecorView().getRootView(), message, emoji);
        fTime = true;
        ConstraintLayout rootView = findViewById(R.id.chat_main_view);
        // Treats a visible frame more than 15% shorter than the root as an open keyboard. For
        // example, root 2000 px and r.bottom 1200 give 800 > 300, so the list jumps to its last
        // row.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int heightDiff = rootView.getRootView().getHeight() - r.bottom;
            if (heightDiff > rootView.getRootView().getHeight() * 0.15) { // Keyboard 'is' visible
                chatList.setSelection(chatList.getCount() - 1);
            }
        });
        emojIcon.setUseSystemEmoji(false);
        emojIcon.setIconsIds(R.drawable.keyboard_black, R.drawable.emoji);
        // isShown flips on every click. Only the first opening also toggles the soft keyboard and
        // switches the icon to the keyboard drawable; closing switches it back to the emoji
        // drawable.
        emoji.setOnClickListener(v -> {
            if (isShown) {
                if (fTime) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    emoji.setImageDrawable(getResources().getDrawable(R.drawable.keyboard_black));
                    fTime = false;
                }
                emojIcon.ShowEmojIcon();
            } else {
                emojIcon.closeEmojIcon();
                emoji.setImageDrawable(getResources().getDrawable(R.drawable.emoji));
            }
            isShown = !isShown;
        });
        // A "uri" extra pre-loads an attachment the same way handlePickedImage does. The
        // permission request below API 33 is asynchronous, and the path is resolved right away
        // without waiting for its result.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("uri") != null) {
            checkStoragePermission();
            String uri = getIntent().getExtras().getString("uri");
            final Uri uri1 = Uri.parse(uri);
            String path = ChatImageUtil.getFilePath(mContext, uri1);
            String file_name = ChatImageUtil.getDisplayName(mContext, uri);
            filePath = path;
            fileName = file_name;
            showRepLay.setVisibility(View.VISIBLE);
            showRep.setText(file_name);
            attachment.setVisibility(View.GONE);
            send.setVisibility(View.VISIBLE);
        }
        // Scroll-state changes drive the paging of older messages.
        chatList.setOnScrollListener(onScrollLoad());
        title.setTypeface(FontGarmetix.getBobyFont(VChatMain.this));
        profile_name.setTypeface(FontGarmetix.getBobyFont(VChatMain.this));
        message.setTypeface(FontGarmetix.getBobyFont(VChatMain.this));
        // Only group conversations get the member dialog on the profile icon.
        if (conversation != null && conversation.getType() != null && conversation.getType().equals("group")) {
            profile.setOnClickListener(view -> {
                LinearLayout mainList = new LinearLayout(VChatMain.this);
                mainList.setOrientation(LinearLayout.VERTICAL);
                mainList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                List<ChatParticipants> partList = conversation.getChatParticipants();
                mainList.setPadding(10, 10, 10, 10);
                // The add-member button is shown only when the group owner id equals the user's
                // own chat id.
                if (conversation.getConversationGroupOwnerId().equals(VLockScreen.getUserProfile(this).getUserChatId())) {
                    final Button addMember = new Button(VChatMain.this);
                    addMember.setText(getResources().getString(R.string.add_to_group));
                    addMember.setBackground(getDrawable(R.drawable.rounded_button));
                    addMember.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chat_item_1)));
                    addMember.setTextColor(getResources().getColor(R.color.mdtp_white));
                    addMember.setPadding(5, 5, 5, 5);
                    addMember.setOnClickListener(item -> {
                        // Opens the search screen in add-to-group mode for this conversation.
                        final Intent intent = new Intent(this, VChatSearch.class);
                        intent.putExtra("type", true);
                        intent.putExtra("conId", conversationID);
                        startActivity(intent);
                    });
                    mainList.addView(addMember);
                }
                // One row per participant. The admin tag text is set on every row but shown only
                // on the owner's row.
                for (ChatParticipants part : partList) {
                    final View member = this.getLayoutInflater().inflate(R.layout.chat_search_item, mainList, false);
                    TextView title = member.findViewById(R.id.chatsearch_item_name_tv),
                            tag = member.findViewById(R.id.chat_search_item_admin_tv),
                            image = member.findViewById(R.id.chatsearch_item_profileicon_tv);
                    View status = member.findViewById(R.id.chatsearch_item_status_lay);
                    status.setVisibility(View.GONE);
                    title.setText(part.getName());
                    tag.setText(getResources().getString(R.string.group_admin));
                    String short_name1 = "";
                    for (int i = 0; i < part.getName().split(" ").length; i++)
                        if (!part.getName().split(" ")[i].isEmpty())
                            short_name1 = short_name1.concat(part.getName().split(" ")[i].substring(0, 1));
                    image.setText(short_name1);
                    title.setTypeface(FontGarmetix.getBobyFont(this));
                    tag.setTypeface(FontGarmetix.getBobyFont(this));
                    image.setTypeface(FontGarmetix.getBobyFont(this));
                    if (conversation.getConversationGroupOwnerId().equals(part.getUser_id()))
                        tag.setVisibility(View.VISIBLE);
                    // Long press removes a member and is honoured only for the group owner. On
                    // confirm, the member string starts with the user's own chat id and then adds
                    // every participant other than the pressed one, comma-separated. It is sent
                    // with the current title through createUpdateGroup, whose CREATEGROUP event
                    // later reloads the conversation and hides the loader.
                    member.setOnLongClickListener(view1 -> {
                        if (!conversation.getConversationGroupOwnerId().equals(VLockScreen.getUserProfile(this).getUserChatId()))
                            return false;
                        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                                .setTitle(getResources().getString(R.string.remove_from_group_title))
                                .setMessage(getResources().getString(R.string.remove_from_group_content))
                                .setPositiveButton(getResources().getString(R.string.confirm), (dialogInterface, i) -> {
                                    String users = VLockScreen.getUserProfile(this).getUserChatId().toString();
                                    for (ChatParticipants part1 : conversation.getChatParticipants()) {
                                        if (part1 != part)
                                            users = users.concat("," + part1.getUser_id().toString());
                                    }
                                    // Hands ChatNetwork the loader layout before the request; the
                                    // CREATEGROUP branch of onServerResponse hides it again.
                                    ChatNetwork.getInstance(this).setContextAndLoader(this, loaderLayout);
                                    ChatNetwork.getInstance(this).createUpdateGroup(VChatMain.this.title.getText().toString(), users, conversationID);
                                })
                                .setNegativeButton(getResources().getString(R.string.mdtp_cancel), null);
                        builder.create().show();
                        return false;
                    });
                    mainList.addView(member);
                }
                // Kept in a field so the CREATEGROUP response can dismiss it.
                membersList = new AlertDialog.Builder(VChatMain.this)
                        .setTitle(getResources().getString(R.string.group_members))
                        .setView(mainList).create();
                membersList.show();
            });
        }
    }

    /**
     * A scroll-state change starts an older-page request only when four conditions hold: the first
     * child's top edge is at 0, paging has not reached the end, no request is in flight, and the
     * conversation exists. The visible sibling loader marks a request in flight, and updateList
     * reads it to decide on the end of paging and the scroll position.
     */
    private AbsListView.OnScrollListener onScrollLoad() {
        return new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (chatList.getChildAt(0).getTop() == 0 && !isLastItem && siblingLoader.getVisibility() == View.GONE && conversationID != 0) {
                    ChatNetwork.getInstance(VChatMain.this).getConversationSiblingMessages(lastItemId);
                    siblingLoader.setVisibility(View.VISIBLE);
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    /**
     * Builds the message from the current text, the user's own chat id and repId, and takes the
     * sender name from a stored participant row for that id when one exists.
     */
    private View.OnClickListener sendClickListener() {
        return view -> {
            ChatMessages newMessage = new ChatMessages(conversationID, message.getText().toString(), VLockScreen.getUserProfile(VChatMain.this).getUserChatId(), repId);
            List<ChatParticipants> partList = Garmetix.getDaoSession().getChatParticipantsDao().queryBuilder().where(
                    ChatParticipantsDao.Properties.User_id.eq(newMessage.getSender_id())).list();
            if (partList != null && !partList.isEmpty() && partList.get(0).getName() != null)
                newMessage.setSenderName(partList.get(0).getName());
            // The attachment JSON holds only the local file path under "url"; the name is passed
            // separately to uploadMessage.
            if (!fileName.isEmpty()) {
                JSONObject att = new JSONObject();
                try {
                    att.put("url", filePath);
                } catch (JSONException ignore) {
                }
                newMessage.setAttachment(att.toString());
            }
            // The first message to a new contact creates the local conversation with status
            // "waiting" and links the contact to it. The type becomes "sup" when the contact's id
            // equals the profile's support id. Save and insert errors are ignored.
            if (conversationID == 0) {
                conversation = new ChatConversation();
                conversation.setCreatedAt(DateTimeUtil.getCurrentDate());
                conversation.setUpdatedAt(DateTimeUtil.getCurrentDate());
                conversation.setUnread_count(0);
                conversation.setStatus("waiting");
                conversation.setName(title.getText().toString());
                if (otherSide.getUser_id().equals(VLockScreen.getUserProfile(this).getGarmetixSupportId()))
                    conversation.setType("sup");
                try {
                    conversation.save(VChatMain.this, false);
                    newMessage.setConversation_id(conversation.getId());
                    ChatParticipantsToConversation conversationPart = new ChatParticipantsToConversation(conversation.getId(), otherSide.getId());
                    Garmetix.getDaoSession().getChatParticipantsToConversationDao().insert(conversationPart);
                } catch (Exception ignore) {
                }
                // Later sends, paging, setStatus and updateList all use this id.
                conversationID = conversation.getId();
            }
            // A conversation not yet known to the server is sent with server id 0.
            long sid = (conversation != null && conversation.getSID() != null) ? conversation.getSID() : 0;
            try {
                // Saved before the network call so that newMessage.getId() is the local id passed
                // to sendMessage or uploadMessage.
                newMessage.save(VChatMain.this, false);
            } catch (GarmetixException ignore) {
            }
            if (fileName.isEmpty())
                ChatNetwork.getInstance(VChatMain.this).sendMessage(sid, message.getText().toString(), VLockScreen.getUserProfile(VChatMain.this).getUserChatId(), repId, userId, newMessage.getId(), chatType);
            else
                ChatNetwork.getInstance(VChatMain.this).uploadMessage(sid, filePath, fileName, VLockScreen.getUserProfile(VChatMain.this).getUserChatId(), repId, userId, message.getText().toString(), newMessage.getId(), chatType);
            // fileName is cleared before setText(""), so the text watcher sees no pending file and
            // brings the attachment button back.
            fileName = "";
            repId = 0;
            message.setText("");
            // Shows the just-saved message at once, before any server reply.
            updateList();
            // TimerTask runs off the UI thread, so the close click is posted back with
            // runOnUiThread. One second later it hides the reply or attachment bar.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> closeRep.performClick());
                }
            }, 1000);
        };
    }

    /**
     * Results for request code 101 that carry a data URI go to the same handler as the photo
     * picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                Uri uri = data.getData();
                handlePickedImage(uri);
            }
        }
    }

    /**
     * Stores the picked image as the pending attachment and shows its display name in the reply
     * bar. repId is left unchanged, so a reply and an attachment can be sent together.
     */
    private void handlePickedImage(Uri selectedImageUri) {
        String uri = selectedImageUri.toString();
        String desc = ChatImageUtil.getFilePath(mContext, selectedImageUri);
        String file_name = ChatImageUtil.getDisplayName(mContext, uri);
        this.filePath = desc;
        this.fileName = file_name;
        showRepLay.setVisibility(View.VISIBLE);
        showRep.setText(file_name);
        attachment.setVisibility(View.GONE);
        send.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels all AndroidNetworking requests and closes the static socket with the code and reason
     * shown; any exception, such as a socket never opened, is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            AndroidNetworking.forceCancelAll();
            ChatNetwork.socket.close(4005, "close net");
        } catch (Exception ignore) {
        }
    }

    /**
     * GETOAUTH restores the title that onError replaces with the connecting text. Message events
     * reload the list from the database and mark incoming messages read.
     */
    @Override
    public void onServerResponse(ChatEvent event) {
        if (event.getType().equals(ChatUrlTypes.GETOAUTH))
            title.setText((conversation != null && conversation.getName() != null) ? conversation.getName() : otherSide.getName());
        if (event.getType().equals(ChatUrlTypes.GETCONVERSATION) || event.getType().equals(ChatUrlTypes.NEWCONVERSATION)
                || event.getType().equals(ChatUrlTypes.GETSIBILINGMESSAGE) || event.getType().equals(ChatUrlTypes.NEWMESSAGE)) {
            updateList();
            setStatus();
        }
        // The loader is hidden only after updateList has read its visibility to decide on the end
        // of paging and the scroll position.
        if (event.getType().equals(ChatUrlTypes.GETSIBILINGMESSAGE))
            siblingLoader.setVisibility(View.GONE);
        // Reloads the conversation so the member list reflects the removal, then closes the member
        // dialog and shows a toast on the UI thread.
        if (event.getType().equals(ChatUrlTypes.CREATEGROUP)) {
            loaderLayout.setVisibility(View.GONE);
            conversation = Garmetix.getDaoSession().getChatConversationDao().load(conversationID);
            if (membersList != null)
                membersList.dismiss();
            runOnUiThread(() -> Toast.makeText(VChatMain.this, getResources().getString(R.string.group_member_remove_toast), Toast.LENGTH_LONG).show());
        }
    }

    /**
     * Only a "401" error changes the UI; any other value, or null, is ignored.
     */
    @Override
    public void onError(String event) {
        if (event != null && event.equals("401"))
            title.setText(getResources().getString(R.string.connecting));
    }

    /**
     * Shows the quoted text with a slide-in from the top and stores the message's server id, so
     * the next send goes out as a reply.
     */
    public void repClick(long id, String body) {
        showRep.setText(body);
        Transition transition = new Slide(Gravity.TOP);
        transition.setDuration(800);
        transition.addTarget(R.id.show_rep_lay);
        TransitionManager.beginDelayedTransition(showRepLay, transition);
        showRepLay.setVisibility(View.VISIBLE);
        repId = id;
    }

    public void updateList() {
        final List<ChatMessages> newList = Garmetix.getDaoSession().getChatMessagesDao().queryRaw(
                "WHERE T." + "'" + ChatMessagesDao.Properties.Conversation_id.columnName + "' = " + conversationID +
                        " GROUP BY T." + "'" + ChatMessagesDao.Properties.Id.columnName + "'" +
                        " ORDER BY " + "T." + "'" + ChatMessagesDao.Properties.CreatedAt.columnName + "'"
        );
        // The first row is the oldest stored message, so its server id marks the paging cursor. If
        // a sibling page was requested and the oldest id did not change, the server returned
        // nothing older and isLastItem stops further page requests. A new conversation has no
        // row yet while events for other conversations arrive.
        if (!newList.isEmpty() && siblingLoader.getVisibility() == View.VISIBLE && lastItemId != -1 && lastItemId == newList.get(0).getSID())
            isLastItem = true;
        else if (!newList.isEmpty() && newList.get(0).getSID() != null)
            lastItemId = newList.get(0).getSID();
        // oldTotalCount is taken before the refill. For an older-page load, the selection moves to
        // newCount - oldCount, which is where the previous top row now sits: 40 rows growing to 65
        // selects row 25. Otherwise the list jumps to its newest row.
        runOnUiThread(() -> {
            int oldTotalCount = adapter.getCount();
            listItems.clear();
            listItems.addAll(newList);
            addTimeItem();
            adapter.notifyDataSetChanged();
            if (siblingLoader.getVisibility() != View.VISIBLE)
                chatList.setSelection(adapter.getCount() - 1);
            else
                chatList.setSelection(adapter.getCount() - oldTotalCount);
        });
    }

    /**
     * Inserts an empty message, carrying only the timestamps, before the first message of each
     * calendar day; these separator rows have no server id. Index 0 always gets one, and a later
     * index is added when its midnight-truncated date is after the previous day. An empty list
     * gets none. The list must not already contain separators, which is why updateList clears it
     * first.
     */
    private void addTimeItem() {
        List<Integer> indices = new ArrayList<>();
        indices.add(0);
        Calendar pre = Calendar.getInstance();
        if (!listItems.isEmpty()) {
            pre.setTime(listItems.get(0).getCreatedAt());
            pre.set(Calendar.HOUR_OF_DAY, 0);
            pre.clear(Calendar.MINUTE);
            pre.clear(Calendar.SECOND);
            pre.clear(Calendar.MILLISECOND);
            for (int i = 0; i < listItems.size(); i++) {
                Calendar now = Calendar.getInstance();
                now.setTime(listItems.get(i).getCreatedAt());
                now.set(Calendar.HOUR_OF_DAY, 0);
                now.clear(Calendar.MINUTE);
                now.clear(Calendar.SECOND);
                now.clear(Calendar.MILLISECOND);
                if (now.after(pre)) {
                    indices.add(i);
                    pre = now;
                }
            }
            // Inserting from the end keeps earlier indices valid. With day A at 0 and 1 and day B
            // at 2, indices [0, 2] give [m0, m1, T, m2] and then [T, m0, m1, T, m2].
            for (int i = indices.size() - 1; i >= 0; i--) {
                ChatMessages time = new ChatMessages();
                time.setCreatedAt(listItems.get(indices.get(i)).getCreatedAt());
                time.setUpdatedAt(listItems.get(indices.get(i)).getCreatedAt());
                listItems.add(indices.get(i), time);
            }
        }
    }

    /**
     * The last row is always a message, never a separator. If it came from the other side, is not
     * yet "read" and has a server id, the server is asked to mark messages read with it.
     */
    private void setStatus() {
        if (!listItems.isEmpty() && !listItems.get(listItems.size() - 1).getSender_id().
                equals(VLockScreen.getUserProfile(VChatMain.this).getUserChatId()) &&
                !listItems.get(listItems.size() - 1).getStatus().equals("read")
                && listItems.get(listItems.size() - 1).getSID() != null)
            ChatNetwork.getInstance(VChatMain.this).changeAllMessagesStatus(listItems.get(listItems.size() - 1).getSID(),
                    "read");
        // Zeroes the unread count on a freshly loaded copy of the conversation row.
        if (conversationID != 0) {
            ChatConversation conversation = Garmetix.getDaoSession().getChatConversationDao().loadByRowId(conversationID);
            conversation.setUnread_count(0);
            try {
                conversation.save(VChatMain.this, false);
            } catch (GarmetixException ignore) {

            }
        }
    }

    /**
     * Back first closes the enlarged image with a fade. Otherwise it opens the chat list and
     * finishes this activity.
     */
    @Override
    protected void backPressedHandler() {
        if (largeImageLay.getVisibility() == View.VISIBLE) {
            Transition transition = new Fade();
            transition.setDuration(800);
            transition.addTarget(R.id.chat_main_large_image_lay);
            TransitionManager.beginDelayedTransition(largeImageLay, transition);
            largeImageLay.setVisibility(RelativeLayout.GONE);
        } else {
            startActivity(new Intent(this, VChatList.class));
            finish();
        }
    }

    /**
     * Requests READ_EXTERNAL_STORAGE with request code 1 only below API 33; from API 33 nothing is
     * requested.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * Only request code 102 is handled: a grant opens the legacy picker, and a denial shows a
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ChatImageUtil.launchLegacyPicker(this);
            } else {
                Toast.makeText(this, "Storage permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
