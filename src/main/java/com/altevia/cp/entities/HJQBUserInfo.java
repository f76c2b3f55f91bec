/*
 * Holds the fast-loan reply's fields behind plain getters; the nested credit and phase objects are
 * null when they are not set.
 */
package com.altevia.cp.entities;

import java.io.Serializable;

/** The fast-loan user (fastuser/index): identity, credit and the loan phase. */
public class HJQBUserInfo extends ResultInfo {
    private String realName;
    private String identityNo;
    private CreditInfo creditInfo;
    private LoanPhase loanPhase;

    public String getRealName() {
        return realName;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public CreditInfo getCreditInfo() {
        return creditInfo;
    }

    public LoanPhase getLoanPhase() {
        return loanPhase;
    }

    public static class CreditInfo implements Serializable {
        /** In cents. */
        private int availableLimit;

        /**
         * Divide by 100 for the amount: 12345 cents is 123.45.
         */
        public int getAvailableLimit() {
            return availableLimit;
        }
    }

    public static class LoanPhase implements Serializable {
        private int waitStatus;

        public int getWaitStatus() {
            return waitStatus;
        }
    }
}
