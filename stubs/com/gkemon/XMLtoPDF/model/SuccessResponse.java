/*
 * Stand-in for Android-XML-to-PDF-Generator (com.github.Gkemon:Android-XML-to-PDF-Generator), which
 * Maven Central does not serve. Written for this project from its caller (view/VInvoiceToPdf): only
 * the members it uses.
 */
package com.gkemon.XMLtoPDF.model;

/** The result of a written PDF: where it was saved. */
public class SuccessResponse {

    private final String path;

    public SuccessResponse(String path) {
        this.path = path;
    }

    /** The full path of the PDF file. */
    public String getPath() {
        return path;
    }
}
