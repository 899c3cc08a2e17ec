/*
 * Lists reciters from a string resource and queues one MP3 download per verse of the surah whose
 * details Suresec keeps in static fields. Each reciter row's index picks a base URL from a
 * parallel array, and indirmelinki holds the current choice, starting with the first reciter. On
 * the button, read permission is requested if missing. If write permission is already granted, a
 * progress dialog appears and one second later every verse is handed to DownloadManager. Each file
 * goes to a folder under the public DCIM directory and is named by a three-digit surah number
 * followed by a three-digit verse number.
 */
package com.lanberel.kuranikerim_quran;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class Sesindir extends AppCompatActivity {

    TextView tv_isim_ar, tv_isim_lt, tv_ayetsayisi,tv_secilenokuyucu;

    String[] okuyucular;

    /**
     * Base URL of the selected reciter; empty until okuyuculariListele copies in the first entry.
     */
    String indirmelinki="";

    LinearLayout lyt_okuyucu;

    YardimciSnf yrdsnf;
    ProgressDialog dialog;

    /**
     * Folder under the public DCIM directory, used both for the destination path and for the
     * buDosyaVarmi call.
     */
    public static String KLASOR_ADI="kuran_meal";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sesindir);

        yrdsnf=new YardimciSnf();

        tv_isim_ar=findViewById(R.id.tv_sesindir_ar);
        tv_isim_lt=findViewById(R.id.tv_sesindir_lt);
        tv_ayetsayisi=findViewById(R.id.tv_sesindir_ayetsayisi);
        tv_secilenokuyucu=findViewById(R.id.tv_secilenokuyucu);

        lyt_okuyucu=findViewById(R.id.lyt_okuyuculistesi);

        // Suresec's static fields must be set before this screen opens; AYETSAYISI must also parse
        // as an int in sesleriIndir.
        tv_isim_ar.setText(Suresec.SUREADI_AR);
        tv_isim_lt.setText(Suresec.SUREADI_LT);
        tv_ayetsayisi.setText(Suresec.AYETSAYISI);

        okuyuculariListele();

        // The permission request answers asynchronously, which is why the button checks again
        // before downloading.
        if (!okumaiznivarmi()){
            okumaiznikontrolistek();
        }

        final Button bt_indir=findViewById(R.id.bt_sesindir_baslat);
        bt_indir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!okumaiznivarmi()){
                    okumaiznikontrolistek();
                }

                // Only write permission decides whether downloading starts. Without it, the user
                // sees a toast, is asked for the permission, and must tap again.
                if(yazmaiznivarmi()){
                    dialog=ProgressDialog.show(Sesindir.this,"",getResources().getString(R.string.dialog_hazirlaniyor),true);
                    // Posting the work one second later lets the progress dialog appear before the
                    // loop runs on the UI thread.
                    bt_indir.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sesleriIndir();
                        }
                    }, 1000);
                }else{
                    Toast.makeText(Sesindir.this,getResources().getString(R.string.dialog_meal_okumayazmaizni_mesaj) ,Toast.LENGTH_LONG).show();
                    yazmaiznikontrolistek();
                }
            }
        });

    }


    private void okuyuculariListele(){
        okuyucular=getResources().getStringArray(R.array.seslendirenler);
        final String[] linkler = getResources().getStringArray(R.array.indirmesayfalari);

        for(int i=0;i<okuyucular.length;i++){

            final TextView tv=new TextView(this);
            // The tag stores the row index; reading it back maps reciter i to linkler[i], so
            // linkler needs at least as many entries as okuyucular.
            tv.setTag(i);

            // Only row 0 gets the recommended suffix and becomes the default choice, both for the
            // URL and for the label.
            if(i>0){
                tv.setText(okuyucular[i]);
            }else {
                tv.setText(okuyucular[i] + " (" + getResources().getString(R.string.lbl_onerilir) + ")");

                indirmelinki=linkler[Integer.parseInt(tv.getTag().toString())];
                tv_secilenokuyucu.setText(tv.getText().toString());
            }


            // The text size and padding are in raw pixels, so they are not scaled for screen
            // density.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,54);
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(getResources().getColor(R.color.renk_yesil));
            tv.setPadding(8,16,8,16);

            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin=32;

            lyt_okuyucu.addView(tv,layoutParams);


            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap only swaps the URL and the label; the row itself shows no selection.
                    indirmelinki=linkler[Integer.parseInt(tv.getTag().toString())];
                    tv_secilenokuyucu.setText(tv.getText().toString());
                }
            });
        }
    }


    private void sesleriIndir() {
        int ayetsayisi = Integer.parseInt(Suresec.AYETSAYISI);

        // Pads to three digits by taking the last three characters: "00"+"2" gives "002", and
        // "00"+"114" gives "00114", which becomes "114". This holds for 1- to 3-digit numbers.
        String surenumarasi = "00" + Suresec.SURENUMARASI;
        surenumarasi = surenumarasi.substring(surenumarasi.length() - 3, surenumarasi.length());


        for (int a = 1; a <= ayetsayisi; a++) {
            String ayetnumarasi = "00" + String.valueOf(a);
            ayetnumarasi = ayetnumarasi.substring(ayetnumarasi.length() - 3, ayetnumarasi.length());

            // For example, surah 2, verse 255 gives "002255" and the URL base + "002255.mp3".
            String sondosyaismi = surenumarasi + ayetnumarasi;

            String dosyalinki = indirmelinki + surenumarasi + ayetnumarasi + ".mp3";

            Log.i("indir", dosyalinki);

            yrdsnf.buDosyaVarmi(KLASOR_ADI, sondosyaismi, true);

            // Each request is queued and the loop moves on without waiting, so all verses are
            // queued within one pass.
            ayetSesiIndir(dosyalinki,sondosyaismi);
        }

        try{
            // Any exception from closing the dialog is ignored, so the closing message is still
            // shown.
            dialog.cancel();
            dialog.dismiss();
        }catch (Exception e){}

        // Shown once every request is queued, not when the downloads finish.
        yrdsnf.MesajGoster(this, getResources().getString(R.string.lbl_mesaj_indirmebasladi), getResources().getString(R.string.lbl_mesaj_indirmebasladi_detay), false);
    }

    private void ayetSesiIndir(String indirmelink,String yeniAdi) {
        DownloadManager indirmemenejeri= (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri uri=Uri.parse(indirmelink);
        DownloadManager.Request istek=new DownloadManager.Request(uri);
        istek.setTitle(Suresec.SUREADI_AR+"-"+yeniAdi);
        istek.setDescription(yeniAdi+"Downloading");
        // The system notification stays visible during the download and after it completes.
        istek.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        istek.setVisibleInDownloadsUi(false);
        // Gives a path like DCIM/kuran_meal/002255.mp3, matching the name built in sesleriIndir.
        istek.setDestinationUri( Uri.parse( "file://" + Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DCIM) + "/"+KLASOR_ADI+"/" + yeniAdi + ".mp3" ) );
        indirmemenejeri.enqueue(istek);
    }


    /**
     * Returns true only when write permission is already held (always below API 23); otherwise it
     * asks with request code 1 and returns false while the answer is pending.
     */
    public boolean yazmaiznikontrolistek() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("YAZMAIZNI","Permission is granted");
                return true;
            } else {

                Log.v("YAZMAIZNI","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation

            Log.v("YAZMAIZNI","Permission is granted");
            return true;
        }
    }

    /**
     * Only checks and never asks, so it can be called on every tap without showing a prompt.
     */
    private boolean yazmaiznivarmi(){
        boolean sonuc=false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                Log.v("izindurumu","Permission is granted");
                sonuc=true;
            }else{
                sonuc=false;
            }

        }else{
            sonuc=true;
        }
        return sonuc;
    }

    /**
     * Same pattern as yazmaiznikontrolistek, for read permission with request code 2.
     */
    public boolean okumaiznikontrolistek(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("OKUMAIZNI","Permission is granted");
                return true;
            } else {

                Log.v("OKUMAIZNI","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation

            Log.v("OKUMAIZNI","Permission is granted");
            return true;
        }
    }

    private boolean okumaiznivarmi(){
        boolean sonuc=false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                Log.v("izindurumu","Permission is granted");
                sonuc=true;
            }else{
                sonuc=false;
            }

        }else{
            sonuc=true;
        }
        return sonuc;
    }


}
