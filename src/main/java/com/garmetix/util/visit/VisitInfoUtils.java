/*
 * Static helpers for the visit screens: a confirm dialog for marking a contact absent, checks and
 * removal of the marketing-message and segmentation form data tied to a visit, location and
 * settings dialogs, a Wi-Fi scan stored per visit, and timing records used to detect a changed
 * device clock. The timing helpers share one VisitCheckProperty row per visit id. saveBootCount
 * and saveClickTime write it at check-in and check-out, and checkElapsedTime reads the boot count
 * back through getLastBootCount. Timings judged wrong set the visit's in or out loc type to "FAKE
 * T".
 */
package com.garmetix.util.visit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmetix.SeqmentationQuestion.SegmentationQuestionFormItem;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.marketingMsg.MarketingMsgFormItem;
import com.garmetix.model.MarketingMsgData;
import com.garmetix.model.MarketingMsgDataDao;
import com.garmetix.model.NearbyWifiSnapshot;
import com.garmetix.model.RetailOrder;
import com.garmetix.model.RetailOrderDao;
import com.garmetix.model.SegmentationAnswerData;
import com.garmetix.model.SegmentationAnswerDataDao;
import com.garmetix.model.SegmentationAnswerToOption;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitCheckProperty;
import com.garmetix.model.VisitCheckPropertyDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.VVisit;
import com.garmetix.view.VVisitInfo;

import java.util.Date;
import java.util.List;

public class VisitInfoUtils {
    /**
     * Builds a custom title view so the message can follow the layout direction, the body font and
     * the text color. Confirm either opens the absence-reason dialog or removes the minout form
     * and saves. Both cancel paths uncheck mNotExist, so the checkbox is left set only when
     * absence is confirmed.
     */
    public static void showNotExistDialog(Context context, VVisitInfo vVisitInfo) {
        TextView title = new TextView(context);
        title.setPadding(8, 8, 2 * 8, 8);
        if (VLockScreen.IsRightToleft(context)) {
            title.setGravity(Gravity.RIGHT);
        } else {
            title.setGravity(Gravity.LEFT);
        }
        title.setTextSize(14);
        // Digits in the message are converted before display.
        title.setText(StringUtill.ConvertDigitsToFarsi(context.getResources().getString(R.string.add_sample_on_absent_error), context));
        Typeface tf = FontGarmetix.getBobyFont(context);
        title.setTypeface(tf);
        title.setTextColor(ContextCompat.getColor(context, R.color.text_color));

        new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setPositiveButton(context.getResources().getString(R.string.confirm), (dialog, which) -> {
                    // All absence reasons are loaded only to test whether any exist. With none
                    // configured, there is no reason to pick and the form is removed directly.
                    if (!Garmetix.getDaoSession().getContactAbsenceReasonDao().loadAll().isEmpty()) {
                        vVisitInfo.showAbsenceDialog();
                    } else {
                        vVisitInfo.removeMinoutFormAndSave();
                    }

                })
                .setNegativeButton(context.getResources().getString(R.string.mdtp_cancel), (dialog, which) -> {
                    vVisitInfo.mNotExist.setChecked(false);
                    dialog.dismiss();
                })
                .setOnCancelListener(dialog -> {
                    // Fires on back press or an outside touch, which do not trigger the negative
                    // button, so the checkbox must be reset here too.
                    vVisitInfo.mNotExist.setChecked(false);
                })

                .create()
                .show();


    }

    /**
     * Acts as a logical OR: it returns true if any segmentation item is selected or any marketing
     * checkbox is checked, and false when both lists are empty. The segmentation loop returns
     * early, so the marketing result is only used when no segmentation item is selected.
     */
    public static boolean checkFormDataExist(List<MarketingMsgFormItem> mMarketingMsgItemList, List<SegmentationQuestionFormItem> mSegmentationQuestionFormItemList) {
        boolean checked = false;
        boolean finished = false;
        for (MarketingMsgFormItem item : mMarketingMsgItemList) {
            if (item.getCheckBox().isChecked()) {
                checked = true;
                break;
            }
        }
        for (SegmentationQuestionFormItem item : mSegmentationQuestionFormItemList) {
            if (item.isItemSelected()) {
                finished = true;
                return finished;
            }
        }
        return checked;
    }

