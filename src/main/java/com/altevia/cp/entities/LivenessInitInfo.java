package com.altevia.cp.entities;

/** The liveness check's start parameters (loan/auth/idcard/initParam). */
public class LivenessInitInfo extends ResultInfo {
    /** Handed as is to the liveness SDK. */
    private String spParams;

    public String getSpParams() {
        return spParams;
    }
}
