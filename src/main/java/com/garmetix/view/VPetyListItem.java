/*
 * Shows the entries of one petty cash batch as a list inside a fragment of the petty cash screen.
 * The batch id comes from the constructor or, when the system re-creates the fragment, from its
 * arguments. onCreateView loads the batch and its petty cash and decides whether the list is
 * read-only, then loadData builds one ModelGeneralInvoicListItem per entry. Each item carries the
 * charge name, the amount, the solar date, an attachment marker and a background code taken from
 * the entry's outbox status. The items, the batch, the tab listener, the read-only flag and a
 * fresh checkbox array are handed to PettyListItemAdaptor.
 */
package com.garmetix.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.Charge;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.PettyCash;
import com.garmetix.model.PettyCashBatch;
import com.garmetix.model.PettyCashEntry;
import com.garmetix.order.ModelGeneralInvoicListItem;
import com.garmetix.order.OrderTabListener;
import com.garmetix.order.Parameters;
import com.garmetix.order.PettyListItemAdaptor;
import com.garmetix.util.StringUtill;

import java.util.Date;
import java.util.List;

/**
 * Implements OnQueryTextListener only to receive search text; both callbacks accept it without
 * filtering.
 */
public class VPetyListItem extends Fragment implements SearchView.OnQueryTextListener {

    View rootView;
    SearchView mSearchview = null;
    MenuItem searchItem = null;
    Context mContext = null;
    ListView listView;
    OrderTabListener odertablist = null;

    /**
     * True when the batch is approved or closed; passed on to the adapter.
     */
    boolean mReadOnly = false;
    PettyCashBatch mPettyCashBatch = null;
    PettyCash mPettyCash = null;
    /**
     * Zero until it is set by the constructor or read from the arguments.
     */
    long batchId = 0;
    PettyListItemAdaptor mAdaptor = null;
    /**
     * loadData replaces this with one false flag per entry, so the array given to the constructor
     * is not kept past the first load.
     */
    boolean[] mCheckboxPosition = null;

    /**
     * Constructor the system uses when it re-creates the fragment. onCreateView then reads the
     * batch id from the arguments.
     */
    public VPetyListItem() {

    }

    /**
     * setRetainInstance keeps this instance across configuration changes. The batch id is kept in
     * the arguments too, so a fragment the system re-creates through the empty constructor loads
     * the batch again in onCreateView.
     */
    public VPetyListItem(long batchId, OrderTabListener odertablist, boolean[] checkboxPosition) {
        this.batchId = batchId;
        this.odertablist = odertablist;
        mCheckboxPosition = checkboxPosition;
        Bundle args = new Bundle();
        args.putLong(Parameters.PETTY, batchId);
        setArguments(args);
    }

    public PettyListItemAdaptor getmAdaptor() {
        return mAdaptor;
    }

    public void setmAdaptor(PettyListItemAdaptor mAdaptor) {
        this.mAdaptor = mAdaptor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_pety_list_item, container, false);
        mContext = rootView.getContext();
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // A re-created fragment reports to the petty cash screen that holds it, and is the list
        // that screen reloads.
        if (odertablist == null && getArguments() != null) {
            batchId = getArguments().getLong(Parameters.PETTY);
            odertablist = (OrderTabListener) getActivity();
            ((VPety) getActivity()).petyListItem = this;
        }

        // If the batch does not load, mPettyCashBatch stays null. Neither read-only check then
        // applies, and loadData sets no adapter.
        mPettyCashBatch = Garmetix.getDaoSession().getPettyCashBatchDao().load(batchId);
        // The petty cash is loaded only for a positive id; otherwise mPettyCash stays null.
        if (mPettyCashBatch != null && mPettyCashBatch.getPettyCashID() != null && mPettyCashBatch.getPettyCashID() > 0) {
            mPettyCash = Garmetix.getDaoSession().getPettyCashDao().load(mPettyCashBatch.getPettyCashID());
        }

        // Either an approved document status or a closed batch makes the list read-only.
        if(mPettyCashBatch != null && mPettyCashBatch.getDocStatus() != null
                && mPettyCashBatch.getDocStatus().equals(VPety.APPROVAL)) {
            mReadOnly = true;
        }

        if (mPettyCashBatch != null && !mPettyCashBatch.getOpen()) {
            mReadOnly = true;
        }

