/*
 * Helpers for the screens. It stores memorized flags and a bookmark in the "kuranikerim" shared
 * preferences, checks connectivity, shows a one-button message dialog, and finds per-verse mp3
 * files in a folder under the public DCIM directory. Audio file names join the surah and verse
 * numbers, each padded to three digits, so buSureVarmi and ayetSesDosyalariOlustur build the same
 * paths that buDosyaVarmi checks. The class keeps no state, and every method takes what it needs
 * as arguments.
 */
package com.lanberel.kuranikerim_quran;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

public class YardimciSnf {
    //Ezber kaydet
    public void EzberKaydet(Context con, String sureno, boolean durum) {
        SharedPreferences sharedPreferences = con.getSharedPreferences("kuranikerim", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key is "s_" plus the surah number, such as "s_36"; commit writes synchronously
        // before returning.
        editor.putBoolean("s_"+sureno, durum);//Sure için anahtarın başına s_ koyuyoruz
        editor.commit();
    }
    //Ezberi getir
    public boolean EzberGetir(Context con, String sureno) {
        SharedPreferences prefs = con.getSharedPreferences("kuranikerim", Context.MODE_PRIVATE);
        //Anahtar s_ si ile başlıyor
        return prefs.getBoolean("s_"+sureno, false);
    }

    //Ayracı kaydet
    public void AyracKaydet(Context con, String ayracno) {
        SharedPreferences sharedPreferences = con.getSharedPreferences("kuranikerim", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Shares the preference file with the memorized flags under the single key "ayrac".
        editor.putString("ayrac", ayracno);
        editor.commit();
    }
    //Ayracı getir
    public String AyracGetir(Context con) {
        SharedPreferences prefs = con.getSharedPreferences("kuranikerim", Context.MODE_PRIVATE);
        return prefs.getString("ayrac","1");//Eğer bu yoksa(daha önce set edilmemiş) 1 döndür
    }


    //internetin olup olmadığına bakar
    public boolean internetVarmi(Context con){
        ConnectivityManager cm = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports connected; no active network gives
        // false.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    //Belirli mesajları göstermek için
    public void MesajGoster(final Context con, String baslik, String mesaj, final Boolean anasayfayaDon){
        if (con == null){return;}
        final AlertDialog.Builder kutu = new AlertDialog.Builder(con);
        kutu.setTitle(baslik);
        kutu.setMessage(mesaj);
        // Only the button closes the dialog; with anasayfayaDon true it also opens MainActivity
        // with FLAG_ACTIVITY_CLEAR_TOP.
        kutu.setCancelable(false);
        kutu.setNegativeButton("TAMAM", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                if (anasayfayaDon){
                    Intent intent = new Intent(con, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    con.startActivity(intent);
                }
            }

        });
        // An exception from show is caught, and then no dialog is displayed.
        try {
            kutu.show();
        } catch (Exception e) {
        }


    }//Mesaj göster sonu

    /**
     * Reports whether DCIM/klasoradi/dosyano.mp3 exists; with sil true, an existing file is
     * deleted and false is returned once the delete succeeds, or true if it fails.
     */
    public boolean buDosyaVarmi(String klasoradi, String dosyano,boolean sil){
        boolean durum = false;
        String yol = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        File myFile = new File(yol,klasoradi+"/"+dosyano+".mp3");
        if(myFile.exists()){
            durum=true;
            if (sil)
            {
               if (myFile.delete()){
                   durum=false;
                }
            }
        }
        return durum;
    }



    //Surenin tüm ayet ses dosyaları var mı?
    public  boolean buSureVarmi(String klasoradi,String sureno,String ayetsayisi){
        // Keeps the last three characters: "00"+"7" gives "007" and "00"+"114" gives "114"; with
        // verse 12 as "012", the file is "007012.mp3".
        String sayi = "00" + sureno;
        sayi = sayi.substring(sayi.length()-3, sayi.length());
        int ayetsayisi2 = Integer.parseInt(ayetsayisi);
        // Stops at the first missing verse file; a verse count of "0" skips the loop and returns
        // true.
        for (int i = 0; i <ayetsayisi2; i++) {
            String sayi2 = "00"+(i+1);
            sayi2 = sayi2.substring(sayi2.length()-3, sayi2.length());
            if (!buDosyaVarmi(klasoradi,sayi+sayi2,false)){
                return false;
            }

        }
        return true;
    }
    public File[] ayetSesDosyalariOlustur(String klasoradi,String sureno,String ayetsayisi){
        // Returns null unless every verse file exists; otherwise one File per verse in order, with
        // index 0 for verse 1.
        if(!buSureVarmi(klasoradi,sureno,ayetsayisi)){
            return null;
        }
        File[] dosyalar = new File[Integer.parseInt(ayetsayisi)];
        String sayi = "00"+sureno;
        sayi = sayi.substring(sayi.length()-3, sayi.length());

        for (int i = 0; i <Integer.parseInt(ayetsayisi) ; i++) {
            String sayi2 = "00"+(i+1);
            sayi2 = sayi2.substring(sayi2.length()-3, sayi2.length());
            File dosya = new File(android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString(),klasoradi+"/"+sayi+sayi2+".mp3");
            dosyalar[i]=dosya;
        }
        return dosyalar;
    }

    public String arapSayisinaCevir(String sureno) {
        // Swaps each ASCII digit for its Arabic-Indic form, so "12" becomes "١٢"; other characters
        // stay as they are.
        return sureno.replaceAll("0","٠")
                .replaceAll("1", "١")
                .replaceAll("2", "٢")
                .replaceAll("3", "٣")
                .replaceAll("4", "٤")
                .replaceAll("5", "٥")
                .replaceAll("6", "٦")
                .replaceAll("7", "٧")
                .replaceAll("8", "٨")
                .replaceAll("9", "٩");
    }
}
