/*
 * Mutable record for one QuranPare entry with eight public fields, which plain getters and setters
 * also wrap without any checks. The eight-argument constructor fills every field in one step. The
 * no-argument one leaves ints at 0 and strings null to be filled later.
 */
package com.brinorel.ramzan.Framework.Models;

public class QuranPare  {

    public int paraid;
    public String paraname;
    public String paraurd;
    /**
     * Kept as an int rather than a boolean, and the class sets no allowed range on it.
     */
    public int isdownload;
    public String downloaded;
    public String folderuri;
    public int pages;

    public int getBmpageno() {
        return bmpageno;
    }

    public void setBmpageno(int bmpageno) {
        this.bmpageno = bmpageno;
    }

    /**
     * Declared after its accessors, but it is an ordinary instance field like the others.
     */
    public int bmpageno;

    /**
     * Arguments are positional, with bmpageno last; several share a type, so swapped ints or
     * strings still compile.
     */
    public QuranPare(int paraid, String paraname, String paraurd, int isdownload, String downloaded, String folderuri, int pages, int bmpageno) {
        this.paraid = paraid;
        this.paraname = paraname;
        this.paraurd = paraurd;
        this.isdownload = isdownload;
        this.downloaded = downloaded;
        this.folderuri = folderuri;
        this.pages = pages;
        this.bmpageno = bmpageno;
    }


    public QuranPare() {
    }

    public int getParaid() {
        return paraid;
    }

    public void setParaid(int paraid) {
        this.paraid = paraid;
    }

    public String getParaname() {
        return paraname;
    }

    public void setParaname(String paraname) {
        this.paraname = paraname;
    }

    public String getParaurd() {
        return paraurd;
    }

    public void setParaurd(String paraurd) {
        this.paraurd = paraurd;
    }

    public int getIsdownload() {
        return isdownload;
    }

    public void setIsdownload(int isdownload) {
        this.isdownload = isdownload;
    }

    public String getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(String downloaded) {
        this.downloaded = downloaded;
    }

    public String getFolderuri() {
        return folderuri;
    }

    public void setFolderuri(String folderuri) {
        this.folderuri = folderuri;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

}
