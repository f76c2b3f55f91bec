package com.altevia.cp.main.credit.func;

import android.os.Bundle;

/**
 * What the credit functions open their pages with.
 */
public class CreditFuncHelper {

    /** The bank list of card-application progress: its title and where its banks come from. */
    public static Bundle getBankListArgs() {
        Bundle args = new Bundle();
        args.putString(BankListActivity.KEY_TITLE, "办卡进度查询");
        args.putString(BankListActivity.KEY_PATH, "banklink/index");
        return args;
    }
}
