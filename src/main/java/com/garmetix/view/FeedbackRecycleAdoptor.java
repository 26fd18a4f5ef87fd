/*
 * Shows a list of row items as RecyclerView cards, each with an id, name, address, phone and code,
 * plus an optional photo loaded from a file path. Every card is also wired to edit and delete
 * actions. Text direction comes from VLockScreen.IsRightToleft when a holder is created, and each
 * bind uses it to set the gravity of the text fields. A tap opens a VAddFeedBackIntent for the
 * row's id. A long press asks for confirmation, loads the VisitFeedBack with that id through the
 * DAO session, removes it and asks the owning VFeedbackList to reload through initData. Both
 * handlers read the id back from the row's id text view, so that view must hold the numeric id
 * written during binding.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.VisitFeedBack;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VAddFeedBackIntent;

import java.io.File;
import java.util.ArrayList;

public class FeedbackRecycleAdoptor extends RecyclerView.Adapter<FeedbackRecycleAdoptor.ViewHolder> {

    private Context mContext;
    /**
     * Shared with the caller, not copied. getItemCount reads its size directly, so changes the
     * caller makes show up only once the adapter is notified.
     */
    ArrayList<ModelCustomerListItem> mgListItems;
    /**
     * May be null. The delete handler reloads through it only when it is set.
     */
    VFeedbackList mAddFeedBack;
    /**
     * Starts as right-to-left and is read again each time a holder is created. Binding therefore
     * uses whatever direction onCreateViewHolder read last.
     */
    boolean mRightToLeft=true;
    public FeedbackRecycleAdoptor(Context mContext, ArrayList<ModelCustomerListItem> mgListItems,VFeedbackList addFeedBack) {
        this.mContext=mContext;
        this.mgListItems = mgListItems;
        this.mAddFeedBack=addFeedBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
       // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
       View v=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_feedback_list,viewGroup,false);
        mRightToLeft=VLockScreen.IsRightToleft(mContext);
        // Forces full width and wrap-content height, whatever the layout's root declares.
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // Colors, font and gravity are applied again on every bind, so a recycled holder never
        // keeps styling from the row it showed before.
        viewHolder.id.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        viewHolder.user_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        viewHolder.time.setTextColor(ContextCompat.getColor(mContext, R.color.light_text_color));
        viewHolder.serverMsg.setTextColor(ContextCompat.getColor(mContext, R.color.light_text_color));
        viewHolder.visitorMsg.setTextColor(ContextCompat.getColor(mContext, R.color.light_text_color));
        Typeface mplusTB = FontGarmetix.getBobyFont(mContext);

        viewHolder.id.setTypeface(mplusTB);
        viewHolder.user_name.setTypeface(mplusTB);
        viewHolder.time.setTypeface(mplusTB);
        viewHolder.serverMsg.setTypeface(mplusTB);
        viewHolder.visitorMsg.setTypeface(mplusTB);
        if(mRightToLeft){
            viewHolder.serverMsg.setGravity(Gravity.RIGHT);
            viewHolder.user_name.setGravity(Gravity.RIGHT);
            viewHolder.visitorMsg.setGravity(Gravity.RIGHT);
            viewHolder.time.setGravity(Gravity.RIGHT);
        }else{
            viewHolder.serverMsg.setGravity(Gravity.LEFT);
            viewHolder.user_name.setGravity(Gravity.LEFT);
            viewHolder.visitorMsg.setGravity(Gravity.LEFT);
            viewHolder.time.setGravity(Gravity.LEFT);
        }
        // A null item binds nothing, so the holder keeps the texts and click handlers of whatever
        // row it showed last.
        if (mgListItems.get(i) != null) {
            // This text is what both click handlers parse back into the entity id.
            viewHolder.id.setText(mgListItems.get(i).getId() + "");
            if (mgListItems.get(i).getName() != null && !mgListItems.get(i).getName().equals("")) {
                viewHolder.user_name.setText(mgListItems.get(i).getName());
            } else {
                viewHolder.user_name.setText("");
            }

            // The address goes into the field named time, the phone into serverMsg and the code
            // into visitorMsg. Each non-empty value passes through
            // StringUtill.ConvertDigitsToFarsi, and a null or empty value clears the field.
            if (mgListItems.get(i).getAddress() != null && !mgListItems.get(i).getAddress().equals("")) {
                viewHolder.time.setText(StringUtill.ConvertDigitsToFarsi(mgListItems.get(i).getAddress(), mContext));
            } else {
                viewHolder.time.setText("");
            }

            if (mgListItems.get(i).getPhone() != null && !mgListItems.get(i).getPhone().equals("")) {
                // Removing the line limits lets a long phone value wrap over as many lines as it
                // needs.
                viewHolder.serverMsg.setMinLines(0);
                viewHolder.serverMsg.setMaxLines(Integer.MAX_VALUE);
                viewHolder.serverMsg.setText(StringUtill.ConvertDigitsToFarsi(mgListItems.get(i).getPhone(), mContext));
            } else {
                // Shrinking an empty phone line to one pixel hides it; the height is put back when
                // the holder is later bound to a row that has a phone.
                viewHolder.serverMsg.setHeight(1);
                viewHolder.serverMsg.setText("");
            }

            // When this row has no code, the code text is cleared so a reused holder shows nothing.
            if (mgListItems.get(i).getCode() != null && !mgListItems.get(i).getCode().equals("")) {
                viewHolder.visitorMsg.setText(StringUtill.ConvertDigitsToFarsi(mgListItems.get(i).getCode(), mContext));
            } else {
                viewHolder.visitorMsg.setText("");
            }

            String photo = mgListItems.get(i).getPhoto();
            // When there is no photo, or the file is missing, the image view is left empty.
            viewHolder.photo.setImageDrawable(null);
            if (photo != null) {
                File file = new File(photo);
                if (file.exists()) {
                    // The file is decoded at full size on every bind. Nothing is cached between
                    // rows.
                    Bitmap photoBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    viewHolder.photo.setImageBitmap(photoBitmap);
                }
            }

            // The icon is invisible but still takes up layout space.
            viewHolder.start_myList.setVisibility(View.INVISIBLE);
            // The long-press handler is replaced on each bind, so it always acts on the id
            // currently shown in this holder.
            viewHolder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // v is the row layout, so this lookup finds this row's id view. Its text must
                    // parse as a long, for example "42" gives 42.
                    final long entity_id = Long.valueOf(((TextView) v.findViewById(R.id.CustomeList_ID)).getText().toString());
                    // The dialog is built fresh for each long press. Nothing is deleted until the
                    // positive button is chosen.
                    AlertDialog errordialog = new AlertDialog.Builder(mContext).create();
                    errordialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
                    errordialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.SYES),

                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removal goes ahead only when the stored entity still exists
                                    // and either has no SID or the ACL allows editing
                                    // VISIT_FEED_BACK. In every other case, including an entity
                                    // that is already gone, a toast says it cannot be removed.
                                    VisitFeedBack entity = Garmetix.getDaoSession().getVisitFeedBackDao().load(entity_id);
                                    if(entity!=null&&(entity.getSID()==null||ACLUtil.getACL(mContext).isEditable("VISIT_FEED_BACK"))) {
                                        try {
                                            entity.remove(mContext);
                                        } catch (GarmetixException e) {
                                            // A failed removal is recorded through CrashReporter,
                                            // and the list below is still reloaded.
                                            CrashReporter.saveCatchExceptions(e);
                                        }
                                        // initData is expected to rebuild the list, because this
                                        // adapter never removes the row from mgListItems itself.
                                        if(mAddFeedBack!=null) mAddFeedBack.initData();
                                    }else {
                                        Toast.makeText(mContext,mContext.getResources().getString(R.string.SCANNOTREMVE),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    errordialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.SNO),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling only closes the dialog and touches no data.
                                    dialog.cancel();

                                }
                            });
                    errordialog.show();


                    // Returning true consumes the long press, so the click listener below does not
                    // also fire.
                    return true;
                }
            });

            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Parses the same id text as the long-press handler and opens the edit screen
                    // for that entity.
                    long itemid = Long.valueOf(((TextView) v.findViewById(R.id.CustomeList_ID)).getText().toString());
                    Intent intent = new VAddFeedBackIntent(mContext, itemid);
                    mContext.startActivity(intent);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
       // The count comes straight from the shared list. No filtering happens in this adapter.
       return  mgListItems.size();
    }


    /**
     * Finds the row's views once per holder. The field names differ from what they show: time
     * holds the address, serverMsg the phone, visitorMsg the code, and start_myList is an icon
     * that binding keeps invisible.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView id;
        TextView user_name;
        TextView time;
        TextView serverMsg;
        TextView visitorMsg;
        ImageView photo;
        ImageView start_myList;
        RelativeLayout layout;
        public ViewHolder(View v) {
            super(v);
            id = (TextView)v.findViewById(R.id.CustomeList_ID);
            user_name = (TextView)v.findViewById(R.id.CustomerListName);
            time = (TextView)v.findViewById(R.id.CustomerListAddress);
            serverMsg = (TextView)v.findViewById(R.id.CustomeListPhone);
            visitorMsg = (TextView)v.findViewById(R.id.CustomeListCode);
            photo = (ImageView) v.findViewById(R.id.CustomeList_Image);
            start_myList=(ImageView)v.findViewById(R.id.Custome_myList_start);
            layout=(RelativeLayout)v.findViewById(R.id.layout_customer_recycle);
        }
    }
}
