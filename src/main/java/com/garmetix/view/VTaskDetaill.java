package com.garmetix.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.Address;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.Task;
import com.garmetix.model.TaskList;
import com.garmetix.model.TaskMarketingMsgProductSpecItem;
import com.garmetix.model.TaskMarketingMsgProductSpecItemDao;
import com.garmetix.model.TaskProductSpecItem;
import com.garmetix.model.TaskProductSpecItemDao;
import com.garmetix.model.productplanning.ProductPlanningDialogFragment;
import com.garmetix.model.productplanning.ProductPlanningType;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.util.selection.ProductPlanningUtils;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VHomeIntent;
import com.garmetix.view.intents.VOutboxInitIntent;
import com.garmetix.view.intents.VOutboxInvalidIntent;
import com.garmetix.view.intents.VOutboxSendingIntent;
import com.garmetix.view.intents.VOutboxSentIntent;
import com.garmetix.view.intents.VSelectDayByCalIntent;
import com.garmetix.view.intents.VShowTASKSIntent;
import com.garmetix.view.intents.VTASKSIntent;

import java.util.List;

/**
 * The detail of one task (VTaskDetailIntent): subject, type, due date, status, contact, address,
 * task list, description and its planned products. An open task can be planned on another day,
 * the visit of a visit task can be started and, when product planning is on, its products can be
 * planned. Back returns to the screen the detail was opened from (outbox list, task list, contact,
 * calendar day or home).
 */
public class VTaskDetaill extends BaseActivity {

    /**
     * The related activity class a task gets for each task type, in the order of the type spinner
     * of the new-task screen after its placeholder: visit, call, task, email, note, event.
     */
    public static String[] TaskTypeValue = new String[]{VVisit.VisitText, "Call", "Task", "Email", "Note", "Event"};

    /** The planned products of the task, built by createTasksProductParts. */
    public LinearLayout taskProducts;

    Toolbar toolbar;
    Typeface tf;
    Task mTask = null;
    long mTaskId = 0;
    String mOutbox = null;
    int mDay, mMounth, mYear;
    int mTaskIsPlaned, mTaskCanPlaned;
    String mTaskStatus = null;
    long mContactId = 0;

