package com.altevia.cp.main.credit.helper;

import com.altevia.cp.entities.UserData;

/** Decides the red dot on the credit (member) tab: it invites whoever is not a member yet. */
public class CreditRedDotChecker {

    public static boolean shouldShowRedDot() {
        UserData userData = UserData.getInstance();
        return userData == null || userData.getUserInfo() == null || !userData.getUserInfo().isVip();
    }
}
