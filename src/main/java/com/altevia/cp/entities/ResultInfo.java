package com.altevia.cp.entities;

import java.io.Serializable;

/** The envelope of every API reply: whether it worked, and the message to show and how. */
public class ResultInfo implements Serializable {
    private boolean operationResult;
    private String displayInfo;
    /** "1" asks for a dialog, anything else a toast. */
    private String displayLevel;

    public boolean isOperationResult() {
        return operationResult;
    }

    public String getDisplayInfo() {
        return displayInfo;
    }

    public String getDisplayLevel() {
        return displayLevel;
    }
}
