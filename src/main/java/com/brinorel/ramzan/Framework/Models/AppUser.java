package com.brinorel.ramzan.Framework.Models;

import android.content.ContentValues;

/**
 * One row of the appusers table. The fields are public, and GetContentValues keys them by the
 * table's column names.
 */
public class AppUser {
    public int userid;
    public String username;
    public String password;
    public String fullname;
    public String mobileno;
    public String emailaddress;
    public String deviceid;
    public String notificationid;
    public String cityname;
    public String location;

    public AppUser() {
    }

    public ContentValues GetContentValues() {
        ContentValues values = new ContentValues();
        values.put("userid", userid);
        values.put("username", username);
        values.put("password", password);
        values.put("fullname", fullname);
        values.put("mobileno", mobileno);
        values.put("emailaddress", emailaddress);
        values.put("deviceid", deviceid);
        values.put("notificationid", notificationid);
        values.put("cityname", cityname);
        values.put("location", location);
        return values;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public void setEmailaddress(String emailaddress) {
        this.emailaddress = emailaddress;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getNotificationid() {
        return notificationid;
    }

    public void setNotificationid(String notificationid) {
        this.notificationid = notificationid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
