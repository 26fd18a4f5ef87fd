/*
 * Groups public static String constants used as named keys. Most values repeat the field name, but
 * several differ in spelling or underscores, so code that matches a literal must use the value,
 * not the field name.
 */
package com.garmetix.order;

public class Parameters {
	 public static String CATEGORY ="CATEGORY";
	 /**
	  * The value ends in a lowercase 't', so a case-sensitive comparison with "LIST" does not
	  * match.
	  */
	 public static String LIST ="LISt";
	 public static	 String PREFRENCE ="PREFRENCE";
	 public static	 String TABSELECTED ="TABSELECTED";
	 public static	 String FILTER ="FILTER";
	 public static	 String CURRENTCONTACTS ="CURRENTCONTACTS";
	 public static	 String SEVEN ="SEVEN";
	 public static	 String SIX ="SIX";
	 public static	 String FIVE= "FIVE";
	 public static	 String FOUR ="FOUR";
	 public static	 String THREE ="THREE";
	 public static	 String TWO ="TWO";
	 public static	 String DAY ="DAY";
	 public static	 String MOUNTH ="MOUNTH";
	 public static	 String YEAR ="YEAR";
	 public static	 String CENTERTOCUSTOMER ="CENTERTOCUSTOMER";
	 public static	 String CONTACT_TO_CONTACT ="CONTACT_TO_CONTACT";

	 public static	 String STARTED ="STARTED";
	 public static	 String ISCUSTOMERTOCONTACT ="ISCUSTOMERTOCONTACT";
	 public static	 String SEPCENTERCONTACTS ="SEPCENTERCONTACTS";
	public static String CUSTOMERID = "CUSTOMERID";
	/**
	 * Stored as "ISCETER"; ISCENTERTOCONTACT below uses the same spelling in its value.
	 */
	public static String ISCENTER = "ISCETER";
	public static String ISCENTERTOCONTACT = "ISCETERTOCONTACT";
	public static String POSTION_NAVIGATOR = "POSITIONNAVIGATOR";
	public static String SUPPORT = "SUPPORT";
	public static String ONE = "ONE";
	public static String CASEID = "CASEID";
	public static String PETTY = "PETTY";
	/**
	 * Holds "ACCOUTID", which differs from the field name.
	 */
	public static String ACCOUNTID = "ACCOUTID";
	public static String CENTERID = "CENTERID";
	public static String CONTACTID = "CONTACTID";
	public static String CONTACTID2 = "CONTACTID2";
	public static String BEFORE = "BEFORE";
	public static String BEFOREID = "BEFOREID";
	/**
	 * REQUEST and REQUESTID both use the "REQEST" spelling in their values.
	 */
	public static String REQUEST = "REQEST";
	public static String VIEWID = "VIEWID";
	public static String READONLY = "READONLY";
	public static String CAMPAIGN = "CAMPAIGN";
	public static String EVENT = "EVENT";
	public static String EVENTID = "EVENTID";
	public static String EVENT_CONTACTID = "EVENT_CONTACTID";
	public static String MARKETING = "MARKETING";
	public static String CHANNEL = "CHANNEL";
	public static String SEQGMENTATION = "SEQGMENTATION";
	public static String HAS_INVITED = "HAS_INVITED";
	public static String REQUESTID = "REQESTID";
	/**
	 * Here and for VISIT_ID and TASKID below, the value differs from the field name in its
	 * underscores; e.g. VISIT_ID holds "VISITID" and TASKID holds "TASK_ID".
	 */
	public static String CENTERADDRESSID = "CENTER_ADDRESS_ID";
	public static String REPORT = "REPORT";
	public static String CONTACTADDRESSID = "CONTACTADDRESSID";
	/**
	 * The value "ADRESSID" has one D.
	 */
	public static String ADDRESSID = "ADRESSID";
	public static String PHONEID = "PHONEID";
	public static String INVOICE = "INVOICE";
	public static String SECTIONID = "SECTIONID";
	public static String TASKSISPLANED = "TASKSISPLANED";
	/**
	 * The field reads TASKCANPLANED, but the value is "TASKSCANPLANED", matching the TASKS prefix
	 * of TASKSISPLANED.
	 */
	public static String TASKCANPLANED = "TASKSCANPLANED";
	public static String TASK = "TASK";
	/**
	 * Holds "TASKSTAUS", not the field name.
	 */
	public static String TASKSTATUS = "TASKSTAUS";
	public static String ORDERID = "ORDERID";
	/**
	 * These fields use mixed case, but their values are all upper case, e.g. "CAT1ID".
	 */
	public static String Cat1ID = "CAT1ID";
	public static String Cat2ID = "CAT2ID";
	public static String Cat3ID = "CAT3ID";
	/**
	 * Holds "GALLERY" in upper case.
	 */
	public static String GaLLERY = "GALLERY";
	public static String FEEDBACK = "FEEDBACK";
	public static String RELATEDB2BCUSTOMER_CUSTOMER = "RELATEDB2BCUSTOMER_CUSTOMER";
	public static String RELATEDB2BCUSTOMER = "RELATEDB2BCUSTOMER";
	public static String UPDATE = "UPDATE";
	public static String SHIFT = "SHIFT";
	public static String CONTRACTID = "CONTRACTID";
	public static String PRODUCT = "PRODUCT";
	/**
	 * The three page keys append "PAGE" without an underscore, and INVOCE_PAGE holds
	 * "INVOICEPAGE".
	 */
	public static String ORDER_PAGE =  "ORDERPAGE";
	public static String INVOCE_PAGE =  "INVOICEPAGE";
	public static String SEARCH_PAGE =  "SEARCHPAGE";
	public static String SEARCH =  "SEARCH";
	public static String SEARCH_ALL = "SEARCH_ALL";
	public static String SEARCH_NAME = "SEARCH_NAME";
	public static String SEARCH_CITY = "SEARCH_CITY";
	public static String SEARCH_ADDRESS = "SEARCH_ADDRESS";
	public static String SEARCH_JOB_LICENSE = "SEARCH_JOB_LICENSE";
	public static String TASKDETAIL ="TASKDETAIL";
	public static String SELECTEDDATE ="SELECTEDDATE";
	public static String VISIT_ID ="VISITID";
	public static String RETAIL_ID ="RETAIL_ID";
	public static String TASKID = "TASK_ID";
}
