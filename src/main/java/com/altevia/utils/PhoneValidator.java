package com.altevia.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/** Checks what users type as their login: a mainland mobile number and a password. */
public class PhoneValidator {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 6 to 16 characters, no spaces. */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");

    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && PASSWORD.matcher(password).matches();
    }
}
