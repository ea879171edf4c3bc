package com.brinorel.ramzan.Framework.Models;

import android.content.ContentValues;

/**
 * One row of the notification table.
 */
public class NotificationModal {
    public int messageid;
    public String message;
    public String msgtime;
    public int msgway;
    public int isread;
    public int type;
    public int id;
    public int action;

    public ContentValues GetContentValues() {
        ContentValues values = new ContentValues();
        values.put("messageid", messageid);
        values.put("message", message);
        values.put("msgtime", msgtime);
        values.put("msgway", msgway);
        values.put("isread", isread);
        values.put("type", type);
        values.put("id", id);
        values.put("action", action);
        return values;
    }

    public void setMessageid(int messageid) {
        this.messageid = messageid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgtime(String msgtime) {
        this.msgtime = msgtime;
    }

    public void setMsgway(int msgway) {
        this.msgway = msgway;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
