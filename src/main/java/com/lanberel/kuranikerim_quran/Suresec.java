/*
 * Lists every surah from string-array resources as inflated rows in a scroll view, marking the
 * bookmarked surah, the memorized ones and those whose verse audio files are all on disk. onCreate
 * loads the parallel arrays, posts the list build, and a second later scrolls to the bookmarked
 * row; onResume reloads the last reading place into the label. Row taps and the last-place button
 * store the chosen surah in the public static fields and then start Sureekrani or Sesindir with
 * intents that carry no extras, so the fields must be set before each start. Bookmark and
 * memorized state are read and written through YardimciSnf.
 */
package com.lanberel.kuranikerim_quran;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Suresec extends AppCompatActivity {

    //Kısmi static sınıf değişkenleri
    public static String SUREADI_AR="";
    /**
     * Together with SUREADI_AR, these hold the selected surah's Arabic and Latin names, number,
     * verse count and starting verse as strings, written here just before another screen is
     * started.
     */
    public static String SUREADI_LT="";
    public static String SURENUMARASI="0";
    public static String AYETSAYISI="0";
    public static String AYETNUMARASI="0";

    //Sınaf değişkenleri
    String[] sureler_latin;
    /**
     * Parallel arrays indexed by surah number minus one; the length of sureler_arapca sets how
     * many rows are built, so the other arrays need at least that many entries.
     */
    String[] sureler_arapca;
    String[] sureler_ayetsayisi;
    String[] sureler_inisyerleri;
    String[] sureler_inissirasi;
    /**
     * Bookmarked surah number as stored, "1" when none was saved; it is compared as a string with
     * each row number.
     */
    String ayracno;
    YardimciSnf yrdsnf;
    KayitAyarlar kayitAyarlar;
    LinearLayout lyt_surelistelemelayotu;
    LinearLayout lyt_surelistesi_reklam;
    ScrollView scrl;
    /**
     * Row of the bookmarked surah, captured while rows are built; the delayed scroll reads its
     * top.
     */
    View ayracliview;
    /**
     * Bookmark icon of each row at index surah number minus one; a fresh array replaces this one
     * each time the list is built.
     */
    ImageView[] iv_ayraclar = new ImageView[114];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suresec);

        //PBBaşlat

        final ProgressDialog dialog = ProgressDialog.show(Suresec.this,"",getResources().getString(R.string.dialog_hazirlaniyor), true);

        //Yardımcı sınıfları başlat
        yrdsnf = new YardimciSnf();
        kayitAyarlar = new KayitAyarlar();

        //Kaynaklar için bir değişkene ata
        Resources resources = this.getResources();

        //Dile göre sureleri asign et
        if (resources.getString(R.string.dil).equals("tr")){
            // Any dil value other than "tr" falls back to the English names.
            sureler_latin = resources.getStringArray(R.array.sureler_adlari_tr);
        }else {
            sureler_latin = resources.getStringArray(R.array.sureler_adlari_en);
        }
        sureler_arapca = resources.getStringArray(R.array.sureler_arapcalari);
        sureler_ayetsayisi = resources.getStringArray(R.array.sureler_ayetsayilari);
        sureler_inisyerleri = resources.getStringArray(R.array.sureler_inisyeri);
        sureler_inissirasi = resources.getStringArray(R.array.sureler_inissirasi);

        //Ayracı Getir
        ayracno = yrdsnf.AyracGetir(Suresec.this);

        //Surelerin listeleneceği layoutu al(static)
        lyt_surelistelemelayotu = findViewById(R.id.lyt_surelistelemelayotu);

        //Scrollview ı al
        scrl = findViewById(R.id.scrl_sure);

        //Surelerin listelenmesi için
        lyt_surelistelemelayotu.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms later on the UI thread, so the progress dialog is already showing
                // while the rows are inflated and added.
                sureleriListele();
                dialog.cancel();
                dialog.dismiss();

                //Scroll için
                lyt_surelistelemelayotu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getTop is read another 1000 ms later, after the added rows have had time
                        // to be laid out; before layout it reports 0.
                        scrl.smoothScrollTo(0,ayracliview.getTop());
                    }
                }, 1000);

            }
        }, 500);


        //Son kalınan yere git
        Button bt_sonsureyegit = findViewById(R.id.bt_sonsureyegit);
        // The saved place is reloaded into the static fields just before Sureekrani opens, so a
        // surah tapped earlier in the list does not take its place.
        bt_sonsureyegit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Son kalınan yer bilgisini al
                kalinanSonYerBilgisiGetir();
                //Sonra kalınan yere git
                Intent sayfa = new Intent(Suresec.this, Sureekrani.class);
                startActivity(sayfa);
            }
        });

        //banner reklamını ekle
        lyt_surelistesi_reklam = findViewById(R.id.lyt_sureliste_alt);
        bannerEkle();

    }

    @Override
    protected void onResume() {
        // Runs after onCreate and each time the screen comes back into view, so the label shows
        // the currently saved place.
        super.onResume();

        //Son kalınan yer bilgisini al
        kalinanSonYerBilgisiGetir();
    }



    /**
     * Expects the saved value as "surah,verse": for "2,255" the array index is 1, SURENUMARASI
     * becomes "2", AYETNUMARASI "255", and the label reads "2. Latin name (Arabic name) / 255".
     * Reading index 1 needs a comma in the value.
     */
    private void kalinanSonYerBilgisiGetir() {
        //Son kalinan sure bilgisini bulalım
        String kalinansureveyeri = kayitAyarlar.KalinanSonYeriGetir(Suresec.this);//Sure no+","+Ayet no
        String[] kalinansureveyeridizi = kalinansureveyeri.split(",");
        //Sure adını bul
        SUREADI_AR =  sureler_arapca[Integer.parseInt(kalinansureveyeridizi[0])-1];
        SUREADI_LT =  sureler_latin[Integer.parseInt(kalinansureveyeridizi[0])-1];
        AYETSAYISI = sureler_ayetsayisi[Integer.parseInt(kalinansureveyeridizi[0])-1];
        SURENUMARASI = kalinansureveyeridizi[0];
        AYETNUMARASI = kalinansureveyeridizi[1];

        //Textview altında son kalınan sureyi yaz
        TextView tv_sonsurebilgisi = findViewById(R.id.tv_sonsureninadi);
        tv_sonsurebilgisi.setText(kalinansureveyeridizi[0]+". "+ SUREADI_LT +" ("+ SUREADI_AR +") / "+ AYETNUMARASI);

    }

    //Surelerin listelenmesi için
    private void sureleriListele() {
        String sureno,sureadiar,sureadilt,surinisyeri,sureayetsayisi,sureinissirasi;
        //Ayracview lar için
        iv_ayraclar = new ImageView[114];
        for (int i = 0; i <sureler_arapca.length; i++) {
            sureno=String.valueOf((i+1));
            sureadiar =sureler_arapca[i];
            sureadilt = sureler_latin[i];
            sureayetsayisi = sureler_ayetsayisi[i];
            surinisyeri = sureler_inisyerleri[i];
            sureinissirasi = sureler_inissirasi[i];

            // Surah numbers are 1-based strings, so index 0 gives "1".
            sureSatiriEkle(sureno,sureadiar,sureadilt,sureayetsayisi,surinisyeri,sureinissirasi);
        }
        
    }

    /**
     * Builds one row for a surah and wires its tap areas; the final parameters are captured by the
     * listeners, and each listener indexes the parallel arrays with sureno minus one.
     */
    private void sureSatiriEkle(final String sureno, final String sureadiar, final String sureadilt, final String sureayetsayisi, final String surinisyeri, final String inissirasi) {
        final View sureSatirView = getLayoutInflater().inflate(R.layout.sure_satiri, null);

        //Sure yeri için layout
        LinearLayout anaLayout = sureSatirView.findViewById(R.id.analyt_sure);

        //Sure satırındaki üyeleri al
        TextView tv_sureno = anaLayout.findViewById(R.id.tv_suresira_sirano);
        TextView tv_sureadi_ar = anaLayout.findViewById(R.id.tv_satir_sureadi_ar);
        TextView tv_sureadi_lt = anaLayout.findViewById(R.id.tv_satir_sureadi_lt);
        TextView tv_sureyersira = anaLayout.findViewById(R.id.tv_satir_sure_yer_sira);
        final ImageView iv_ezberlendi = anaLayout.findViewById(R.id.iv_suresatir_ezber_cb);
        //Satır bilgilerini ata
        tv_sureno.setText(sureno + ".");
        tv_sureadi_ar.setText(sureadiar);
        tv_sureadi_lt.setText(sureadilt);
        // For 7 verses, place X and order 5 this reads "Ayet:7 (X / 5.)".
        tv_sureyersira.setText("Ayet:"+sureayetsayisi+" ("+surinisyeri+" / "+inissirasi+".)");

        //Ezberlendi mi si için
        if (yrdsnf.EzberGetir(Suresec.this,sureno)){iv_ezberlendi.setImageResource(R.drawable.ezber1);}//ezber1 =yıldız dolu

        //Ezberlendi olayı
        LinearLayout lyt_ezber = anaLayout.findViewById(R.id.lyt_suresatir_ezber);
        // Each tap flips the stored memorized flag and this row's star.
        lyt_ezber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ezbereTiklandi(sureno,iv_ezberlendi);
            }
        });
        //Ses varmı?
        final ImageView iv_sesvarbul= anaLayout.findViewById(R.id.iv_sesvar_indir);
        // The microphone icon is set only when every verse file of this surah exists in the
        // Sesindir folder; the check runs file by file while the row is built.
        if (yrdsnf.buSureVarmi(Sesindir.KLASOR_ADI,sureno,sureayetsayisi)){iv_sesvarbul.setImageResource(R.drawable.mik1);}

        //Sesli okuma noktası
        final LinearLayout lyt_ses = anaLayout.findViewById(R.id.lyt_suresatir_ses);
        // The tag holds the surah number, which the bookmark listener reads back.
        lyt_ses.setTag(sureno);
        lyt_ses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Önce sure bilgisini ta yükle
                SUREADI_AR = sureler_arapca[Integer.parseInt(sureno)-1];
                SUREADI_LT = sureler_latin[Integer.parseInt(sureno)-1];
                AYETSAYISI = sureler_ayetsayisi[Integer.parseInt(sureno)-1];
                SURENUMARASI=sureno;
                // Audio opened from this row starts at verse 1.
                AYETNUMARASI ="1";

                            // With no connection, a message is shown with anasayfayaDon false, so
                            // its button only closes the dialog, and Sesindir is not opened.
                            if (!yrdsnf.internetVarmi(Suresec.this)){
                                yrdsnf.MesajGoster(Suresec.this,getResources().getString(R.string.internet_yok_baslik),getResources().getString(R.string.internet_yok_mesaj),false);
                                return;
                            }
                                Intent sayfa = new Intent(Suresec.this, Sesindir.class);
                                startActivity(sayfa);


            }
        });

        //Ayrac için
        final ImageView iv_ayraclogo = anaLayout.findViewById(R.id.iv_suresatir_ayrac);
        iv_ayraclogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ayracTiklandi(Integer.parseInt(lyt_ses.getTag().toString()));
            }
        });
        // Only the row matching the saved bookmark gets the filled icon and becomes the scroll
        // target; other rows keep the icon from the layout.
        if (sureno.equals(ayracno)){
            iv_ayraclogo.setImageResource(R.drawable.ayrac1);
            ayracliview=sureSatirView;
        }
        // Row "1" fills slot 0.
        iv_ayraclar[Integer.parseInt(lyt_ses.getTag().toString())-1]=iv_ayraclogo;//Burada listeye atıyoruz!

        //Sure seçme ve sureekranına geçirme olayı
        LinearLayout lyt_sec = anaLayout.findViewById(R.id.lyt_suresatir_suresec);
        lyt_sec.setTag(sureno);
        lyt_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Sure bilgilerini ta yükle
                SUREADI_AR = sureler_arapca[Integer.parseInt(sureno)-1];
                SUREADI_LT = sureler_latin[Integer.parseInt(sureno)-1];
                AYETSAYISI = sureler_ayetsayisi[Integer.parseInt(sureno)-1];
                SURENUMARASI=sureno;
                // A row opened from the list starts at verse 1.
                AYETNUMARASI ="1";
                //Sonra seçilen sureye göre sureekranını aç
                Intent sureekrani = new Intent(Suresec.this, Sureekrani.class);
                startActivity(sureekrani);
            }
        });


        
        //Ekleme
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // LayoutParams margins are in pixels, not dp.
        layoutParams.setMargins(24, 24, 24, 24); // Her yandan 24 boşluk ver
        lyt_surelistelemelayotu.addView(sureSatirView,layoutParams);

    }

    /**
     * Resets every bookmark icon, fills the tapped surah's icon and saves its number; for surah
     * 18, slot 17 is filled and "18" is stored. Every slot must have been set by sureSatiriEkle
     * before the reset loop runs. ayracliview is not changed here, so the scroll target moves only
     * when the list is built again.
     */
    private void ayracTiklandi(int sureno) {
        //Eski ayracları reset
        for (int i = 0; i < this.iv_ayraclar.length; i++) {
            iv_ayraclar[i].setImageResource(R.drawable.ayrac0);
        }
        //Ayrac Logosunu değiştir
        iv_ayraclar[sureno-1].setImageResource(R.drawable.ayrac1);
        //Ayraç Numarasını kaydet
        yrdsnf.AyracKaydet(Suresec.this,String.valueOf(sureno));
    }


    /**
     * The stored flag, not the icon, decides the direction: the flag is read, its opposite is
     * written, and the matching star is shown.
     */
    private void ezbereTiklandi(String sureno, final ImageView ezberiv) {
        //Ezber durumunu değiştir
        if (yrdsnf.EzberGetir(Suresec.this,sureno)){
            //Ezberi kaldır
            yrdsnf.EzberKaydet(Suresec.this,sureno,false);
            ezberiv.setImageResource(R.drawable.ezber0);//boş ezber işareti(onbar)
        }else {
            //Ezberi kaydet
            yrdsnf.EzberKaydet(Suresec.this,sureno,true);
            ezberiv.setImageResource(R.drawable.ezber1);//Dlu ezber işareti
        }
    }

    /**
     * When kayitAyarlar.marketiGetir returns true, no ad view is created. Otherwise a smart banner
     * using the unit id from resources is added to the bottom layout before its request is loaded.
     */
    private void bannerEkle() {
        //Banner reklamını koy
        //Önce bu sırada kalıcı reklam almadığımızdan emin olalım
        boolean ph = kayitAyarlar.marketiGetir(Suresec.this);
        if (ph){return;}//Önce bunun varlığına bakalım eğer var ise anlamı reklam kaldırılmış
        //Reklamı Ekleyelim
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.reklam_banner_id));
        lyt_surelistesi_reklam.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    
    

}
