/*
 * Stand-in for Android-XML-to-PDF-Generator (com.github.Gkemon:Android-XML-to-PDF-Generator), which
 * Maven Central does not serve. Written for this project from its caller (view/VInvoiceToPdf): only
 * the members it uses.
 */
package com.gkemon.XMLtoPDF.model;

/** Why a PDF could not be written. */
public class FailureResponse {

    private final String errorMessage;
    private final Throwable throwable;

    public FailureResponse(String errorMessage, Throwable throwable) {
        this.errorMessage = errorMessage;
        this.throwable = throwable;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
