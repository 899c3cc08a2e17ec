/*
 * Builds the start screen: it starts the mobile ads SDK, applies a test-device request
 * configuration, gets the analytics instance, and wires taps to open Mevcutmealler, Suresec and
 * Market. After layout it checks whether the bundled 'orj' text is already in the database. If
 * not, it runs Async_ilkVt, which parses a string-array resource into rows and inserts them while
 * a progress dialog covers the screen. The dialog field is shared by that task and onDestroy.
 */
package com.lanberel.kuranikerim_quran;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    YardimciSnf yrdsnf;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        yrdsnf = new YardimciSnf();

        MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // Called after initialize, so the test-device list applies to ad requests made from here
        // on.
        admob_reklam_reqConfigTestCihazlariicin();

        FirebaseAnalytics.getInstance(MainActivity.this);
        // The text label and its icon both open Mevcutmealler.
        TextView tv_ulkesec = findViewById(R.id.tv_ulkesec);
        tv_ulkesec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Mevcutmealler.class));
            }
        });

        ImageView iv_ulkesec = findViewById(R.id.iv_ulkesec);
        iv_ulkesec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Mevcutmealler.class));
            }
        });
        Button bt_basla = findViewById(R.id.bt_basla);
        bt_basla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Suresec.class));
            }
        });

        // post queues the check on the main thread to run after onCreate returns, so the layout is
        // shown first; the query itself still runs on the main thread.
        tv_ulkesec.post(new Runnable() {
            @Override
            public void run() {
                KuranTableOlustur();
            }
        });

        TextView tv_market = findViewById(R.id.tv_market);
        KayitAyarlar kacar = new KayitAyarlar();
        boolean gelen_durum = kacar.marketiGetir(MainActivity.this);
        // INVISIBLE hides the market link but keeps its space in the layout.
        if(gelen_durum){
            tv_market.setVisibility(View.INVISIBLE);
        }
        tv_market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inc = new Intent(MainActivity.this, Market.class);
                startActivity(inc);
            }
        });




    }//onCreate

    @Override
    protected void onDestroy() {
        // The first-use dialog goes with this screen; the load's own dismiss then finds it closed.
        if(dialog != null){dialog.dismiss();}
        super.onDestroy();
    }

    private void KuranTableOlustur(){
        DatabaseHelper dbh = new DatabaseHelper(getApplicationContext());
        ArrayList<Mealler> meal_liste = dbh.getAyetList("orj", 114);
        // Exactly six 'orj' rows for sure 114 count as a finished load. Any other count, including
        // zero on a first run or a partly loaded table, starts a reload.
        if(meal_liste.size() == 6){
            //orijinal Türkçe meal yerlesmis
            Log.i("metin","Evet 114 var.");
            dbh.close();
        }else{
            //orjinal Türkçe meal yerleşmemiş - eklenecek
            dbh.close();

            Async_ilkVt ast = new Async_ilkVt();
            ast.execute();
        }

    }

    private class Async_ilkVt extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate and is stored in the activity field so onDestroy can
            // dismiss it.
            dialog = ProgressDialog.show(MainActivity.this, "", getResources().getString(R.string.dialog_ilkkullanim),true);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            Log.i("metin","Hayır 114 yok. Ekliyoruz.");

            DatabaseHelper dbh = new DatabaseHelper(getApplicationContext());
            // A screen recreated during the load queues a second task behind it; that one finds the
            // text in place and loads nothing.
            if(dbh.getAyetList("orj", 114).size() == 6){dbh.close(); return null;}
            // Clearing all 'orj' rows first keeps rows from a partial earlier load from sitting
            // beside the new ones as duplicates.
            dbh.silMeal("orj");
            Resources rss = getResources();
            String[] ayetler = rss.getStringArray(R.array.kuranmetnitam);
            Mealler[] myetler = new Mealler[ayetler.length];
            for(int j=0; j<ayetler.length; j++){
                // Each entry must be "sure|ayet|text"; for "2|5|abc" this gives sure "2", ayet "5"
                // and text "abc". A '|' inside the text would cut it, since only the third part is
                // kept, and an entry with fewer than three parts throws.
                String[] ayt = ayetler[j].split("\\|");

                myetler[j] = new Mealler();
                myetler[j].setBaslik("orj");
                myetler[j].setSure(ayt[0]);
                myetler[j].setAyet(ayt[1]);
                myetler[j].setMetin(ayt[2]);
            }
            dbh.ekleMeal(myetler);
            dbh.close();

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread once doInBackground returns, closing the dialog opened in
            // onPreExecute.
            dialog.cancel();
            dialog.dismiss();

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
        }
    }//Async

    /**
     * Registers the listed IDs as test devices for later ad requests through MobileAds; the
     * returned object is the configuration that was applied.
     */
    private RequestConfiguration admob_reklam_reqConfigTestCihazlariicin(){
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDeviceIds.add("C24C26527FFA9C82E98EEFDA301BCF15");
        testDeviceIds.add("1D9798C563B5144BDD3594E86A43AA2D");
        testDeviceIds.add("3EF4283D96EBDA3B4BB9C637C7FD9E0D");
        testDeviceIds.add("E73D9DA08B858A24D080E878B8DB9B34");
        RequestConfiguration requestConfiguration = new RequestConfiguration
                .Builder()
                .setTestDeviceIds(testDeviceIds)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        return requestConfiguration;
    }
}
