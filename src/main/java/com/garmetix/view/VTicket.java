/*
 * Shows the user's support tickets in a list filtered by ticket type, and lets the user open a
 * ticket or create one through a dialog with an optional image attachment. On creation the
 * activity registers itself as Garmetix.chat and sends three ChatNetwork requests. Their answers
 * arrive in onServerResponse, which fills the type lists from the filters response, builds the
 * list and filter adapters from the ticket list response, stores the user's chat id, and reloads
 * the list after a ticket is created. Filtering runs over the raw items array kept from the last
 * list response, matched by type id. The attachment lives in fileName and filePath, set by
 * handlePickedImage and read when the dialog's send button fires.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.TicketDao;
import com.garmetix.model.TicketGeneralAdapter;
import com.garmetix.model.TicketListFiltersAdapter;
import com.garmetix.model.UserProfile;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.util.chat.ChatEvent;
import com.garmetix.util.chat.ChatEventListener;
import com.garmetix.util.chat.ChatImageUtil;
import com.garmetix.util.chat.ChatNetwork;
import com.garmetix.util.chat.ChatUrlTypes;
import com.garmetix.view.intents.VHomeIntent;
import com.garmetix.view.intents.VSupportIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import services.SendingEmailService;

public class VTicket extends BaseActivity implements ChatEventListener {

    private Toolbar toolbar;
    private RecyclerView filtersListView;
    private ListView ticketListView;
    private RelativeLayout loaderLayout;
    private TextView noItemTv;

    private LinearLayout addTicket;
    private ImageButton addAttachment;
    /**
     * Attachment for the ticket being composed: fileName is "" when none is chosen, and both are
     * passed to createTicket on send.
     */
    private String fileName, filePath;

    /**
     * Raw "data" array from the last TICKETLIST response; every filter pass reads from it, so it
     * stays null until the first list response arrives.
     */
    private JSONArray items;

    private TicketGeneralAdapter adapter;
    private TicketListFiltersAdapter filtersAdapter;

    /**
     * Display names of ticket types in server order, with "All" first; shared by the filter bar
     * and the type spinner.
     */
    private List<String> ticketTypes;
    /**
     * Maps each display name to its server type id: "All" is 0 and the dialog placeholder "Type"
     * is -1. A repeated display name keeps the id of the last entry put.
     */
    public HashMap<String, Integer> typesListWithId;

    private Button cancel, send;
    private ImageView cancelAttachment;
    private TextView attachmentName, attachmentSize, dialogTitle;
    private ImageView attachmentImage;
    private EditText ticketContent,ticketTitle;
    private RelativeLayout attachmentLay;
    private Spinner typeSp, urgencyLevelSp;

    /**
     * True means a click on addTicket opens the new-ticket dialog; false means the next click
     * opens the image picker instead.
     */
    private boolean show;
    private TextView sendBackupTv;
    private CheckBox sendBackupChb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_vtickets_list);
        UIUtils.fitScreen(this);
        mContext = this;
        setLocaleOnConfigureChange(mContext);
        toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
            backPressedHandler();
        });
        // Setting Garmetix.chat routes the server responses and errors below to this activity.
        Garmetix.chat = VTicket.this;
        TextView titleToolbar = toolbar.findViewById(R.id.toolbar_title);
        titleToolbar.setText(mContext.getResources().getString(R.string.ticket));
        // Turns the pixel dimension back into a density-independent number for setTextSize. For
        // example 36px at density 2.0 gives 18, and the int cast drops any fraction.
        titleToolbar.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
        titleToolbar.setTypeface(FontGarmetix.getBobyFont(mContext));
        Garmetix.chat = this;
        initVariables();
        // The three requests are only sent here; their responses, not their call order, decide
        // when the lists and adapters get built.
        ChatNetwork.getInstance(this).getUserInfoById(0);
        ChatNetwork.getInstance(VTicket.this).getTicketFilters();
        ChatNetwork.getInstance(this).getTicketList();
        show = true;

        // registerForActivityResult has to run during creation, before the activity starts, so the
        // launcher is set up here even though it is used later from the dialog.
        pickImageModern = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            if (uri != null) {
                handlePickedImage(uri);
            }
        });
    }

    private void initVariables() {
        loaderLayout = findViewById(R.id.chat_loader_view_lay);
        ticketListView = findViewById(R.id.layout_ticket_list_list);
        noItemTv = findViewById(R.id.layout_ticket_list_no_item);
        addTicket = findViewById(R.id.add_ticket_btn);
        filtersListView = findViewById(R.id.layout_ticket_list_filters);
        fileName = "";
        ticketTypes = new ArrayList<>();
        typesListWithId = new HashMap<>();
        noItemTv.setTypeface(FontGarmetix.getBobyFont(mContext));
        ((TextView) addTicket.getChildAt(1)).setTypeface(FontGarmetix.getBobyFont(mContext));
        ticketListView.setVerticalScrollBarEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filtersListView.setLayoutManager(layoutManager);
        // Gives ChatNetwork this activity and the loader view so the shared network helper can
        // show and hide the loader for these requests.
        ChatNetwork.getInstance(this).setContextAndLoader(this, loaderLayout);
        noItemTv.setText(getResources().getString(R.string.no_item_found_in_closed_status));
        ticketListView.setOnItemClickListener((adapterView, view, position, id) -> {
            try {
                Intent intent = new Intent(VTicket.this, VTicketMessages.class);
                // The adapter's items are JSON objects from the server, and both "id" and
                // "subject" must be present; a missing key is rethrown as RuntimeException and
                // ends the app.
                intent.putExtra("ticket_id", adapter.getItem(position).getString("id"));
                intent.putExtra("title", adapter.getItem(position).getString("subject"));
                startActivity(intent);
            } catch ( JSONException e ) {
                throw new RuntimeException(e);
            }
        });
        // The attachment button clears "show" and reuses this click to open the image picker.
        addTicket.setOnClickListener(view -> {
            if (show) {
                // A fresh dialog view is inflated on each open, and initAddTicketDialog rebinds
                // every dialog field to it, so the attachment views always point at the newest
                // dialog.
                View view1 = getLayoutInflater().inflate(R.layout.dialog_add_new_ticket, null);
                AlertDialog alertDialog = new AlertDialog.Builder(VTicket.this).
                        setView(view1).
                        create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                initAddTicketDialog(view1, alertDialog);
            } else {
                ChatImageUtil.pickImage(this, pickImageModern);
                // Sets the flag back to true so the next ordinary click opens the dialog again.
                show = !show;
            }
        });
    }

    /**
     * Wires one new-ticket dialog: binds its views to the activity fields, fills the type and
     * urgency spinners, and attaches the cancel, attachment and send handlers. It must run before
     * handlePickedImage, which writes into the attachment views bound here.
     */
    private void initAddTicketDialog(View view, AlertDialog alertDialog) {
        addAttachment = view.findViewById(R.id.add_new_ticket_attachment_btn);
        cancel = view.findViewById(R.id.add_new_ticket_cancel);
        send = view.findViewById(R.id.add_new_ticket_send);
        cancelAttachment = view.findViewById(R.id.add_new_ticket_attachment_cancel);
        attachmentName = view.findViewById(R.id.add_new_ticket_attachment_name);
        attachmentSize = view.findViewById(R.id.add_new_ticket_attachment_size);
        attachmentImage = view.findViewById(R.id.add_new_ticket_attachment_img);
        ticketContent = view.findViewById(R.id.add_new_ticket_content);
        ticketTitle = view.findViewById(R.id.add_new_ticket_title);
        attachmentLay = view.findViewById(R.id.add_new_ticket_attachment_lay);
        dialogTitle = view.findViewById(R.id.new_ticket_dialog_title);
        typeSp = view.findViewById(R.id.add_new_ticket_level_sp);
        urgencyLevelSp = view.findViewById(R.id.add_new_ticket_type_sp);
        sendBackupTv = view.findViewById(R.id.send_backup_with_ticket_tv);
        sendBackupChb = view.findViewById(R.id.send_backup_with_ticket_chb);

        sendBackupTv.setText(getResources().getString(R.string.check_requirements_for_sending_title));
        cancel.setTypeface(FontGarmetix.getBobyFont(mContext));
        send.setTypeface(FontGarmetix.getBobyFont(mContext));
        attachmentName.setTypeface(FontGarmetix.getBobyFont(mContext));
        attachmentSize.setTypeface(FontGarmetix.getBobyFont(mContext));
        ticketContent.setTypeface(FontGarmetix.getBobyFont(mContext));
        ticketTitle.setTypeface(FontGarmetix.getBobyFont(mContext));
        sendBackupTv.setTypeface(FontGarmetix.getBobyFont(mContext));
        dialogTitle.setTypeface(FontGarmetix.getBobyFont(mContext));
        // The backup box starts checked, and its state at send time is the first argument to
        // createTicket.
        sendBackupChb.setChecked(true);

        List<String> typeValues = new ArrayList<>();
        typeValues.addAll(ticketTypes);
        // This drops index 0 of ticketTypes, which the filter response always fills with "All"
        // first, so "All" can't be chosen as a ticket type. If the filters response has not
        // arrived yet, the list is empty and only the placeholder below is offered.
        if (!typeValues.isEmpty())
            typeValues.remove(0);
        typeValues.add(0, translate("Type"));
        // The placeholder maps to -1 so the send check can spot that no real type was chosen.
        typesListWithId.put(translate("Type"), -1);

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(VTicket.this, android.R.layout.simple_list_item_1, typeValues);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSp.setAdapter(typeAdapter);

        // Index 0 is a placeholder; the send check compares against its translated text, so the
        // placeholder and the check must use the same translate key.
        List<String> urgencyLevels = new ArrayList<>();
        urgencyLevels.add(translate("Urgency level"));
        urgencyLevels.add(translate("Low"));
        urgencyLevels.add(translate("Medium"));
        urgencyLevels.add(translate("High"));

        ArrayAdapter<String> urgencyLevelSpAdapter = new ArrayAdapter<>(VTicket.this,
                android.R.layout.simple_list_item_1, urgencyLevels);
        urgencyLevelSpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        urgencyLevelSp.setAdapter(urgencyLevelSpAdapter);

        cancel.setOnClickListener(view1 -> {
            alertDialog.dismiss();
        });
        cancelAttachment.setOnClickListener(view1 -> {
            // Only hides the preview and clears fileName; filePath keeps the old path, but
            // createTicket also gets the empty name.
            attachmentLay.setVisibility(View.INVISIBLE);
            fileName = "";
        });
        addAttachment.setOnClickListener(view1 -> {
            // Clears the flag and replays the add button's click, which takes the picker branch in
            // its listener.
            show = false;
            addTicket.performClick();
        });
        send.setOnClickListener(view1 -> {
            // Rejects the form when the type is the placeholder, the urgency is the placeholder,
            // or the title or body has no character, judged by StringUtill.hasAnyCharacter. The
            // type lookup unboxes the map value, so the selected name must be a key in
            // typesListWithId.
            if (typesListWithId.get(typeSp.getSelectedItem().toString()) == -1 || urgencyLevelSp.getSelectedItem().equals(translate("Urgency level")) || !StringUtill.hasAnyCharacter(ticketTitle.getText().toString()) || !StringUtill.hasAnyCharacter(ticketContent.getText().toString())) {
                Toast.makeText(this, getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
            } else {
                // The type goes to the server as its numeric id from typesListWithId, while
                // urgency goes as the shown text, so in a "fa" locale it is the translated word.
                ChatNetwork.getInstance(VTicket.this).createTicket(sendBackupChb.isChecked(),ticketTitle.getText().toString(), ticketContent.getText().toString(), fileName, filePath,
                        typesListWithId.get(typeSp.getSelectedItem().toString()), urgencyLevelSp.getSelectedItem().toString());
                alertDialog.dismiss();
                // After the request is sent fileName becomes null rather than ""; filePath is left
                // as it was.
                fileName = null;
            }
        });
    }

    @Override
    public void onServerResponse(@Nullable ChatEvent chatEvent) {
        if (chatEvent.getType() == ChatUrlTypes.TICKETLIST) {
            try {
                JSONObject data = new JSONObject(chatEvent.getBody());
                items = data.getJSONArray("data");
                // Index 0 means no type filter, so the first list shows every ticket.
                JSONArray sortedData = sortOpenTickets(0);
                adapter = new TicketGeneralAdapter(sortedData, 0, this);
                ticketListView.setAdapter(adapter);
                // The filter bar is built from ticketTypes as it stands when the list arrives, so
                // the types are there only if the filters response was handled first.
                filtersAdapter = new TicketListFiltersAdapter(ticketTypes, this);
                filtersListView.setAdapter(filtersAdapter);
                updateList(0);
            } catch ( JSONException e ) {
                throw new RuntimeException(e);
            }
        } else if (chatEvent.getType() == ChatUrlTypes.GETUSERINFOID) {
            // Loads the stored profile, sets its chat id from "user.id" in the response and saves
            // it. A JSON or GarmetixException failure is swallowed, leaving the profile unchanged.
            UserProfile userProfile = VLockScreen.getUserProfile((Context) Garmetix.chat);
            try {
                JSONObject json = new JSONObject(chatEvent.getBody());
                JSONObject userJson = json.getJSONObject("user");
                userProfile.setUserChatId(userJson.getLong("id"));
                userProfile.save((Context) Garmetix.chat, false);
            } catch (JSONException | GarmetixException ignored) {
            }
        } else if (chatEvent.getType().equals(ChatUrlTypes.CREATETICKET)) {
            runOnUiThread(() -> {
                Toast.makeText(this, getResources().getString(R.string.ticket_sent), Toast.LENGTH_LONG).show();
                // Fetches the list again so the new ticket appears; that response goes back
                // through the TICKETLIST branch and replaces both adapters.
                ChatNetwork.getInstance(VTicket.this).getTicketList();
            });
        } else if (chatEvent.getType().equals(ChatUrlTypes.GETTICKETFILTERS)) {
            try {
                JSONObject jsonObject = new JSONObject(chatEvent.getBody());
                JSONArray ticketTypeArray = jsonObject.getJSONArray("ticketType");
                // "All" is always added first with id 0, which sortOpenTickets reads as no filter
                // and the dialog strips as index 0. Each time this response is handled the entries
                // are appended again rather than replacing the earlier ones.
                ticketTypes.add(translate("All"));
                typesListWithId.put(translate("All"), 0);
                for ( int i = 0; i < ticketTypeArray.length(); i++ ) {
                    try {
                        // Outside a "fa" locale the type name comes from the "value" field, and
                        // inside it from "label"; either way it passes through translate and is
                        // stored with the item's "id".
                        if (!VLockScreen.getlocle(getApplicationContext()).contains("fa")) {
                            ticketTypes.add(translate(ticketTypeArray.getJSONObject(i).getString("value")));
                            typesListWithId.put(translate(ticketTypeArray.getJSONObject(i).getString("value")), ticketTypeArray.getJSONObject(i).getInt("id"));
                        } else {
                            ticketTypes.add(translate(ticketTypeArray.getJSONObject(i).getString("label")));
                            typesListWithId.put(translate(ticketTypeArray.getJSONObject(i).getString("label")), ticketTypeArray.getJSONObject(i).getInt("id"));
                        }
                    } catch ( JSONException e ) {
                        throw new RuntimeException(e);
                    }
                }
            } catch ( JSONException e ) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onError(String s) {
        if (s != null) {
            if (s.equals("invalid_credentials")) {
                Toast.makeText(this, getResources().getString(R.string.invalid_credentials), Toast.LENGTH_LONG).show();
                loaderLayout.setVisibility(View.GONE);
                addTicket.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies a type filter and refreshes the shared adapter, showing the empty-state text when
     * nothing matches. It uses the adapter made in the TICKETLIST branch, so it must not run
     * before that response has been handled.
     */
    public void updateList(int selectedItemIndex) {
        JSONArray sortedData = sortOpenTickets(selectedItemIndex);
        adapter.setItems(sortedData);
        adapter.notifyDataSetChanged();
        if (sortedData.length() == 0) {
            noItemTv.setVisibility(View.VISIBLE);
        } else {
            noItemTv.setVisibility(View.GONE);
        }
        loaderLayout.setVisibility(View.GONE);
    }

    /**
     * Despite its name this filters rather than sorts: 0 keeps every ticket, and any other value
     * keeps tickets whose "type.id" equals it. Asked for 3 on types [1, 3, 3, 2], it keeps the two
     * type-3 tickets. Any exception, including a null items before the first list arrives, stops
     * the loop and returns whatever was collected, possibly empty.
     */
    private JSONArray sortOpenTickets(int selectedItemIndex) {
        JSONArray filteredTickets = new JSONArray();
        try {
            for ( int i = 0; i < items.length(); i++ ) {
                if (selectedItemIndex == 0) {
                    filteredTickets.put(items.getJSONObject(i));
                } else {
                    if (items.getJSONObject(i).getJSONObject("type").getInt("id") == selectedItemIndex) {
                        filteredTickets.put(items.getJSONObject(i));
                    }
                }
            }
        } catch ( Exception ignored ) {
        }
        return filteredTickets;
    }

    @Override
    protected void backPressedHandler() {
        // Opens the home screen; the toolbar's up button calls this right after finish().
        startActivity(new VHomeIntent(mContext));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Tickets in "SENDING" start the sending service. Otherwise it is stopped and an empty
        // outbox is shown as a message.
        if (item.getItemId() == R.id.sending) {
            // Looks in the local TICKET table for rows whose status is 'SENDING'; the status value
            // is a literal in the SQL string.
            String query = " SELECT * FROM TICKET WHERE " + TicketDao.Properties.Status.columnName + " = 'SENDING'";
            Cursor cursor = DataBaseManager.instance(mContext).select(query);
            if (cursor.getCount() > 0) {
                startService(new Intent(this, SendingEmailService.class));
            } else {
                Intent intent = new Intent(this, SendingEmailService.class);
                stopService(intent);
                Toast.makeText(mContext, mContext.getResources().getString(R.string.sOutBoxisEmpty), Toast.LENGTH_LONG).show();
            }
        } else if (item.getItemId() == R.id.add_ticket) {
            // Opens the support screen with the fixed arguments 0L, "" and Parameters.LIST.
            startActivity(new VSupportIntent(mContext, 0L, "", Parameters.LIST));
        }
        return true;
    }

    /**
     * Photo picker launcher registered in onCreate and passed to ChatImageUtil.pickImage; a chosen
     * uri goes to handlePickedImage.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickImageModern;

    @Override
    public void onRequestPermissionsResult(int requestCode , @NonNull String[] permissions , @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request code 102: when the first permission is granted the legacy picker
        // opens, otherwise a toast reports the denial.
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ChatImageUtil.launchLegacyPicker(this);
            } else {
                Toast.makeText(this, "Storage permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode , int resultCode , @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result path for the legacy picker with request code 101; a cancel or an empty result is
        // ignored.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            handlePickedImage(uri);
        }
    }

    /**
     * Stores the chosen image as the pending attachment, then fills the dialog's preview with its
     * name, size and a 24x24 thumbnail. The file path comes from ChatImageUtil, and the size is
     * read from that path through java.io.File.
     */
    private void handlePickedImage(Uri uri) {
        String displayName;
        String filePath;
        String uriString = uri.toString();
        filePath = ChatImageUtil.getFilePath(mContext, uri);
        displayName = ChatImageUtil.getDisplayName(mContext, uriString);
        fileName = displayName;
        this.filePath = filePath;
        attachmentLay.setVisibility(View.VISIBLE);
        attachmentName.setText(displayName);
        File file = new File(filePath);
        // Size in whole kilobytes, truncated: 819,200 bytes gives 800 and shows "800Kb".
        long fileSizeInKB = file.length() / 1024;
        String sizeText = fileSizeInKB + "Kb";
        // Above 1024 KB the label switches to megabytes counted in units of 1,000,000 bytes. For
        // example 2,000,000 bytes is 1953 KB, which passes the test and shows "2Mb".
        if (fileSizeInKB > 1024) {
            long fileSizeInMB = file.length() / (1000 * 1000);
            sizeText = (int) fileSizeInMB + "Mb";
        }
        attachmentSize.setText(sizeText);
        Bitmap thumbnail = BitmapFactory.decodeFile(filePath);
        thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, 24, 24);
        attachmentImage.setImageBitmap(thumbnail);
    }

    /**
     * In a locale containing "fa" it returns a fixed replacement for each listed English key; any
     * other key, and every key in other locales, comes back unchanged. Lookups such as the urgency
     * check compare translated text, so callers must use the same English key on both sides.
     */
    public String translate(String value) {
        String translation = value;
        if (VLockScreen.getlocle(this).contains("fa")) {
            switch (value) {
                case "All":
                    translation = "فهرست";
                    break;
                case "Low":
                    translation = "کم";
                    break;
                case "High":
                    translation = "زیاد";
                    break;
                case "Medium":
                    translation = "متوسط";
                    break;
                case "Urgency level":
                    translation = "سطح ضرورت";
                    break;
                case "Type":
                    translation = "نوع";
                    break;
                case "New":
                    translation = "جدید";
                    break;
                case "Checking":
                    translation = "درحال بررسی";
                    break;
                case "In Progress":
                    translation = "درحال انجام";
                    break;
                case "Clarification Required":
                    translation = "نیازمند تایید";
                    break;
                case "Action Required":
                    translation = "لازم به اقدام";
                    break;
                case "Resolved":
                    translation = "حل شده";
                    break;
                case "Closed":
                    translation = "بسته";
                    break;
                case "Closed by user":
                    translation = "بسته شده توسط کاربر";
                    break;
            }
        }
        return translation;
    }
}
