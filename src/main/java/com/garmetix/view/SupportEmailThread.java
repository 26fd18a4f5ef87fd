/*
 * Sends a support email over SMTP on a background thread, with the user's message as the body and
 * one file as an attachment. The constructor takes the message text, the attachment's file path
 * and the progress dialog, and run() does the network work. When sending succeeds, run() marks the
 * matching ticket as SENT, closes the dialog and shows a toast. When a MessagingException is
 * thrown, it closes the dialog and shows an error toast instead. Both paths clear the same static
 * fields on VSupport.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Config;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Ticket;

import java.util.Date;
import java.util.Properties;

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
 * Worker that must be started with start(), not run(), because Transport.send blocks until the
 * server accepts or rejects the message.
 */
class SupportEmailThread extends Thread {
    final String messageEmail;
    final String addressFile;
    final AlertDialog mainDialog;
    final Context context;
    final VSupport support;

    /**
     * The activity passed in is used both to post UI work back to the main thread and to read the
     * ticket number used as the subject.
     */
    SupportEmailThread(final VSupport support, final Context context, final String messageEmail,
                       final String addressFile, final
                       AlertDialog dialog) {
        this.support = support;
        this.context = context;
        this.messageEmail = messageEmail;
        this.addressFile = addressFile;
        mainDialog = dialog;
    }

    @Override
    public void run() {
        try {

            // Authentication and STARTTLS are switched on, while the host, port and credentials
            // all come from VSupport static fields.
            final Properties props = new Properties();
            props.put("mail.smtp.auth", "true");
            props.put("mail.smtp.starttls.enable", "true");
            props.put("mail.smtp.ssl.trust", "smtp.gmail.com");
            props.put("mail.smtp.host", VSupport.host_smpt);
            props.put("mail.smtp.port", VSupport.port_smpt);

            //Create a session object
            final Session session = Session.getInstance(props,new Authenticator() {
                @Override
                protected PasswordAuthentication
                getPasswordAuthentication() {
                    // The session calls this only when the server asks for authentication.
                    return new PasswordAuthentication(VSupport.userName_smtp,
                            VSupport.password_smtp);
                }
            });

            //Create a message object
            final Message message = new MimeMessage(session);

            //set attributes
            message.setFrom(new InternetAddress(VSupport.email_smpt));
            // One fixed TO recipient is always set, and further recipients can only be added below
            // as CC.
            message.setRecipients(Message.RecipientType.TO,
                    InternetAddress.parse("support@company.example"));

            Config aMessageApps = DataBaseManager.instance(context).loadConfigByName("support_email");
            if (aMessageApps != null && aMessageApps.getValue() != null) {
                String[] recipients = aMessageApps.getValue().split(",");
                if (recipients != null && recipients.length > 0) {
                    for (int i = 0;i<recipients.length;i++)
                        message.addRecipient(Message.RecipientType.CC, new InternetAddress(recipients[i]));
                }
            }

            // The subject is the ticket number, and the success handler later uses the same number
            // to find the ticket it marks as SENT.
            message.setSubject(support.ticketNumber);
            message.setText(messageEmail);
            message.setSentDate(new Date());


            // The multipart body has two parts, in order: first the message text, then the file.
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setText(messageEmail);

            MimeBodyPart attachmentPart = new MimeBodyPart();

            // The content type is forced to a generic binary type, so the file is sent the same
            // way whatever its extension.
            FileDataSource fileDataSource = new FileDataSource(addressFile) {
                @Override
                public String getContentType() {
                    return "application/octet-stream";
                }
            };
            attachmentPart.setDataHandler(new DataHandler
                    (fileDataSource));
            // The attachment's name is taken from the data source, so recipients see the file's
            // own name rather than its full path.
            attachmentPart.setFileName(fileDataSource.getName());

            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(messageBodyPart);
            multipart.addBodyPart(attachmentPart);


            //add components
            message.setContent(multipart);
            //sending mail message

            Transport.send(message);

            // Ticket, dialog and toast changes are posted to the main thread because Android views
            // cannot be touched from this worker thread.
            support.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Ticket aTicket = DataBaseManager.instance(context).loadTicketByCode(support.ticketNumber);
                    // If no ticket matches the number, only the dialog and layout are reset.
                    if (aTicket != null) {
                        aTicket.setStatus("SENT");
                        try {
                            // A failed ticket save is only reported to the crash reporter; the
                            // dialog still closes and the success toast still shows.
                            aTicket.save(context,false);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                    mainDialog.cancel();
                    support.setLayoutAlfa(true);
                    Toast.makeText(context,

                            context.getResources().getString(R.string.email_is_success), Toast.LENGTH_LONG).show();
                }
            });
            // These resets run on the worker thread and may finish before the posted UI runnable
            // has run.
            VSupport.ErrorTxt = "";
            VSupport.issue_number = 0;
            VSupport.SupportForce = false;
        } catch (final MessagingException e) {
            // On failure the ticket status is left unchanged, so the ticket is not marked SENT.
            support.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainDialog.cancel();
                    support.setLayoutAlfa(true);
                    Toast.makeText(context,context.getResources().getString(R.string.email_error),
                            Toast.LENGTH_LONG).show();

                }
            });
            VSupport.ErrorTxt = "";
            VSupport.issue_number = 0;

            VSupport.SupportForce = false;
        }
    }
}
