package com.brinorel.ramzan.Framework.Models;

/**
 * One place from the nearby search. photoUrl stays "" when the place has no photo; distance is the
 * text shown, such as "0.42 km".
 */
public class Mosque {
    public String lat;
    public String lng;
    public String vicinity;
    public String id;
    public String name;
    public String placeid;
    public String rating;
    public String photoUrl = "";
    public String distance;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getVicinity() {
        return vicinity;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getDistance() {
        return distance;
    }
}
