/*
 * Stand-in for Android-XML-to-PDF-Generator (com.github.Gkemon:Android-XML-to-PDF-Generator), which
 * Maven Central does not serve. Written for this project from its caller (view/VInvoiceToPdf): only
 * the members it uses.
 */
package com.gkemon.XMLtoPDF;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.activity.ComponentActivity;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.gkemon.XMLtoPDF.model.FailureResponse;
import com.gkemon.XMLtoPDF.model.SuccessResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes views into a PDF file: one page per view, each page
 * the size of the view in pixels (for a scroll view, its whole content). The drawing is done on the
 * calling (main) thread, the file is written on a background thread, and the listener hears the
 * outcome on the main thread.
 * <p>
 * The file goes to the named folder (an absolute path, or a folder name under the app's own
 * external files folder). When saved to shared storage on Android 10 and later it is stored
 * through MediaStore under that folder's place in the shared Documents (or Download) folder, so
 * no storage permission is needed; before Android 10 it is written there directly and indexed.
 * After a success, OPEN shows the PDF in a PDF viewer.
 */
public class PdfGenerator {

    /** What follows a written PDF. */
    public enum ActionAfterPDFGeneration {
        /** Open the PDF in a viewer app. */
        OPEN
    }

    private static final String MIME_PDF = "application/pdf";

    /** Starts describing a PDF to write. */
    public static Builder getBuilder() {
        return new Builder();
    }

    /**
     * Binds PDF saving to a screen's lifecycle: registered on the screen in onCreate, it gives the
     * generator the screen for saving and opening, and lets it go once the screen is destroyed, so
     * nothing is opened for a screen that is gone.
     */
    public static class XmlToPDFLifecycleObserver implements DefaultLifecycleObserver {

        private volatile ComponentActivity activity;

        public XmlToPDFLifecycleObserver(ComponentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDestroy(LifecycleOwner owner) {
            activity = null;
        }

        ComponentActivity getActivity() {
            return activity;
        }
    }

    /** Collects the context, the views, the file name and folder, and what to do afterwards. */
    public static class Builder {

        private Context context;
        private View[] views;
        private String fileName;
        private String folderNameOrPath;
        private ActionAfterPDFGeneration actionAfter;
        private XmlToPDFLifecycleObserver sharedStorageObserver;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /** The pages come from views already on screen (see fromView). */
        public Builder fromViewSource() {
            return this;
        }

        /** The views to print, one page each. */
        public Builder fromView(View... views) {
            this.views = views;
            return this;
        }

        /** The file name; ".pdf" is added when missing. */
        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /** An absolute folder path, or a folder name under the app's own external files folder. */
        public Builder setFolderNameOrPath(String folderNameOrPath) {
            this.folderNameOrPath = folderNameOrPath;
            return this;
        }

        public Builder actionAfterPDFGeneration(ActionAfterPDFGeneration action) {
            this.actionAfter = action;
            return this;
        }

        /** Saves the PDF to shared storage, for the screen the observer is registered on. */
        public Builder savePDFSharedStorage(XmlToPDFLifecycleObserver observer) {
            this.sharedStorageObserver = observer;
            return this;
        }

        /** Draws the pages and writes the file; call on the main thread. */
        public void build(PdfGeneratorListener listener) {
            new Generation(this, listener).run();
        }
    }

    /** One run of the generator. */
    private static class Generation {

        private final Builder b;
        private final PdfGeneratorListener listener;
        private final Handler main = new Handler(Looper.getMainLooper());

        Generation(Builder builder, PdfGeneratorListener listener) {
            this.b = builder;
            this.listener = listener;
        }

