/*
 * Shows contacts as tappable rows and links them to a customer, or collects their ids when no
 * customer is given. onCreateViewHolder inflates a row and reads the text direction, and
 * onBindViewHolder fills text, icons and highlight from the ModelCustomerListItem at that
 * position. A row tap either assigns the contact through ItemSelectionUtil or toggles its id in
 * selectedIds, then redraws the list through setBackground. The clock button counts the contact's
 * own addresses plus addresses of its centers, and opens a working-time dialog for one address or
 * an address picker for several. The highlight is stored on each item, so it follows the data
 * rather than the recycled view.
 */
package com.garmetix.model.adapters;

import static com.garmetix.util.StringUtill.ConvertDigitsToFarsi;
import static com.garmetix.view.VLockScreen.getlocle;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.model.Center;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.customerAdapterUtils.ItemSelectionUtil;
import com.garmetix.util.selection.ProductSalesUtils;
import com.garmetix.view.BaseActivity;
import com.garmetix.view.DialogAddress_WorkingTime;
import com.garmetix.view.ModelCustomerListItem;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.VSelection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CoToCustomerRecAdapter extends RecyclerView.Adapter<CoToCustomerRecAdapter.ViewHolder> {
    /**
     * Row models indexed by adapter position; each item's background field serves as its selected
     * mark, with 4 meaning highlighted and 1 meaning not.
     */
    ArrayList<ModelCustomerListItem> mgListItems;
    /**
     * Chosen contact ids, used only when customerId is 0; kept as the caller's list, so the caller
     * sees every toggle.
     */
    ArrayList<Long> selectedIds;
    RecyclerView recyclerView;
    /**
     * Nonzero switches row taps to immediate assignment to this customer; 0 switches them to
     * collecting ids.
     */
    long customerId;

    /**
     * Set in onCreateViewHolder and read by handleRightToLeft, so it reflects the direction when
     * the last holder was created.
     */
    boolean isRightToLeft;

    private final Context context;

    public CoToCustomerRecAdapter(Context context, ArrayList<ModelCustomerListItem> mgListItems, RecyclerView recyclerView, long customerId, ArrayList<Long> selectedIds) {
        this.context = context;
        this.mgListItems = mgListItems;
        this.recyclerView = recyclerView;
        this.customerId = customerId;
        this.selectedIds = selectedIds;
    }


    @NonNull
    @Override
    public CoToCustomerRecAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View mViw = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_customer_list, parent, false);
        // The direction is read again for each new holder, so a language change reaches newly
        // created rows.
        isRightToLeft = VLockScreen.IsRightToleft(context);
        RelativeLayout layout_rtl_parent = (RelativeLayout) mViw.findViewById(R.id.layout_rtl_parent);
        if (layout_rtl_parent != null) {
            BaseActivity.SET_DIRECTION(layout_rtl_parent, context);
        }
        // Forces full width and content height regardless of the layout file's root params.
        mViw.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new CoToCustomerRecAdapter.ViewHolder(mViw);
    }

    @Override
    public void onBindViewHolder(@NonNull CoToCustomerRecAdapter.ViewHolder holder, final int position) {
        // Colors and font are applied on every bind because holders are reused for different
        // positions.
        holder.name.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        holder.address.setTextColor(ContextCompat.getColor(context, R.color.light_text_color));
        holder.phone.setTextColor(ContextCompat.getColor(context, R.color.light_text_color));
        holder.code.setTextColor(ContextCompat.getColor(context, R.color.light_text_color));
        holder.JobLicense.setTextColor(ContextCompat.getColor(context, R.color.light_text_color));
        holder.rank.setTextColor(ContextCompat.getColor(context, R.color.light_text_color));
        Typeface boby_font = FontGarmetix.getBobyFont(context);
        holder.name.setTypeface(boby_font);
        holder.address.setTypeface(boby_font);
        holder.phone.setTypeface(boby_font);
        holder.code.setTypeface(boby_font);
        holder.JobLicense.setTypeface(boby_font);
        holder.rank.setTypeface(boby_font);
        // Rotation is set to an absolute 180, not added, so a recycled holder does not flip back
        // on a second bind.
        handleRightToLeft(holder);
        // A null item gets only the styling above, with no text, images or listeners.
        if (mgListItems.get(position) != null) {
            setItemImage(holder, position);

            if (mgListItems.get(position).getName() != null && !mgListItems.get(position).getName().isEmpty())
                holder.name.setText(mgListItems.get(position).getName());
            else holder.name.setText("");

            // Digits are converted before the length check, so the cut counts converted
            // characters. For example, 130 characters become the first 100 plus "...", 103 in all.
            // An empty address leaves the view's text untouched.
            if (mgListItems.get(position).getAddress() != null && !mgListItems.get(position).getAddress().isEmpty()) {
                String addressStr = ConvertDigitsToFarsi(mgListItems.get(position).getAddress(), context);
                if (addressStr.length() > 100) {
                    addressStr = addressStr.substring(0, 100);
                    addressStr = addressStr + "...";
                }
                holder.address.setText(addressStr);
            }

            if (mgListItems.get(position).getPhone() != null && !mgListItems.get(position).getPhone().isEmpty()) {
                holder.phone.setText(context.getResources().getString(R.string.Sphone).concat(": ").concat(ConvertDigitsToFarsi(mgListItems.get(position).getPhone(), context)));
            } else {
                // An empty phone shrinks the view to a height of 1 pixel instead of hiding it.
                holder.phone.setHeight(1);
            }

            if (mgListItems.get(position).getCode() != null && !mgListItems.get(position).getCode().isEmpty())
                holder.code.setText(ConvertDigitsToFarsi(mgListItems.get(position).getCode(), context));

            if (mgListItems.get(position).isMyList())
                holder.start_myList.setImageResource(R.drawable.star);
            else holder.start_myList.setImageResource(R.drawable.star_white_black_white);

            if (mgListItems.get(position).getJobLicense() != null && !mgListItems.get(position).getJobLicense().isEmpty())
                holder.JobLicense.setText(ConvertDigitsToFarsi(mgListItems.get(position).getJobLicense(), context));

            if (mgListItems.get(position).getRank() != null && !mgListItems.get(position).getRank().isEmpty()) {
                holder.rank.setText(ConvertDigitsToFarsi(mgListItems.get(position).getRank(), context));
            } else {
                holder.rank.setHeight(1);
            }

            // INVISIBLE keeps the clock button's space, so the rest of the row does not shift.
            if (mgListItems.get(position).isHas_working_time()) {
                holder.working_time.setEnabled(true);
                holder.working_time.setVisibility(View.VISIBLE);
            } else {
                holder.working_time.setEnabled(false);
                holder.working_time.setVisibility(View.INVISIBLE);
            }

            // A photo file on disk replaces the placeholder from setItemImage only when the file
            // exists.
            String photoPath = mgListItems.get(position).getPhoto();
            if (photoPath != null) {
                File photo = new File(photoPath);
                if (photo.exists()) {
                    holder.photo.setImageBitmap(BitmapFactory.decodeFile(photo.getAbsolutePath()));
                }
            }

            //for background of item of list
            if (mgListItems.get(position).getBackground() == 4) {
                // The highlight goes on the parent of the inner layout; the cast requires that
                // parent to be a RelativeLayout.
                final RelativeLayout p = (RelativeLayout) holder.layout.getParent();
                p.setBackgroundColor(Color.parseColor("#ACE6F0"));
            } else {
                final RelativeLayout p = (RelativeLayout) holder.layout.getParent();
                p.setBackgroundResource(R.drawable.layout_background_border);
            }

            // The lambda uses the position from this bind. Since setBackground redraws every row,
            // every listener is refreshed after each change.
            holder.layout.setOnClickListener(view -> {
                if (customerId != 0) {

                    // The highlight follows the returned result, so a false result clears the row
                    // even if it was highlighted before.
                    boolean assigned = ItemSelectionUtil.setCustomerToContact(mgListItems.get(position).getId(), customerId, context);
                    setBackground(assigned, position);

                } else {
                    // Toggle mode: the first tap adds the id and highlights the row, and a second
                    // tap removes the id and clears the highlight.
                    if (selectedIds.contains(mgListItems.get(position).getId())) {
                        // Boxing to Long makes this call remove(Object) by value; passing the raw
                        // long would not match it and would not remove the id.
                        selectedIds.remove(Long.valueOf(mgListItems.get(position).getId()));
                        setBackground(false, position);
                    } else {
                        selectedIds.add(mgListItems.get(position).getId());
                        setBackground(true, position);
                    }
                }

                // Returns focus to the shared search field and selects all its text so the next
                // typing replaces the query. The field is found through the platform
                // search_src_text id.
                SearchView searchView = VSelection.mSearchview;
                if (searchView != null) {
                    searchView.setSelected(true);
                    searchView.setFocusable(true);
                    searchView.requestFocus();
                    EditText searchEditText = searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
                    searchEditText.selectAll();
                }

            });

            // Loads the contact fresh on each tap; if no contact has this id, nothing happens.
            holder.working_time.setOnClickListener(v -> {
                Contact contact = Garmetix.getDaoSession().getContactDao().load(mgListItems.get(position).getId());
                if (contact != null) {
                    List<ContactAddress> list = contact.getAddresses();
                    int count = 0;
                    // count starts at the number of the contact's own addresses and grows below by
                    // one for each linked center with an address.
                    if (list != null && list.size() > 0) {
                        count = list.size();
                    }
                    //get all centers of contact that have address
                    List<CenterToContact> centerToContactList = Garmetix.getDaoSession().getCenterToContactDao()._queryContact_CenterToContact(contact.getId());
                    List<Long> address_ids = new ArrayList<>();
                    if (centerToContactList != null && centerToContactList.size() > 0) {
                        for (int i = 0; i < centerToContactList.size(); i++) {
                            Center center = Garmetix.getDaoSession().getCenterDao().load(centerToContactList.get(i).getCenter_id());
                            // Only a center that exists and has an address id greater than 0
                            // counts, and its address id is kept in address_ids.
                            if (center != null && center.getCenterAddress() != null && center.getCenterAddress() > 0) {
                                address_ids.add(center.getCenterAddress());
                                count++;
                            }
                        }
                    }
                    // Example: with no own addresses and one center whose address id is 57, count
                    // is 1 and the list is empty, so the dialog gets 57 as the center address.
                    // With one own address and one such center, count is 2 and the picker dialog
                    // opens. With no addresses at all, a toast reports it.
                    if (count == 0) {
                        Toast.makeText(context, context.getResources().getString(R.string.contact_no_address), Toast.LENGTH_LONG).show();
                    } else if (count == 1) {
                        // With count 1 exactly one source exists, so whichever of the two lists is
                        // non-empty holds it. The own address id goes in the third argument; a
                        // center address id goes in the second.
                        if (list != null && list.size() > 0) {
                            ItemSelectionUtil.show_dialog_contact_working_time(context, null, list.get(0).getId(), contact.getId());
                        } else {
                            ItemSelectionUtil.show_dialog_contact_working_time(context, address_ids.get(0), null, contact.getId());
                        }
                    } else if (count > 1) {
                        // With several addresses the choice is left to the address dialog, which
                        // is given the whole contact.
                        DialogAddress_WorkingTime dialog_work = new DialogAddress_WorkingTime(context, contact);
                        dialog_work.ShowDialogMethod(context);
                    }
                }
            });

        }

    }

    /**
     * Stores 4 or 1 on the item, the values onBindViewHolder compares against 4, and then redraws
     * every row.
     */
    private void setBackground(boolean add, int position) {
        if (add) {
            mgListItems.get(position).setBackground(4);
        } else {
            mgListItems.get(position).setBackground(1);
        }
        notifyDataSetChanged();
    }


    /**
     * In right-to-left mode only gravity changes. Otherwise the row container is mirrored and each
     * child is mirrored back, which reverses the children's order while their content reads
     * normally, with text aligned left.
     */
    private void handleRightToLeft(CoToCustomerRecAdapter.ViewHolder holder) {
        if (isRightToLeft) {
            holder.phone.setGravity(Gravity.RIGHT);
            holder.name.setGravity(Gravity.RIGHT);
            holder.code.setGravity(Gravity.RIGHT);
            holder.address.setGravity(Gravity.RIGHT);
            holder.JobLicense.setGravity(Gravity.RIGHT);
            holder.rank.setGravity(Gravity.RIGHT);
        } else {
            holder.layout.setRotationY(180);
            holder.phone.setRotationY(180);
            holder.name.setRotationY(180);
            holder.code.setRotationY(180);
            holder.address.setRotationY(180);
            holder.JobLicense.setRotationY(180);
            holder.rank.setRotationY(180);
            holder.photo.setRotationY(180);
            holder.start_myList.setRotationY(180);
            holder.working_time.setRotationY(180);
            holder.verify.setRotationY(180);

            holder.phone.setGravity(Gravity.LEFT);
            holder.name.setGravity(Gravity.LEFT);
            holder.code.setGravity(Gravity.LEFT);
            holder.address.setGravity(Gravity.LEFT);
            holder.JobLicense.setGravity(Gravity.LEFT);
            holder.rank.setGravity(Gravity.LEFT);
        }

        // For a locale code containing "en", the verify icon gets fixed 60 by 60 pixel params
        // aligned to the parent's start, replacing its params from the layout file.
        String lan = getlocle(context);
        if (lan.contains("en")) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(60, 60);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            holder.verify.setLayoutParams(layoutParams);
        }
    }

    /**
     * The placeholder is reset first so that a recycled holder does not keep the previous
     * contact's photo. The Contact is loaded per bind to pick the verify icon.
     */
    private void setItemImage(CoToCustomerRecAdapter.ViewHolder holder, int position) {
        holder.photo.setImageResource(R.drawable.person_image_empty);
        Contact contact = Garmetix.getDaoSession().getContactDao().load(mgListItems.get(position).getId());

        holder.verify.setVisibility(View.VISIBLE);
        // Only the exact status "synced" shows verified; a null or any other status shows not
        // verified.
        holder.verify.setImageResource(contact.getSyncStatus() != null && contact.getSyncStatus().equals("synced") ? R.drawable.verified : R.drawable.not_verified);


        // Without a sales config, the sales info view is left in whatever state the layout or a
        // previous bind gave it.
        if (ProductSalesUtils.hasSalesConfig()) {
            holder.salesInfo.setVisibility(View.VISIBLE);

            // In the disabled case the listener is cleared, so a recycled row cannot open the
            // previous contact's dialog.
            if (ProductSalesUtils.showRelatedB2BSalesInfo(mgListItems.get(position).getId())) {
                holder.salesInfo.setImageResource(R.drawable.info_black);
                holder.salesInfo.setOnClickListener(v -> {
                    ProductSalesUtils.getRelatedB2BDialog(mgListItems.get(position).getId(), context, 0L);
                });
            } else {
                holder.salesInfo.setImageResource(R.drawable.disable_info);
                holder.salesInfo.setOnClickListener(null);
            }
        }

    }


    @Override
    public int getItemCount() {
        return mgListItems.size();
    }

    /**
     * Returns the same list given to the constructor; it changes only in toggle mode, when
     * customerId is 0.
     */
    public ArrayList<Long> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Caches each row's child views once per inflated row, so binding does not have to look them
     * up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;
        TextView phone;
        TextView code;
        TextView JobLicense;
        TextView rank;
        ImageView photo;
        ImageView start_myList;
        ImageView verify;
        ImageView salesInfo;
        RelativeLayout layout;
        ImageButton working_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.CustomerListName);
            address = (TextView) itemView.findViewById(R.id.CustomerListAddress);
            phone = (TextView) itemView.findViewById(R.id.CustomeListPhone);
            code = (TextView) itemView.findViewById(R.id.CustomeListCode);
            JobLicense = (TextView) itemView.findViewById(R.id.CustomeListJobLicense);
            rank = (TextView) itemView.findViewById(R.id.CustomerListRank);
            photo = (ImageView) itemView.findViewById(R.id.CustomeList_Image);
            start_myList = (ImageView) itemView.findViewById(R.id.Custome_myList_start);
            verify = (ImageView) itemView.findViewById(R.id.CustomerListVerify);
            salesInfo = (ImageView) itemView.findViewById(R.id.sales_info_ib);
            // The view that receives row taps; its parent carries the selection highlight.
            layout = itemView.findViewById(R.id.layout_customer_recycle);
            working_time = itemView.findViewById(R.id.working_time_clock);
        }

    }


}
