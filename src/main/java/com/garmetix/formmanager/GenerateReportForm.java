package com.garmetix.formmanager;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.model.ProductSpecDao;
import com.garmetix.util.StringUtill;
import com.garmetix.view.Garmetix;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * A class that generates forms according to their types of attachment.
 *
 */

public class GenerateReportForm extends AppCompatActivity {
    /**
     * This method fills the different forms in a layout according to their <code>type.</code>
     *
     * @param viewId The identifier for a view in a layout , with value Long.
     * @param context The interface to global information about an application environment.
     * @param type   The Type of a feild in a layout with the value of a String.
     * @param title  The name of type of any field in a layout with the value of a String.
     * @param value  the attribute of value is used in some layouts.
     * @param attrName  This is another character the can be generally used for forms.
     * @param reqAttr This parameter determines determine  whether the field in the layout is reqaired or not. <code>true</code>
     *              value is passed on to this method if the field is required.
     * @return The layout according to its specified type.
     */
    public static FormItem generateFrom(long viewId,
                                        Context context,
                                        String type,
                                        String title,
                                        String value,
                                        String[] error,
                                        String[] attrName,

                                        boolean reqAttr,
                                        boolean expanded,
                                        String[] multiselectItems,
                                        String entityType,
                                        final boolean mIsRightToLeft,
                                        boolean disabled,
                                        final long visitId,HashMap<Long, List<Long>> SID,final long mid,final String mtype, final String outbox,boolean isTimeRange,int order) {

        FormItem i;
        i = null;
        /* generator for all inputboxes with (text,textarea,email,int,money,number,password,precent,search,url)
        *  */

        if ("text".equals(type) || "textarea".equals(type) || "email".equals(type) || "integer".equals(type) ||
                "money".equals(type) || "number".equals(type) || "password".equals(type) || "percent".equals(type) ||
                "search".equals(type) || "url".equals(type)) {
            GenerateEditView newTextView = new GenerateEditView();
            i = newTextView.GenerateView(viewId, context, type, title, value, error, attrName, reqAttr, expanded, multiselectItems, entityType, mIsRightToLeft, disabled, order);
        }

        // Optional choices become a spinner; required ones become checkboxes when expanded,
        // otherwise radio buttons.
        if ("choice".equals(type) || "entity".equals(type) || "country".equals(type) || "language".equals(type) ||
                "local".equals(type) || "timezone".equals(type) || "currency".equals(type)) {

            if (!reqAttr) {
                i = new GenerateSpinner().GenerateView(viewId, context, type, title, value, error, attrName, false, expanded, multiselectItems, entityType, mIsRightToLeft, disabled, order);
            } else {
                if (expanded) {
                    i = new GenerateCheckBox().GenerateView(viewId, context, type, title, value, error, attrName, true, true, multiselectItems, entityType, mIsRightToLeft, disabled, order);
                } else {
                    i = new GenetareRadioButton().GenerateView(viewId, context, type, title, value, error, attrName, true, false, multiselectItems, entityType, mIsRightToLeft, disabled, order);
                }
            }
        }
        if ("button".equals(type) || "reset".equals(type) || "submit".equals(type)) {

            i = new GenerateButton().GenerateView(viewId, context, type, title, value, error, attrName, reqAttr, expanded, multiselectItems, entityType,
                    disabled);
        }
        if ("date".equals(type) || "birthday".equals(type)) {
            i = GenerateDateAndTime.GenerateDateMethod(viewId, context, type, title, value, error, attrName, mIsRightToLeft, disabled, order);
        }
        if ("time".equals(type) ) {
            i = GenerateDateAndTime.GenerateTimeMethod(viewId, context, type, title, value, error, attrName, mIsRightToLeft, disabled, order);
        }
        if ("datetime".equals(type) ) {
            i = GenerateDateAndTime.GenerateDateAndTimeMethod (viewId, context, type, title, value, error, attrName, mIsRightToLeft, disabled, order);
        }

        if ("header".equals(type) || "label".equals(type)) {
            i = new GenerateHeader().GenerateView(viewId, context, type, title, value, error, attrName, reqAttr, expanded, multiselectItems, entityType, mIsRightToLeft);
        }
        if ("separator".equals(type)) {
            i = new GenerateSeperator().GenerateView(viewId, context, type, title, value, error, attrName, reqAttr, expanded, multiselectItems, entityType);
        }
        // The entity check runs after the choice branch and replaces its result.
        if ("entity".equals(type)) {
            String[] clasNams = entityType.split("\\\\");
            String classPath = clasNams[clasNams.length - 1].toUpperCase();
            AbstractDao<?, Long> d = null;
            try {
                d = (AbstractDao<?, Long>) Garmetix.getDaoSession().getDao(StringUtill.convertStringToClass(classPath));
            } catch (DaoException e) {
                d = null;
            }
            if (d == null)
            {
                d = ((AbstractDao<?, Long>) Garmetix.getDaoSession().getDao(StringUtill.convertStringToClass(ConvertClass(classPath))));
            }
            long counter=0;
            // For product specs, only rows whose Salable is "TRUE" are counted; otherwise d must
            // not be null, or count() throws.
            if(ConvertClass(classPath).equals("PRODUCT_SPEC"))
            {
                counter = Garmetix.getDaoSession().getProductSpecDao().queryBuilder().where(ProductSpecDao.Properties.Salable.eq("TRUE")).list().size();

            }
            else
                counter=d.count();

            // Fewer than 6 options are shown inline; 6 or more use the multi-select screen.
            if (counter < 6) {

                i = new GenrateEntity().GenerateView(viewId, context, type, title, value, error, attrName, reqAttr, expanded, multiselectItems, entityType, mIsRightToLeft, disabled, order);
            } else {
                i = new GenerateMultiSeletItems().GenerateView(viewId, context, type, title, value, error, attrName, reqAttr, expanded, multiselectItems, entityType, mIsRightToLeft, disabled,visitId,SID,mid,mtype,outbox,isTimeRange,order,ConvertClass(classPath));

            }
        }

        if("genemu_jqueryselect2_entity".equals(type)){

            i = new GenerateGenemuSingle().GenerateView(viewId, context, type, title, value, error, attrName, reqAttr, expanded, multiselectItems, entityType, mIsRightToLeft, disabled, order);

        }
        // Later matching checks win, because each if overwrites i.
        return i;
    }

    /**
     * Maps an entity name to its table name; unknown names are returned unchanged.
     */
    public static String  ConvertClass(String Name){
         String ent="";
        switch (Name){
            case "PRODUCTBRAND":
                ent= "PRODUCT_BRAND";break;
            case "PRODUCTCAT1":
                ent="PRODUCT_CAT1";break;
            case "PRODUCTCAT2":
                ent= "PRODUCT_CAT2";break;
            case "PRODUCTSPEC":
                ent= "PRODUCT_SPEC";break;
            case "GROUP":
                ent= "CONTACT_GROUP";break;
            default:
                ent=Name;
        }

        return ent;
    }
}
