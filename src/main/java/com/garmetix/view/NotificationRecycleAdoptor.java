/*
 * Feeds a RecyclerView with notification or case-entity rows, and the type string given at
 * construction decides what a tap does. A tap reads the row's id back from its id TextView, loads
 * the record through the DAO session and starts an activity for it. For "NOTIFICATION" rows the
 * record is first marked read and saved. A long press turns on the static mShowCheckbox flag,
 * ticks that row's checkbox and passes the long click on to the RecyclerView. onBindViewHolder
 * then shows the checkboxes, and their ticks keep idsForNot in step; because the flag is static,
 * every instance of this adapter shares it.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CaseEntity;
import com.garmetix.model.Notification;
import com.garmetix.model.Visit;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VCustomerRequestIntent;
import com.garmetix.view.intents.VOrderIntent;
import com.garmetix.view.intents.VTaskDetailIntent;
import com.garmetix.view.intents.VVisitIntent;

import java.util.ArrayList;

public class NotificationRecycleAdoptor extends RecyclerView.Adapter<NotificationRecycleAdoptor.ViewHolder>{
    /**
     * Rows read by position in onBindViewHolder and counted by getItemCount; the constructor keeps
     * the caller's list itself, so later changes to it show up on the next bind.
     */
    ArrayList<ModelNotificationListItem> mgListItems=null;
    private Context mContext;
    /**
     * Static, so one value is shared by all adapters of this class: a long press sets it to true,
     * and opening a notification's target sets it back to false; onBindViewHolder shows or hides
     * checkboxes from it.
     */
    public static boolean mShowCheckbox=false;
    /**
     * Refreshed from VLockScreen.IsRightToleft each time a view holder is created;
     * onBindViewHolder aligns the five text views right when true and left when false.
     */
    boolean mRightToLeft=true;
    /**
     * Ids of ticked rows; getIdsForDel hands out this same list object, so a caller sees later
     * ticks, and setIdsForDel swaps in the caller's list.
     */
    public ArrayList<Long> idsForNot=new ArrayList<Long>();

    RecyclerView mRecyclerView;
    /**
     * "NOTIFICATION" and "CASE_ENTITY" select the tap branch, and any other value makes taps do
     * nothing; only "CASE_ENTITY" turns off the long press.
     */
    String mType;
    /**
     * Passed unchanged to the case-entity screens as their before id.
     */
    long before_id;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView id,type,subject,describtion,date;
        CheckBox checkBox;
        LinearLayout layout;

        public ViewHolder(View v) {
            super(v);
            id=v.findViewById(R.id.notificationList_ID);
            type=v.findViewById(R.id.notificationrListType);
            subject=v.findViewById(R.id.notificationrListSubject);
            describtion=v.findViewById(R.id.notificationListDescribtion);
            date=v.findViewById(R.id.notificationListDate);
            checkBox=v.findViewById(R.id.checkBoxNotification);
            layout= v.findViewById(R.id.layout_notificationr_recycle);



        }
    }

    /**
     * Keeps the recycler view so a long press on a row can be passed on to it.
     */
    public NotificationRecycleAdoptor(Context context,ArrayList<ModelNotificationListItem> listItems , RecyclerView recyclerView
            , String type,long b_id){

        this.mContext=context;
        this.mgListItems=listItems;
        this.mRecyclerView=recyclerView;
        this.mType=type;
        this.before_id=b_id;
    }

    public ArrayList<Long> getIdsForDel() {
        return idsForNot;
    }

    public void setIdsForDel(ArrayList<Long> idsForDel) {
        this.idsForNot = idsForDel;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_notification_list, parent, false);

        // Read here rather than in the constructor, so rows created later pick up the current
        // setting.
        mRightToLeft= VLockScreen.IsRightToleft(mContext);
        v.setBackgroundResource(R.drawable.layout_background_border_edittext);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Attached once per created view, not per bind, so the id is taken from the view's text at
        // tap time instead of from a captured position; the view then acts for whichever row it
        // was last bound to.
        v.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (mType!=null && mType.equals("NOTIFICATION")){

                    //Select this notification and view it.
                    TextView idTextView=v.findViewById(R.id.notificationList_ID);
                    String sid=idTextView.getText().toString();
                    if (sid!= null){
                        // The text is the id written by onBindViewHolder; text that is not a
                        // number makes Long.valueOf throw NumberFormatException.
                        Long id=Long.valueOf(sid);
                        Notification notification=Garmetix.getDaoSession().getNotificationDao().load(id);
                        if (notification!=null){
                            // The read flag is saved before any navigation; a failed save goes to
                            // CrashReporter and the screen change still happens.
                            notification.setIsRead(true);
                            try {
                                notification.save(mContext,false);
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }

                            //After viewing the notification, view its related item.
                            if (notification.getRecord_type()!=null && notification.getRecord_id()!=null
                                    && notification.getRecord_id()>0) {

                                // Only records with a type and a positive id reach here, e.g. type
                                // "TASK" with id 42 opens VTaskDetailIntent for 42; a type other
                                // than the three below only gets the notification marked read.
                                String reco_type=notification.getRecord_type();
                                Long reco_id=notification.getRecord_id();
                                if (reco_type!=null && reco_type.equals("WEBSYS_ORDER")){
                                    // Clearing the flag before leaving means rows bound afterwards
                                    // show no checkboxes.
                                    mShowCheckbox=false;
                                    //Load order to view its related view:
                                    mContext.startActivity(new VOrderIntent(mContext,reco_id,0,false,(long)0, "OUTBOX","INVALID",false,0L,0,0,null));

                                } else if (reco_type!=null && reco_type.equals("TASK")){
                                    mShowCheckbox=false;

                                    mContext.startActivity(new VTaskDetailIntent(mContext,reco_id,"INVALID",0,0,0,0,null,0,0));

                                }
                                else if (reco_type!=null && reco_type.equals("VISIT")){
                                    mShowCheckbox=false;

                                    String operation= mContext.getResources().getString(R.string.SVisitData);
                                    // A VISIT target opens only if that visit is stored locally,
                                    // and the visit's contact id goes with it.
                                    Visit visit=Garmetix.getDaoSession().getVisitDao().load(reco_id);
                                    if (visit !=null){
                                        mContext.startActivity(new VVisitIntent(mContext,operation,reco_id,false,null, visit.getContact_id(),"CONTACT","INIT"));
                                    }
                                }
                            }
                            else
                            {
                                // A notification with no linked record opens the VNotification
                                // screen instead.
                                mShowCheckbox=false;

                                //View Notifications:
                                Intent i=new Intent(mContext,VNotification.class);
                                mContext.startActivity(i);
                            }
                        }
                    }
                }



                else if (mType!=null && mType.equals("CASE_ENTITY")){

                    TextView idTextView=v.findViewById(R.id.notificationList_ID);
                    //Select this case entity and view it.
                    String res=idTextView.getText().toString();
                    // The tapped id is expected to load a case entity, because ce is used below
                    // without a null check.
                    Long id=Long.valueOf(res);

                    CaseEntity ce= Garmetix.getDaoSession().getCaseEntityDao().load(id);

                    //checks if web sys support or not.
                    boolean SID=false;
                    // SID is true whenever the case entity has any SID value, and it is passed
                    // only to the visit screen.
                    if (ce.getSID()!=null)
                        SID=true;

                    String outBoxName= mContext.getResources().getString(R.string.SRElatedRecord);

                    // With a visit id that loads a stored visit, the visit screen opens; if the id
                    // is set but the visit is missing, the customer request screen opens with 0 as
                    // before id; with no visit id it opens with before_id.
                    if (ce.getVisit_id() !=null){
                        Visit visit=Garmetix.getDaoSession().getVisitDao().load(ce.getVisit_id());
                        if (visit !=null)
                          startActivityVisitById(ce.getVisit_id(),outBoxName,SID);
                        else
                            mContext.startActivity(new VCustomerRequestIntent(mContext,ce.getId(),0,true,0,
                                    "CASE_ENTITY","INIT",0));

                    }else {
                        mContext.startActivity(new VCustomerRequestIntent(mContext,ce.getId(),0,true,before_id,
                                "CASE_ENTITY","INIT",0));
                    }

                }


            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unhandled, so case-entity lists never
                // switch on checkbox mode.
                if ("CASE_ENTITY".equals(mType))
                    return false;
                else {
                    // The flag is set before the click so that later binds show checkboxes;
                    // performClick toggles this row's checkbox and runs the listener from
                    // onBindViewHolder, which adds or removes the row's id in idsForNot.
                    mShowCheckbox=true;

                    // for using in onBindViewHolder to show checkbox:
                    CheckBox ch=v.findViewById(R.id.checkBoxNotification);
                    ch.performClick();

                    // Passes the long press on to mRecyclerView, so any long-click listener set on
                    // it runs too.
                    mRecyclerView.performLongClick();

                    return true;
                }
            }
        });


        return new ViewHolder(v);
    }

    /**
     * Opens the visit screen for visitId, with before_id as the related id and "CASE_ENTITY" as
     * the origin.
     */
    public void startActivityVisitById(long visitId,String operation,boolean SID){

        mContext.startActivity(new VVisitIntent(mContext,operation,visitId,SID,null,before_id,"CASE_ENTITY",""));

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Colour and font are set again on every bind because holders are reused between rows.
        int colorCode= ContextCompat.getColor(mContext, R.color.text_color);

        holder.id.setTextColor(colorCode);
        holder.type.setTextColor(colorCode);
        holder.subject.setTextColor(colorCode);
        holder.describtion.setTextColor(colorCode);
        holder.date.setTextColor(colorCode);

        Typeface typeface= FontGarmetix.getBobyFont(mContext.getApplicationContext());
        holder.id.setTypeface(typeface);
        holder.type.setTypeface(typeface);
        holder.subject.setTypeface(typeface);
        holder.describtion.setTypeface(typeface);
        holder.date.setTypeface(typeface);

        // Checkbox visibility and tick are worked out again on each bind from mShowCheckbox and
        // idsForNot, so a reused holder never keeps another row's tick.
        if (!mShowCheckbox) {
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.checkBox.setEnabled(false);

        }
        else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setEnabled(true);
            // Ids are Long objects, so they are compared by value; the checkbox shows whether
            // this row's id is in the list.
            boolean selected=false;
            for (int i=0;i<idsForNot.size();i++){
                if (idsForNot.get(i).equals(mgListItems.get(position).getId())){
                      selected=true;
                }
            }
            holder.checkBox.setChecked(selected);
        }

        // The listener is replaced on every bind and captures this bind's position; a tick appends
        // that row's id, and an untick removes entries that match it.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Is the view now checked?
                boolean checked = ((CheckBox) v).isChecked();
                if (checked){
                    idsForNot.add(mgListItems.get(position).getId());

                } else{
                    for (int i = 0; i < idsForNot.size(); i++){
                        if (idsForNot.get(i) == mgListItems.get(position).getId()){
                            idsForNot.remove(i);
                        }
                    }
                }
            }
        });

        // mRightToLeft is fixed when the holder was created, so rows follow the direction that was
        // current then.
        if (mRightToLeft){
            holder.id.setGravity(Gravity.RIGHT);
            holder.type.setGravity(Gravity.RIGHT);
            holder.subject.setGravity(Gravity.RIGHT);
            holder.describtion.setGravity(Gravity.RIGHT);
            holder.date.setGravity(Gravity.RIGHT);
        }
        else{
            holder.id.setGravity(Gravity.LEFT);
            holder.type.setGravity(Gravity.LEFT);
            holder.describtion.setGravity(Gravity.LEFT);
            holder.subject.setGravity(Gravity.LEFT);
            holder.date.setGravity(Gravity.LEFT);
        }

        //Set Texts:
        if (mgListItems.get(position) != null) {

            // The id is written as text because the row click listener parses it back from this
            // view.
            holder.id.setText("" + mgListItems.get(position).getId());
            if (mgListItems.get(position).getType() != null && !mgListItems.get(position).getType().equals("")){
                holder.type.setText(mgListItems.get(position).getType());

            }else {
                holder.type.setText("");
            }
            if (mgListItems.get(position).getSubject()!=null && !mgListItems.get(position).getSubject().equals("")){
                // Subject, description and date pass through StringUtill.ConvertDigitsToFarsi,
                // while the type is shown as given; null or empty values show as empty text.
                holder.subject.setText(StringUtill.ConvertDigitsToFarsi(mgListItems.get(position).getSubject(),mContext));

            }else {
                holder.subject.setText("");
            }
            if (mgListItems.get(position).getDescription()!=null && !mgListItems.get(position).getDescription().equals(""))
            {
                holder.describtion.setText(StringUtill.ConvertDigitsToFarsi(mgListItems.get(position).getDescription(),mContext));
            }else {
                holder.describtion.setText("");
            }
            if (mgListItems.get(position).getDate()!=null && !mgListItems.get(position).getDate().equals("")){
                holder.date.setText(StringUtill.ConvertDigitsToFarsi(mgListItems.get(position).getDate(),mContext));

            }else {
                holder.date.setText("");
            }

            // Background code 2 or 3 uses the selected drawable and 1 the plain border; any other
            // value leaves whatever background the layout already has.
            if (mgListItems.get(position).getBackground() == 2)
                //set selected background for this position
                holder.layout.setBackgroundResource(R.drawable.layout_background_list_selected);

            else if (mgListItems.get(position).getBackground() == 1)
                holder.layout.setBackgroundResource(R.drawable.layout_background_border_edittext);
            else if (mgListItems.get(position).getBackground() == 3)
                holder.layout.setBackgroundResource(R.drawable.layout_background_list_selected);

        }

    }

    @Override
    public int getItemCount() {
        return mgListItems.size();
    }
}
