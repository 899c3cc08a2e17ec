/*
 * Plain data holder for one line of a downloaded translation: Mealsec sets baslik to the
 * translation's file name and sure, ayet and metin to the line's three pipe-separated fields, then
 * passes an array to DatabaseHelper.ekleMeal.
 */
package com.lanberel.kuranikerim_quran;

public class Mealler {
    private String baslik;
    private String sure;
    private String ayet;
    private String metin;

    public String getBaslik() {
        return baslik;
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    public String getSure() {
        return sure;
    }

    public void setSure(String sure) {
        this.sure = sure;
    }

    public String getAyet() {
        return ayet;
    }

    public void setAyet(String ayet) {
        this.ayet = ayet;
    }

    public String getMetin() {
        return metin;
    }

    public void setMetin(String metin) {
        this.metin = metin;
    }
}
