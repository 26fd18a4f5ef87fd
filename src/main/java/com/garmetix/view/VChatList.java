/*
 * Shows the user's chat conversations and makes sure the chat account data exists before the list
 * is used. onCreate calls validateItems, which sends a server request for each missing item (OAuth
 * token, ticket, own chat user id, support user id) and then a conversation fetch, recording each
 * request type. onServerResponse removes each answered type, and once none remain it connects the
 * web socket if needed and attaches a fresh adapter. Until then, taps on the list are ignored.
 * Typing filters conversations from the local database. A shared image from an ACTION_SEND intent
 * is passed on to the conversation that the user opens.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garmetix.model.ChatConversation;
import com.garmetix.model.ChatConversationDao;
import com.garmetix.model.ChatListsAdapter;
import com.garmetix.model.ChatParticipants;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.UIUtils;
import com.garmetix.util.chat.ChatEvent;
import com.garmetix.util.chat.ChatEventListener;
import com.garmetix.util.chat.ChatNetwork;
import com.garmetix.util.chat.ChatUrlTypes;
import com.garmetix.util.chat.ChatUtils;
import com.garmetix.util.chat.NetworkStateChangeListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Conversation list screen. It registers itself as Garmetix.chat so server events reach it.
 * `requests` holds the server calls still pending, and the loader and adapter wait until it is
 * empty.
 */