    //remove saved mixed form data for this visit for Registering minus
    public static void removeFormData(List<MarketingMsgFormItem> mMarketingMsgItemList, List<SegmentationQuestionFormItem> mSegmentationQuestionFormItemList, long currentVisitId, Context context) {


        // Each form item that holds a value is cleared, and every item is made read-only, so the
        // form cannot be filled again for this visit.
        for (MarketingMsgFormItem marketingMsgItem : mMarketingMsgItemList) {

            if (marketingMsgItem.getCheckBox().isChecked()) {
                marketingMsgItem.removeItem();
            }

            marketingMsgItem.setReadOnly(true);
        }
        for (SegmentationQuestionFormItem segmentationMsgItem : mSegmentationQuestionFormItemList) {
            if (segmentationMsgItem.isItemSelected()) {
                segmentationMsgItem.removeItem();
            }
            segmentationMsgItem.setReadOnly(true);
        }

        // After the on-screen items, all stored rows for the visit are deleted. A failing remove
        // is swallowed, so the loop still tries the remaining rows.
        List<MarketingMsgData> marketingMsgDataList= Garmetix.getDaoSession().getMarketingMsgDataDao().queryBuilder().where(MarketingMsgDataDao.Properties.Visit_id.eq(currentVisitId)).list();
        for(MarketingMsgData msgData:marketingMsgDataList) {
            try {
                msgData.remove(context);
            } catch (GarmetixException e) {}
        }

        List<SegmentationAnswerData> segmentationAnswerDataDaoList= Garmetix.getDaoSession().getSegmentationAnswerDataDao().queryBuilder().where(SegmentationAnswerDataDao.Properties.Visit_id.eq(currentVisitId)).list();
        for(SegmentationAnswerData answerData:segmentationAnswerDataDaoList){
            try {
                // Options are removed before their answer. An exception in any option skips the
                // rest of that answer's options and the answer itself, but the outer loop moves on
                // to the next answer.
                for(SegmentationAnswerToOption option:answerData.getSegmentationAnswerToOption()){
                    option.remove(context);
                }
                answerData.remove(context);
            } catch (GarmetixException e) {}
        }
    }

    /**
     * Returns the id of the first order the query yields for the visit, with no ordering clause
     * applied, or 0 when the visit has no retail order.
     */
    public static long getLastRetailOrder(long currentVisitId) {
        List<RetailOrder> retailOrdersList = Garmetix.getDaoSession().getRetailOrderDao().queryBuilder().where(RetailOrderDao.Properties.Visit_id.eq(currentVisitId)).list();
        if (retailOrdersList != null && !retailOrdersList.isEmpty()) {
            return retailOrdersList.get(0).getId();
        }
        return 0;
    }

    /**
     * Adds a location icon at the end of the view and makes it clickable. lat and lang are parsed
     * only when the view is clicked, so text that is not a number fails at click time, not here.
     */
    public static void setShowLocation(Context context, String lat, String lang, TextView view, boolean in) {
        view.setClickable(true);
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.current_location, 0);

