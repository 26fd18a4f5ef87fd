package com.garmetix.util.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garmetix.crash.CrashReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes photos smaller before they are sent or kept: the picture is scaled so its longer side is
 * at most MAX_SIDE pixels and written as JPEG.
 */
public class ChatCompressionUtil {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Writes the image at filePath as a JPEG next to it, under the same name with ".jpeg" (so a
     * ".jpeg" file is replaced by its smaller copy), or in the app's cache when that folder cannot
     * be written. Returns that file, or the original file when it is not a picture that can be
     * read.
     */
    public static File compressImage(String filePath, Context context) {
        File source = new File(filePath);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the size is read here, with no pixel memory allocated.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        // A file that is not a readable picture leaves the size unset, so it is returned as it is.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
            return source;
        // Decoding at a power-of-two reduction first keeps large photos from filling the memory.
        int sample = 1;
        // The sample stays at a size where the longer side is still at least MAX_SIDE, so the
        // exact scaling below does the rest. For example, a 4000x3000 photo gets sample 2, is
        // decoded at 2000x1500 and is then scaled to 1280x960.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE)
            sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null)
            return source;
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return the same bitmap; recycling it then would destroy the
            // result.
            if (scaled != bitmap)
                bitmap.recycle();
            bitmap = scaled;
        }
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot, such as ".photo", whole.
        String base = dot > 0 ? name.substring(0, dot) : name;
        File folder = source.getParentFile() != null && source.getParentFile().canWrite() ? source.getParentFile() : context.getCacheDir();
        File target = new File(folder, base + ".jpeg");
        // The JPEG is written to a temporary file first, so a failed or partial write never
        // replaces the target.
        File temp = new File(folder, base + ".jpeg.tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            CrashReporter.saveCatchExceptions(e);
            temp.delete();
            return source;
        } finally {
            // Recycling here frees the pixels on every path, whether the write succeeded or
            // failed.
            bitmap.recycle();
        }
        // If the rename fails, the temporary file is removed and the caller gets the untouched
        // original.
        if (!temp.renameTo(target)) {
            temp.delete();
            return source;
        }
        return target;
    }
}