    TextView mSubject, mType, mDate, mStatus, mContact, mAddress, mTaskList, mDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_task_detaill);
        mContext = this;
        tf = FontGarmetix.getBobyFont(mContext);

        mTaskId = getIntent().getLongExtra(Parameters.TASK, 0);
        mOutbox = getIntent().getStringExtra(VOutBox.OUTBOX);
        mDay = getIntent().getIntExtra(Parameters.DAY, 0);
        mMounth = getIntent().getIntExtra(Parameters.MOUNTH, 0);
        mYear = getIntent().getIntExtra(Parameters.YEAR, 0);
        mTaskStatus = getIntent().getStringExtra(Parameters.TASKSTATUS);
        mTaskIsPlaned = getIntent().getIntExtra(Parameters.TASKSISPLANED, 0);
        mTaskCanPlaned = getIntent().getIntExtra(Parameters.TASKCANPLANED, 0);
        mContactId = getIntent().getLongExtra(Parameters.CONTACTID, 0);

        toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPressedHandler();
            }
        });
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(mContext.getResources().getString(R.string.task_detail));
        title.setTypeface(tf);
        title.setTextColor(Color.WHITE);

        init();
        initData();
    }

    public void init() {
        mSubject = (TextView) findViewById(R.id.task_detail_subject);
        mType = (TextView) findViewById(R.id.task_detail_type);
        mDate = (TextView) findViewById(R.id.task_detail_date);
        mStatus = (TextView) findViewById(R.id.task_detail_status);
        mContact = (TextView) findViewById(R.id.task_detail_contact);
        mAddress = (TextView) findViewById(R.id.task_detail_address);
        mTaskList = (TextView) findViewById(R.id.task_detail_task_list);
        mDescription = (TextView) findViewById(R.id.task_detail_description);
        taskProducts = (LinearLayout) findViewById(R.id.task_detail_products);
        TextView[] texts = {mSubject, mType, mDate, mStatus, mContact, mAddress, mTaskList, mDescription};
        for (TextView text : texts)
            text.setTypeface(tf);
    }

    public void initData() {
        if (mTaskId != 0)
            mTask = Garmetix.getDaoSession().getTaskDao().load(mTaskId);
        if (mTask == null) {
            mSubject.setText(getString(R.string.task_not_found));
            return;
        }
        mSubject.setText(StringUtill.ConvertDigitsToFarsi(mTask.getSubject() == null ? "" : mTask.getSubject(), mContext));
        mType.setText(getString(R.string.tasks_type) + ": " + typeName(mTask.getRelated_activity_class()));

        String date = "";
        if (mTask.getDueDate() != null && mTask.getDueDate().getTime() != 0)
            date = StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mTask.getDueDate(), "yyyy/MM/dd hh:mm"), mContext);
        else
            date = getString(R.string.STASKISNOTPLAN);
        mDate.setText(getString(R.string.tasks_date) + ": " + date);

        String status = mTask.getStatus() == null ? "" : mTask.getStatus();
        if (status.equals("open"))
            status = getString(R.string.Sopen);
        else if (status.equals("in_progress"))
            status = getString(R.string.Sonprogress);
        else if (status.equals("closed"))
            status = getString(R.string.Sclose);
        mStatus.setText(getString(R.string.sPosition) + ": " + status);

        String contactName = "";
        if (mTask.getContact_id() != null) {
            Contact contact = Garmetix.getDaoSession().getContactDao().load(mTask.getContact_id());
            if (contact != null)
                contactName = (contact.getNamePrefix() == null ? "" : contact.getNamePrefix() + " ")
                        + contact.getFirstName() + " " + contact.getLastName();
        }
        mContact.setText(getString(R.string.SContact) + ": " + contactName);

        String address = "";
        if (mTask.getContact_address_id() != null) {
            ContactAddress contactAddress = Garmetix.getDaoSession().getContactAddressDao().load(mTask.getContact_address_id());
            if (contactAddress != null)
                address = join(contactAddress.getCity(), contactAddress.getStreet());
        } else if (mTask.getCustomer_address_id() != null) {
            Address customerAddress = Garmetix.getDaoSession().getAddressDao().load(mTask.getCustomer_address_id());
            if (customerAddress != null)
                address = join(customerAddress.getCity(), customerAddress.getStreet());
        }
        mAddress.setText(StringUtill.ConvertDigitsToFarsi(address, mContext));
        mAddress.setVisibility(address.isEmpty() ? View.GONE : View.VISIBLE);

        String taskListName = "";
        if (mTask.getTask_list_id() != null) {
            TaskList taskList = Garmetix.getDaoSession().getTaskListDao().load(mTask.getTask_list_id());
            if (taskList != null && taskList.getName() != null)
                taskListName = taskList.getName();
        }
        mTaskList.setText(taskListName);
        mTaskList.setVisibility(taskListName.isEmpty() ? View.GONE : View.VISIBLE);

        mDescription.setText(getString(R.string.SDescribtion) + " "
                + StringUtill.ConvertDigitsToFarsi(mTask.getDescription() == null ? "" : mTask.getDescription(), mContext));

        // A visit task of a contact that is not closed starts its visit through the category dialog,
        // as the profiles do, with the task's id, contact and address.
        Button startVisit = (Button) findViewById(R.id.task_detail_start_visit);
        startVisit.setTypeface(tf);
        startVisit.setVisibility(mTask.getRelated_activity_class() != null && mTask.getRelated_activity_class().contains(VVisit.VisitText)
                && mTask.getContact_id() != null && !"closed".equals(mTask.getStatus()) ? View.VISIBLE : View.GONE);
        startVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long contactId = mTask.getContact_id();
                Long addressId = mTask.getContact_address_id() != null ? mTask.getContact_address_id() : mTask.getCustomer_address_id();
                new DialogShowVisitCategory(mContext, contactId, 0, contactId, "CONTACT", "INIT", mTask.getId(),
                        addressId == null ? 0 : addressId, 0).ShowDialogMethod(mContext);
            }
        });

        taskProducts.removeAllViews();
        createTasksProductParts();
    }

    private static String join(String city, String street) {
        String text = city == null ? "" : city;
        if (street != null && !street.isEmpty())
            text = text.isEmpty() ? street : text + " - " + street;
        return text;
    }

    /** The name of a task type, from the related activity class the task carries. */
    private String typeName(String related) {
        if (related == null)
            return getString(R.string.none);
        if (related.contains(VVisit.VisitText))
            return getString(R.string.visit);
        int[] names = {R.string.visit, R.string.call, R.string.Task, R.string.Email, R.string.Note, R.string.event};
        for (int i = 1; i < TaskTypeValue.length; i++) {
            if (TaskTypeValue[i].equals(related))
                return getString(names[i]);
        }
        return related;
    }

    /**
     * Adds the task's planned products to taskProducts: sample products with their count and
     * marketing products, and, for an open task while product planning is on, a button that
     * opens the product planning dialog (which builds this part again after saving).
     */
    public void createTasksProductParts() {
        if (mTask == null)
            return;
        TextView header = productText(getString(R.string.products));
        header.setTypeface(tf, Typeface.BOLD);
        taskProducts.addView(header);

        int count = 0;
        List<TaskProductSpecItem> samples = Garmetix.getDaoSession().getTaskProductSpecItemDao().queryBuilder()
                .where(TaskProductSpecItemDao.Properties.Task_id.eq(mTask.getId()))
                .whereOr(TaskProductSpecItemDao.Properties.Deleted.isNull(), TaskProductSpecItemDao.Properties.Deleted.eq(false))
                .list();
        for (TaskProductSpecItem item : samples) {
            ProductSpec spec = item.getProduct_spec_id() == null ? null
                    : Garmetix.getDaoSession().getProductSpecDao().load(item.getProduct_spec_id());
            if (spec == null)
                continue;
            String qty = item.getQty() != null ? "  " + StringUtill.ConvertDigitsToFarsi("" + item.getQty(), mContext) : "";
            taskProducts.addView(productText(spec.getName() + qty));
            count++;
        }
        List<TaskMarketingMsgProductSpecItem> marketing = Garmetix.getDaoSession().getTaskMarketingMsgProductSpecItemDao().queryBuilder()
                .where(TaskMarketingMsgProductSpecItemDao.Properties.Task_id.eq(mTask.getId()))
                .whereOr(TaskMarketingMsgProductSpecItemDao.Properties.Deleted.isNull(), TaskMarketingMsgProductSpecItemDao.Properties.Deleted.eq(false))
                .list();
        for (TaskMarketingMsgProductSpecItem item : marketing) {
            ProductSpec spec = item.getProduct_spec_id() == null ? null
                    : Garmetix.getDaoSession().getProductSpecDao().load(item.getProduct_spec_id());
            if (spec == null)
                continue;
            taskProducts.addView(productText(spec.getName() + " (" + getString(R.string.task_marketing_label) + ")"));
            count++;
        }
        if (count == 0)
            taskProducts.addView(productText(getString(R.string.task_has_no_product)));

        final ProductPlanningType type = ProductPlanningUtils.getDialogType();
        if (!type.equals(ProductPlanningType.INACTIVE) && "open".equals(mTask.getStatus())) {
            Button plan = new Button(mContext);
            plan.setTypeface(tf);
            plan.setText(getString(R.string.SPLANE) + " " + getString(R.string.products));
            plan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductPlanningDialogFragment.newInstance(mTask.getId(), 4, type.toString())
                            .show(getSupportFragmentManager(), "searchDialog");
                }
            });
            taskProducts.addView(plan);
        }
    }

    private TextView productText(String text) {
        TextView textView = new TextView(mContext);
        textView.setTypeface(tf);
        textView.setPadding(0, 6, 0, 6);
        textView.setTextColor(Color.DKGRAY);
        textView.setText(StringUtill.ConvertDigitsToFarsi(text, mContext));
        return textView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_task_detail, menu);
        // Only an open task can be planned on another day.
        menu.findItem(R.id.replan_task).setVisible(mTask != null && "open".equals(mTask.getStatus()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.replan_task && mTask != null) {
            int day = 0, mounth = 0, year = 0;
            if (mTask.getDueDate() != null && mTask.getDueDate().getTime() != 0) {
                String[] date = DateUtil.toSolarString(mTask.getDueDate(), "yyyy/MM/dd").split("/");
                year = Integer.parseInt(date[0]);
                mounth = Integer.parseInt(date[1]);
                day = Integer.parseInt(date[2]);
            }
            // From the task list the re-plan screen returns to the task list, otherwise to the
            // calendar on the new day.
            String type = VShowTasks.SHOWTASKS.equals(mOutbox) ? "TASK" : "CAL";
            startActivity(new VSelectDayByCalIntent(mContext, mTask.getId(), day, mounth, year, type,
                    mTaskIsPlaned, mTaskStatus));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void backPressedHandler() {
        back();
    }

    public void back() {
        if (mOutbox != null && mOutbox.equals("INIT")) {
            startActivity(new VOutboxInitIntent(mContext));
        } else if (mOutbox != null && mOutbox.equals("INVALID")) {
            startActivity(new VOutboxInvalidIntent(mContext));
        } else if (mOutbox != null && (mOutbox.equals("SENDING") || mOutbox.equals("RESENDING"))) {
            startActivity(new VOutboxSendingIntent(mContext));
        } else if (mOutbox != null && mOutbox.equals("SENT")) {
            startActivity(new VOutboxSentIntent(mContext));
        } else if (VShowTasks.SHOWTASKS.equals(mOutbox)) {
            startActivity(new VShowTASKSIntent(mContext, mTaskIsPlaned, mTaskStatus, mTaskCanPlaned, true));
        } else if ("CONTACT".equals(mOutbox) && mContactId != 0) {
            startActivity(new VContactProfileIntent(mContext, mContactId, "CONTACT", false, "", 0, ""));
        } else if (mDay != 0 && mMounth != 0 && mYear != 0) {
            startActivity(new VTASKSIntent(mContext, mDay, mMounth, mYear));
        } else {
            startActivity(new VHomeIntent(mContext));
        }
        finish();
    }
}
