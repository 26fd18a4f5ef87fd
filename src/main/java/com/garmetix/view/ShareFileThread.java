/*
 * Mails one file to support over authenticated SMTP with STARTTLS, and builds the zips such files
 * are made from. Callers write zip entries through zipFile and zipDirectory, which share addEntry,
 * and then call ShareBackups with a subject and the file path. The static type and activity are
 * shared state that must be set before ShareBackups runs, because report reads them afterwards to
 * cast the activity and hand it the result.
 */
package com.garmetix.view;

import android.app.Activity;

import com.garmetix.crash.CrashReporter;
import com.garmetix.model.Config;
import com.garmetix.model.DataBaseManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends a backup (or a zip of backups and attachments) to support by e-mail, through the support
 * mail account of VSupport, and zips folders for it. The caller sets type and activity first and
 * runs ShareBackups off the UI thread; the outcome goes to the activity's showSendBackupResult:
 * "2" sent, "0" failed. type: 0 VSupport, 1 VExpiredVersion, 2 VPrefrence, 3 VIDetailing.
 */
public class ShareFileThread {

    /**
     * Chooses the activity class that report casts to; a value outside 0 to 3 makes report do
     * nothing.
     */
    public static int type;
    /**
     * Must be an instance of the class that type names, or the cast in report throws.
     */
    public static Activity activity;

    /** Mails the file with the subject (also the text of the message) and reports the outcome. */
    public static void ShareBackups(String subject, String filePath) {
        String result;
        try {
            Properties props = new Properties();
            props.put("mail.smtp.auth", "true");
            props.put("mail.smtp.starttls.enable", "true");
            props.put("mail.smtp.host", VSupport.host_smpt);
            props.put("mail.smtp.port", VSupport.port_smpt);
            // The authenticator supplies the account name and password whenever the session asks
            // for them.
            Session session = Session.getInstance(props, new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(VSupport.userName_smtp, VSupport.password_smtp);
                }
            });
            Message message = new MimeMessage(session);
            message.setFrom(new InternetAddress(VSupport.email_smpt));
            message.setRecipients(Message.RecipientType.TO,
                    InternetAddress.parse(Garmetix.getAppContext().getString(R.string.support_mail_address)));
            // Further recipients come from the "support_email" setting, comma-separated.
            Config copies = DataBaseManager.instance(Garmetix.getAppContext()).loadConfigByName("support_email");
            if (copies != null && copies.getValue() != null && !copies.getValue().trim().isEmpty()) {
                // Spaces around each comma-separated entry are trimmed before it becomes a copy
                // address.
                for (String recipient : copies.getValue().split(","))
                    message.addRecipient(Message.RecipientType.CC, new InternetAddress(recipient.trim()));
            }
            message.setSubject(subject);
            message.setSentDate(new Date());

            MimeBodyPart text = new MimeBodyPart();
            // The subject doubles as the body text, in UTF-8.
            text.setText(subject, "UTF-8");
            MimeBodyPart attachment = new MimeBodyPart();
            FileDataSource file = new FileDataSource(filePath) {
                @Override
                public String getContentType() {
                    // Forcing a generic binary type sends the file as raw bytes whatever its
                    // extension.
                    return "application/octet-stream";
                }
            };
            attachment.setDataHandler(new DataHandler(file));
            // The attachment keeps the file's own name.
            attachment.setFileName(file.getName());
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(text);
            multipart.addBodyPart(attachment);
            message.setContent(multipart);
            // Transport.send connects, sends and closes in one call and blocks until the server
            // answers, which is why callers run ShareBackups off the UI thread.
            Transport.send(message);
            result = "2";
        } catch (MessagingException | RuntimeException e) {
            CrashReporter.saveCatchExceptions(e);
            result = "0";
        }
        // report runs on the calling thread, so the activity's showSendBackupResult is called off
        // the UI thread.
        report(result);
    }

    private static void report(String result) {
        switch (type) {
            case 0:
                ((VSupport) activity).showSendBackupResult(result);
                break;
            case 1:
                ((VExpiredVersion) activity).showSendBackupResult(result);
                break;
            case 2:
                ((VPrefrence) activity).showSendBackupResult(result);
                break;
            case 3:
                ((VIDetailing) activity).showSendBackupResult(result);
                break;
        }
    }

    /** Adds every file under the folder to the zip, under parentFolder/ and their sub-folders. */
    public static void zipDirectory(File folder, String parentFolder, ZipOutputStream zos) throws IOException {
        // listFiles returns null when the path is not a readable folder; then nothing is added.
        File[] files = folder.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory()) {
                // Each level adds its folder name to the prefix, so a file b in sub-folder a of
                // the zipped folder becomes parentFolder/a/b; empty folders add no entry.
                zipDirectory(file, parentFolder + "/" + file.getName(), zos);
            } else {
                addEntry(zos, file, parentFolder + "/" + file.getName());
            }
        }
    }

    /** Adds the file to the zip at its top level. */
    public static void zipFile(ZipOutputStream zos, File file) throws IOException {
        addEntry(zos, file, file.getName());
    }

    private static void addEntry(ZipOutputStream zos, File file, String name) throws IOException {
        // A name already in the zip makes putNextEntry throw a ZipException, so two top-level
        // files with the same name cannot both be added.
        zos.putNextEntry(new ZipEntry(name));
        // try-with-resources closes the input even if a read or write fails.
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                zos.write(buffer, 0, read);
        }
        // Each entry is closed before the next putNextEntry or before the stream is finished.
        zos.closeEntry();
    }
}
