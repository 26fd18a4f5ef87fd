/*
 * Builds the click handlers for a center's contact rows and runs the visit-start flow behind them.
 * The info handler saves pending center-contact changes and opens the contact profile. The visit
 * handler first saves changes. It then checks the visit-create permission and the watcher
 * requirement, then the mobile and job-license gates; a failed gate shows a dialog whose continue
 * button still proceeds. checkVisitStart then looks in the outbox for an unfinished visit and
 * offers to continue it, or passes to checkCategory, which starts a new visit for the contact's
 * visit category.
 */
package com.garmetix.util.center;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.Center;
import com.garmetix.model.Contact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.Visit;
import com.garmetix.model.Watcher;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.DialogShowVisitCategory;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VCenterProfile;
import com.garmetix.view.VSectionProfile;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VVisitIntent;

import java.util.List;

public class CenterItemClickListener {

    /**
     * The section id is added to the intent only when it is positive, so 0 or a negative value
     * opens the profile without a section.
     */
    public static View.OnClickListener getOnInfoClickListener(Context context, long id, long centerId, String outboxStatus, long section_id) {
        return view -> {
            // Pending changes are saved before the animation and before the profile activity
            // starts.
            CenterToContactUtil.updateAndSave(context);

            Animation animShake = AnimationUtils.loadAnimation(context, R.anim.shake);
            view.startAnimation(animShake);

            VContactProfileIntent intent = new VContactProfileIntent(context, id, "CONTACT", false, context.getResources().getString(R.string.SCenter), centerId, outboxStatus);
            if (section_id > 0)
                intent.putExtra(Parameters.SECTIONID, section_id);
            context.startActivity(intent);
        };

    }

    /**
     * The contact and center ids are read when the listener is built, so both objects must be
     * non-null at that point, not only at click time.
     */
    public static View.OnClickListener getOnClickListener(Context context, Watcher watcher, boolean visitAllowed, Contact contact, Center center) {
        long id = contact.getId();
        long centerId = center.getId();

        return view -> {
            // The owning profile activity's static finishActivity flag is false while
            // updateAndSave runs and true afterwards.
            setFinishActivity(context, false);
            CenterToContactUtil.updateAndSave(context);
            setFinishActivity(context, true);

            if (!ACLUtil.getACL(context).isCreatable("VISIT")) {
                Toast.makeText(context, context.getResources().getString(R.string.not_access_visit), Toast.LENGTH_LONG).show();
                return;
            }

            if (visitAllowed && watcher == null) {
                Toast.makeText(context, context.getResources().getString(R.string.visit_no_wathcer_access), Toast.LENGTH_LONG).show();
                return;
            }

            // A null contact counts as having a job license. Otherwise the license string must be
            // non-null and non-empty.
            boolean hasJobLicense = contact == null || (contact.getJob_license() != null && !contact.getJob_license().isEmpty());
            boolean hasMobile = Contact.contactHasMobile(context, id);

            // The mobile gate is checked before the job-license gate. If the mobile gate fails,
            // the dialog's continue goes straight to checkVisitStart, so the job-license gate is
            // not checked on that path.
            if (Visit.Can_Visit_no_Mobile(context, id, hasMobile)) {
                if (Visit.Can_Visit_no_Job_License(context, id, hasJobLicense)) {
                    checkVisitStart(context, id, contact, center, centerId);
                } else {
                    showJobLicenseDialog(context, id, contact, center, centerId, Contact.getDialogString(context, contact, hasJobLicense));
                }
            } else {
                String message = context.getResources().getString(R.string.please_enter_mobile) + " " + context.getResources().getString(R.string.you_can_set_visit);
                message = StringUtill.ConvertDigitsToFarsi(message, context);
                showJobLicenseDialog(context, id, contact, center, centerId, message);
            }
        };
    }

    /**
     * Only VSectionProfile and VCenterProfile contexts are affected; any other context leaves both
     * flags unchanged.
     */
    private static void setFinishActivity(Context context, boolean finish) {
        if (context instanceof VSectionProfile)
            VSectionProfile.finishActivity = finish;
        else if (context instanceof VCenterProfile)
            VCenterProfile.finishActivity = finish;
    }

