/*
 * Shows the messages of one support ticket as a chat-style list and lets the user reply with text,
 * an image, or both. onCreate reads the "title" and "ticket_id" extras, stores this activity as
 * the shared chat listener and asks ChatNetwork for the ticket lines. The answer arrives in
 * onServerResponse, which flattens the nested replies, sorts them by createdAt, inserts day
 * separators and gives the result to a new TicketGeneralAdapter. An image picked through any route
 * ends in handlePickedImage, and its stored fileName decides which send call the send button
 * makes; after a successful send the lines are fetched again.
 */
package com.garmetix.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.model.TicketGeneralAdapter;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.util.chat.ChatEvent;
import com.garmetix.util.chat.ChatEventListener;
import com.garmetix.util.chat.ChatImageUtil;
import com.garmetix.util.chat.ChatNetwork;
import com.garmetix.util.chat.ChatUrlTypes;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VTicketMessages extends BaseActivity implements ChatEventListener {
    public ListView messagesListView;
    /**
     * This class never assigns ticketLineId or ticketLine; the send button passes ticketLineId,
     * and showReplyDialog dereferences ticketLine, so both must be set before those run.
     */
    public String ticketLineId;
    public JSONObject ticketLine ;
    private Toolbar toolbar;
    private ImageButton send;
    private ImageButton cancel;
    private ImageButton attachment;
    private TextView attachmentName;
    private ImageView attachmentIv;
    private RelativeLayout replyLay ;
    private RelativeLayout sendContentLay;
    private RelativeLayout loaderLayout;
    private EditText ticketMessageContent;
    private TicketGeneralAdapter adapter;
    private String ticketId;
    /**
     * An empty fileName is the "no attachment" flag; send and cancel both reset it to "".
     */
    private String fileName;
    private String filePath;
    private JSONArray adapterItems;
    /**
     * Flat list of every message in traversal order, rebuilt from scratch on each TICKETMESSAGES
     * response and then sorted in place.
     */
    private ArrayList<JSONObject> sortedArrayList;
    private ActivityResultLauncher<PickVisualMediaRequest> pickImageModern;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vticket_messages);
        UIUtils.fitScreen(this);
        mContext = this;
        // Setup Toolbar
        toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            backPressedHandler();
        });
        TextView title = toolbar.findViewById(R.id.toolbar_title);

        // getExtras() is used without a null check, so the starting intent must carry "title" and
        // "ticket_id".
        String titleString = getIntent().getExtras().getString("title");
        title.setText(titleString);
        Resources r = mContext.getResources();
        float titleSize = r.getDimension(R.dimen.text_size_larg);
        // Converts the dimension from pixels to dp, e.g. 54px at density 3.0 gives 18, which
        // setTextSize then treats as sp.
        float titleSizeDp = (int) (titleSize / r.getDisplayMetrics().density);
        // Titles longer than 34 characters are shrunk to a fixed 13sp so they fit the toolbar.
        if(titleString.length() > 34)
            title.setTextSize(13);
        else
            title.setTextSize((int) titleSizeDp);
        title.setTypeface(FontGarmetix.getBobyFont(mContext));
        Garmetix.chat = (ChatEventListener) this;
        initVariables();
        ticketId = getIntent().getExtras().getString("ticket_id");
        ChatNetwork.getInstance(this).getTicketLines(ticketId);
        // Set here, before any click can be handled, because the send listener calls
        // fileName.isEmpty().
        fileName = "";
        // Registered inside onCreate because an activity-result launcher must be registered before
        // the activity reaches STARTED.
        pickImageModern = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(),
                uri -> {
                    if (uri != null) handlePickedImage(uri);
                }
        );
    }

    private void initVariables(){
        loaderLayout = findViewById(R.id.chat_loader_view_lay);
        messagesListView = findViewById(R.id.layout_ticket_messages_list);
        ticketMessageContent = findViewById(R.id.ticket_message_content_edt);
        attachment = findViewById(R.id.ticket_message_attachment_btn);
        send = findViewById(R.id.ticket_message_send_btn);
        cancel = findViewById(R.id.ticket_message_reply_close_imb);
        attachmentName = findViewById(R.id.ticket_message_reply_tv);
        attachmentIv = findViewById(R.id.ticket_message_attachment_iv);
        replyLay = findViewById(R.id.ticket_message_reply_lay);
        sendContentLay = findViewById(R.id.ticket_message_send_lay);
        ticketMessageContent.setTypeface(FontGarmetix.getBobyFont(this));
        attachmentName.setTypeface(FontGarmetix.getBobyFont(this));
        // For a default language code containing "fa", the send icon is rotated 180 degrees around
        // its horizontal axis.
        if(Locale.getDefault().getLanguage().contains("fa"))
        {
            send.setRotationX(180);
        }
        ticketMessageContent.setHint(getResources().getString(R.string.chat_edittext));

        attachment.setOnClickListener(v -> ChatImageUtil.pickImage(this, pickImageModern));

        // Discards the chosen attachment and typed text and hides both the reply box and the send
        // area.
        cancel.setOnClickListener(v -> {
            replyLay.setVisibility(View.GONE);
            fileName = "";
            ticketMessageContent.setText("");
            sendContentLay.setVisibility(View.GONE);
        });
        send.setOnClickListener(v -> {
            // Sends only when the text has some character or an attachment is chosen; otherwise
            // the click does nothing.
            if(StringUtill.hasAnyCharacter(ticketMessageContent.getText().toString()) || !fileName.isEmpty()){
                // Rebinds the context and loader view before the request, so the loader shown
                // belongs to this screen.
                ChatNetwork.getInstance(this).setContextAndLoader(mContext, loaderLayout);
                if(fileName.isEmpty()){
                    ChatNetwork.getInstance(this).sendTicketReply(ticketLineId, ticketMessageContent.getText().toString());
                } else {
                    ChatNetwork.getInstance(this).sendTicketReplyWithAttachment(ticketLineId, ticketMessageContent.getText().toString(), fileName, filePath);

                }
                // Clicking cancel clears the reply box; the lines after it repeat the reset for
                // the case where that box was already hidden.
                if(replyLay.getVisibility() == View.VISIBLE)
                    cancel.performClick();
                fileName = "";
                ticketMessageContent.setText("");
                sendContentLay.setVisibility(View.GONE);
            }
        });

        messagesListView.setVerticalScrollBarEnabled(false);
        ChatNetwork.getInstance(this).setContextAndLoader(this, loaderLayout);

    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onServerResponse(ChatEvent evt) {
        // Each message response rebuilds both collections and the adapter instead of appending to
        // them.
        if(evt.getType() == ChatUrlTypes.TICKETMESSAGES){
            try {
                adapterItems = new JSONArray();
                sortedArrayList = new ArrayList<>();
                adapterItems = listAllItems(new JSONArray(evt.getBody()));
                adapter = new TicketGeneralAdapter(addTimeItem(sortMessages()), 1, this);
                messagesListView.setAdapter(adapter);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }else if(evt.getType().equals(ChatUrlTypes.SENDTICKETREPLY)){
            // The Toast goes through runOnUiThread; the ticket lines are then fetched again so the
            // new reply appears in the list.
            runOnUiThread(() -> Toast.makeText(this, getResources().getString(R.string.ticket_sent),Toast.LENGTH_LONG).show());
            ChatNetwork.getInstance(this).getTicketLines(ticketId);
        }
        // The loader is hidden after every event type, including types not handled above.
        runOnUiThread(() -> loaderLayout.setVisibility(View.GONE));
    }
    /**
     * Depth-first pre-order walk: each object is followed by its whole "children" subtree, e.g.
     * [A{children:[B]}, C] yields A, B, C. Each object must have a "children" array, or the
     * JSONException is rethrown.
     */
    private JSONArray listAllItems(JSONArray jArray){
        try {
            for (int i = 0; i < jArray.length(); i++) {
                adapterItems.put(jArray.get(i));
                sortedArrayList.add(jArray.getJSONObject(i));
                JSONArray children = jArray.getJSONObject(i).getJSONArray("children");
                if(children.length() > 0)
                    listAllItems(children);
                else if(jArray.length() == i)
                    return adapterItems;
            }
        }catch (JSONException e){
            throw new RuntimeException(e);
        }
        return adapterItems;
    }

    /**
     * Orders by the "createdAt" epoch milliseconds; an object missing that key compares as equal
     * to anything.
     */
    class MyJSONComparator implements Comparator<JSONObject> {
        @Override
        public int compare(JSONObject a, JSONObject b) {
            try {
                return new Date(a.getLong("createdAt")).compareTo(new Date(b.getLong("createdAt")));
            } catch (JSONException e) {
                return 0;
            }
        }
    }
    private JSONArray sortMessages(){
        // Collections.sort is stable, so messages with the same timestamp keep their traversal
        // order.
        Collections.sort(sortedArrayList, new MyJSONComparator());
        JSONArray lastResponses = new JSONArray();
        for (JSONObject obj : sortedArrayList) {
            lastResponses.put(obj);
        }
        return lastResponses;
    }

    // Inserts a date-only item before the first message of each new day.
    private JSONArray addTimeItem(JSONArray jsonArray){
        // Empty input returns an empty array, because the loops run only when there is at least
        // one message.
        JSONArray newJsonArray = new JSONArray();
        try{
            ArrayList<Integer> index = new ArrayList<>();
            // Index 0 is always present, so the first message always gets a separator.
            index.add(0);
            Calendar today = Calendar.getInstance();

            if (jsonArray.length() > 0) {
                // Both dates are truncated to local midnight, so messages compare by calendar day
                // only.
                today.setTime(new Date(jsonArray.getJSONObject(0).getLong("createdAt")));

                today.set(Calendar.HOUR_OF_DAY, 0);
                today.clear(Calendar.MINUTE);
                today.clear(Calendar.SECOND);
                today.clear(Calendar.MILLISECOND);
                for(int i = 0; i < jsonArray.length(); i++){
                    Calendar check = Calendar.getInstance();
                    check.setTime(new Date(jsonArray.getJSONObject(i).getLong("createdAt")));
                    check.set(Calendar.HOUR_OF_DAY, 0);
                    check.clear(Calendar.MINUTE);
                    check.clear(Calendar.SECOND);
                    check.clear(Calendar.MILLISECOND);

                    // The input is sorted ascending, so each later day adds one index. E.g. day1
                    // 10:00, day1 15:00, day2 09:00 gives index [0, 2] and output [sep, m0, m1,
                    // sep, m2].
                    if(check.after(today)){
                        index.add(i);
                        today = check;
                    }
                }
                for(int i =0; i < jsonArray.length(); i++){
                    for (int j = index.size() - 1; j >= 0; j--) {
                        if(i == index.get(j)){
                            // A separator object holds only the createdAt of the message it
                            // precedes, which sets it apart from real messages.
                            JSONObject data = new JSONObject();
                            data.put("createdAt",jsonArray.getJSONObject(index.get(j)).getLong("createdAt"));
                            newJsonArray.put(data);
                            break;
                        }
                    }
                    newJsonArray.put(jsonArray.getJSONObject(i));
                }
            }
        }catch(JSONException ignored){
        }
        // On a JSON error the partly built array is returned, since the exception is swallowed.
        return newJsonArray;
    }

    @Override
    protected void backPressedHandler() {
        // Toolbar navigation calls finish() and then this, so going back reopens the VTicket list.
        Intent ticketIntent = new Intent(this, VTicket.class);
        startActivity(ticketIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Images delivered through the older result callback under request code 101 go to the same
        // handler as the modern picker.
        if (requestCode == 101
                && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            handlePickedImage(data.getData());
        }
    }

    private void handlePickedImage(Uri uri) {
        String uriString = uri.toString();
        // This local shadows the filePath field, which is assigned from it just below.
        final String filePath = ChatImageUtil.getFilePath(mContext, uri);
        final String displayName = ChatImageUtil.getDisplayName(mContext, uriString);

        this.fileName = displayName;
        this.filePath = filePath;

        // Reduces the picked file to a 24x24 thumbnail for the preview next to the attachment
        // name.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, 24, 24);
        attachmentIv.setImageBitmap(bitmap);

        // The name label is set only when the reply box was hidden; if it is already showing, its
        // text is left as it is.
        if (replyLay.getVisibility() == View.GONE) {
            replyLay.setVisibility(View.VISIBLE);
            attachmentName.setText(displayName);
        }
    }

    /**
     * Opens the send area and previews the replied-to line: a non-empty "description" is rendered
     * as HTML, otherwise the first file's URL is loaded at 80x80 with a placeholder. A
     * JSONException skips the preview, but the reply box is still shown.
     */
    public void showReplyDialog(){

        sendContentLay.setVisibility(View.VISIBLE);
        try {
            if (ticketLine.getString("description") != null && !ticketLine.getString("description").isEmpty()) {
                // API 24 and later use the fromHtml overload that takes flags.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                    attachmentName.setText(Html.fromHtml(ticketLine.getString("description") ,Html.FROM_HTML_MODE_LEGACY));
                else
                    attachmentName.setText(Html.fromHtml(ticketLine.getString("description")));
            } else{
                if (ticketLine.getJSONArray("files").length()>0){
                    Picasso.get().
                            load(ticketLine.getJSONArray("files").getJSONObject(0).getString("url")).
                            placeholder(R.drawable.photo).
                            resize(80, 80).
                            into(attachmentIv);
                }
            }
        } catch (JSONException e) {
        }


        replyLay.setVisibility(View.VISIBLE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For permission request 102, a grant launches the legacy picker; a denial or an empty
        // result shows a short Toast.
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ChatImageUtil.launchLegacyPicker(this);
            } else {
                Toast.makeText(this, "Storage permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
