package com.garmetix.util;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Builds the X-WSSE header that authenticates each request to the company server: a UsernameToken
 * whose PasswordDigest is Base64(SHA-1(nonce + created + api key)), so the api key itself is never
 * sent, plus the id of the device that was activated.
 */
public class Security {

    public static String generateWSSEHeader(Context context, String username, String apiKey, String deviceId) {
        try {
            // A fresh random nonce on every call, so two headers made in the same second still
            // differ.
            byte[] nonce = new byte[16];
            new SecureRandom().nextBytes(nonce);
            // Locale.US keeps the digits ASCII, so Created does not get Persian digits under a
            // Farsi locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            // The literal 'Z' in the pattern claims UTC, so the formatter must really be in UTC.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String created = format.format(new Date());
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            // The raw nonce bytes are hashed, not the Base64 text that the header carries.
            sha1.update(nonce);
            sha1.update(created.getBytes("UTF-8"));
            // A null api key is hashed as no bytes at all.
            sha1.update((apiKey == null ? "" : apiKey).getBytes("UTF-8"));
            String digest = Base64.encodeToString(sha1.digest(), Base64.NO_WRAP);
            return "UsernameToken Username=\"" + username + "\", PasswordDigest=\"" + digest
                    + "\", Nonce=\"" + Base64.encodeToString(nonce, Base64.NO_WRAP)
                    + "\", Created=\"" + created + "\", DeviceId=\"" + deviceId + "\"";
        } catch (Exception e) {
            // Any failure becomes unchecked, so callers need no checked-exception handling.
            throw new IllegalStateException(e);
        }
    }
}