    private static void checkVisitStart(final Context context, long contactId, final Contact contact, final Center center, final long centerId) {
        boolean canStartVisit = Visit.CanStartVisit(context, 0, contactId);
        if (!canStartVisit) {
            Toast.makeText(context, context.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
            return;
        }

        // Selects outbox rows for this contact whose entity matches VISIT and whose status is INIT
        // or valid flag is 0, newest first. Only the newest row is read below.
        String query = " SELECT * FROM OUTBOX WHERE ( " + OutboxDao.Properties.Status.columnName +
                " = 'INIT' OR " + OutboxDao.Properties.Valid.columnName
                + " = 0 )  AND " + OutboxDao.Properties.Contact_id.columnName + " = " + contact.getId() +
                " AND " + OutboxDao.Properties.Entity.columnName + " LIKE 'VISIT'  Order by " + OutboxDao.Properties.CreatedAt.columnName
                + " desc ";
        Cursor cursor = DataBaseManager.instance(context).select(query);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            long visitId = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Record_id.columnName));
            Visit visit = Garmetix.getDaoSession().getVisitDao().load(visitId);
            // If the outbox row points to a visit that no longer loads, the flow falls through to
            // starting a new visit, the same as when no row exists.
            if (visit != null) {
                String message = context.getResources().getString(R.string.creat_time) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), context);
                if (visit.getInTime() != null)
                    message = message + " \n" + context.getResources().getString(R.string.start_time_visit) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), context);

                AlertDialog alertD = new AlertDialog.Builder(context).create();
                alertD.setTitle(context.getResources().getString(R.string.visit_in_init));
                alertD.setMessage(message);

                // Continue reopens the existing visit by its id, while new visit runs the category
                // check as if no unfinished visit existed.
                alertD.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.continue_visit),
                        (dialog1, which) -> context.startActivity(new VVisitIntent(context, context.getResources().getString(R.string.SVisitData), visit.getId(), false,
                                null, centerId, "CENTER", "INIT")));
                alertD.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.new_visit),
                        (dialog12, which) -> checkCategory(context, contactId, center, centerId));
                alertD.show();

                // The message view can be looked up only after show(), because the dialog builds
                // its content views when first shown.
                TextView textView = alertD.findViewById(android.R.id.message);
                textView.setGravity(Gravity.RIGHT);
            } else {
                checkCategory(context, contactId, center, centerId);
            }
        } else {
            checkCategory(context, contactId, center, centerId);
        }
    }

    private static void checkCategory(final Context context, long contactId, final Center center, final long centerId) {
        // When the center has no address nothing happens: no visit starts and no message is shown.
        if (center.getCenterAddr() != null) {
            List<Long> a = Contact.findCategoiID(contactId, context);
            // Exactly one category starts the visit directly with that category. None shows a
            // toast. Two or more open DialogShowVisitCategory so the user picks one.
            if (a.size() == 1)
                context.startActivity(new VVisitIntent(context,
                        center.getId(),
                        0L,
                        contactId,
                        center.getCenterAddress(),
                        Contact.findCategoiID(contactId, context).get(0),
                        "CUSTOMER",
                        centerId,
                        "CENTER",
                        "INIT",
                        0L,
                        0L
                ));
            else if (a.isEmpty())
                Toast.makeText(context, context.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
            else {
                new DialogShowVisitCategory(context, contactId,
                        0L,
                        centerId,
                        "CENTER",
                        "INIT",
                        0L,
                        center.getCenterAddress(),
                        centerId).ShowDialogMethod(context);
            }
        }
    }

    /**
     * Shared by the mobile and job-license gates. The message is placed in a right-aligned custom
     * title. Cancel only closes the dialog, while continue closes it and runs checkVisitStart, so
     * the user can proceed past the failed gate.
     */
    private static void showJobLicenseDialog(Context context, long id, Contact contact, Center center, long centerId, String message) {
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(context);
        TextView title = new TextView(context);

        title.setPadding(8, 8, 16, 8);
        title.setGravity(Gravity.RIGHT);
        title.setTextSize(14f);
        title.setText(message);
        title.setTypeface(FontGarmetix.getBobyFont(context));
        title.setTextColor(ContextCompat.getColor(context, R.color.text_color));

        alertDialogBuilder1.setCustomTitle(title);
        alertDialogBuilder1.setNegativeButton(context.getResources().getString(R.string.cancelGPS), (dialog, which) -> dialog.cancel());
        alertDialogBuilder1.setPositiveButton(context.getResources().getString(R.string.continue_), (dialog, which) -> {
            dialog.cancel();
            checkVisitStart(context, id, contact, center, centerId);
        });
        alertDialogBuilder1.show();
    }
}