        void run() {
            listener.onStartPDFGeneration();
            final Context context = b.sharedStorageObserver != null && b.sharedStorageObserver.getActivity() != null
                    ? b.sharedStorageObserver.getActivity() : b.context;
            if (context == null) {
                fail("No context was given", null);
                return;
            }
            if (b.views == null || b.views.length == 0) {
                fail("No view was given", null);
                return;
            }
            if (b.fileName == null || b.fileName.trim().isEmpty()) {
                fail("No file name was given", null);
                return;
            }
            final String displayName = b.fileName.toLowerCase().endsWith(".pdf") ? b.fileName : b.fileName + ".pdf";
            final List<Bitmap> document = new ArrayList<>();
            try {
                int pageNumber = 1;
                for (View view : b.views) {
                    if (view == null) {
                        continue;
                    }
                    View content = pageContent(view);
                    if (content.getWidth() == 0 || content.getHeight() == 0) {
                        layOut(context, content);
                    }
                    int width = content.getWidth();
                    int height = content.getHeight();
                    if (width <= 0 || height <= 0) {
                        continue;
                    }
                    Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(page);
                    canvas.drawColor(Color.WHITE);
                    content.draw(canvas);
                    document.add(page);
                    pageNumber++;
                    listener.showLog("Page " + (pageNumber - 1) + " drawn: " + width + " x " + height);
                }
                if (pageNumber == 1) {
                    fail("The views have no size to print", null);
                    return;
                }
            } catch (RuntimeException e) {
                fail("Drawing the views failed: " + e.getMessage(), e);
                return;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Saved saved = save(context, document, displayName);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(new SuccessResponse(saved.path));
                                if (b.actionAfter == ActionAfterPDFGeneration.OPEN) {
                                    open(context, saved);
                                }
                                listener.onFinishPDFGeneration();
                            }
                        });
                    } catch (final IOException | RuntimeException e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                fail("Writing the PDF failed: " + e.getMessage(), e);
                            }
                        });
                    } finally {
                        for (Bitmap page : document) {
                            page.recycle();
                        }
                    }
                }
            }, "PdfGenerator").start();
        }

        private void fail(String message, Throwable t) {
            listener.onFailure(new FailureResponse(message, t));
            listener.onFinishPDFGeneration();
        }

        /** A scroll view prints its whole content, not just the part on screen. */
        private static View pageContent(View view) {
            if ((view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof NestedScrollView)
                    && ((ViewGroup) view).getChildCount() > 0) {
                return ((ViewGroup) view).getChildAt(0);
            }
            return view;
        }

        /** Lays out a view that is not on screen: the screen's width, its own height. */
        private static void layOut(Context context, View view) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        /** Where the PDF went. */
        private static class Saved {
            final String path;
            final Uri uri;

            Saved(String path, Uri uri) {
                this.path = path;
                this.uri = uri;
            }
        }

        private Saved save(Context context, List<Bitmap> document, String displayName) throws IOException {
            File folder = folder(context);
            if (b.sharedStorageObserver != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String relative = sharedRelativePath(folder);
                if (relative != null) {
                    return saveToMediaStore(context, document, relative, displayName);
                }
            }
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create folder " + folder);
            }
            File file = new File(folder, displayName);
            OutputStream out = new FileOutputStream(file);
            try {
                writePdf(out, document);
            } finally {
                out.close();
            }
            Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) : null;
            if (b.sharedStorageObserver != null) {
                uri = scan(context, file, uri);
            }
            return new Saved(file.getAbsolutePath(), uri);
        }

        private File folder(Context context) {
            String f = b.folderNameOrPath;
            if (f != null && f.startsWith("/")) {
                return new File(f);
            }
            File base = b.sharedStorageObserver != null
                    ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    : context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
            return f == null || f.isEmpty() ? base : new File(base, f);
        }

        /**
         * The folder's place in shared storage, e.g. "Documents/" or "Download/Invoices/". A folder
         * outside shared storage (such as the app's own) has none; one elsewhere in shared storage
         * goes under Documents.
         */
        private static String sharedRelativePath(File folder) {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            String path = folder.getAbsolutePath() + "/";
            if (!path.startsWith(root) || path.contains("/Android/data/")) {
                return null;
            }
            String relative = path.substring(root.length());
            if (!relative.startsWith(Environment.DIRECTORY_DOCUMENTS + "/")
                    && !relative.startsWith(Environment.DIRECTORY_DOWNLOADS + "/")) {
                relative = Environment.DIRECTORY_DOCUMENTS + "/" + relative;
            }
            return relative;
        }

        /** Stores the PDF through MediaStore, replacing this app's earlier file of the same name. */
        private Saved saveToMediaStore(Context context, List<Bitmap> document, String relative, String displayName)
                throws IOException {
            ContentResolver resolver = context.getContentResolver();
            Uri collection = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            Uri uri = null;
            Cursor c = resolver.query(collection, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.RELATIVE_PATH + "=? AND " + MediaStore.MediaColumns.DISPLAY_NAME + "=?",
                    new String[]{relative, displayName}, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        uri = Uri.withAppendedPath(collection, String.valueOf(c.getLong(0)));
                    }
                } finally {
                    c.close();
                }
            }
            if (uri == null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, MIME_PDF);
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, relative);
                uri = resolver.insert(collection, values);
                if (uri == null) {
                    throw new IOException("MediaStore refused " + relative + displayName);
                }
            }
            OutputStream out = resolver.openOutputStream(uri, "wt");
            if (out == null) {
                throw new IOException("Cannot open " + uri);
            }
            try {
                writePdf(out, document);
            } finally {
                out.close();
            }
            String name = displayName;
            c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst() && c.getString(0) != null) {
                        name = c.getString(0);
                    }
                } finally {
                    c.close();
                }
            }
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + relative + name;
            return new Saved(path, uri);
        }

        /**
         * Writes the pages as a PDF 1.4 file: each page as large as its picture (one point per
         * pixel), showing the picture as an RGB image compressed with Flate.
         */
        private static void writePdf(OutputStream target, List<Bitmap> pages) throws IOException {
            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            List<Integer> offsets = new ArrayList<>();
            ascii(pdf, "%PDF-1.4\n");
            // objects: 1 catalog, 2 page tree, then for page i: 3+3i page, 4+3i contents, 5+3i image
            offsets.add(pdf.size());
            ascii(pdf, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
            StringBuilder kids = new StringBuilder();
            for (int i = 0; i < pages.size(); i++) {
                kids.append(3 + 3 * i).append(" 0 R ");
            }
            offsets.add(pdf.size());
            ascii(pdf, "2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>\nendobj\n");
            for (int i = 0; i < pages.size(); i++) {
                Bitmap picture = pages.get(i);
                int w = picture.getWidth();
                int h = picture.getHeight();
                int page = 3 + 3 * i;
                offsets.add(pdf.size());
                ascii(pdf, page + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h
                        + "] /Resources << /XObject << /Im0 " + (page + 2) + " 0 R >> >> /Contents " + (page + 1)
                        + " 0 R >>\nendobj\n");
                byte[] contents = ("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.US_ASCII);
                offsets.add(pdf.size());
                ascii(pdf, (page + 1) + " 0 obj\n<< /Length " + contents.length + " >>\nstream\n");
                pdf.write(contents);
                ascii(pdf, "\nendstream\nendobj\n");
                byte[] image = deflatedRgb(picture);
                offsets.add(pdf.size());
                ascii(pdf, (page + 2) + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + image.length
                        + " >>\nstream\n");
                pdf.write(image);
                ascii(pdf, "\nendstream\nendobj\n");
            }
            int xref = pdf.size();
            ascii(pdf, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
            for (int offset : offsets) {
                ascii(pdf, String.format(Locale.US, "%010d 00000 n \n", offset));
            }
            ascii(pdf, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
            pdf.writeTo(target);
        }

        private static void ascii(ByteArrayOutputStream out, String text) {
            byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
            out.write(bytes, 0, bytes.length);
        }

        /** The picture's pixels as R, G, B bytes, row by row from the top, Flate-compressed. */
        private static byte[] deflatedRgb(Bitmap picture) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(bytes);
            int[] row = new int[picture.getWidth()];
            byte[] rgb = new byte[row.length * 3];
            for (int y = 0; y < picture.getHeight(); y++) {
                picture.getPixels(row, 0, row.length, 0, y, row.length, 1);
                for (int x = 0; x < row.length; x++) {
                    rgb[3 * x] = (byte) (row[x] >> 16);
                    rgb[3 * x + 1] = (byte) (row[x] >> 8);
                    rgb[3 * x + 2] = (byte) row[x];
                }
                deflater.write(rgb);
            }
            deflater.close();
            return bytes.toByteArray();
        }

        /** Indexes a file written to shared storage and returns its content address (or the fallback). */
        private static Uri scan(Context context, File file, Uri fallback) {
            final Uri[] result = {fallback};
            final Object lock = new Object();
            final boolean[] done = {false};
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                    new String[]{MIME_PDF}, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            synchronized (lock) {
                                if (uri != null) {
                                    result[0] = uri;
                                }
                                done[0] = true;
                                lock.notifyAll();
                            }
                        }
                    });
            synchronized (lock) {
                long end = System.currentTimeMillis() + 5000;
                while (!done[0] && System.currentTimeMillis() < end) {
                    try {
                        lock.wait(Math.max(1, end - System.currentTimeMillis()));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
            return result[0];
        }

        /** Shows the PDF in a viewer app, unless the screen is gone. */
        private void open(Context context, Saved saved) {
            if (saved.uri == null) {
                listener.showLog("The PDF has no address a viewer can open: " + saved.path);
                return;
            }
            if (b.sharedStorageObserver != null && b.sharedStorageObserver.getActivity() == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(saved.uri, MIME_PDF);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                listener.showLog("No app can open PDF files");
            }
        }
    }
}
