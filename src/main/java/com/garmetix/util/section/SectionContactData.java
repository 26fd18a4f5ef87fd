/*
 * Holds one selected contact plus three role flags (chairman, recommender, head nurse) and
 * converts it to and from a compact string, to display markup, and to saved link entities. The
 * string form is "id/chairman#recommender#headNurse" with each flag as 1 or 0, and stringToData
 * reads it back by reloading the contact from the DAO. createObject saves a section-to-contact
 * link, then one link per set flag, and returns what it saved.
 */
package com.garmetix.util.section;

import android.content.Context;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Contact;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.SectionToChairman;
import com.garmetix.model.SectionToContact;
import com.garmetix.model.SectionToHeadNurse;
import com.garmetix.model.SectionToRecommender;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;

import java.util.ArrayList;

public class SectionContactData
{
    private Contact contact;
    private boolean isChairman;
    private boolean isHeadNurse;
    private boolean isRecommender;

    public Contact getContact()
    {
        return contact;
    }

    public void setContact(Contact contact)
    {
        this.contact = contact;
    }

    public boolean isChairman()
    {
        return isChairman;
    }

    public void setChairman(boolean chairman)
    {
        isChairman = chairman;
    }

    public boolean isHeadNurse()
    {
        return isHeadNurse;
    }

    public void setHeadNurse(boolean headNurse)
    {
        isHeadNurse = headNurse;
    }

    public boolean isRecommender()
    {
        return isRecommender;
    }

    public void setRecommender(boolean recommender)
    {
        isRecommender = recommender;
    }


    /**
     * For example, contact 42 marked only as chairman gives "42/1#0#0". The flag order is
     * chairman, recommender, head nurse, the same order stringToData reads.
     */
    public String dataToString()
    {
        return contact.getId() + "/" +
            (isChairman ? "1#" : "0#") +
            (isRecommender ? "1#" : "0#") +
            (isHeadNurse ? "1" : "0");
    }

    /**
     * Splits at the first "/" to get the id and expects three "#" fields after it. A string with
     * no "/" or with fewer fields throws. The contact is loaded from the DAO, so it is null if no
     * row has that id.
     */
    public void stringToData(String s)
    {
        long contactId = Long.parseLong(s.substring(0, s.indexOf("/")));
        String[] data = s.substring(s.indexOf("/") + 1).split("#");
        contact = Garmetix.getDaoSession().getContactDao().load(contactId);
        isChairman = data[0].equals("1");
        isRecommender = data[1].equals("1");
        isHeadNurse = data[2].equals("1");
    }

    /**
     * Builds two HTML lines: the formatted name, and then the head nurse label or nothing. A null
     * prefix or first name is formatted as "null"; only a null last name is replaced with "".
     */
    public String getContactName(Context context)
    {
        String lastName = contact.getLastName() != null ? contact.getLastName() : "";
        String cName = String.format("%s %s %s", contact.getNamePrefix(),
            contact.getFirstName(), lastName);
        String result = "<font color=#ffffff> <b> <large> * </large> </b>  </font> <font color=#8a000000>"
            + cName + "</font>  " +
            "<br /> <font color=#ffffff> <b> <large> * </large> </b>  </font> <font color=#b2b2b2>"
            + (isHeadNurse ? context.getResources().getString(R.string
            .head_nurse_label) : "") + "</font>";
        return result;
    }

    /**
     * Saves the contact link first and tries the role links only after it succeeds. If any save
     * throws, the exception is swallowed and the list holds only what was saved before it. For
     * example, if the contact and chairman save but the recommender fails, the list has two
     * entries.
     */
    public ArrayList<GarmetixEntity> createObject(
        Context context,
        long section_id)
    {
        ArrayList<GarmetixEntity> output = new ArrayList<>();
        // This local name shadows the contact field; getContact() still reads the field.
        SectionToContact contact = new SectionToContact();
        contact.setSection_id(section_id);
        contact.setContact_id(getContact().getId());
        contact.setContact(getContact());
        contact.setValid(true);
        try
        {
            contact.save(context, true);
            output.add(contact);
            if (isChairman())
                output.add(insetChairman(context,section_id));

            if (isRecommender())
                output.add(insetRecommender(context,section_id));

            if (isHeadNurse())
                output.add(insetHeadNurse(context,section_id));
        }
        catch (GarmetixException ignored)
        {
        }
        return output;
    }


    /**
     * Each inset method saves one link of its role type for the section and this contact, and
     * passes any save failure to the caller.
     */
    public SectionToChairman insetChairman(Context context,long section_id) throws GarmetixException
    {
        SectionToChairman sectionToChairman = new SectionToChairman();
        sectionToChairman.setSection_id(section_id);
        sectionToChairman.setContact_id(getContact().getId());
        sectionToChairman.setContact(getContact());
        sectionToChairman.setValid(true);
        sectionToChairman.save(context, true);
        return sectionToChairman;
    }

    public SectionToRecommender insetRecommender(Context context,long section_id) throws GarmetixException
    {
        SectionToRecommender sectionToRecommender = new SectionToRecommender();
        sectionToRecommender.setSection_id(section_id);
        sectionToRecommender.setContact_id(getContact().getId());
        sectionToRecommender.setContact(getContact());
        sectionToRecommender.setValid(true);
        sectionToRecommender.save(context, true);
        return sectionToRecommender;
    }

    public SectionToHeadNurse insetHeadNurse(Context context, long section_id) throws GarmetixException
    {
        SectionToHeadNurse sectionToHeadNurse = new SectionToHeadNurse();
        sectionToHeadNurse.setSection_id(section_id);
        sectionToHeadNurse.setContact_id(getContact().getId());
        sectionToHeadNurse.setContact(getContact());
        sectionToHeadNurse.setValid(true);
        sectionToHeadNurse.save(context, true);
        return sectionToHeadNurse;
    }

    /**
     * Builds a fresh item with its contact loaded by id and the given flags. addItemToArray uses
     * it when it rebuilds a row.
     */
    public static SectionContactData getNewItem(long contact_id, boolean isChairman, boolean isRecommender,
                                                boolean isHead)
    {
        SectionContactData data = new SectionContactData();
        data.setContact(Garmetix.getDaoSession().getContactDao().load(contact_id));
        data.setChairman(isChairman);
        data.setRecommender(isRecommender);
        data.setHeadNurse(isHead);
        return data;
    }
}
