/*
 * Stand-in for Android-XML-to-PDF-Generator (com.github.Gkemon:Android-XML-to-PDF-Generator), which
 * Maven Central does not serve. Written for this project from its caller (view/VInvoiceToPdf): only
 * the members it uses.
 */
package com.gkemon.XMLtoPDF;

import android.util.Log;

import com.gkemon.XMLtoPDF.model.FailureResponse;
import com.gkemon.XMLtoPDF.model.SuccessResponse;

/**
 * Hears how a PDF generation goes, on the main thread: started, then success or failure, then
 * finished. The default success, failure and log handlers write to the log.
 */
public abstract class PdfGeneratorListener {

    private static final String TAG = "PdfGenerator";

    public abstract void onStartPDFGeneration();

    public abstract void onFinishPDFGeneration();

    public void onSuccess(SuccessResponse response) {
        showLog("PDF written to " + response.getPath());
    }

    public void onFailure(FailureResponse failureResponse) {
        Log.e(TAG, failureResponse.getErrorMessage(), failureResponse.getThrowable());
    }

    public void showLog(String log) {
        Log.d(TAG, log);
    }
}
