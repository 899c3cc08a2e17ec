package com.lanberel.kuranikerim_quran;

//Bir ayet aralığının ilk ve son indeksini tutar.
public class SnfAyetilkSonIndeks {
    /**
     * Both fields stay 0 until they are set.
     */
    public int ilkindeks;
    public int sonindeks;
}