        // init must run before loadData sets the adapter, although loadData also calls it again.
        init();
        setStyle();
        loadData();
        return rootView;
    }

    public void init() {
        this.listView = (ListView) rootView.findViewById(R.id.listViewInvoice);
    }

    public void loadData() {
        init();
        if(mPettyCashBatch!=null) {
            List<PettyCashEntry> petyEntryList = DataBaseManager.instance(mContext).loadPettyEntryByPettyID(mPettyCashBatch.getId());
            // The checkbox array is sized to the entry count, so its positions match item
            // positions.
            mCheckboxPosition = new boolean[petyEntryList.size()];

            for (int j = 0; j < mCheckboxPosition.length; j++) {
                mCheckboxPosition[j] = false;
            }
            ModelGeneralInvoicListItem[] Items = null;

            if (petyEntryList.size() == 0) {
                Items = new ModelGeneralInvoicListItem[0];
            }

            if (petyEntryList.size() > 0) {
                int len = petyEntryList.size();
                Items = new ModelGeneralInvoicListItem[len];
                for (int j = 0; j < len; j++) {
                    ModelGeneralInvoicListItem generalListItem = new ModelGeneralInvoicListItem();
                    Charge charge = Garmetix.getDaoSession().getChargeDao().load(petyEntryList.get(j).getChargeID());

                    // Attachment marker: "-2" when the entry has a positive file id, "-1"
                    // otherwise.
                    if (petyEntryList.get(j).getAttachment_file_id() != null && petyEntryList.get(j).getAttachment_file_id() > 0) {

                        generalListItem.setAttachPath("-2");

                    } else {
                        generalListItem.setAttachPath("-1");

                    }

                    // The item id joins the charge id and the entry id with an asterisk; for
                    // example, charge 7 and entry 42 give "7*42".
                    generalListItem.setId(charge.getId() + "*" + petyEntryList.get(j).getId());

                    generalListItem.setUprighttext(charge.getName());

                    // The amount is truncated to a whole number, grouped by FormatDigit, converted
                    // to Farsi digits and followed by a space before the currency label.
                    String newAmount = StringUtill.ConvertDigitsToFarsi(StringUtill.FormatDigit(Long.valueOf(petyEntryList.get(j).getAmount().longValue())) + " ",mContext);

                    generalListItem.setUpmiddletext(newAmount + mContext.getResources().getString(R.string.SToman));

                    Date date = petyEntryList.get(j).getDate();
                    if(date!=null) {
                        String dateStr = StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(date, "yyyy/MM/dd"),mContext);
                        generalListItem.setUplefttext(dateStr);
                    }
                    // Background code by outbox status: no outbox row or SENT gives 3, INIT gives
                    // 1, SENDING gives 2 and INVALID gives 4. Any other status leaves the
                    // background unset.
                    Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, petyEntryList.get(j).getId(), "PETTY_CASH_ENTRY");
                    if (outbox == null) {
                        generalListItem.setBackground(3);
                    } else {
                        if (outbox.getStatus().equals("SENT")) {
                            generalListItem.setBackground(3);
                        } else if(outbox.getStatus().equals("INIT")) {
                            generalListItem.setBackground(1);
                        } else if (outbox.getStatus().equals("SENDING")) {
                            generalListItem.setBackground(2);
                        } else if(outbox.getStatus().equals("INVALID")) {
                            generalListItem.setBackground(4);
                        }
                    }
                    Items[j] = generalListItem;
                }

            }
            // Besides the items, the adapter receives the table name, the batch id, the checkbox
            // array and the list view.
            mAdaptor = new PettyListItemAdaptor(mContext, Items, mPettyCashBatch, odertablist, mReadOnly, "PETTY_CASH_ENTRY",mPettyCashBatch.getId(), mCheckboxPosition, listView);
            this.listView.setAdapter(mAdaptor);
            setmAdaptor(mAdaptor);

        }
    }


    void setStyle() {
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        searchItem = menu.findItem(R.id.search);
        // The search view is wired up before the null check; the search item is then hidden, so
        // this list offers no search.
        mSearchview = (SearchView) searchItem.getActionView();
        mSearchview.setOnQueryTextListener(this);

        if (searchItem != null) {
            searchItem.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
        return;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning true marks the text as handled while the list stays unfiltered.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
