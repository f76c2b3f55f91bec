/*
 * Holds one push message as mapped to and from JSON by Gson, with a getter and setter for each
 * mapped field plus a public showDelete flag. Each mapped field pairs @Expose with a
 * @SerializedName equal to its own name, so JSON keys must match these spellings exactly,
 * including reciever.
 */
package com.altevia.cp.main.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushMessageBean {
    /**
        isDelete	是否删除
        createTime	创建时间
        deleteTime	删除时间
        isRead	是否已读
        msgAbstract	消息摘要
        msgContent	消息内容
        msgId	消息ID
        msgTitle	消息标题
        msgType	消息分类
        readTime	读取时间
        reciever	接收用户
        remark	备注
        sendStatus	发送状态
        sendTime	发送时间
        sender	发送用户
        senderTarget	发送目标
        updateTime	修改时间
    */
    @Expose
    @SerializedName("isDelete")
    protected boolean isDelete;

    /**
     * Timestamps such as this one are plain longs with no unit set in this code, and a key missing
     * from the JSON leaves the field at 0.
     */
    @Expose
    @SerializedName("createTime")
    protected long createTime;

    @Expose
    @SerializedName("deleteTime")
    protected long deleteTime;

    /**
     * A missing isRead key leaves this field false, so an absent value reads the same as unread.
     */
    @Expose
    @SerializedName("isRead")
    protected boolean isRead;

    @Expose
    @SerializedName("msgAbstract")
    protected String msgAbstract;

    @Expose
    @SerializedName("msgContent")
    protected String msgContent;

    /**
     * msgId and msgType are ints, so a JSON number outside the int range makes Gson fail the
     * parse, unlike the long fields.
     */
    @Expose
    @SerializedName("msgId")
    protected int msgId;

    @Expose
    @SerializedName("msgTitle")
    protected String msgTitle;

    @Expose
    @SerializedName("msgType")
    protected int msgType;

    @Expose
    @SerializedName("readTime")
    protected long readTime;

    /**
     * reciever is a long while sender is an int, so the two ids do not share a type.
     */
    @Expose
    @SerializedName("reciever")
    protected long reciever;

    /**
     * String fields stay null when their key is missing, so callers reading remark, msgTitle or
     * the other strings must allow for null.
     */
    @Expose
    @SerializedName("remark")
    protected String remark;

    @Expose
    @SerializedName("sendStatus")
    protected int sendStatus;

    @Expose
    @SerializedName("sendTime")
    protected long sendTime;

    @Expose
    @SerializedName("sender")
    protected int sender;

    @Expose
    @SerializedName("senderTarget")
    protected String senderTarget;

    @Expose
    @SerializedName("updateTime")
    protected long updateTime;

    public boolean showDelete = false;

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    /**
     * setRead and setDelete write isRead and isDelete, and the matching boolean getters are named
     * isRead() and isDelete().
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public void setReciever(long reciever) {
        this.reciever = reciever;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSenderTarget(String senderTarget) {
        this.senderTarget = senderTarget;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setMsgAbstract(String msgAbstract) {
        this.msgAbstract = msgAbstract;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public boolean isRead() {
        return isRead;
    }

    public long getReadTime() {
        return readTime;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public int getSender() {
        return sender;
    }

    public long getReciever() {
        return reciever;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getSenderTarget() {
        return senderTarget;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public String getMsgAbstract() {
        return msgAbstract;
    }

    public boolean isDelete() {
        return isDelete;
    }

    @Override
    public String toString() {
        // Prints every field, including showDelete and the full msgContent text.
        return "PushMessageBean{" +
                "msgId=" + msgId +
                ", msgType=" + msgType +
                ", msgTitle='" + msgTitle + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", isRead=" + isRead +
                ", readTime=" + readTime +
                ", deleteTime=" + deleteTime +
                ", sender=" + sender +
                ", reciever=" + reciever +
                ", sendTime=" + sendTime +
                ", remark='" + remark + '\'' +
                ", senderTarget='" + senderTarget + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", sendStatus=" + sendStatus +
                ", msgAbstract='" + msgAbstract + '\'' +
                ", isDelete=" + isDelete +
                ", showDelete=" + showDelete +
                '}';
    }
}
