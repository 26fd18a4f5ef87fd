/*
 * Binds a JSON array of tickets or ticket messages to Android list rows. The constructor fixes the
 * mode and reads the current user's chat id once. getView then inflates either a ticket summary
 * row or a message row, and puts each message on the user's side, the support side, or shows it as
 * a date separator. Message rows are tagged with their id, so replyAnimation, started from a reply
 * preview, can scroll to the parent that getPosition finds and flash it. getReplyText and
 * getPosition both scan the whole array by id.
 */
package com.garmetix.model;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.chat.ChatDateUtil;
import com.garmetix.view.R;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.VTicket;
import com.garmetix.view.VTicketMessages;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context must be a VTicket in mode 0 and a VTicketMessages otherwise, because rows cast it to
 * call back into the screen.
 */
public class TicketGeneralAdapter extends BaseAdapter {
    /**
     * Shared by all rows and helpers. Positions index straight into it, so getCount, getItem and
     * the id scans all see the same array until setItems swaps it.
     */
    private JSONArray items;
    private Context context;
    /**
     * Chat id of the logged-in user, read once in the constructor. Message rows whose
     * fromContact.userId equals it go on the owner side.
     */
    private long userId;
    /**
     * 0 for the ticket list, any other value for the message view.
     */
    private int type;

    // Constructor
    public TicketGeneralAdapter(JSONArray items, int type,Context context){
        this.items = items;
        this.type = type;
        this.context = context;
        userId = VLockScreen.getUserProfile(context).getUserChatId();
    }

    @Override
    public int getCount(){
        return items.length();
    }

