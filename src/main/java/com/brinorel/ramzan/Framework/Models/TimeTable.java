/*
 * Model for one row of a daily timetable, holding raw values from the caller plus display strings
 * derived from them. The six-argument constructor parses engdate, builds the day and weekday
 * labels, and maps the English weekday through EnglishToUrduDayOfWeek. The no-argument constructor
 * derives nothing, so every field stays null or 0 until set. Derived fields are computed once and
 * do not follow later setter changes to engdate or ramzanday.
 */
package com.brinorel.ramzan.Framework.Models;

import android.text.format.DateFormat;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTable {



    public int nizamid;
    public int subdistrictid;
    public String engdate;
    public String ramzanday;
    public String sahertime;
    public String iftaartime;

    public String urdRamzanDay;
    public String engRamzanDay;
    public String engRamzanWeekDay;
    public String urdRamzanWeekDay;
    public String saher;
    public String iftar;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Neither constructor sets this; only setLocation or a direct write fills it.
     */
    public String location;


    public String getEngdate() {
        return engdate;
    }

    public void setEngdate(String engdate) {
        this.engdate = engdate;
    }



    public String getUrdRamzanWeekDay() {
        return urdRamzanWeekDay;
    }

    public void setUrdRamzanWeekDay(String urdRamzanWeekDay) {
        this.urdRamzanWeekDay = urdRamzanWeekDay;
    }

    public String getEngRamzanWeekDay() {
        return engRamzanWeekDay;
    }

    public void setEngRamzanWeekDay(String engRamzanWeekDay) {
        this.engRamzanWeekDay = engRamzanWeekDay;
    }

    public String getUrdRamzanDay() {
        return urdRamzanDay;
    }

    public void setUrdRamzanDay(String urdRamzanDay) {
        this.urdRamzanDay = urdRamzanDay;
    }

    public String getEngRamzanDay() {
        return engRamzanDay;
    }

    public void setEngRamzanDay(String engRamzanDay) {
        this.engRamzanDay = engRamzanDay;
    }
    /**
     * Stores the six inputs as given, then derives display fields; engdate must be in yyyy-MM-dd
     * form for the date-based fields to be filled.
     */
    public TimeTable(int nizamid, int subdistrictid, String engdate, String ramzanday, String sahertime, String iftaartime) {
        this.nizamid = nizamid;
        this.subdistrictid = subdistrictid;
        this.engdate = engdate;
        this.ramzanday = ramzanday;
        this.sahertime = sahertime;
        this.iftaartime = iftaartime;
        // Appends a fixed escaped suffix with spaces on both sides, so ramzanday is used verbatim
        // as the leading text.
        this.urdRamzanDay=ramzanday+" \u0631\u0645\u0636\u0627\u0646 ";
        try {
            // The pattern uses the device's default locale; an engdate that does not match, or is
            // null, throws here and skips every date-derived field below.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date mDate = simpleDateFormat.parse(engdate);

            // For an engdate on day 05 of March this yields "05 Mar" on an English-locale device;
            // the month abbreviation follows the device locale.
            this.engRamzanDay = DateFormat.format("dd", mDate).toString()+" "+DateFormat.format("MMM", mDate).toString();
            // Produces the full English weekday name whatever the device's language, which
            // EnglishToUrduDayOfWeek then matches against English names.
            this.engRamzanWeekDay = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(mDate);
            // Runs only after a successful parse, so engRamzanWeekDay is one of the seven English
            // names and the switch finds a match.
            this.urdRamzanWeekDay = EnglishToUrduDayOfWeek(engRamzanWeekDay);
        }
        catch (Exception e)
        {
            // On failure the error is only logged, the three date-derived fields stay null, and
            // construction continues.
            Log.e("TTAdptr", "TimeTable: "+e.getMessage() );
        }
        // Set after the try block, so these two fixed escaped labels are present even when date
        // parsing fails.
        this.saher="\u0633\u062d\u0631\u06cc";
        this.iftar="\u0627\u0641\u0637\u0627\u0631";
    }

    public TimeTable() {
    }

    public int getNizamid() {
        return nizamid;
    }

    public void setNizamid(int nizamid) {
        this.nizamid = nizamid;
    }

    public int getSubdistrictid() {
        return subdistrictid;
    }

    public void setSubdistrictid(int subdistrictid) {
        this.subdistrictid = subdistrictid;
    }



    public String getRamzanday() {
        return ramzanday;
    }

    public void setRamzanday(String ramzanday) {
        this.ramzanday = ramzanday;
    }

    public String getSahertime() {
        return sahertime;
    }

    public void setSahertime(String sahertime) {
        this.sahertime = sahertime;
    }

    public String getIftaartime() {
        return iftaartime;
    }

    public void setIftaartime(String iftaartime) {
        this.iftaartime = iftaartime;
    }


    public String getSaher() {
        return saher;
    }

    public void setSaher(String saher) {
        this.saher = saher;
    }

    public String getIftar() {
        return iftar;
    }

    public void setIftar(String iftar) {
        this.iftar = iftar;
    }




    /**
     * Maps an English weekday name to a fixed escaped string with a string switch; any name
     * outside the seven cases, including one with different capitalisation, returns the empty
     * string.
     */
    private String EnglishToUrduDayOfWeek(String day)
    {
        String urdDay="";
        // A null day makes the string switch throw NullPointerException, which the catch turns
        // into a logged error and an empty result.
        try {

            switch (day) {
                case "Sunday":
                    urdDay = "\u0627\u062a\u0648\u0627\u0631";
                    break;
                case "Monday":
                    urdDay = "\u067e\u06cc\u0631";
                    break;
                case "Tuesday":
                    urdDay = "\u0645\u0646\u06af\u0644";
                    break;
                case "Wednesday":
                    urdDay = "\u0628\u062f\u06be";
                    break;
                case "Thursday":
                    urdDay = "\u062c\u0645\u0639\u0631\u0627\u062a";
                    break;
                case "Friday":
                    urdDay = "\u062c\u0645\u0639\u06c1";
                    break;
                case "Saturday":
                    urdDay = "\u06c1\u0641\u062a\u06c1";
                    break;
            }
        }
        catch (Exception e)
        {
            Log.e("EngToUrduDate", "EnglishToUrduDayOfWeek: "+e.getMessage() );
        }
        return urdDay;
    }



}
