/*
 * Lists the available translations, one row per entry of four parallel string arrays, and lets the
 * user download any of them into the local database. Each row's icon shows a tick when the
 * database already holds six verses of sura 114 for that file name, and tapping the icon starts an
 * Async_MealAlVt task. The task reads the whole text file over HTTP first, then deletes the old
 * rows and inserts the new ones. On success it sets the translation as meal1 if none is chosen. A
 * banner ad is added unless KayitAyarlar reports a stored purchase.
 */
package com.lanberel.kuranikerim_quran;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Mealsec extends AppCompatActivity {

    /**
     * Folder on the translation server that holds one <file>.txt per translation.
     */
    public static String MEAL_SUNUCUSU="https://www.meal-sunucu.example/mealler/";

    LinearLayout lyt_ulkeler;
    /**
     * Holds the most recently started download task, set in its onPreExecute; onDestroy uses it to
     * close that task's progress dialog.
     */
    Async_MealAlVt indirme;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mealsec);

        lyt_ulkeler = findViewById(R.id.lyt_ulkeler);

        // Indeterminate and not cancelable, this dialog covers the screen while the rows are
        // built.
        final ProgressDialog dialog = ProgressDialog.show(Mealsec.this, "",getResources().getString(R.string.dialog_hazirlaniyor), true);
        // The rows are built in a Runnable posted 1000 ms later on the UI thread, so the dialog is
        // drawn before row building, with one database query per row, takes over that thread.
        lyt_ulkeler.postDelayed(
                new Runnable() {
                    public void run() {
                        // Tum ulkeleri listelemeye başlıyoruz.
                        UlkeleriListele();
                        dialog.dismiss();
                    }
                }, 1000);

        // The banner is set up at once, independent of the delayed list.
        bannerEkle();
    }

    @Override
    protected void onDestroy() {
        // A download's dialog goes with this screen; the task's own dismiss then finds it closed.
        if(indirme != null){indirme.dialog.dismiss();}
        super.onDestroy();
    }

    private void UlkeleriListele() {
        // The four arrays are read by the same index and the loop runs to ulkeler.length, so the
        // other three must have at least as many entries; each country entry must also be
        // non-empty for the capitalising substring calls.
        String[] ulkeler = getResources().getStringArray(R.array.liste_ulke);
        String[] mealisimleri = getResources().getStringArray(R.array.liste_mealismi);
        String[] mealcevirenler = getResources().getStringArray(R.array.liste_mealceviren);
        String[] dosyaadlari = getResources().getStringArray(R.array.liste_dosyaadlari);
        for (int i = 0; i<ulkeler.length; i++){
            // The country string doubles as a drawable name; getIdentifier returns 0 when no such
            // drawable exists.
            int bayrakId = getResources().getIdentifier(ulkeler[i], "drawable", getPackageName());
            // ilk harfi büyük yapıyoruz.
            UlkeSatiriEkle(i,bayrakId, ulkeler[i].substring(0,1).toUpperCase()+ulkeler[i].substring(1).toLowerCase(),mealisimleri[i],mealcevirenler[i],dosyaadlari[i]);
        }
    }

    /**
     * Each row carries the translation file name as the tag of its icon, and both the database
     * check and the click handler use that name.
     */
    private void UlkeSatiriEkle(int i,int bayrakId, String ulke, String mealismi, String mealceviren, final String dosyaadi) {
        // Inflated without a parent, so the row's layout parameters come from the params built at
        // the end of this method.
        View satirView = getLayoutInflater().inflate(R.layout.ulke_satiri,null);
        LinearLayout ulke_satiri = satirView.findViewById(R.id.analyt_ulke);
        final ImageView iv_bayrak = ulke_satiri.findViewById(R.id.iv_bayrak);
        final ImageView iv_indir_sec = ulke_satiri.findViewById(R.id.iv_indir_sec);
        iv_indir_sec.setTag(dosyaadi);
        final TextView tv_ulkeadi = ulke_satiri.findViewById(R.id.tv_satir_ulkeadi);
        final TextView tv_mealismi = ulke_satiri.findViewById(R.id.tv_tercumeadi);
        final TextView tv_mealceviren = ulke_satiri.findViewById(R.id.tv_tercumeeden);
        iv_bayrak.setImageResource(bayrakId);
        tv_ulkeadi.setText(ulke);
        tv_mealismi.setText(mealismi);
        tv_mealceviren.setText(mealceviren);


        /* Indir / AL veya hazir tiki koyan kodlar */
        String baslik_dosyaadi = iv_indir_sec.getTag().toString();
        DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
        // 114. surenin 6 ayeti varsa meal indirilmiş sayılıyor.
        if(dbHelper.getAyetList(baslik_dosyaadi, 114).size() == 6) {
            iv_indir_sec.setImageResource(R.drawable.tik);
        } else {
            iv_indir_sec.setImageResource(android.R.drawable.stat_sys_download);
        }
        dbHelper.close();

        iv_indir_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap with a connection starts a new task, even on a row that already has
                // the tick, and that task downloads and replaces the translation again.
                YardimciSnf yardimci = new YardimciSnf();
                if (yardimci.internetVarmi(Mealsec.this)) {
                    Async_MealAlVt async_mealAlVt = new Mealsec.Async_MealAlVt();
                    async_mealAlVt.baslik_dosyaadi = baslik_dosyaadi;
                    async_mealAlVt.iv_basilan = iv_indir_sec;
                    async_mealAlVt.execute();
                } else {
                    yardimci.MesajGoster(Mealsec.this,
                            getResources().getString(R.string.internet_yok_baslik),
                            getResources().getString(R.string.internet_yok_mesaj),false);
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds 16 pixels above and below each row; setMargins takes pixels, not dp.
        layoutParams.setMargins(0, 16,0, 16);
        lyt_ulkeler.addView(satirView,layoutParams);
    }

    /**
     * Downloads one translation and swaps it into the database, and baslik_dosyaadi and iv_basilan
     * must be set before execute. onPreExecute and onPostExecute run on the UI thread and
     * doInBackground on a worker thread; basarilimi carries success from the worker to
     * onPostExecute.
     */
    private class Async_MealAlVt extends AsyncTask<Void,Void,Void> {

        String baslik_dosyaadi;
        ImageView iv_basilan;
        ProgressDialog dialog;
        Drawable onceki;
        boolean basarilimi = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept so a failed download can restore the row's earlier tick or download image.
            onceki = iv_basilan.getDrawable();
            indirme = this;
            iv_basilan.setImageResource(android.R.drawable.stat_notify_sync);
            dialog = ProgressDialog.show(Mealsec.this, "",getResources().getString(R.string.dialog_mealyukleniyor), true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.i("metin","alınıyor Ekliyoruz.  " + baslik_dosyaadi);
            DatabaseHelper db = new DatabaseHelper(getApplicationContext());
            /* 1- önce sıfırdan indirelim; eldeki meal indirme bitene dek kalır */
            List<Mealler> mealListesi = new ArrayList<>();
            HttpURLConnection urlConnection = null;
            try {
                // The file name is appended directly to the server folder, so the folder value
                // must end with a slash; a file name X fetches X.txt there.
                URL url = new URL(MEAL_SUNUCUSU+baslik_dosyaadi+".txt");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(60 * 1000);
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        urlConnection.getInputStream()));

                String inputLine;
                int say = 0;
                while ((inputLine = in.readLine()) != null) {
                    // Lines of three characters or fewer are dropped before the first-character
                    // test, so substring(0,1) never sees an empty line.
                    if (inputLine.length() <= 3) continue; // gereksiz metinlerden temizleniyor.
                    if (inputLine.substring(0,1).equals("#")) continue;
                    // The pipe is escaped because split takes a regular expression. "2|255|text"
                    // gives three fields and is kept, while "2|255|a|b" gives four and is dropped.
                    // "2|255|" gives two, because split removes trailing empty strings, and is
                    // dropped too.
                    String[] ayetler = inputLine.split("\\|");
                    if(ayetler.length == 3){ // 0: sure no, 1: ayet no, 2: ayet metni
                        Mealler ayet = new Mealler();
                        ayet.setBaslik(baslik_dosyaadi);
                        ayet.setSure(ayetler[0]); // sure no
                        ayet.setAyet(ayetler[1]); // ayet no
                        ayet.setMetin(ayetler[2]); // ayet metni
                        mealListesi.add(ayet);
                        say++;
                    }
                }
                in.close();
                Log.i("mealimiz","sayaç: "+say);
            } catch (Exception e) {
                Log.d("MyTag", e.toString());
                db.close();
                return null;
            } finally { if (urlConnection != null) urlConnection.disconnect(); }
            /* 2- sonra eskisini silip veritabanına ekleyelim */
            db.silMeal(baslik_dosyaadi);
            Mealler[] mealler = mealListesi.toArray(new Mealler[0]);
            db.ekleMeal(mealler); db.close();

            // Set only after the insert has returned.
            basarilimi = true;

            Log.i("metin","vtye eklendi.  " + baslik_dosyaadi);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // On success the row gets the tick, and when no meal1 is saved yet this translation
            // becomes meal1; an existing choice is kept.
            if (basarilimi) {
                iv_basilan.setImageResource(R.drawable.tik);
                AyarlarSnf ayarlarSnf = new AyarlarSnf();
                KayitAyarlar kayit = new KayitAyarlar();
                ayarlarSnf = kayit.AyarlariGetir(Mealsec.this);
                if(ayarlarSnf.meal1.equals(""))
                {
                    ayarlarSnf.meal1 = baslik_dosyaadi;
                    kayit.AyarlariKaydet(Mealsec.this,ayarlarSnf);
                }
            } else if (dialog.isShowing()) { // a screen destroyed meanwhile can show no message
                iv_basilan.setImageDrawable(onceki);
                new YardimciSnf().MesajGoster(Mealsec.this, getResources().getString(R.string.dialog_hatabaslik), getResources().getString(R.string.dialog_hata_mesaj), false);
            }
            // Runs on both paths, so the dialog from onPreExecute always closes.
            dialog.cancel(); dialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
        }
    }

    /**
     * Parses a translation with the same line rules as doInBackground, on a plain thread, into a
     * list local to that thread. It returns true as soon as the thread starts, before any data
     * arrives, and writes nothing to the database.
     */
    private boolean Mealindir(String dosyaadi) {
        Thread bulThread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Mealler> liste = new ArrayList<Mealler>();
                Mealler ayet;
                try {
                    URL url = new URL(MEAL_SUNUCUSU+dosyaadi+".txt");
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(60 * 1000);
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            urlConnection.getInputStream()));

                    String inputLine;
                    int say = 0;
                    while ((inputLine = in.readLine()) != null) {
                        if (inputLine.length() <= 3) continue; // gereksiz metinlerden temizleniyor.
                        if (inputLine.substring(0,1).equals("#")) continue;
                        String[] ayetler = inputLine.split("\\|");
                        if(ayetler.length == 3){ // 0: sure no, 1: ayet no, 2: ayet metni
                            ayet = new Mealler();
                            ayet.setBaslik(dosyaadi);
                            ayet.setSure(ayetler[0]); // sure no
                            ayet.setAyet(ayetler[1]); // ayet no
                            ayet.setMetin(ayetler[2]); // ayet metni
                            liste.add(ayet);
                            say++;
                        }
                    }
                    in.close();
                    Log.i("mealimiz","sayaç: "+say);
                } catch (Exception e) {
                    Log.d("MyTag", e.toString());
                }
            }
        });
        bulThread.start();


        return true;

    }


    /**
     * Reads the purchase flag that Market stores through marketiKaydet; when it is true, no AdView
     * is created.
     */
    private void bannerEkle() {
        KayitAyarlar kayit = new KayitAyarlar();
        /* Market geçmiş ise reklam yok */
        boolean vurmuşmu = kayit.marketiGetir(this);
        if (vurmuşmu) return;

        AdView mAdView = new AdView(this);
        // Size and unit id are both set before loadAd, as an AdView built in code needs both
        // before it can request an ad.
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.reklam_banner_id));

        ((LinearLayout)findViewById(R.id.lyt_mealsec_reklam)).addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