    @Override
    public JSONObject getItem(int position){
        try {
            return items.getJSONObject(position);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public long getItemId(int position){
        // The id is just the position, so it changes when items are reordered or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // Each call builds a new holder and inflates a new row below, replacing the recycled view.
        // Visibility and listeners set here therefore never carry over from another position.
        ViewHolder viewHolder  = new ViewHolder();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // type 0 shows the ticket list, anything else the messages of one ticket
        if (type == 0){
            view = inflater.inflate(R.layout.layout_ticket_list_item, parent, false);
            viewHolder.subject = view.findViewById(R.id.ticket_list_item_title);
            viewHolder.type = view.findViewById(R.id.ticket_list_item_type);
            viewHolder.urgencyLevel = view.findViewById(R.id.ticket_list_item_urgency_level);
            viewHolder.createdAt = view.findViewById(R.id.ticket_list_item_created_at);

            viewHolder.subject.setTypeface(FontGarmetix.getBobyFont(context));
            viewHolder.type.setTypeface(FontGarmetix.getBobyFont(context));
            viewHolder.urgencyLevel.setTypeface(FontGarmetix.getBobyFont(context));
            viewHolder.createdAt.setTypeface(FontGarmetix.getBobyFont(context));
            // Any missing or mistyped field jumps to the empty catch, so the row keeps only what
            // was set before the failing line.
            try {
                viewHolder.subject.setText(items.getJSONObject(position).getString("subject"));
                viewHolder.type.setText(context.getResources().getString(R.string.type).concat(": ").concat(items.getJSONObject(position).getJSONObject("type").getString("label")));
                // The urgency value goes through the VTicket screen's translate, so this mode
                // needs that activity as its context.
                viewHolder.urgencyLevel.setText(context.getResources().getString(R.string.urgency_level).concat(" ").concat(((VTicket)context).translate(items.getJSONObject(position).getString("urgencyLevel"))));
                // updatedAt is read as epoch milliseconds.
                Date date = new Date(items.getJSONObject(position).getLong("updatedAt"));
                // Times above the cutoff for 1 show only the clock time, those above the cutoff
                // for 0 show date style 1, and older ones show style 2. Because 1 is checked
                // first, a time above both cutoffs takes the first branch.
                if (date.getTime() > ChatDateUtil.isGreater(1, context)) {
                    String minute = String.valueOf(date.getMinutes());
                    // Minutes are zero-padded but hours are not: 9 hours 5 minutes gives "9:05",
                    // and 14 hours 30 minutes gives "14:30".
                    if (date.getMinutes() < 10)
                        minute = "0" + minute;
                    String time = date.getHours() + ":" + minute ;
                    viewHolder.createdAt.setText(ChatDateUtil.showTime(time, context));
                } else if (date.getTime() > ChatDateUtil.isGreater(0, context))
                    viewHolder.createdAt.setText(ChatDateUtil.showDate(date, context, 1));
                else
                    viewHolder.createdAt.setText(ChatDateUtil.showDate(date, context, 2));
            }catch (JSONException ignored){}
        }else{
            view = inflater.inflate(R.layout.layout_ticket_messages_item, parent, false);

            // Each message row holds three groups (owner, support and date), and only the one
            // matching the item is made visible.
            viewHolder.ownerTicketLine = view.findViewById(R.id.ticketline_item_sender_lay);
            viewHolder.ownerReply = view.findViewById(R.id.ticketline_item_sender_rep_lay);
            viewHolder.ownerReplyTv = view.findViewById(R.id.ticketline_sender_rep_tv);
            viewHolder.ownerReplyBtn = view.findViewById(R.id.ticketline_item_sender_rep_btn);
            viewHolder.ownerContentTv = view.findViewById(R.id.ticketline_item_sender_content_tv);
            viewHolder.ownerMediaIv = view.findViewById(R.id.ticketline_item_sender_imv);
            viewHolder.ownerDateTv = view.findViewById(R.id.ticketline_item_sender_time_tv);

            viewHolder.supportTicketLine = view.findViewById(R.id.ticketline_item_receiver_lay);
            viewHolder.supportReply = view.findViewById(R.id.ticketline_item_receiver_rep_lay);
            viewHolder.supportReplyTv = view.findViewById(R.id.ticketline_receiver_rep_tv);
            viewHolder.supportReplyBtn = view.findViewById(R.id.ticketline_item_receiver_rep_btn);
            viewHolder.supportContentTv = view.findViewById(R.id.ticketline_item_receiver_content_tv);
            viewHolder.supportMediaIv = view.findViewById(R.id.ticketline_item_receiver_imv);
            viewHolder.supportDateTv = view.findViewById(R.id.ticketline_item_receiver_time_tv);

            viewHolder.dateLay = view.findViewById(R.id.ticketline_item_time_lay);
            viewHolder.dateTv = view.findViewById(R.id.ticketline_item_time_tv);

            viewHolder.ownerReplyTv.setTypeface(FontGarmetix.getBobyFont(context));
            viewHolder.ownerContentTv.setTypeface(FontGarmetix.getBobyFont(context));
            viewHolder.ownerDateTv.setTypeface(FontGarmetix.getBobyFont(context));
            viewHolder.supportReplyTv.setTypeface(FontGarmetix.getBobyFont(context));
            viewHolder.supportContentTv.setTypeface(FontGarmetix.getBobyFont(context),Typeface.NORMAL);
            viewHolder.supportDateTv.setTypeface(FontGarmetix.getBobyFont(context));
            viewHolder.dateTv.setTypeface(FontGarmetix.getBobyFont(context));

            try {
                // An item without fromContact is a date separator and shows only its createdAt in
                // date style 2.
                if (!items.getJSONObject(position).has("fromContact")){
                        viewHolder.dateLay.setVisibility(View.VISIBLE);
                        // createdAt passes through DateTimeUtil.changeDate before display, here
                        // and in both message branches.
                        Date date = new Date(DateTimeUtil.changeDate(items.getJSONObject(position).getLong("createdAt")));
                        viewHolder.dateTv.setText(ChatDateUtil.showDate(date, context,2));
                }else if (items.getJSONObject(position).getJSONObject("fromContact").getLong("userId") == userId){
                        viewHolder.ownerTicketLine.setVisibility(View.VISIBLE);
                        // The tag is the message id, which replyAnimation later looks up with
                        // findViewWithTag to flash this row.
                        view.setTag(items.getJSONObject(position).getString("id"));
                        // org.json's getString returns the text "null" for a JSON null, so this
                        // test skips rows that reply to nothing.
                        if (!items.getJSONObject(position).getString("parentId").equals("null")){
                            viewHolder.ownerReply.setVisibility(View.VISIBLE);
                            viewHolder.ownerReplyTv.setText(getReplyText(items.getJSONObject(position).getLong("parentId")));
                            // Tapping the quoted parent scrolls the list to it and flashes it.
                            viewHolder.ownerReply.setOnClickListener(v -> {
                                try {
                                    replyAnimation(position, items.getJSONObject(position).getString("parentId"));
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            });
                        }
                        // The reply button stores this message's id and object on the activity
                        // before showReplyDialog is called, so both fields describe the message
                        // being answered.
                        viewHolder.ownerReplyBtn.setOnClickListener(v -> {
                            try {
                                ((VTicketMessages)context).ticketLineId = items.getJSONObject(position).getString("id");
                                ((VTicketMessages)context).ticketLine = items.getJSONObject(position);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            ((VTicketMessages)context).showReplyDialog();
                        });
                        // The description is decoded twice, so HTML stored as escaped entities
                        // (for example "&lt;b&gt;") first becomes markup and then renders as
                        // styled text.
                        viewHolder.ownerContentTv.setText(Html.fromHtml(Html.fromHtml(items.getJSONObject(position).getString("description")).toString()));
                        // Only the first attached file is shown, as an 80 by 80 thumbnail; tapping
                        // it opens its URL with ACTION_VIEW.
                        if (items.getJSONObject(position).getJSONArray("files").length() > 0){
                            viewHolder.ownerMediaIv.setVisibility(View.VISIBLE);
                            Picasso.get()
                                    .load(items.getJSONObject(position).getJSONArray("files").getJSONObject(0).getString("url"))
                                    .placeholder(R.drawable.photo)
                                    .resize(80,80)
                                    .into(viewHolder.ownerMediaIv);
                            viewHolder.ownerMediaIv.setOnClickListener(v -> {
                                try {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(items.getJSONObject(position).getJSONArray("files").getJSONObject(0).getString("url")));
                                    context.startActivity(browserIntent);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            });
                        }
                        // Same zero-padded clock format as the ticket list rows.
                        Date date = new Date(DateTimeUtil.changeDate(items.getJSONObject(position).getLong("createdAt")));
                        String minute = String.valueOf(date.getMinutes());
                        if (date.getMinutes() < 10)
                            minute = "0" + minute;
                        String time = date.getHours() + ":" + minute;
                        viewHolder.ownerDateTv.setText(ChatDateUtil.showTime(time, context));
                }else {
                    viewHolder.supportTicketLine.setVisibility(View.VISIBLE);
                    view.setTag(items.getJSONObject(position).getString("id"));
                    // Same reply handling as the owner side, using the support views.
                    if (!items.getJSONObject(position).getString("parentId").equals("null")){
                        viewHolder.supportReplyTv.setVisibility(View.VISIBLE);
                        viewHolder.supportReplyTv.setText(getReplyText(items.getJSONObject(position).getLong("parentId")));
                        viewHolder.supportReply.setOnClickListener(v -> {
                            try {
                                replyAnimation(position, items.getJSONObject(position).getString("parentId"));
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        });
                    }
                    viewHolder.supportReplyBtn.setOnClickListener(v -> {
                        try {
                            ((VTicketMessages)context).ticketLineId = items.getJSONObject(position).getString("id");
                            ((VTicketMessages)context).ticketLine = items.getJSONObject(position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        ((VTicketMessages)context).showReplyDialog();
                    });
                    // From API 24 the two-argument fromHtml with compact mode is used, and older
                    // versions use the single-argument form. Both results go through toString, so
                    // support text shows as plain text without styling.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            viewHolder.supportContentTv.setText(Html.fromHtml(items.getJSONObject(position).getString("description"), Html.FROM_HTML_MODE_COMPACT).toString());
                    } else {
                            viewHolder.supportContentTv.setText(Html.fromHtml(items.getJSONObject(position).getString("description")).toString());
                    }
                    // For any language code that doesn't contain "fa", the text aligns to the
                    // view's start edge; otherwise the layout's own alignment stays.
                    if(!Locale.getDefault().getLanguage().contains("fa"))
                        viewHolder.supportContentTv.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                    // The support thumbnail is loaded at its own size, without the 80 by 80 resize
                    // used on the owner side.
                    if (items.getJSONObject(position).getJSONArray("files").length() > 0){
                        viewHolder.supportMediaIv.setVisibility(View.VISIBLE);
                        Picasso.get()
                                .load(items.getJSONObject(position).getJSONArray("files").getJSONObject(0).getString("url"))
                                .placeholder(R.drawable.photo)
                                .into(viewHolder.supportMediaIv);
                        viewHolder.supportMediaIv.setOnClickListener(v -> {
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(items.getJSONObject(position).getJSONArray("files").getJSONObject(0).getString("url")));
                                context.startActivity(browserIntent);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        });
                    }
                    Date date = new Date(DateTimeUtil.changeDate(items.getJSONObject(position).getLong("createdAt")));
                    String minute = String.valueOf(date.getMinutes());
                    if (date.getMinutes() < 10)
                        minute = "0" + minute;
                    String time = date.getHours() + ":" + minute;
                    viewHolder.supportDateTv.setText(ChatDateUtil.showTime(time, context));
                }
            } catch (JSONException e) {
                // In message mode a bad field ends with an exception, unlike list mode, which
                // swallows it.
                throw new RuntimeException(e);
            }
        }

        return view;
    }

    /**
     * child is the parent id as text, which is the same value used as the parent row's tag.
     */
    private void replyAnimation(int position, String child) throws JSONException {
        long parentId = items.getJSONObject(position).getLong("parentId");
        ((VTicketMessages)context).messagesListView.smoothScrollToPosition(getPosition(parentId));
        String tag = child;
        // The 500 ms delay gives the smooth scroll time to bring the parent row on screen before
        // it flashes. A Timer runs its task on a background thread, hence runOnUiThread for the
        // view work.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ((VTicketMessages)context).runOnUiThread(()->{
                    int colorFrom = context.getResources().getColor(R.color.mdtp_white);
                    int colorTo = context.getResources().getColor(R.color.ticket_filter_item_2);
                    // Three colours make the background go from white to the highlight colour and
                    // back to white within the 250 ms.
                    ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo, colorFrom);
                    colorAnimation.setDuration(250); // milliseconds
                    colorAnimation.addUpdateListener(animator -> {
                        // The row is looked up again by its tag on every frame, and the null check
                        // skips frames where no attached view carries that tag.
                        View child = ((VTicketMessages)context).messagesListView.findViewWithTag(tag);
                        if (child != null)
                            child.setBackgroundColor((int) animator.getAnimatedValue());
                    });
                    colorAnimation.start();
                });
            }
        }, 500);
    }

    /**
     * Returns the plain text of the first item whose id equals parentId, or an empty string if
     * none does. Items without an id, such as date separators, are skipped, and the scan is linear
     * in the array length.
     */
    private String getReplyText(long parentId){
        for (int i = 0; i < items.length(); i++){
            try {
                if (items.getJSONObject(i).has("id") && items.getJSONObject(i).getLong("id") == parentId)
                    return Html.fromHtml(items.getJSONObject(i).getString("description")).toString();
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return "";
    }

    /**
     * Same scan as getReplyText but returns the index. With no match it returns 0, so the list
     * scrolls to the top.
     */
    private int getPosition(long parentId){
        for (int i = 0; i < items.length(); i++){
            try {
                if (items.getJSONObject(i).has("id") && items.getJSONObject(i).getLong("id") == parentId)
                    return i;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return 0;
    }

    /**
     * Replaces the array without notifying the list, which shows the new items only after
     * notifyDataSetChanged.
     */
    public void setItems(JSONArray items){ this.items = items; }

    /**
     * Holds fields for both layouts; only the group matching the adapter mode is filled in a given
     * row.
     */
    class ViewHolder {
        //ticket list
        TextView subject,type,urgencyLevel,createdAt;
        //ticket messages
        LinearLayout ownerReply, ownerTicketLine, supportReply, supportTicketLine, dateLay;
        TextView ownerReplyTv, ownerContentTv, ownerDateTv, supportReplyTv, supportContentTv, supportDateTv, dateTv;
        ImageButton ownerReplyBtn, supportReplyBtn;
        ImageView ownerMediaIv, supportMediaIv;
    }
}
