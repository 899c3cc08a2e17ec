/*
 * Plain holder for one surah's data as eight String fields, each with a getter and setter that
 * store or return the value with no checking or conversion. Fields stay null until their setter is
 * called. Numeric data such as the first verse number or the verse count is kept as text, so any
 * caller that does arithmetic must parse it first.
 */
package com.lanberel.kuranikerim_quran;

/**
 * Sure bilgilerini tutan model sınıfı.
 */
public class Snf_sureJson {

    private String ilkayetno;
    /**
     * As a String, a caller needing the count must parse it, and Integer.parseInt throws
     * NumberFormatException on non-numeric text.
     */
    private String ayetsayisi;
    private String inissirasi;
    private String kacsayfa;
    private String isim_ar;
    private String isim_lt;
    private String anlam_in;
    private String inisyeri;

    public String getIlkayetno() {
        return ilkayetno;
    }

    public void setIlkayetno(String ilkayetno) {
        this.ilkayetno = ilkayetno;
    }

    public String getAyetsayisi() {
        return ayetsayisi;
    }

    public void setAyetsayisi(String ayetsayisi) {
        this.ayetsayisi = ayetsayisi;
    }

    public String getInissirasi() {
        return inissirasi;
    }

    public void setInissirasi(String inissirasi) {
        this.inissirasi = inissirasi;
    }

    public String getKacsayfa() {
        return kacsayfa;
    }

    public void setKacsayfa(String kacsayfa) {
        this.kacsayfa = kacsayfa;
    }

    public String getIsim_ar() {
        return isim_ar;
    }

    public void setIsim_ar(String isim_ar) {
        this.isim_ar = isim_ar;
    }

    public String getIsim_lt() {
        return isim_lt;
    }

    public void setIsim_lt(String isim_lt) {
        this.isim_lt = isim_lt;
    }

    public String getAnlam_in() {
        return anlam_in;
    }

    public void setAnlam_in(String anlam_in) {
        this.anlam_in = anlam_in;
    }

    public String getInisyeri() {
        return inisyeri;
    }

    public void setInisyeri(String inisyeri) {
        this.inisyeri = inisyeri;
    }

}
