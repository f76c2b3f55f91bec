package com.altevia.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Encodes secrets before they leave the device, and turns identifiers into push aliases. */
public class AliasUtils {

    /** The lowercase hex MD5 of the text; null stays null. */
    public static String encode(String text) {
        if (text == null) return null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String text) {
        return encode(text);
    }

    /** Push aliases take letters, digits and underscores, 40 characters at most. */
    public static String toAlias(String identifier) {
        if (identifier == null) return "";
        String alias = identifier.replaceAll("[^A-Za-z0-9_]", "");
        return alias.length() > 40 ? alias.substring(0, 40) : alias;
    }
}