        view.setOnClickListener((v) -> {
            ShowRegisteredLocation.showDialog(context, Double.parseDouble(lat), Double.parseDouble(lang), in);
        });
    }

    /**
     * type is matched case-sensitively. "LOCATION" opens this app's details settings and needs
     * context to be a VVisit for the cast. "WiFi" opens Wi-Fi settings. Any other type makes
     * confirm do nothing beyond closing the dialog.
     */
    public static void showPermissionDialog(Context context, String message, String type) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    switch (type) {
                        case "LOCATION":
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", ((VVisit) context).getPackageName(), null);
                            intent.setData(uri);
                            context.startActivity(intent);
                            break;
                        case "WiFi":
                            // On Android 10 (Q) and later, the inline Wi-Fi panel is used; older
                            // versions open the full Wi-Fi settings screen.
                            Intent wifiIntent = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Settings.Panel.ACTION_WIFI : Settings.ACTION_WIFI_SETTINGS);
                            context.startActivity(wifiIntent);
                            break;
                    }
                })
                .setNegativeButton(R.string.mdtp_cancel, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * Returns before any result exists: entries arrive later in the callback. Each entry becomes a
     * snapshot for visitId, marked with in, and is saved on its own, so one failed save does not
     * stop the others. An error is only printed.
     */
    public static void scanWifiAndSave(Context context, long visitId, boolean in) {
        WifiScanner scanner = new WifiScanner(context);
        scanner.scan(new WifiScanner.ScanCallback() {
            @Override
            public void onResults(List<WifiScanner.WifiEntry> results) {
                for (WifiScanner.WifiEntry wifiEntry : results) {
                    NearbyWifiSnapshot nearbyWifiSnapshot = wifiEntry.toSpanShot(visitId);
                    nearbyWifiSnapshot.setInOut(in);
                    try {
                        nearbyWifiSnapshot.save(context, false);
                    } catch (GarmetixException e) {
                    }
                }
            }

            @Override
            public void onError(String reason) {
                System.out.println(reason);
            }
        });

    }

    /**
     * Runs only on API 24 (N) and later, where Settings.Global.BOOT_COUNT can be read; a missing
     * value reads as 0. At check-in (in = true), a fresh row is created with the start count and
     * no existing row is looked up. At check-out, the first existing row for the visit gets the
     * end count, or a new row is made.
     */
    public static void saveBootCount(Context context, boolean in, long visitId) {
        //saving boot count for detect user change time for configure
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            VisitCheckProperty visitCheckProperty = null;
            if (in) {
                visitCheckProperty = new VisitCheckProperty();
                visitCheckProperty.setVisitId(visitId);
                visitCheckProperty.setBootCountStart((long) Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT, 0));
            } else {
                List<VisitCheckProperty> visitCheckPropertyList = Garmetix.getDaoSession().getVisitCheckPropertyDao().queryBuilder().where(VisitCheckPropertyDao.Properties.VisitId.eq(visitId)).list();
                if (visitCheckPropertyList != null && !visitCheckPropertyList.isEmpty()) {
                    visitCheckProperty = visitCheckPropertyList.get(0);
                } else {
                    visitCheckProperty = new VisitCheckProperty();
                    visitCheckProperty.setVisitId(visitId);
                }
                visitCheckProperty.setBootCountEnd((long) Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT, 0));
            }
            if (visitCheckProperty != null) {

                try {
                    visitCheckProperty.save(context, false);
                } catch (GarmetixException e) {
                }
            }

        }

    }

    /**
     * Gives the check-in boot count from the first row for the visit, or 0 when there is no row or
     * no count was stored.
     */
    public static long getLastBootCount(long visitId) {
        List<VisitCheckProperty> visitCheckPropertyList = Garmetix.getDaoSession().getVisitCheckPropertyDao().queryBuilder().where(VisitCheckPropertyDao.Properties.VisitId.eq(visitId)).list();
        if (visitCheckPropertyList == null || visitCheckPropertyList.isEmpty() || visitCheckPropertyList.get(0).getBootCountStart() == 0) {
            return 0;
        }
        return visitCheckPropertyList.get(0).getBootCountStart();
    }

    /**
     * Dates and currentVisit must be non-null here. checkTimeTime tolerates nulls, but getTime and
     * getId below do not. The visit may be flagged first. Then the visit's row is fetched or
     * created, and the in or out click and submit times are stored as epoch milliseconds.
     */
    public static void saveClickTime(Visit currentVisit, Context context, boolean registerIn, Date clickTime, Date submitTime) {
        checkTimeTime(currentVisit, context, registerIn, clickTime, submitTime);
        List<VisitCheckProperty> visitCheckPropertyList = Garmetix.getDaoSession().getVisitCheckPropertyDao().queryBuilder().where(VisitCheckPropertyDao.Properties.VisitId.eq(currentVisit.getId())).list();
        VisitCheckProperty visitCheckProperty = null;
        if (visitCheckPropertyList != null && !visitCheckPropertyList.isEmpty()) {
            visitCheckProperty = visitCheckPropertyList.get(0);
        } else {
            visitCheckProperty = new VisitCheckProperty();
        }
        visitCheckProperty.setVisitId(currentVisit.getId());
        if (registerIn) {
            visitCheckProperty.setInClickTime(clickTime.getTime());
            visitCheckProperty.setInSubmitTime(submitTime.getTime());
        } else {
            visitCheckProperty.setVisitId(currentVisit.getId());
            visitCheckProperty.setOutClickTime(clickTime.getTime());
            visitCheckProperty.setOutSubmitTime(submitTime.getTime());
        }
        try {
            visitCheckProperty.save(context, false);
        } catch (GarmetixException ignored) {
        }
    }

    /**
     * elapsedRealtime restarts at each boot, so the comparison is only meaningful when the current
     * boot count equals the stored start count and is nonzero; a mismatch skips everything,
     * including recording the end count. Example: 1,800,000 ms of wall time since inTime against
     * 1,780,000 ms of elapsed realtime gives a difference of 20,000, above the 15,000 ms
     * allowance, so the out loc type becomes "FAKE T".
     */
    public static void checkElapsedTime(Visit currentVisit, Context context) {
        //check elapsed time of visit period for detect user change time for configure
        if (currentVisit != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final long lastBootCount = getLastBootCount(currentVisit.getId());
                long bootCount = Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT, 0);
                if (bootCount != 0 && bootCount == lastBootCount) {
                    // Requires a stored nonzero in elapsed time and a set out time. The comparison
                    // itself uses the current wall clock, not getOutTime. The visit is saved
                    // whether or not it was flagged.
                    if (currentVisit.getInElapsedTime() != null && currentVisit.getInElapsedTime() != 0 && currentVisit.getOutTime() != null) {
                        long outTime = System.currentTimeMillis();
                        long inTime = currentVisit.getInTime().getTime();
                        // Moving the wall clock forward by X ms after check-in raises the
                        // difference by about X, because elapsed realtime is not affected by clock
                        // changes.
                        long difference = outTime - inTime - (SystemClock.elapsedRealtime() - currentVisit.getInElapsedTime());
                        if (difference > 15_000) {
                            currentVisit.setOut_loctype("FAKE T");
                        }
                        try {
                            currentVisit.save(context, false);
                        } catch (GarmetixException ignored) {
                        }

                    }
                    saveBootCount(context, false, currentVisit.getId());
                }
            }
        }

    }


    /**
     * Flags a submit that comes before its click, or more than 40,000 ms after it. Example: a
     * click at 12:00:00 and a submit at 12:00:45 give 45,000 and set the in or out loc type to
     * "FAKE T". Any null argument skips the check.
     */
    private static void checkTimeTime(Visit currentVisit, Context context, boolean registerIn, Date clickTime, Date submitTime) {
        if (currentVisit != null && clickTime != null && submitTime != null) {
            long difference = submitTime.getTime() - clickTime.getTime();
            if (difference < 0 || difference > 40_000) {
                try {
                    if (registerIn) {
                        currentVisit.setIn_loctype("FAKE T");
                    } else {
                        currentVisit.setOut_loctype("FAKE T");
                    }
                    currentVisit.save(context, false);
                } catch (GarmetixException ignored) {
                }
            }
        }
    }
}
