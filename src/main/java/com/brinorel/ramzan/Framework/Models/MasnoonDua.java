/*
 * Plain holder for three strings, dua, arabicdua and duadesc. They can be reached as public fields
 * or through getters and setters that store values as given.
 */
package com.brinorel.ramzan.Framework.Models;

public class MasnoonDua {
    public String dua;
    public String arabicdua;
    public String duadesc;

    public MasnoonDua(String dua, String arabicdua, String duadesc) {
        this.dua = dua;
        this.arabicdua = arabicdua;
        this.duadesc = duadesc;
    }

    /**
     * Leaves all three fields null until setters or direct field writes fill them.
     */
    public MasnoonDua() {
    }

    public String getDua() {
        return dua;
    }

    public void setDua(String dua) {
        this.dua = dua;
    }

    public String getArabicdua() {
        return arabicdua;
    }

    public void setArabicdua(String arabicdua) {
        this.arabicdua = arabicdua;
    }

    public String getDuadesc() {
        return duadesc;
    }

    public void setDuadesc(String duadesc) {
        this.duadesc = duadesc;
    }
}