public class VChatList extends BaseActivity implements ChatEventListener {
    public ImageView onlineSitIV;
    private ListView chatList;
    private ChatConversationDao dao;
    /**
     * Set when a tap needed the support user and a server search was started. onServerResponse
     * clears it when the SEARCHUSER reply arrives and opens that chat.
     */
    private boolean searchReq = false;
    private ChatListsAdapter adapter;
    /**
     * True while the search box holds three or more characters, so the adapter shows query results
     * instead of the full list.
     */
    public boolean isSearching = false;
    private TextView title;
    public MediaPlayer player;
    private TextView noItem;
    /**
     * A LinkedList of the types still awaited when validateItems sent requests, otherwise an empty
     * list. Its size decides whether the adapter is attached and whether list taps are handled.
     */
    private List<ChatUrlTypes> requests;
    public RelativeLayout loaderLayout;
    /**
     * String form of an image URI taken from an incoming share. It is added as the "uri" extra
     * when a conversation is opened.
     */
    private String sharedImage;
    /**
     * Read from the "nreq_count" preference, which showPermissionDialog sets to true. Once it is
     * true, onCreate no longer asks for the notification permission.
     */
    private boolean showReq;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v_chat_list);
        UIUtils.fitScreen(this);
        // Registered before any request is sent, so server events for the calls below can reach
        // this screen.
        Garmetix.chat = this;
        initVariables();
        ChatNetwork.getInstance(this).setContextAndLoader(this, loaderLayout);
        dao = Garmetix.getDaoSession().getChatConversationDao();
        boolean needWait = false;
        // When validateItems sent requests, the socket is not started here. onServerResponse
        // starts it after the last pending reply.
        if (validateItems()) {
            needWait = true;
        } else {
            requests = Collections.emptyList();
            if (ChatNetwork.socket == null || !ChatNetwork.getInstance(this).isSocketConnect)
                ChatNetwork.getInstance(this).initWebSocketServers();
        }
        // After validateItems returns true, requests holds at least two entries, for example
        // GETTICKET and GETALLCONVERSATIONS when only the ticket is missing. So this extra fetch
        // from the drawer entry happens only when nothing else is pending.
        if (requests.size() == 0 && getIntent().hasExtra("drawer")) {
            needWait = true;
            ChatNetwork.getInstance(this).getAllConversations();
        }
        // The adapter is attached now only when nothing is pending. Otherwise onServerResponse
        // attaches it when the last awaited type is removed.
        if (requests.size() == 0) {
            chatList.setAdapter(adapter);
        }
        if (!NetworkStateChangeListener.getInstance().situation)
            ChatUtils.changeOnlineStatus(false);
        else
            ChatUtils.changeOnlineStatus(true);
        onSharedIntent();
        String locale = VLockScreen.getlocle(this);
        ConstraintLayout layout = findViewById(R.id.chat_list_view);
        // Any locale string containing "fa" gets a right-to-left layout, and every other locale
        // gets left-to-right.
        if (locale.contains("fa")) {
            layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        SharedPreferences prefer = getPreferences(MODE_PRIVATE);
        showReq = prefer.getBoolean("nreq_count", false);
        if (!showReq)
            checkNotificationPermission();
        // The loader is hidden only when no fetch was started. When a fetch was started,
        // onServerResponse or updateList hides it.
        if (!needWait) loaderLayout.setVisibility(View.GONE);
        // Passes the number of pending requests to the network layer's progress counter.
        ChatNetwork.getInstanceToStop().loaderProgressCount = requests.size();
    }

    private boolean validateItems() {
        boolean needWait = false;
        requests = new LinkedList<>();
        // Each check treats null and empty (or null and zero for ids) as missing. It records the
        // request type before sending, so a reply can find it in the list.
        if (VLockScreen.getUserProfile(this).getChatToken() == null || VLockScreen.getUserProfile(this).getChatToken().equals("")) {
            requests.add(ChatUrlTypes.GETOAUTH);
            ChatNetwork.getInstance(this).getOAuthToken((VLockScreen.getServerCode(this) + "-" + VLockScreen.getUsername(this)), VLockScreen.getPassword(this));
            needWait = true;
        }
        if (VLockScreen.getUserProfile(this).getChatTicket() == null || VLockScreen.getUserProfile(this).getChatTicket().equals("")) {
            requests.add(ChatUrlTypes.GETTICKET);
            ChatNetwork.getInstance(this).getTicket();
            needWait = true;
        }
        long pCount = Garmetix.getDaoSession().getChatParticipantsDao().count();
        // An empty participants table forces both the own-user lookup and the support-user search,
        // even if the profile already holds ids.
        if (pCount == 0 || VLockScreen.getUserProfile(this).getUserChatId() == null || VLockScreen.getUserProfile(this).getUserChatId() == 0) {
            requests.add(ChatUrlTypes.GETUSERINFOID);
            ChatNetwork.getInstance(this).getUserInfoById(0);
            needWait = true;
        }
        if (pCount == 0 || VLockScreen.getUserProfile(this).getGarmetixSupportId() == null || VLockScreen.getUserProfile(this).getGarmetixSupportId() == 0) {
            requests.add(ChatUrlTypes.SEARCHUSER);
            ChatNetwork.getInstance(this).searchUser("\u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0633\u0627\u06cc\u0647", ChatUrlTypes.SEARCHUSER);
            needWait = true;
        }
        // A conversation fetch is queued last whenever any earlier item was missing, and it counts
        // as a pending request of its own.
        if (needWait) {
            requests.add(ChatUrlTypes.GETALLCONVERSATIONS);
            ChatNetwork.getInstance(this).getAllConversations();
        }
        return needWait;
    }

    private void initVariables() {
        NotificationManager manager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(19);
        player = MediaPlayer.create(this, R.raw.newmessage);
        chatList = findViewById(R.id.chat_list_list_rec);
        adapter = new ChatListsAdapter(this, 1);
        // While requests are pending, taps do nothing. After that the chat is opened by
        // conversation id, then by the stored support id, then by a local participant search with
        // the fixed name. If all three fail, a server search is started and the tap is finished
        // later in onServerResponse.
        chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (requests.size() > 0) return;
                Intent intent = new Intent(view.getContext(), VChatMain.class);
                if (((ChatConversation) adapter.getItem(position)).getId() != null)
                    intent.putExtra("con_id", ((ChatConversation) adapter.getItem(position)).getId());
                else if (VLockScreen.getUserProfile(VChatList.this).getGarmetixSupportId() != null && VLockScreen.getUserProfile(VChatList.this).getGarmetixSupportId() != 0)
                    intent.putExtra("user_id", VLockScreen.getUserProfile(VChatList.this).getGarmetixSupportId());
                else {
                    List<ChatParticipants> response = ChatParticipants.search("\u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0633\u0627\u06cc\u0647", 0L, VChatList.this);
                    if (response.size() > 0)
                        intent.putExtra("user_id", response.get(0).getUser_id());
                    else {
                        searchReq = true;
                        ChatNetwork.getInstance(VChatList.this).searchUser("\u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0633\u0627\u06cc\u0647", ChatUrlTypes.SEARCHUSER);
                        return;
                    }
                }
                if (sharedImage != null && sharedImage.length() > 0)
                    intent.putExtra("uri", sharedImage);
                view.getContext().startActivity(intent);
                finish();
            }
        });
        chatList.setVerticalScrollBarEnabled(false);

        onlineSitIV = findViewById(R.id.chat_list_online_iv);
        loaderLayout = findViewById(R.id.chat_loader_view_lay);
        noItem = findViewById(R.id.no_item_found_tv);
        noItem.setText(getResources().getString(R.string.chat_no_item_found_main));
        title = findViewById(R.id.chat_list_title_tv);
        title.setText(getResources().getString(R.string.chat));
        title.setTypeface(FontGarmetix.getBobyFont(this));
        EditText searchEdt = findViewById(R.id.chat_list_search_edt);
        searchEdt.setHint(getResources().getString(R.string.search));
        searchEdt.setTypeface(FontGarmetix.getBobyFont(this));
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            public void afterTextChanged(Editable editable) {
                // Three or more characters query local conversations whose name contains the text,
                // for example "abc" matches "xabcx". Two or fewer restore the full list, so typing
                // "ab" still shows everything.
                if (editable.length() >= 3) {
                    isSearching = true;
                    List<ChatConversation> con = dao.queryRaw("WHERE T." + ChatConversationDao.Properties.Name.columnName + " LIKE ?", "%" + editable.toString() + "%");
                    adapter.setItems(con);
                } else if (editable.length() <= 2) {
                    isSearching = false;
                    adapter.setList();
                }
                adapter.notifyDataSetChanged();

            }
        });
        ImageButton searchBtn = findViewById(R.id.chat_list_search_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VChatList.this, VChatSearch.class);
                startActivity(intent);
                // This screen is finished when the search screen opens.
                finish();
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
            }
        });
    }

    @Override
    public void onServerResponse(ChatEvent event) {
        // A token reply restores the normal title, which onError may have replaced with the
        // connecting text after a 401.
        if (event.getType().equals(ChatUrlTypes.GETOAUTH))
            title.setText(getResources().getString(R.string.chat));
        // With nothing pending, only list-changing events reload the list. A SEARCHUSER reply
        // matters only if a list tap asked for it.
        if (requests.size() == 0) {
            loaderLayout.setVisibility(View.GONE);
            if (event.getType().equals(ChatUrlTypes.GETALLCONVERSATIONS) || event.getType().equals(ChatUrlTypes.NEWMESSAGE) || event.getType().equals(ChatUrlTypes.NEWCONVERSATION)) {
                updateList();
            } else if (event.getType().equals(ChatUrlTypes.SEARCHUSER)) {
                if (!searchReq) return;
                searchReq = false;
                if (VLockScreen.getUserProfile(this).getGarmetixSupportId() != null && VLockScreen.getUserProfile(this).getGarmetixSupportId() != 0) {
                    Intent intent = new Intent(this, VChatMain.class);
                    intent.putExtra("user_id", VLockScreen.getUserProfile(this).getGarmetixSupportId());
                    startActivity(intent);
                    finish();
                } else{
                    String persianMassage = "عدم دریافت پشتیبانی";
                    Toast.makeText(this, persianMassage, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (event.getType().equals(ChatUrlTypes.GETALLCONVERSATIONS))
                updateList();
            // If the user-info reply left the chat id null, the request is sent again and its type
            // stays in requests, so the loader and the tap guard remain in place.
            if (event.getType().equals(ChatUrlTypes.GETUSERINFOID) && VLockScreen.getUserProfile(this).getUserChatId() == null) {
                ChatNetwork.getInstance(this).getUserInfoById(0);
                return;
            }
            // remove(Object) takes out one entry of that type. When the last one goes, the socket
            // is connected if needed, a new adapter replaces the old one, and the online status is
            // set to true.
            requests.remove(event.getType());
            if (chatList.getAdapter() == null && requests.size() == 0) {
                if (ChatNetwork.socket == null || !ChatNetwork.getInstance(this).isSocketConnect)
                    ChatNetwork.getInstance(this).initWebSocketServers();
                adapter = new ChatListsAdapter(this, 1);
                chatList.setAdapter(adapter);
                ChatUtils.changeOnlineStatus(true);
            }
        }

    }

    @Override
    public void onError(String message) {
        // Only "401" and "invalid_credentials" change the screen. Other messages and null are
        // ignored, and the loader stays as it was.
        if (message != null) {
            if (message.equals("401"))
                title.setText(getResources().getString(R.string.connecting));
            else if(message.equals("invalid_credentials")){
                Toast.makeText(this, getResources().getString(R.string.invalid_credentials), Toast.LENGTH_LONG).show();
                loaderLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Hides the loader, then posts a full reload of the adapter's items to the UI thread. The
     * empty-state label is shown when the adapter holds no items.
     */
    public void updateList() {
        loaderLayout.setVisibility(View.GONE);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatList.invalidateViews();
                adapter.getItems().clear();
                adapter.setList();
                adapter.notifyDataSetChanged();
            }
        });
        if (adapter.getItems().size() == 0)
            noItem.setVisibility(View.VISIBLE);
        else noItem.setVisibility(View.GONE);
    }

    private boolean checkNotificationPermission() {
        // The runtime notification permission exists only from API 33. Earlier versions return
        // true without asking. Request code 3 links this call to onRequestPermissionsResult.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                    3);
            return false;
        } else return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the permission is still not granted after the system prompt, a dialog offers the app
        // settings page instead.
        if (requestCode == 3) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog();
                }
            }
        }
    }

    private void showPermissionDialog() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Storing true here means later onCreate calls skip the permission request.
        editor.putBoolean("nreq_count", true);
        editor.apply();
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.chat_notification_permission_message))
                .setNegativeButton(getResources().getString(R.string.mdtp_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }).create().show();
    }

    @Override
    protected void backPressedHandler() {
        Intent intent = new Intent(this, VHome.class);
        startActivity(intent);
        finish();
    }

    private void onSharedIntent() {
        Intent receivedIntent = getIntent();
        String receivedAction = receivedIntent.getAction();
        String receivedType = receivedIntent.getType();
        // Only a send action with an image MIME type is used. Other intents leave sharedImage
        // null, so no "uri" extra is added.
        if (receivedAction != null && receivedAction.equals(Intent.ACTION_SEND)) {
            if (receivedType.startsWith("image/")) {
                Uri receivedUri = receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (receivedUri != null)
                    sharedImage = receivedUri.toString();
            }
        }
    }

}
