/*
 * Seventeen field-name constants, such as names, phone, coordinates and ids, with no behaviour.
 */
package com.garmetix.model.loaderfieds;

public enum  CTCFields {

    FIRST_NAME,LAST_NAME ,PHONE ,ID ,NAME_PREFIX ,LAT,LNG, CITY ,RANKING ,SEG_RANKING ,CUSTOMER_ID,ADDRESS , WATCHER_ID ,WORKING_ID ,IS_SELECTED,CENTER_ID,SECTION_ID
}
