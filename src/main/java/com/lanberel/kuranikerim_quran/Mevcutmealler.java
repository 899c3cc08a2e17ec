/*
 * Shows the three chosen translation slots and lists the translations the database reports, one
 * row per entry with a flag, the translation name, the translator and an add button. Settings are
 * read once in onCreate into ayarlarSnf. The reset link and the add buttons both change that
 * object, save it with kayitAyarlar and redraw the slot labels. Each translation's details come
 * from four resource arrays that share positions, found by matching the file name. The row list is
 * rebuilt in onPostResume, so it follows any change made while Mealsec was in front.
 */
package com.lanberel.kuranikerim_quran;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class Mevcutmealler extends AppCompatActivity {

    AyarlarSnf ayarlarSnf;
    KayitAyarlar kayitAyarlar;
    DatabaseHelper databaseHelper;
    TextView tv_meal1,tv_meal2,tv_meal3;

    /**
     * Parallel arrays: index i of each describes the same translation, so the other three must
     * have at least as many entries as liste_dosyaadlari.
     */
    String[] liste_ulkeler,liste_mealismi,liste_mealceviren,liste_dosyaadlari;

    LinearLayout lyt_mevcutmeallistesi;
    /**
     * Stays true for the life of this activity instance once the empty-list case has opened
     * Mealsec.
     */
    boolean mealsecAcildi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mevcutmealler);

        databaseHelper=new DatabaseHelper(getApplicationContext());

        kayitAyarlar=new KayitAyarlar();
        // Every slot change below edits and saves this instance.
        ayarlarSnf=kayitAyarlar.AyarlariGetir(Mevcutmealler.this);

        // Loaded before secilmisMealleriGoster and the first onPostResume, which both look names
        // up in these arrays.
        liste_ulkeler=getResources().getStringArray(R.array.liste_ulke);
        liste_mealismi=getResources().getStringArray(R.array.liste_mealismi);
        liste_mealceviren=getResources().getStringArray(R.array.liste_mealceviren);
        liste_dosyaadlari=getResources().getStringArray(R.array.liste_dosyaadlari);


        lyt_mevcutmeallistesi=findViewById(R.id.lyt_mevcutmeallerlistesi);

        tv_meal1=findViewById(R.id.tv_mevcutmeal_1);
        tv_meal2=findViewById(R.id.tv_mevcutmeal_2);
        tv_meal3=findViewById(R.id.tv_mevcutmeal_3);

        TextView tv_sifirla=findViewById(R.id.tv_listeyibosalt);
        tv_sifirla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty string marks a free slot, and the add handler tests equals(""), so a
                // reset must write "" and not null.
                tv_meal1.setText("");
                tv_meal2.setText("");
                tv_meal3.setText("");

                ayarlarSnf.meal1="";
                ayarlarSnf.meal2="";
                ayarlarSnf.meal3="";

                // Saved at once, so leaving by any route keeps the cleared slots.
                kayitAyarlar.AyarlariKaydet(Mevcutmealler.this,ayarlarSnf);
            }
        });

        TextView tv_meallersayfasayagit=findViewById(R.id.tv_dahafazlameal);
        tv_meallersayfasayagit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Mevcutmealler.this,Mealsec.class));
            }
        });

        TextView tv_listeyionayla=findViewById(R.id.tv_listeyionayla);
        tv_listeyionayla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to save here, because each slot change was already stored when it was
                // made.
                finish();
            }
        });


        // Fills the slot labels once; after that, only the add handler refreshes them.
        secilmisMealleriGoster();

        bannerEkle();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs on the first show and again after every return from Mealsec.
        mevcutMealleriListele();
    }

    private void secilmisMealleriGoster(){

        // A file name that is empty or absent from the arrays yields empty strings, so that slot
        // shows blank text.
        MealDosyaSnf mealDosyaSnf=mealbilgisiGetir(ayarlarSnf.meal1);
        tv_meal1.setText(mealDosyaSnf.mealismi);

        mealDosyaSnf=mealbilgisiGetir(ayarlarSnf.meal2);
        tv_meal2.setText(mealDosyaSnf.mealismi);

        mealDosyaSnf=mealbilgisiGetir(ayarlarSnf.meal3);
        tv_meal3.setText(mealDosyaSnf.mealismi);

    }

    /**
     * Rebuilds all rows from the database's file names. If there are none, it adds no rows and opens
     * Mealsec, only the first time, so that back from Mealsec stays here.
     */
    private void mevcutMealleriListele(){
        // Clearing first keeps repeated resumes from stacking duplicate rows.
        lyt_mevcutmeallistesi.removeAllViews();

        List<String> mealisimleri=databaseHelper.mevcutMealisimleriniGetir();

        if(mealisimleri.size()<1){
            if(!mealsecAcildi){mealsecAcildi=true; startActivity(new Intent(Mevcutmealler.this,Mealsec.class));}
            return;
        }

        for (int i=0;i<mealisimleri.size();i++){

            MealDosyaSnf mealDosyasnf=mealbilgisiGetir(mealisimleri.get(i));

            // Looks up a drawable whose name equals the country string; getIdentifier returns 0
            // when there is none.
            int flagId=getResources().getIdentifier(mealDosyasnf.ulke,"drawable",getPackageName());
            String ulkeadi=mealDosyasnf.ulke;
            String baslik=mealDosyasnf.mealismi;
            String ceviren=mealDosyasnf.ceviren;
            // baslik holds the matched file name, which the add button writes into a slot.
            String dosyaadi=mealDosyasnf.baslik;

            // Capitalises only the first letter, e.g. "turkey" becomes "Turkey". It needs a
            // non-empty country, which exists only when the name was found in liste_dosyaadlari.
            ulkeadi=ulkeadi.substring(0,1).toUpperCase()+ulkeadi.substring(1).toLowerCase();

            mealSatiriEkle(i,flagId,ulkeadi,baslik,ceviren,dosyaadi);

        }

    }


    private void mealSatiriEkle(int rowId,int flagId,String ulkeadi,String baslik,String ceviren,String dosyaadi){
        // Inflated without a parent, so the margins are given through the LayoutParams at addView
        // below.
        View view=getLayoutInflater().inflate(R.layout.ulke_satiri,null);
        LinearLayout  ulke_satiri= view.findViewById(R.id.analyt_ulke);

        ImageView bayrak = ulke_satiri.findViewById(R.id.iv_bayrak);
        ImageView iv_ekle = ulke_satiri.findViewById(R.id.iv_indir_sec);
        iv_ekle.setTag(dosyaadi);

        TextView isim = ulke_satiri.findViewById(R.id.tv_satir_ulkeadi);
        TextView ceviri_adi = ulke_satiri.findViewById(R.id.tv_tercumeadi);
        TextView tercume_eden = ulke_satiri.findViewById(R.id.tv_tercumeeden);

        bayrak.setImageResource(flagId);
        isim.setText(ulkeadi);
        ceviri_adi.setText(baslik);
        tercume_eden.setText(ceviren);
        iv_ekle.setImageResource(android.R.drawable.ic_menu_add);

        iv_ekle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills the first empty slot in order meal1, meal2, meal3. For example, with
                // meal1="a" and meal2 and meal3 empty, the file goes to meal2. Nothing here stops
                // one file from filling two slots.
                if(ayarlarSnf.meal1.equals("")){
                    ayarlarSnf.meal1=dosyaadi;
                }else if(ayarlarSnf.meal2.equals("")){
                    ayarlarSnf.meal2=dosyaadi;
                }else if(ayarlarSnf.meal3.equals("")){
                    ayarlarSnf.meal3=dosyaadi;
                }else{
                    // All three slots are taken: a dialog is shown and the return skips saving and
                    // redrawing.
                    YardimciSnf yardimciSnf=new YardimciSnf();
                    yardimciSnf.MesajGoster(Mevcutmealler.this,getResources().getString(R.string.dialog_meal_ekleme_siniri_baslik),getResources().getString(R.string.dialog_meal_ekleme_siniri),false);
                    return;
                }

                // Saved before the redraw, and the redraw reads the same ayarlarSnf, so the labels
                // match what was stored.
                kayitAyarlar.AyarlariKaydet(Mevcutmealler.this,ayarlarSnf);
                secilmisMealleriGoster();

            }
        });

        // FILL_PARENT is the older name for MATCH_PARENT; the 16-pixel margins space the rows
        // apart.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,16, 0, 16);
        lyt_mevcutmeallistesi.addView(view, layoutParams);
    }

    /**
     * Linear search that stops at the first exact match. It never returns null: when nothing
     * matches, every field is "", so callers can pass the fields to setText without checks.
     */
    private MealDosyaSnf mealbilgisiGetir(String dosyaadi){
        MealDosyaSnf mealDosyaSnf=new MealDosyaSnf();

        int bulunanindeks=-1;

        for(int i=0;i<liste_dosyaadlari.length;i++){
            if(liste_dosyaadlari[i].equals(dosyaadi)){
                bulunanindeks=i;
                break;
            }
        }

        if(bulunanindeks>=0){
            mealDosyaSnf.baslik=liste_dosyaadlari[bulunanindeks];
            mealDosyaSnf.ulke=liste_ulkeler[bulunanindeks];
            mealDosyaSnf.mealismi=liste_mealismi[bulunanindeks];
            mealDosyaSnf.ceviren=liste_mealceviren[bulunanindeks];

        }else{
            mealDosyaSnf.baslik="";
            mealDosyaSnf.ulke="";
            mealDosyaSnf.mealismi="";
            mealDosyaSnf.ceviren="";
        }

        return  mealDosyaSnf;
    }

    private void bannerEkle(){
        // No banner is added when marketiGetir returns true.
        if(kayitAyarlar.marketiGetir(this)==true){
            return;
        }

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.reklam_banner_id));

        // The banner goes into a container defined in the layout, so it has no effect on the list
        // rows.
        FrameLayout adContainerView = findViewById(
                R.id.frm_mevcutmeal_reklam);

        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Holds one translation's details; baslik carries the file name, not a title.
     */
    class MealDosyaSnf{
        public String ulke;
        public String mealismi;
        public String ceviren;
        public String baslik;
    }
}
