/*
 * Builds a printable petty-cash invoice screen for one batch and exports it as a PDF. On creation,
 * initItems reads the batch id from the launching intent and loads the batch and its entries that
 * are not marked deleted through the DAO session. It then fills the header labels, inflates one
 * row per nonzero entry and appends the summed total. The download button resizes the parent
 * layout to a fixed page size in dp and waits briefly for a layout pass. It then hands the scroll
 * view to PdfGenerator, and both result callbacks put back the sizes read at creation. Back
 * navigation starts VPetyIntent with the same batch id.
 */
package com.garmetix.view;

import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.gkemon.XMLtoPDF.PdfGenerator;
import com.gkemon.XMLtoPDF.PdfGeneratorListener;
import com.gkemon.XMLtoPDF.model.FailureResponse;
import com.gkemon.XMLtoPDF.model.SuccessResponse;
import com.garmetix.calendar.DateUtil;
import com.garmetix.model.PettyCashBatch;
import com.garmetix.model.PettyCashEntry;
import com.garmetix.model.PettyCashEntryDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VPetyIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fields below are filled by initItems and read afterwards by onCreate and the download click
 * listener, so initItems must run before either uses them.
 */
public class VInvoiceToPdf extends BaseActivity {

    /**
     * Batch loaded in initItems from the intent's batch_id; its SID also forms the PDF file name.
     */
    PettyCashBatch batch;
    /**
     * Container that receives one inflated invoice_item row per listed entry.
     */
    LinearLayout items;
    /**
     * Layout whose size is switched to page size for rendering and then restored.
     */
    LinearLayout parent;

