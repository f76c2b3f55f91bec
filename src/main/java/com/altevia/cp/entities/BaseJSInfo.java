package com.altevia.cp.entities;

/** What the app tells a web page about the user and the app, sent to its script as JSON. */
public class BaseJSInfo {
    private String accessToken;
    private String channel;
    private String deviceNo;
    private String mobileNo;
    private Integer version;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
