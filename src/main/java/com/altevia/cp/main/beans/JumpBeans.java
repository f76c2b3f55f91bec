package com.altevia.cp.main.beans;

/** The EXTRA of a JPush notification: which page the tap opens. */
public class JumpBeans {
    public String type;
}