    /**
     * Row id of the batch, kept so the back handler can reopen the batch screen with it.
     */
    long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vinvoice_to_pdf);

        // Pads the root by the system bar insets so content is not drawn under the status or
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

            return insets;
        });

        final Button downloadPdfButton = (Button) findViewById(R.id.download_pdf);
        final ScrollView mainScroll = (ScrollView) findViewById(R.id.main);
        // The generator's lifecycle observer is created and registered here, once per activity,
        // and the same instance is later passed to savePDFSharedStorage.
        xmlToPDFLifecycleObserver = new PdfGenerator.XmlToPDFLifecycleObserver(this);
        getLifecycle().addObserver(xmlToPDFLifecycleObserver);

        // Must come before the next two lines, because parent is only assigned inside initItems.
        initItems();

        // Captured once, before any resize, so the callbacks can write back exactly these values;
        // they may be layout constants such as MATCH_PARENT rather than pixel sizes.
        final int parentHeight = parent.getLayoutParams().height;
        final int parentWidth = parent.getLayoutParams().width;

        // Username, a dash and the batch SID, fixed at creation and reused for every export from
        // this screen.
        final String fileName = VLockScreen.getUsername(this) + "-" + batch.getSID();
        downloadPdfButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resize the layout to page size, let it lay out, then render; the original size is restored afterwards
                int width = convertDpToPx(1032);
                int height = convertDpToPx(840);
                parent.getLayoutParams().width = width;
                parent.getLayoutParams().height = height;
                parent.requestLayout();

                // TimerTask runs on the timer's own thread, so the PDF build is posted back with
                // runOnUiThread; the 150 ms delay gives requestLayout a chance to apply the page
                // size before the view is captured.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Renders mainScroll, the scroll view that contains parent, saves the file
                        // under the public Documents directory and opens it once generated.
                        runOnUiThread(() -> PdfGenerator.getBuilder()
                                .setContext(VInvoiceToPdf.this)
                                .fromViewSource()
                                .fromView(mainScroll)
                                .setFileName(fileName)
                                .setFolderNameOrPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath())
                                .actionAfterPDFGeneration(PdfGenerator.ActionAfterPDFGeneration.OPEN)
                                .savePDFSharedStorage(xmlToPDFLifecycleObserver)
                                .build(new PdfGeneratorListener() {
                                    @Override
                                    public void onFailure(FailureResponse failureResponse) {
                                        super.onFailure(failureResponse);

                                        // Restores the pre-export size even when generation fails,
                                        // so the screen does not stay at page size.
                                        parent.getLayoutParams().width = parentWidth;
                                        parent.getLayoutParams().height = parentHeight;
                                        parent.requestLayout();
                                    }

                                    @Override
                                    public void showLog(String log) {
                                        super.showLog(log);
                                    }

                                    @Override
                                    public void onStartPDFGeneration() {
                                    }

                                    @Override
                                    public void onFinishPDFGeneration() {

                                    }

                                    @Override
                                    public void onSuccess(SuccessResponse response) {
                                        super.onSuccess(response);

                                        // Same restore as the failure path; only these two
                                        // callbacks undo the resize.
                                        parent.getLayoutParams().width = parentWidth;
                                        parent.getLayoutParams().height = parentHeight;
                                        parent.requestLayout();
                                    }
                                }));
                    }
                }, 150);
            }
        });

    }

    private PdfGenerator.XmlToPDFLifecycleObserver xmlToPDFLifecycleObserver;

    private void initItems() {
        TextView invoiceCompanyTitleTv = (TextView) findViewById(R.id.invoice_company_title_tv);
        TextView invoiceDescTitleTv = (TextView) findViewById(R.id.invoice_desc_title_tv);
        TextView invoiceDateTitleTv = (TextView) findViewById(R.id.invoice_date_title_tv);
        TextView invoiceDateTv = (TextView) findViewById(R.id.invoice_date_tv);
        TextView invoiceNumTitleTv = (TextView) findViewById(R.id.invoice_num_title_tv);
        TextView invoiceNumTv = (TextView) findViewById(R.id.invoice_num_tv);

        TextView invoiceBatchNumTv = (TextView) findViewById(R.id.invoice_batch_num_tv);
        TextView invoiceBatchOwnerTv = (TextView) findViewById(R.id.invoice_batch_owner_tv);
        TextView invoiceBatchCostTv = (TextView) findViewById(R.id.invoice_batch_cost_tv);
        TextView invoiceBatchCostTypeTv = (TextView) findViewById(R.id.invoice_batch_cost_type_tv);
        TextView invoiceItemTableDateTv = (TextView) findViewById(R.id.invoice_item_table_date_tv);
        TextView invoiceItemTableRowTv = (TextView) findViewById(R.id.invoice_item_table_row_tv);
        TextView invoiceItemTableDescTv = (TextView) findViewById(R.id.invoice_item_table_desc_tv);
        TextView invoiceItemTableCostTv = (TextView) findViewById(R.id.invoice_item_table_cost_tv);
        TextView invoiceItemTableTypeTv = (TextView) findViewById(R.id.invoice_item_table_type_tv);
        TextView invoiceItemTableCol4Tv = (TextView) findViewById(R.id.invoice_item_table_col4_tv);
        TextView invoiceItemTableCol5Tv = (TextView) findViewById(R.id.invoice_item_table_col5_tv);
        TextView invoiceItemTableTotalTitleTv = (TextView) findViewById(R.id.invoice_item_table_total_title_tv);
        TextView invoiceItemTableTotalTv = (TextView) findViewById(R.id.invoice_item_table_total_tv);
        TextView invoiceItemTableConfirmTv = (TextView) findViewById(R.id.invoice_item_table_confirm_tv);
        TextView invoiceItemTableSupplyTv = (TextView) findViewById(R.id.invoice_item_table_supply_tv);
        TextView invoiceItemTableApproveTv = (TextView) findViewById(R.id.invoice_item_table_approve_tv);

        items = (LinearLayout) findViewById(R.id.invoice_items);
        parent = (LinearLayout) findViewById(R.id.parent);

        invoiceCompanyTitleTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceDescTitleTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceDateTitleTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceDateTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceNumTitleTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceNumTv.setTypeface(FontGarmetix.getBobyFont(this));

        invoiceBatchNumTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceBatchOwnerTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceBatchCostTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceBatchCostTypeTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceItemTableDateTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceItemTableRowTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceItemTableDescTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceItemTableCostTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceItemTableTypeTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceItemTableCol4Tv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceItemTableCol5Tv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceItemTableTotalTitleTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceItemTableTotalTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceItemTableConfirmTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceItemTableSupplyTv.setTypeface(FontGarmetix.getBobyFont(this));
        invoiceItemTableApproveTv.setTypeface(FontGarmetix.getBobyFont(this));

        // Requires an extras bundle on the launching intent; if the batch_id key is absent,
        // getLong yields 0.
        id = this.getIntent().getExtras().getLong("batch_id");
        batch = Garmetix.getDaoSession().getPettyCashBatchDao().loadByRowId(id);
        // The creation timestamp passes through DateTimeUtil.changeDate, is formatted as a
        // yyyy/MM/dd solar date, and its digits are then converted for display.
        invoiceDateTv.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(DateTimeUtil.changeDate(batch.getCreatedAt().getTime()), "yyyy/MM/dd"), this));
        // A null or zero reference number leaves the field with whatever text the layout gives it.
        if (batch.getRefDocNumber() != null && batch.getRefDocNumber() != 0)
            invoiceNumTv.setText(StringUtill.ConvertDigitsToFarsi(batch.getRefDocNumber().toString(), this));

        // Appends to the label text already set in the layout, so the label keeps its caption and
        // the value follows it.
        invoiceBatchNumTv.setText(invoiceBatchNumTv.getText() + StringUtill.ConvertDigitsToFarsi(batch.getDocNumber().toString(), this));
        invoiceBatchOwnerTv.setText(invoiceBatchOwnerTv.getText() + VLockScreen.getFullName(this));

        // Selects entries of this batch whose Deleted flag is null or not true, oldest date first;
        // greenDAO ANDs the where and whereOr conditions together.
        List<PettyCashEntry> query = Garmetix.getDaoSession().getPettyCashEntryDao().queryBuilder()
                .where(PettyCashEntryDao.Properties.PettyCashBatchID.eq(batch.getId()))
                .whereOr(PettyCashEntryDao.Properties.Deleted.isNull(), PettyCashEntryDao.Properties.Deleted.notEq(true))
                .orderAsc(PettyCashEntryDao.Properties.Date)
                .list();

        if(query == null){
            query = new ArrayList<PettyCashEntry>();
        }

        // total sums only listed amounts; rowNum counts only listed rows, so row numbers run 1..n
        // with no gaps even when zero-amount entries are skipped.
        int total = 0;
        int rowNum = 0;
        int deletedEntriesCount = 0;
        for (PettyCashEntry pettyCashEntry : query) {
            // Zero-amount entries are not listed, only counted
            if(pettyCashEntry.getAmount() == 0){
                deletedEntriesCount++;
                continue;
            }
            total += pettyCashEntry.getAmount();
            LinearLayout itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.invoice_item, null, false);

            TextView rowTv = (TextView) itemView.findViewById(R.id.invoice_item_row_tv);
            TextView itemDateTv = (TextView) itemView.findViewById(R.id.invoice_item_date_tv);
            TextView itemDescTv = (TextView) itemView.findViewById(R.id.invoice_item_description_tv);
            TextView itemCostTv = (TextView) itemView.findViewById(R.id.invoice_item_cost_tv);
            TextView itemTypeTv = (TextView) itemView.findViewById(R.id.invoice_item_type_tv);
            TextView itemCol4Tv = (TextView) itemView.findViewById(R.id.invoice_item_col4_tv);
            TextView itemCol5Tv = (TextView) itemView.findViewById(R.id.invoice_item_col5_tv);

            rowTv.setTypeface(FontGarmetix.getBobyFont(this));
            itemDateTv.setTypeface(FontGarmetix.getBobyFont(this));
            itemDescTv.setTypeface(FontGarmetix.getBobyFont(this));
            itemCostTv.setTypeface(FontGarmetix.getBobyFont(this));
            itemTypeTv.setTypeface(FontGarmetix.getBobyFont(this));
            itemCol4Tv.setTypeface(FontGarmetix.getBobyFont(this));
            itemCol5Tv.setTypeface(FontGarmetix.getBobyFont(this));

            // Each row's date uses the same conversion chain as the header date.
            itemDateTv.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(DateTimeUtil.changeDate(pettyCashEntry.getDate().getTime()), "yyyy/MM/dd"), this));
            // Rows whose entry has a null or zero SID get a leading asterisk before the number,
            // for example "*3" instead of "3".
            if (pettyCashEntry.getSID() != null && pettyCashEntry.getSID() != 0)
                rowTv.setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(rowNum + 1), this));
            else
                rowTv.setText("*" + StringUtill.ConvertDigitsToFarsi(String.valueOf(rowNum + 1), this));
            itemDescTv.setText(pettyCashEntry.getDescription());
            // The amount is truncated to int, grouped by thousandSeparator and then
            // digit-converted, for example 1500000 becomes "1,500,000" before conversion.
            itemCostTv.setText(StringUtill.ConvertDigitsToFarsi(thousandSeparator(pettyCashEntry.getAmount().intValue() + ""), this));
            itemTypeTv.setText(StringUtill.ConvertDigitsToFarsi(pettyCashEntry.getCharge().getName(), this));
            itemCol4Tv.setText(StringUtill.ConvertDigitsToFarsi(pettyCashEntry.getCostCenter().getName(), this));
            // The project column stays as inflated when the entry has no project id.
            if (pettyCashEntry.getProjectID() != null && pettyCashEntry.getProjectID() != 0)
                itemCol5Tv.setText(StringUtill.ConvertDigitsToFarsi(pettyCashEntry.getProject().getName(), this));

            items.addView(itemView);
            rowNum++;
        }
        // The skipped zero-amount count is shown with a D suffix, for example "2D"; at zero the
        // view keeps its layout text.
        TextView deletedItemsCountTv = (TextView) findViewById(R.id.deleted_items_count_tv);
        if(deletedEntriesCount > 0){
            deletedItemsCountTv.setText(deletedEntriesCount + "D");
        }

        // The same total is appended to both the batch summary label and the table footer label.
        invoiceBatchCostTv.setText(invoiceBatchCostTv.getText() + StringUtill.ConvertDigitsToFarsi(thousandSeparator(total + ""), this));
        invoiceItemTableTotalTv.setText(invoiceItemTableTotalTv.getText() + StringUtill.ConvertDigitsToFarsi(thousandSeparator(total + ""), this));
    }

    /**
     * Inserts commas every three characters counted from the right. For "1234567", i starts at 7/3
     * = 2; the first pass gives "1,234567" and the second, measuring 3 back from the new end,
     * gives "1,234,567". Positions are measured from the end, so earlier insertions do not shift
     * later ones. When the length is a multiple of three, i is lowered by one so no comma lands at
     * the front: "123456" becomes "123,456". An empty string is returned unchanged.
     */
    private String thousandSeparator(String number) {
        int i = number.length() / 3;
        if (number.length() % 3 == 0)
            i--;
        while (i >= 1) {
            number = number.substring(0, number.length() - (i * 3)) + 
                    "," + number.substring(number.length() - (i * 3));
            i--;
        }
        return number;
    }

    private int convertDpToPx(int dp) {
        // Scales by the display density and truncates; at density 2.0, 1032 dp gives 2064 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Override for the system back button click
     */
    @Override
    protected void backPressedHandler() {
        // Opens VPetyIntent for the same batch instead of relying on the default back behaviour.
        startActivity(new VPetyIntent(mContext,id));
    }
}
