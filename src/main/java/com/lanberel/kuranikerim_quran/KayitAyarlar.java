/*
 * Persists settings and small state in the private SharedPreferences file "kuranikerim".
 * AyarlariKaydet writes each AyarlarSnf field under a short key, and AyarlariGetir reads the same
 * keys back into a new AyarlarSnf, so a key renamed in one must be renamed in the other. The same
 * file also holds the last read sure and ayet, plus two boolean flags set by marketiKaydet. Every
 * writer uses commit, which blocks until the values are written.
 */
package com.lanberel.kuranikerim_quran;

import android.content.Context;
import android.content.SharedPreferences;

public class KayitAyarlar {

    public void AyarlariKaydet(Context cn, AyarlarSnf ayarlarSnf){
        SharedPreferences sp = cn.getSharedPreferences("kuranikerim",Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();

        edt.putBoolean("sm",ayarlarSnf.sessizmod);
        edt.putInt("bs",ayarlarSnf.beklemesuresi);
        edt.putInt("ts",ayarlarSnf.tekrarsayisi);
        edt.putFloat("yb", ayarlarSnf.yaziboyutu);
        edt.putFloat("hiz", ayarlarSnf.hiz);
        edt.putBoolean("ot", ayarlarSnf.ototekrar);
        edt.putBoolean("ok", ayarlarSnf.otokaydir);
        edt.putBoolean("ap", ayarlarSnf.arkaplanses);
        edt.putBoolean("m", ayarlarSnf.meal);
        edt.putString("m1", ayarlarSnf.meal1);
        edt.putString("m2",ayarlarSnf.meal2);
        edt.putString("m3",ayarlarSnf.meal3);
        edt.putInt("g", ayarlarSnf.gorunum);
        edt.putString("ra",ayarlarSnf.renk_a);
        edt.putString("rm1", ayarlarSnf.renk_m1);
        edt.putString("rm2",ayarlarSnf.renk_m2);
        edt.putString("rm3",ayarlarSnf.renk_m3);
        edt.putString("zra",ayarlarSnf.z_renk_a);
        edt.putString("zrm1", ayarlarSnf.z_renk_m1);
        edt.putString("zrm2",ayarlarSnf.z_renk_m2);
        edt.putString("zrm3",ayarlarSnf.z_renk_m3);
        edt.putString("szr",ayarlarSnf.sayfa_zemin_rengi);
        edt.putString("ek1",ayarlarSnf.ek1);
        edt.putString("ek2",ayarlarSnf.ek2);
        edt.putString("ek3",ayarlarSnf.ek3);
        // commit writes synchronously and returns whether it succeeded; that result is not checked
        // here.
        edt.commit();
    }

    /**
     * Any key never written yields the default given below, so a fresh install reads, for example,
     * beklemesuresi 1, tekrarsayisi 2, yaziboyutu 35, hiz 1 and gorunum 2.
     */
    public AyarlarSnf AyarlariGetir(Context cn){
        AyarlarSnf ayr = new AyarlarSnf();
        SharedPreferences sp = cn.getSharedPreferences("kuranikerim", Context.MODE_PRIVATE);
        ayr.sessizmod = sp.getBoolean("sm", false);
        ayr.beklemesuresi = sp.getInt("bs", 1);
        ayr.tekrarsayisi = sp.getInt("ts", 2);
        ayr.yaziboyutu = sp.getFloat("yb", 35);
        ayr.hiz = sp.getFloat("hiz", 1);
        ayr.ototekrar = sp.getBoolean("ot", false);
        ayr.otokaydir = sp.getBoolean("ok", true);
        ayr.arkaplanses = sp.getBoolean("ap", false);
        ayr.meal = sp.getBoolean("m", false);
        ayr.meal1 = sp.getString("m1", "");
        ayr.meal2 = sp.getString("m2", "");
        ayr.meal3 = sp.getString("m3", "");
        ayr.gorunum = sp.getInt("g", 2);
        // These defaults are six-digit hex strings with no leading '#'; the stored values are
        // returned exactly as saved, with no format check.
        ayr.renk_a = sp.getString("ra", "000000");
        ayr.renk_m1 = sp.getString("rm1", "0000bf");
        ayr.renk_m2 = sp.getString("rm2", "007f3f");
        ayr.renk_m3 = sp.getString("rm3", "ff7f00");
        ayr.z_renk_a = sp.getString("zra", "ffffdd");
        ayr.z_renk_m1 = sp.getString("zrm1","ffffdd");
        ayr.z_renk_m2 = sp.getString("zrm2", "ffffdd");
        ayr.z_renk_m3 = sp.getString("zrm3", "ffffdd");
        ayr.sayfa_zemin_rengi = sp.getString("szr", "ffffff");
        ayr.ek1 = sp.getString("ek1","");
        ayr.ek2 = sp.getString("ek2","");
        ayr.ek3 = sp.getString("ek3","");
        return ayr;
    }

    public void KalinanSonYeriKaydet(Context cn, int sur, int ayt){
        SharedPreferences sp = cn.getSharedPreferences("kuranikerim", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();

        edt.putInt("son_s", sur);
        edt.putInt("son_a",ayt);
        edt.commit();
    }

    /**
     * Packs both values into one "sure,ayet" string. With nothing saved it returns "1,1", and
     * after KalinanSonYeriKaydet(cn, 2, 255) it returns "2,255".
     */
    public String KalinanSonYeriGetir(Context cn){
        SharedPreferences sp = cn.getSharedPreferences("kuranikerim", Context.MODE_PRIVATE);
        int sre =sp.getInt("son_s", 1);
        int aye =sp.getInt("son_a", 1);

        return String.valueOf(sre)+","+String.valueOf(aye);
    }

    public void marketiKaydet(Context cn, String tur, boolean durum){
        SharedPreferences sp = cn.getSharedPreferences("kuranikerim", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        // A tur of "t" sets tam_s and "r" sets reklam_s; any other tur writes nothing, though
        // commit still runs.
        if(tur.equals("t")){
            edt.putBoolean("tam_s", durum);
        }else if(tur.equals("r")){
            edt.putBoolean("reklam_s", durum);
        }
        edt.commit();
    }

    /**
     * Reads only reklam_s, which is false when unset; tam_s is written by marketiKaydet but not
     * read in this class.
     */
    public boolean marketiGetir(Context cn){
        boolean gelen;
        SharedPreferences sp = cn.getSharedPreferences("kuranikerim", Context.MODE_PRIVATE);
        boolean rsl =sp.getBoolean("reklam_s", false);
        gelen=rsl;
        return gelen;
    }
}
