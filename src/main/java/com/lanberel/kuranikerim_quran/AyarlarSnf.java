/*
 * Holds one settings snapshot as public mutable fields. KayitAyarlar fills it from
 * SharedPreferences, using defaults where keys are missing, and writes every field back under a
 * short key.
 */
package com.lanberel.kuranikerim_quran;

public class AyarlarSnf {

    /*SURE KOMUT AYARLARI*/
    public boolean sessizmod;
    public int beklemesuresi;
    public int tekrarsayisi;

    /*MELAL AYARLARI*/
    public boolean meal,otokaydir,arkaplanses,ototekrar;
    public float yaziboyutu,hiz;
    public String meal1,meal2,meal3,
            renk_a,renk_m1,renk_m2,renk_m3,
            z_renk_a,z_renk_m1,z_renk_m2,z_renk_m3,
            sayfa_zemin_rengi,
            ek1,ek2,ek3;
    public int gorunum;
}
