package com.brinorel.ramzan.Framework.Models;

import android.content.ContentValues;

/**
 * One day's prayer times with the place they are for, and the six silent flags isalrmset1 (Fajr)
 * to isalrmset6 (Isha). Times are "hh:mm a" text and date_for is yyyy-MM-dd.
 */
public class PrayerTime {
    public String date_for;
    public String fajr;
    public String shurooq;
    public String dhuhr;
    public String asr;
    public String maghrib;
    public String isha;
    public String city;
    public String state;
    public String latitude;
    public String longitude;
    public String address;
    public String country;
    public int isalrmset1;
    public int isalrmset2;
    public int isalrmset3;
    public int isalrmset4;
    public int isalrmset5;
    public int isalrmset6;

    public PrayerTime() {
    }

    public PrayerTime(String date_for, String fajr, String shurooq, String dhuhr, String asr, String maghrib,
                      String isha, String city, String state, String latitude, String longitude, String address,
                      String country, int isalrmset1, int isalrmset2, int isalrmset3, int isalrmset4,
                      int isalrmset5, int isalrmset6) {
        this.date_for = date_for;
        this.fajr = fajr;
        this.shurooq = shurooq;
        this.dhuhr = dhuhr;
        this.asr = asr;
        this.maghrib = maghrib;
        this.isha = isha;
        this.city = city;
        this.state = state;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.country = country;
        this.isalrmset1 = isalrmset1;
        this.isalrmset2 = isalrmset2;
        this.isalrmset3 = isalrmset3;
        this.isalrmset4 = isalrmset4;
        this.isalrmset5 = isalrmset5;
        this.isalrmset6 = isalrmset6;
    }

    /**
     * Keyed by the prayertimes column names; prayerid is left to the table.
     */
    public ContentValues GetContentValues() {
        ContentValues values = new ContentValues();
        values.put("date_for", date_for);
        values.put("fajr", fajr);
        values.put("shurooq", shurooq);
        values.put("dhuhr", dhuhr);
        values.put("asr", asr);
        values.put("maghrib", maghrib);
        values.put("isha", isha);
        values.put("city", city);
        values.put("state", state);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("address", address);
        values.put("country", country);
        values.put("isalrmset1", isalrmset1);
        values.put("isalrmset2", isalrmset2);
        values.put("isalrmset3", isalrmset3);
        values.put("isalrmset4", isalrmset4);
        values.put("isalrmset5", isalrmset5);
        values.put("isalrmset6", isalrmset6);
        return values;
    }

    public void setDate_for(String date_for) {
        this.date_for = date_for;
    }

    public String getFajr() {
        return fajr;
    }

    public void setFajr(String fajr) {
        this.fajr = fajr;
    }

    public String getShurooq() {
        return shurooq;
    }

    public void setShurooq(String shurooq) {
        this.shurooq = shurooq;
    }

    public String getDhuhr() {
        return dhuhr;
    }

    public void setDhuhr(String dhuhr) {
        this.dhuhr = dhuhr;
    }

    public String getAsr() {
        return asr;
    }

    public void setAsr(String asr) {
        this.asr = asr;
    }

    public String getMaghrib() {
        return maghrib;
    }

    public void setMaghrib(String maghrib) {
        this.maghrib = maghrib;
    }

    public String getIsha() {
        return isha;
    }

    public void setIsha(String isha) {
        this.isha = isha;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getIsalrmset1() {
        return isalrmset1;
    }

    public void setIsalrmset1(int isalrmset1) {
        this.isalrmset1 = isalrmset1;
    }

    public int getIsalrmset2() {
        return isalrmset2;
    }

    public void setIsalrmset2(int isalrmset2) {
        this.isalrmset2 = isalrmset2;
    }

    public int getIsalrmset3() {
        return isalrmset3;
    }

    public void setIsalrmset3(int isalrmset3) {
        this.isalrmset3 = isalrmset3;
    }

    public int getIsalrmset4() {
        return isalrmset4;
    }

    public void setIsalrmset4(int isalrmset4) {
        this.isalrmset4 = isalrmset4;
    }

    public int getIsalrmset5() {
        return isalrmset5;
    }

    public void setIsalrmset5(int isalrmset5) {
        this.isalrmset5 = isalrmset5;
    }

    public int getIsalrmset6() {
        return isalrmset6;
    }

    public void setIsalrmset6(int isalrmset6) {
        this.isalrmset6 = isalrmset6;
    }
}
