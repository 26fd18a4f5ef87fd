/*
 * Unpacks sync downloads and packs upload payloads. A zip of JSON arrays is split so that each
 * array element becomes its own data file. A tar.bz2 archive is unpacked into one data file or a
 * string. A string can be packed as tar.bz2, and files can be packed into a zip. Every archive
 * entry path is checked with ensureZipPathSafety before anything is written. The public methods
 * are static synchronized, so they share one class lock and do not overlap on the fixed names they
 * use, such as archive.tar.
 */
package com.garmetix.util;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.UnKnownException;
import com.garmetix.syncutil.SyncManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.apache.commons.compress.utils.IOUtils;

public class ZipUtil {

    public synchronized static File extractzipInFile(InputStream zipFileInputStream, File destinationFolder, String targetFileName, Context context) throws Exception {
        // targetFileName lists targets as "name,extra#name,extra", so "a,1#b,2" gives files
        // ["a","b"]. The data file for the whole string is deleted first.
        String[] files = targetFileName.split("#");
        for (int i = 0; i < files.length; i++) {
            files[i] = files[i].split(",")[0];
        }
        File destFilePath = SyncManager.getDataFile(targetFileName, context);
        destFilePath.delete();

        ZipEntry zipEntry;
        int readLen;

        try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(zipFileInputStream))) {
            byte[] buffer = new byte[8 * 1024];

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String zipEntryName = zipEntry.getName();

                File destinationFile = new File(destinationFolder.getAbsolutePath(), zipEntryName);
                // Each entry is checked against destinationFolder, where directory entries are
                // created.
                ensureZipPathSafety(context, destinationFile,destinationFolder.getAbsolutePath());

                if (zipEntry.isDirectory()) {
                    destinationFile.mkdirs();
                    zipInputStream.closeEntry();
                    continue;
                }

                // File entries are written to a separate updated-files folder and checked again
                // against that folder, because their real target differs from destinationFolder.
                File f = FileUtil.getUpdatedFile(context);
                File outputFile = new File(f.getAbsolutePath(), zipEntryName);
                ensureZipPathSafety(context, outputFile, f.getAbsolutePath());
                try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                    while ((readLen = zipInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, readLen);
                    }
                }

                // The temporary copy is parsed and split into data files, then deleted once the
                // entry is closed.
                parseAndDistributeJson(outputFile, files, context);

                zipInputStream.closeEntry();
                outputFile.delete();
            }
        } catch (IOException e) {
            CrashReporter.saveCatchExceptions(e);
            throw e;
        }
        return destinationFolder;
    }

    /**
     * Streams with JsonReader so the whole array never sits in memory. Element i is written to the
     * data file for targetFileNames[i] and overwrites it, and elements past the list are skipped.
     * A top-level value that is not an array makes beginArray throw, and every failure is reported
     * and rethrown as RuntimeException.
     */
    private static void parseAndDistributeJson(File outputFile, String[] targetFileNames, Context context) {
        try (InputStream inputStream = new BufferedInputStream(new FileInputStream(outputFile))) {

            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            jsonReader.beginArray();

            int index = 0;
            while (jsonReader.hasNext()) {
                if (index < targetFileNames.length) {
                    File destFile = SyncManager.getDataFile(targetFileNames[index], context);

                    try (FileOutputStream destinationStream = new FileOutputStream(destFile);
                         JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(destinationStream, StandardCharsets.UTF_8))) {

                        copyJsonElement(jsonReader, jsonWriter);
                        jsonWriter.flush();
                    }
                } else {
                    skipJsonElement(jsonReader);
                }
                index++;
            }

            jsonReader.endArray();
            jsonReader.close();
        } catch (Exception e) {
            CrashReporter.saveCatchExceptions(e);
            throw new RuntimeException(e);
        }
    }


    /**
     * Consumes exactly one value of any depth, recursing through arrays and objects, so the reader
     * stays aligned on the next element.
     */
    public static void skipJsonElement(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_ARRAY:
                reader.beginArray();
                while (reader.hasNext()) {
                    skipJsonElement(reader);
                }
                reader.endArray();
                break;
            case BEGIN_OBJECT:
                reader.beginObject();
                while (reader.hasNext()) {
                    reader.nextName();
                    skipJsonElement(reader);
                }
                reader.endObject();
                break;
            case STRING:
                reader.nextString();
                break;
            case NUMBER:
                // Numbers are read as strings so that no numeric conversion can fail or lose
                // digits while skipping.
                reader.nextString();
                break;
            case BOOLEAN:
                reader.nextBoolean();
                break;
            case NULL:
                reader.nextNull();
                break;
            // Reached for END_ARRAY, END_OBJECT, NAME or END_DOCUMENT, which cannot start a value.
            default:
                throw new IOException("Unexpected token: " + reader.peek());
        }
    }

    /**
     * Mirrors one value token by token from reader to writer, recursing once per nesting level,
     * and leaves both just past that value.
     */
    private static void copyJsonElement(JsonReader reader, JsonWriter writer) throws IOException {
        switch (reader.peek()) {
            case BEGIN_ARRAY:
                reader.beginArray();
                writer.beginArray();
                while (reader.hasNext()) {
                    copyJsonElement(reader, writer);
                }
                reader.endArray();
                writer.endArray();
                break;
            case BEGIN_OBJECT:
                reader.beginObject();
                writer.beginObject();
                while (reader.hasNext()) {
                    writer.name(reader.nextName());
                    copyJsonElement(reader, writer);
                }
                reader.endObject();
                writer.endObject();
                break;
            case STRING:
                writer.value(reader.nextString());
                break;
            case NUMBER:
                // BigDecimal keeps every digit exactly; 12345678901234567890 would overflow a
                // long, and 0.1 would not round through a double.
                writer.value(new BigDecimal(reader.nextString()));
                break;
            case BOOLEAN:
                writer.value(reader.nextBoolean());
                break;
            case NULL:
                reader.nextNull();
                writer.nullValue();
                break;
            default:
                throw new IOException("Unexpected token: " + reader.peek());
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so an entry "../x" lands outside the folder
     * and is refused with UnKnownException("security").
     */
    public static void ensureZipPathSafety(Context context, final File outputFile, String destDirectory) throws Exception {
        String destDirCanonicalPath = (new File(destDirectory)).getCanonicalPath();
        String outputFilCanonicalPath = outputFile.getCanonicalPath();

        // Validate the final canonical path of the output file (where the file will be written
        // to) to make sure it's a child path of the "destDirCanonicalPath"
        // Validating "outputFilCanonicalPath" also ensures that no path traversal attempts
        // have been done (Something which cannot be done by validating just the zip entry path)
        String destDirPrefix = destDirCanonicalPath.endsWith(File.separator)
                ? destDirCanonicalPath : destDirCanonicalPath + File.separator;
        // The trailing separator on the prefix stops a sibling match: with destination /d/out,
        // /d/outside/x is refused while /d/out/x passes. A path equal to the folder itself passes.
        if (!outputFilCanonicalPath.equals(destDirCanonicalPath)
                && !outputFilCanonicalPath.startsWith(destDirPrefix)) {
            throw new UnKnownException("security", context);
        }
    }

    public synchronized static File extractTarBzip2InFile(InputStream inputStream, File extractionPath, String filetype, Context context)
            throws Exception {
        // Steps run in order: the stream is copied to a timestamped .tar.bz2, decompressed to
        // archive.tar, and unpacked into a timestamped folder. The first file found there is then
        // renamed to the data file named by filetype. The archive is expected to hold one file,
        // because File.list order is not defined.
        File result = SyncManager.getDataFile(filetype, context);
        result.delete();
        File tarInputFile = null;
        try {
            String path = extractionPath.getAbsoluteFile() + "/"
                    + DateTimeUtil.getCurrentTime() + ".tar.bz2";
            tarInputFile = new File(path);
            OutputStream out = new FileOutputStream(tarInputFile);
            byte[] buf = new byte[1];
            // The stream is copied one byte at a time until end of stream, then closed here.
            while (inputStream.read(buf) != -1) {
                out.write(buf);
            }
            out.flush();
            out.close();
            inputStream.close();
            Long longFileLen = tarInputFile.length();

            path = extractionPath.getAbsolutePath() + "/" + DateTimeUtil.getCurrentTime();
            File extractionDir = new File(path);
            if (extractionDir.isDirectory()) {
                // File.delete removes only an empty folder, so this clears an empty leftover
                // before mkdir.
                extractionDir.delete();
            }
            extractionDir.mkdir();

            path = extractionPath.getAbsolutePath() + "/archive.tar";
            File outputFile = new File(path);
            FileInputStream instream = new FileInputStream(tarInputFile);
            BufferedInputStream inStream = new BufferedInputStream(instream);

            outputFile = outputFile.getAbsoluteFile();
            FileOutputStream outStream = new FileOutputStream(outputFile);
            BZip2CompressorInputStream bzIn = new BZip2CompressorInputStream(inStream);
            // Each decompressed read fills at most as many bytes as the compressed file holds.
            final byte[] buffer = new byte[longFileLen.intValue()];
            int n = 0;
            while (-1 != (n = bzIn.read(buffer))) {
                outStream.write(buffer, 0, n);
            }
            outStream.close();
            bzIn.close();

            //file untar
            String tarFileName = outputFile.getAbsolutePath();
            final InputStream is = new FileInputStream(tarFileName);
            final TarArchiveInputStream debInputStream = (TarArchiveInputStream) new ArchiveStreamFactory().createArchiveInputStream("tar", is);
            TarArchiveEntry entry = null;
            while ((entry = debInputStream.getNextEntry()) != null) {
                final String fileName = entry.getName();
                final File currentFile = new File(extractionDir, fileName);
                // Every tar entry is checked against the extraction folder before its file is
                // created.
                ensureZipPathSafety(context, currentFile, extractionDir.getAbsolutePath());
                if (entry.isDirectory()) {
                    if (!currentFile.exists()) {
                        if (!currentFile.mkdirs()) {
                            throw new IllegalStateException(String.format("Couldn't create directory %s.", currentFile.getAbsolutePath()));
                        }
                    }
                } else {
                    final OutputStream outputFileStream = new FileOutputStream(currentFile);
                    IOUtils.copy(debInputStream, outputFileStream);
                    outputFileStream.close();
                }
            }
            debInputStream.close();
            outputFile.delete();
            // Takes whichever name list returns first, renames that file to result, and removes
            // the then empty folder.
            String filename = extractionDir.list()[0];
            String fileurl = extractionDir.getAbsolutePath() + "/" + filename;
            File dataFile = new File(fileurl);
            dataFile.renameTo(result);
            extractionDir.delete();
        } finally {
            // The downloaded .tar.bz2 is deleted even when extraction throws.
            if (tarInputFile.exists())
                tarInputFile.delete();
        }
        return result;
    }

    public synchronized static String extractTarBzip2(InputStream inputStream,
                                                      File extractionPath, Context context)
            throws Exception {
        // Unpacks into a data file with a temporary name, reads it as a string, then deletes it;
        // the nested synchronized call takes the same reentrant class lock.
        File result = extractTarBzip2InFile(inputStream, extractionPath, "temp" + String.valueOf(DateTimeUtil.getCurrentTime()), context);
        String content = getFileContent(result);
        result.delete();
        return content;
    }

    public synchronized static String generateTarBZip2(File dist, String content) throws FileNotFoundException, IOException {

        // Both outputs share one timestamp, so <time>.tar becomes <time>.tar.bz2 in dist; the bz2
        // path is returned.
        String path = dist.getAbsolutePath() + "/" + DateTimeUtil.getCurrentTime() + ".tar";
        File inputFile = generateTar(path, content);

        String outPath = path + ".bz2";
        generateBzip2(outPath, inputFile);
        return outPath;
    }

    public synchronized static File generateTar(String outPath, String content) throws FileNotFoundException, IOException {
        File outputFile = new File(outPath);
        TarArchiveOutputStream out = new TarArchiveOutputStream(new FileOutputStream(outputFile));
        // Writes a single entry named "test". Its size is the length of getBytes() in the default
        // charset, which must match the bytes written next or closeArchiveEntry fails.
        TarArchiveEntry entry = new TarArchiveEntry("test");
        entry.setSize(content.getBytes().length);
        out.putArchiveEntry(entry);
        out.write(content.getBytes());
        out.closeArchiveEntry();
        out.close();
        return outputFile;
    }

    public synchronized static void generateBzip2(String outPath, File inputTar)
            throws FileNotFoundException, IOException {
        File outputFile = new File(outPath);
        BZip2CompressorOutputStream out = new BZip2CompressorOutputStream(new FileOutputStream(outputFile));
        FileInputStream instream = new FileInputStream(inputTar);
        byte[] buf = new byte[1];
        while (instream.read(buf) != -1) {
            out.write(buf);
        }
        instream.close();
        // finish writes the trailing compressed data before the stream is closed.
        out.finish();
        out.close();
    }

    public synchronized static String getFileContent(File file) throws Exception {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String line = "";
        StringBuffer out = new StringBuffer();
        // readLine drops line terminators, so lines are joined with nothing between them: "a\nb"
        // becomes "ab".
        while ((line = reader.readLine()) != null) {
            out.append(line);
        }
        reader.close();
        return out.toString();
    }

    /**
     * Exceptions are reported and not thrown, so callers cannot tell whether zipFile is complete.
     */
    public static void zip(String[] files, String zipFile) {
        try {
            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(zipFile);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[1024];

            for (int i = 0; i < files.length; i++) {
                FileInputStream fi = new FileInputStream(files[i]);
                origin = new BufferedInputStream(fi, 1024);

                // Entry names keep only the text after the last "/", so /x/y/data.json is stored
                // as data.json; two inputs with the same base name make ZipOutputStream throw,
                // which ends the whole zip.
                ZipEntry entry = new ZipEntry(files[i].substring(files[i]
                        .lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, 1024)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }

            out.close();
        } catch (Exception e) {
            CrashReporter.saveCatchExceptions(e);
        }
    }
}
