/*
 * Mutable record for one wallpaper entry, with public fields mirrored by plain getters and setters
 * that store values unchecked. There is no explicit constructor, so a new instance starts with
 * ints at 0 and strings null until filled field by field.
 */
package com.brinorel.ramzan.Framework.Models;

public class Wallpapers {
    public int wallpaperid;
    public String wallpaperurl;
    public String wallpapertitle;
    /**
     * isdownload and islike are ints, not booleans, and the class enforces no range on them.
     */
    public int isdownload;
    public String thumburl;

    public String getThumburl() {
        return thumburl;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public int getWallpaperid() {
        return wallpaperid;
    }

    public void setWallpaperid(int wallpaperid) {
        this.wallpaperid = wallpaperid;
    }

    public String getWallpaperurl() {
        return wallpaperurl;
    }

    public void setWallpaperurl(String wallpaperurl) {
        this.wallpaperurl = wallpaperurl;
    }

    public String getWallpapertitle() {
        return wallpapertitle;
    }

    public void setWallpapertitle(String wallpapertitle) {
        this.wallpapertitle = wallpapertitle;
    }

    public int getIsdownload() {
        return isdownload;
    }

    public void setIsdownload(int isdownload) {
        this.isdownload = isdownload;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    /**
     * Declared after their accessors but ordinary fields like the rest; nothing in the class
     * changes them except the setters.
     */
    public int islike;
    public int downloads;
    public int likes;
}
