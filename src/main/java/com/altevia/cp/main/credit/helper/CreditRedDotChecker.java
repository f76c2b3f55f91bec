package com.altevia.cp.main.credit.helper;

import com.altevia.cp.entities.UserData;

/** Decides the red dot on the credit (member) tab: it invites whoever is not a member yet. */
public class CreditRedDotChecker {

    public static boolean shouldShowRedDot() {
        UserData.UserInfo info = UserData.getInstance().getUserInfo();
        return info == null || !info.isVip();
    }
}
