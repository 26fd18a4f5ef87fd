package com.garmetix.view;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picking or taking a file for an attachment: the request code under which a screen asks the
 * camera or a picker for a picture, and the base name given to a newly taken picture.
 */
public final class ChooseFile {

    /**
     * Request code of the camera / picture picker; the result comes back to the host activity's
     * onActivityResult under this code.
     */
    public static final int YOUR_SELECT_PICTURE_REQUEST_CODE = 232;

    private ChooseFile() {
    }

    /**
     * A fresh base name for a new picture, made from the current time, such as
     * "IMG_20240305_142210_".
     */
    public static String getFileName() {
        // Locale.US keeps ASCII digits whatever the device locale. The name only changes each
        // second, so two pictures taken within one second get the same base name.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
    }
}
