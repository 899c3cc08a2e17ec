/*
 * Shows one sura, chosen before this screen opens through Suresec's static fields, as Arabic text
 * with up to three translations, and plays one audio file per ayet in order. Playback runs as a
 * loop: sureyi_okumaya_basla saves the position, highlights the current ayet and calls
 * ayetiSeslendir, whose completion listener calls siradakibolumuoku, which posts SureRunnable
 * after the wait; SureRunnable repeats the ayet or moves on, then calls sureyi_okumaya_basla
 * again. takip_ayetno and kackereokundu carry the position through that loop, and ayarlarSnf holds
 * the settings, written back through KayitAyarlar after each change made here. Line view builds
 * one TextView per ayet; page view builds one spanned TextView whose ayet ranges are recorded in
 * indeks_str_a before okunanAyetiRenklendir uses them.
 */
package com.lanberel.kuranikerim_quran;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class Sureekrani extends AppCompatActivity {

    Typeface fontumuz;
    YardimciSnf yrdsnf;
    KayitAyarlar kayitAyarlar;
    TextView tv_sureadibaslik;
    DatabaseHelper databaseHelper;
    /**
     * Arabic rows of the current sura, loaded under the "orj" key; its size sets how many ayet
     * views, spans and index entries are built, and takip_ayetno indexes it.
     */
    List<Mealler> mealler_a;
    /**
     * True while an ayet is playing; the start button stops playback when it is true and starts it
     * otherwise.
     */
    boolean baslaDurdur;
    /**
     * Settings for this screen. ayarlariKayittanAl replaces the whole object, so a value set here
     * but not yet saved is lost on the next reload; the handlers below call ayarlariKaydet right
     * after each change.
     */
    AyarlarSnf ayarlarSnf;

    TextView tv_beklemesuresi;
    TextView tv_beklemearti;
    TextView tv_beklemeeksi;
    TextView tv_tekrarsayisi;
    TextView tv_tekrararti;
    TextView tv_tekrareksi;
    TextView tv_fontarti;
    TextView tv_fonteksi;
    TextView tv_fontboyutu;

    LinearLayout lyt_metinler;
    LinearLayout lyt_basla;
    LinearLayout lyt_sessizmod;
    LinearLayout lyt_renk_ayar;

    RadioButton rd_hiz1;
    RadioButton rd_hiz2;
    RadioButton rd_hiz3;
    RadioButton rd_hiz4;
    CheckBox cb_oto_tekrar;
    CheckBox cb_oto_kaydir;
    CheckBox cb_arkaplandases;
    CheckBox cb_meal;
    TextView tv_mealekle;
    RadioButton rd_gorunum_satir;
    RadioButton rd_gorunum_sayfa;

    ImageView iv_basla;
    TextView tv_basla;
    ImageView iv_sessizmod;

    ScrollView scrl;

    /**
     * Replaced by a fresh MediaPlayer for each ayet in ayetiSeslendir; it is null after onStop or
     * onBackPressed release it, and calls on it elsewhere sit in try blocks that swallow the
     * resulting exception.
     */
    MediaPlayer mp;
    /**
     * Runs SureRunnable after the wait between ayets; ayetiSeslendir, sesiDurdur and the start
     * button remove any pending callback before going on.
     */
    Handler SureHandler;
    /**
     * Zero-based index of the current ayet, shared by the highlighting, the audio file lookup and
     * the saved reading position, which is stored one-based. It can reach the file count after the
     * last ayet, and ayetiSeslendir treats that as the end of the sura.
     */
    int takip_ayetno = 0;

    /**
     * Audio files for the sura, indexed like takip_ayetno. A null array, an empty one or a null
     * first entry all count as no audio, which forces silent mode and blocks leaving it.
     */
    File[] sesDosyaAdlari;
    FrameLayout frm_orta;

    /**
     * How many times the current ayet has played. It starts at 1 because the first playback
     * counts; SureRunnable resets it to 1 when it moves on, and so does a tap on an ayet.
     */
    int kackereokundu = 1;
    SnfAyetilkSonIndeks[] indeks_str_a; // sayfa görünümünde önceden hazırlanan tıklanabilir kısımların indeksleri için.


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sureekrani);

        // Views, listeners and the first settings pass must exist before anything below reads
        // them; the text itself is built later, in onResume.
        ilkTanimlamalarveMetinler();
        ayarlariKayittanAl();
        // Suresec holds the ayet number as a one-based string, so ayet 1 becomes index 0.
        takip_ayetno = Integer.parseInt(Suresec.AYETNUMARASI)-1;
        mealler_a = databaseHelper.getAyetList("orj", Integer.parseInt(Suresec.SURENUMARASI));

        // Only asks for storage read permission here; while it is refused, sureyi_okumaya_basla
        // shows a message instead of playing unless silent mode is on.
        if(!okumaiznivarmi()) {okumaiznikontrolistek();}

    }

    /**
     * Rebuilds the text on each resume, which also follows onCreate on first start, so changes
     * made on the translation screens opened from here appear on return; highlighting has to
     * follow because rebuilding drops it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ayarlariKayittanAl();
        metinleriYaz();
        okunanAyetiRenklendir();
    }

    /**
     * The findViewById assignments must come before olaylariTanimla and ilkDegerleriYaz, which use
     * those fields at once.
     */
    private void ilkTanimlamalarveMetinler() {
        yrdsnf = new YardimciSnf();
        databaseHelper = new DatabaseHelper(getApplicationContext());
        kayitAyarlar = new KayitAyarlar();
        ayarlarSnf = new AyarlarSnf();
        // Starting player, so the first ayetiSeslendir call has one to reset and release.
        mp = new MediaPlayer();
        SureHandler = new Handler();

        fontumuz = Typeface.createFromAsset(getAssets(), "fonts/arabi4.ttf");
        tv_sureadibaslik = findViewById(R.id.tv_ezber_sureadi_baslik);
        frm_orta = findViewById(R.id.frm_ezber_metinler_orta);
        scrl = findViewById(R.id.scrl_ezber);
        lyt_metinler = findViewById(R.id.lyt_ezber_metinler);

        lyt_basla = findViewById(R.id.lyt_ezber_basla);
        iv_basla= findViewById(R.id.iv_basladurdur);
        tv_basla = findViewById(R.id.tv_basladurdur);
        lyt_sessizmod = findViewById(R.id.lyt_ezber_sessizmod);
        iv_sessizmod = findViewById(R.id.iv_sessizmod);

        tv_beklemesuresi = findViewById(R.id.tv_beklemesuresi);
        tv_beklemearti = findViewById(R.id.tv_bekle_arti);
        tv_beklemeeksi = findViewById(R.id.tv_bekle_eksi);
        tv_tekrarsayisi = findViewById(R.id.tv_tekrarsayisi);
        tv_tekrararti = findViewById(R.id.tv_tekrar_arti);
        tv_tekrareksi = findViewById(R.id.tv_tekrar_eksi);
        tv_fontboyutu=findViewById(R.id.tv_fontboyu);
        tv_fontarti = findViewById(R.id.tv_font_arti);
        tv_fonteksi = findViewById(R.id.tv_font_eksi);

        rd_hiz1 = findViewById(R.id.rd_1x);
        rd_hiz2 = findViewById(R.id.rd_2x);
        rd_hiz3 = findViewById(R.id.rd_3x);
        rd_hiz4 = findViewById(R.id.rd_4x);
        rd_gorunum_satir = findViewById(R.id.rd_gorunum_satir);
        rd_gorunum_sayfa = findViewById(R.id.rd_gorunum_sayfa);

        cb_oto_tekrar = findViewById(R.id.cb_tekrar);
        cb_oto_kaydir = findViewById(R.id.cb_kaydir);
        cb_arkaplandases = findViewById(R.id.cb_arkaplan);
        cb_meal = findViewById(R.id.cb_meal);
        tv_mealekle = findViewById(R.id.tv_mealekle);

        lyt_renk_ayar = findViewById(R.id.lyt_ayar_renk);
        lyt_renk_ayar.setVisibility(View.INVISIBLE); // Renk ayar bölümü gizli.
        olaylariTanimla();
        ilkDegerleriYaz();

        // MediaPlayer.setPlaybackParams exists only from API 23, so below that the speed choices
        // are hidden and ayetiSeslendir plays at normal speed.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M){
            LinearLayout lyt_okumahizi = findViewById(R.id.lyt_okumahizi);
            lyt_okumahizi.setVisibility(View.GONE);
        }
    }
    private void olaylariTanimla(){

        // The switch's checked state after the click decides whether the settings panel opens or
        // closes.
        final Switch sv_ayarackapa = findViewById(R.id.sw_ezber_ayarlar);
        sv_ayarackapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ayarbolumuKapatAc(sv_ayarackapa.isChecked());
            }
        });

        lyt_basla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baslaDugmesineBasildi();
            }
        });
        lyt_sessizmod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving silent mode needs at least one audio file; without one the message is
                // shown and the setting stays on. Entering silent mode needs no check.
                if(ayarlarSnf.sessizmod){
                    if(sesDosyaAdlari ==null || sesDosyaAdlari.length<1 || sesDosyaAdlari[0]== null){
                        yrdsnf.MesajGoster(Sureekrani.this,getResources().getString(R.string.dialog_meal_sesyokbaslik),getResources().getString(R.string.dialog_meal_sesyokmesaj),false); return;
                    }
                    ayarlarSnf.sessizmod = false;
                }
                else {ayarlarSnf.sessizmod=true;}
                // sessizModKontrol hides the start button and stops playback when silent mode
                // turns on.
                ayarlariKaydet(); sessizModKontrol();
            }
        });
        tv_beklemearti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beklemeArtiEksiBasildi(true);
            }});
        tv_beklemeeksi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beklemeArtiEksiBasildi(false);
            }
        });
        tv_tekrararti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tekrarArtiEksiBasildi(true);
            }
        });
        tv_tekrareksi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tekrarArtiEksiBasildi(false);
            }
        });
        tv_fontarti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontArtiEksiBasildi(true);
            }
        });
        tv_fonteksi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontArtiEksiBasildi(false);
            }
        });

        // The four radios map to 1, 1.5, 2 and 2.5; hizRadyoAyarla compares against these same
        // exact float values, so any other stored value leaves no radio checked.
        rd_hiz1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hizRadyoAyarla(1f,true);
            }
        });
        rd_hiz2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hizRadyoAyarla(1.5f,true);
            }
        });
        rd_hiz3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hizRadyoAyarla(2.0f,true);
            }
        });
        rd_hiz4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hizRadyoAyarla(2.5f,true);
            }
        });
        cb_oto_tekrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ayarlarSnf.ototekrar = cb_oto_tekrar.isChecked();
                ayarlariKaydet();
            }
        });
        cb_oto_kaydir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb_oto_kaydir.isChecked()){ayarlarSnf.otokaydir = true;} else{ayarlarSnf.otokaydir=false;}
                ayarlariKaydet();
            }
        });
        cb_arkaplandases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb_arkaplandases.isChecked()){ayarlarSnf.arkaplanses = true;} else{ayarlarSnf.arkaplanses=false;}
                ayarlariKaydet();
            }
        });
        cb_meal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb_meal.isChecked()){ayarlarSnf.meal = true;} else{ayarlarSnf.meal=false;}
                ayarlariKaydet();
                // Turning translations on or off changes which views exist, so the text is rebuilt
                // and the current ayet highlighted again.
                metinleriYaz();
                okunanAyetiRenklendir();
            }
        });
        tv_mealekle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The translation list is changed on that screen; onResume rebuilds the text on
                // return.
                startActivity(new Intent(Sureekrani.this,Mevcutmealler.class));
            }
        });
        rd_gorunum_satir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen mode is stored before metinleriYaz reads it to decide which layout to
                // build.
                gorunumRadyoAyarla(1,true);
                metinleriYaz();
                okunanAyetiRenklendir();
            }
        });
        rd_gorunum_sayfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gorunumRadyoAyarla(2,true);
                metinleriYaz();
                okunanAyetiRenklendir();
            }
        });
        lyt_renk_ayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Basildi","Renk ayarları düğmesine basıldı.");
            }
        });
    }
    /**
     * Replaces ayarlarSnf with a fresh object from storage rather than updating its fields in
     * place.
     */
    private void ayarlariKayittanAl() {
        ayarlarSnf = kayitAyarlar.AyarlariGetir(this);       }

    private void ayarlariKaydet(){
        kayitAyarlar.AyarlariKaydet(this,ayarlarSnf);
    }

    /**
     * Fills the controls from saved settings and builds the audio file list for the sura;
     * hizRadyoAyarla and gorunumRadyoAyarla get false so filling the controls writes nothing back.
     */
    private void ilkDegerleriYaz(){
        ayarlariKayittanAl();
        // One file entry per ayet, built from Sesindir.KLASOR_ADI, the sura number and the ayet
        // count.
        sesDosyaAdlari = yrdsnf.ayetSesDosyalariOlustur(Sesindir.KLASOR_ADI, Suresec.SURENUMARASI,Suresec.AYETSAYISI);
        // With no usable audio the screen starts in silent mode, and that is saved.
        if( sesDosyaAdlari == null || sesDosyaAdlari.length <1 || sesDosyaAdlari[0] == null ){ ayarlarSnf.sessizmod = true; ayarlariKaydet();}
        Log.i("ilkayar","meall : "+ayarlarSnf.meal1);
        sessizModKontrol();

        tv_beklemesuresi.setText(String.valueOf(ayarlarSnf.beklemesuresi));
        tv_tekrarsayisi.setText(String.valueOf(ayarlarSnf.tekrarsayisi));
        // yaziboyutu has a fractional type and is shown as a whole number.
        tv_fontboyutu.setText(String.valueOf((int)ayarlarSnf.yaziboyutu));
        hizRadyoAyarla(ayarlarSnf.hiz,false);
        cb_oto_tekrar.setChecked(ayarlarSnf.ototekrar);
        cb_oto_kaydir.setChecked(ayarlarSnf.otokaydir);
        cb_arkaplandases.setChecked(ayarlarSnf.arkaplanses);
        cb_meal.setChecked(ayarlarSnf.meal);
        gorunumRadyoAyarla(ayarlarSnf.gorunum,false);
        tv_sureadibaslik.setText(Suresec.SUREADI_AR);
    }

    /**
     * Wait between ayets in seconds, kept within 1 to 20; pressing plus at 20 leaves 20.
     * siradakibolumuoku turns it into milliseconds.
     */
    private void beklemeArtiEksiBasildi(boolean artir){
        if(artir){ ayarlarSnf.beklemesuresi++; if(ayarlarSnf.beklemesuresi>=20){ayarlarSnf.beklemesuresi = 20;}}
        else {ayarlarSnf.beklemesuresi--; if(ayarlarSnf.beklemesuresi <= 1){ayarlarSnf.beklemesuresi=1;}}
        ayarlariKaydet();
        tv_beklemesuresi.setText(String.valueOf(ayarlarSnf.beklemesuresi));
    }
    /**
     * Plays per ayet, kept within 1 to 10; SureRunnable compares kackereokundu against it.
     */
    private void tekrarArtiEksiBasildi(boolean artir){
        if(artir){ ayarlarSnf.tekrarsayisi++; if(ayarlarSnf.tekrarsayisi>=10){ayarlarSnf.tekrarsayisi = 10;}}
        else {ayarlarSnf.tekrarsayisi--; if(ayarlarSnf.tekrarsayisi <= 1){ayarlarSnf.tekrarsayisi=1;}}
        ayarlariKaydet();
        tv_tekrarsayisi.setText(String.valueOf(ayarlarSnf.tekrarsayisi));
    }
    /**
     * Font size, kept within 10 to 100, applied to the current views at once without rebuilding
     * them.
     */
    private void fontArtiEksiBasildi(boolean artir){
        if(artir){ ayarlarSnf.yaziboyutu = ayarlarSnf.yaziboyutu+1 ; if(ayarlarSnf.yaziboyutu >=100){ayarlarSnf.yaziboyutu = 100;}}
        else {ayarlarSnf.yaziboyutu = ayarlarSnf.yaziboyutu-1; if(ayarlarSnf.yaziboyutu <=10){ayarlarSnf.yaziboyutu=10;}}
        ayarlariKaydet();
        tv_fontboyutu.setText(String.valueOf((int)ayarlarSnf.yaziboyutu));
        yaziBoyutuUygula();
    }

    /**
     * Silent mode hides and disables the start button and stops any playback; turning it off shows
     * the button again but does not restart audio.
     */
    private void sessizModKontrol(){
        if(ayarlarSnf.sessizmod){iv_sessizmod.setImageResource(android.R.drawable.ic_lock_silent_mode);
        lyt_basla.setEnabled(false); lyt_basla.setVisibility(View.INVISIBLE); sesiDurdur();}
        else {iv_sessizmod.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        lyt_basla.setEnabled(true); lyt_basla.setVisibility(View.VISIBLE);}
    }
    /**
     * Clears all four radios and checks the one matching hiz; the value is stored in ayarlarSnf
     * either way and saved only when kaydet is true.
     */
    private void hizRadyoAyarla(float hiz, boolean kaydet){
        rd_hiz1.setChecked(false);
        rd_hiz2.setChecked(false);
        rd_hiz3.setChecked(false);
        rd_hiz4.setChecked(false);
        if(hiz==1.0f){rd_hiz1.setChecked(true);}
        else if(hiz==1.5f){rd_hiz2.setChecked(true);}
        else if(hiz==2.0f){rd_hiz3.setChecked(true);}
        else if(hiz==2.5f){rd_hiz4.setChecked(true);}

        ayarlarSnf.hiz = hiz;
        if(kaydet){ ayarlariKaydet();}
    }
    /**
     * Mode 1 is line view and shows the auto-scroll box; mode 2 is page view, whose highlighting
     * never scrolls, so the box is hidden. Any other value checks neither radio but is still
     * stored.
     */
    private void gorunumRadyoAyarla(int gorunum, boolean kaydet){
        rd_gorunum_satir.setChecked(false);
        rd_gorunum_sayfa.setChecked(false);
        if(gorunum == 1){cb_oto_kaydir.setVisibility(View.VISIBLE); rd_gorunum_satir.setChecked(true);}
        else if(gorunum == 2){cb_oto_kaydir.setVisibility(View.INVISIBLE);rd_gorunum_sayfa.setChecked(true);}

        ayarlarSnf.gorunum = gorunum;
        if(kaydet){ ayarlariKaydet();}
    }

    /**
     * Works on the children of lyt_metinler by tag, so it must follow metinleriYaz; divider views
     * tagged "cizgi" keep their size.
     */
    private void yaziBoyutuUygula(){
        for (int i=0; i<lyt_metinler.getChildCount();i++){
            // The size is in pixels. Arabic tags ("arapca", "arapca5") get three times the
            // size, so 20 gives 60 px. Translation tags in line view carry the ayet number after
            // the slot digit: "meal_12" is slot 1, ayet 2, and still matches "meal_1".
            if(lyt_metinler.getChildAt(i).getTag().toString().startsWith("arapca")){
                ((TextView)lyt_metinler.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX,ayarlarSnf.yaziboyutu*3);
            } else if(lyt_metinler.getChildAt(i).getTag().toString().startsWith("meal_1") ||
                    lyt_metinler.getChildAt(i).getTag().toString().startsWith("meal_2") ||
                    lyt_metinler.getChildAt(i).getTag().toString().startsWith("meal_3")){
                ((TextView)lyt_metinler.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX,ayarlarSnf.yaziboyutu);
            }
        }
    }

    /**
     * Clears and rebuilds the text area for the current mode; colors and font size go last because
     * they apply only to views that already exist. A mode other than 1 or 2 leaves the area empty.
     */
    private void metinleriYaz() {
        lyt_metinler.removeAllViews();
        if (ayarlarSnf.gorunum ==1){ayetleriEkle_SatirGorunumu();}
        else if(ayarlarSnf.gorunum ==2){arapcaAyetleriEkle_sayfa_gorunumu(); mealEkle_sayfaGorunumu();}

        metinRenkleriniAyarla();
        yaziBoyutuUygula();
    }
    /**
     * Joins all ayets into one string and records where each ayet's text starts and ends, so one
     * clickable span per ayet can cover it and okunanAyetiRenklendir can reuse the same ranges.
     */
    private void arapcaAyetleriEkle_sayfa_gorunumu(){
        indeks_str_a = new SnfAyetilkSonIndeks[mealler_a.size()]; // İlkin ve sonun indeksini saklar. Ayetlere tıklandığını anlayab, ve oraya gidebilmek için.
        TextView txtview = new TextView(this);
        txtview.setTag("arapca");
        txtview.setTypeface(fontumuz);
        txtview.setLineSpacing(0.0f,1.5f);
        String sayfametni="";
        for(int ayetindeks = 0;ayetindeks< mealler_a.size(); ayetindeks++){
            // Each piece is the ayet text, its number in parentheses and two trailing spaces.
            String ayetmetin = mealler_a.get(ayetindeks).getMetin()+" ("+yrdsnf.arapSayisinaCevir(mealler_a.get(ayetindeks).getAyet())+")  ";
            indeks_str_a[ayetindeks] = new SnfAyetilkSonIndeks();
            indeks_str_a[ayetindeks].ilkindeks = sayfametni.length();
            // The end leaves out the two trailing spaces: a 12-character piece starting at 0 gets
            // the range 0 to 10, and the next piece starts at 12.
            indeks_str_a[ayetindeks].sonindeks = indeks_str_a[ayetindeks].ilkindeks+(ayetmetin.length()-2);
            sayfametni = sayfametni + ayetmetin;
        }
        SpannableString sstring = new SpannableString(sayfametni);
        ClickableSpan[] clickableSpans = new ClickableSpan[mealler_a.size()];
        for (int j=0;j<mealler_a.size();j++){
            final int finalIndex = j;
            // Each span moves reading to its own ayet; finalIndex fixes the index for the
            // anonymous class.
            clickableSpans[j]=new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    takip_ayetno = finalIndex;
                    satiraDokunuldu();
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Color.parseColor needs the leading '#', added here, so renk_a must hold 6 or
                    // 8 hex digits without it or parseColor throws; this keeps span text in the
                    // Arabic color instead of the default link color.
                    ds.setColor(Color.parseColor("#"+ayarlarSnf.renk_a));
                    ds.setUnderlineText(false);
                }
            };
            sstring.setSpan(clickableSpans[j],indeks_str_a[j].ilkindeks,indeks_str_a[j].sonindeks, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txtview.setText(sstring);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        txtview.setMovementMethod(LinkMovementMethod.getInstance());
        lyt_metinler.addView(txtview);
    }
    /**
     * Adds the selected translations below the page-view Arabic text, one block per slot, each a
     * divider and a TextView holding the whole sura's translation.
     */
    private void mealEkle_sayfaGorunumu(){
        //     ***  Mealleri ekleyen bölüm
        if(!cb_meal.isChecked()){return;}
        // With no translations installed, the option is switched off and saved and the selection
        // screen opens instead.
        if(databaseHelper.mevcutMealisimleriniGetir().size()<1) {cb_meal.setChecked(false); ayarlarSnf.meal=false; ayarlariKaydet(); startActivity(new Intent(this, Mealsec.class));return;}
        Log.i("mevcutlar","baslik: "+"buradayız."+ayarlarSnf.meal1+" - "+ayarlarSnf.meal2+" - "+ayarlarSnf.meal3);
        for(int i=0;i<3;i++) {
            String baslik="";
            // The loop ends at the first empty slot, so slot 2 is not shown when slot 1 is empty
            // even if slot 2 is set; line view checks the slots one by one instead.
            if(i==0 && (ayarlarSnf.meal1.equals(""))) {return;}
            else if(i==1 && (ayarlarSnf.meal2.equals(""))) {return;}
            else if(i==2 && (ayarlarSnf.meal3.equals(""))) {return;}
            else {
                if(i==0){ baslik = ayarlarSnf.meal1;}
                else if(i==1){ baslik = ayarlarSnf.meal2;}
                else if(i==2){ baslik = ayarlarSnf.meal3;}
                Log.i("mevcutlar","baslikiç: "+baslik);
            }
            // Display name for the header; empty if the file name is not in the resource list.
            String mealadi = dosyaAdindanMealAdiGetir(baslik);
            TextView cizgi = new TextView(this);
            cizgi.setTag("cizgi"+(i+1));
            cizgi.setBackgroundColor(getResources().getColor(R.color.renk_gri_zemin));
            // A 1-pixel grey line separates the blocks.
            LinearLayout.LayoutParams cizgiyeri = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            cizgiyeri.setMargins(8, 16, 8, 8);
            lyt_metinler.addView(cizgi, cizgiyeri);

            // The "meal_N" tag gives the slot number used for color and size.
            TextView txtview = new TextView(this); txtview.setTag("meal_"+(i+1));
            String mtn = "("+getResources().getString(R.string.lbl_ezber_meal)+": "+mealadi+")\n\n";
            // The same settings value serves as the database key here and as the file name looked
            // up in dosyaAdindanMealAdiGetir.
            List<Mealler> mealListesi = databaseHelper.getAyetList(baslik,Integer.parseInt(Suresec.SURENUMARASI));
            for (int j = 0; j < mealListesi.size(); j++) {
                mtn = mtn + mealListesi.get(j).getMetin() +
                        " (" + mealListesi.get(j).getAyet() + ") ";
            }
            txtview.setText(mtn);
            lyt_metinler.addView(txtview);
        }

        //     ***  // Mealleri ekleyen bölüm
    }
    /**
     * Builds one block per ayet: a green line, the Arabic text and, if translations are on, each
     * selected translation for that ayet. Tapping the Arabic view or any translation view in a
     * block moves reading to that ayet.
     */
    private void ayetleriEkle_SatirGorunumu(){
        String meal1_adi ="";String meal2_adi="";String meal3_adi ="";
        List<Mealler> meal1_alt = null;List<Mealler> meal2_alt = null;List<Mealler> meal3_alt = null;
        if(!ayarlarSnf.meal1.equals("") ){
            meal1_alt = databaseHelper.getAyetList(ayarlarSnf.meal1,Integer.parseInt(Suresec.SURENUMARASI));
            // The header name comes from the title field of the first returned row.
            meal1_adi = dosyaAdindanMealAdiGetir(meal1_alt.get(0).getBaslik());
        }
        if(!ayarlarSnf.meal2.equals("") ) {
            meal2_alt=databaseHelper.getAyetList(ayarlarSnf.meal2,Integer.parseInt(Suresec.SURENUMARASI));
            meal2_adi = dosyaAdindanMealAdiGetir(meal2_alt.get(0).getBaslik());
        }
        if(!ayarlarSnf.meal3.equals("") ) {
            meal3_alt=databaseHelper.getAyetList(ayarlarSnf.meal3,Integer.parseInt(Suresec.SURENUMARASI));
            meal3_adi = dosyaAdindanMealAdiGetir(meal3_alt.get(0).getBaslik());
        }

        for(int i=0;i< mealler_a.size(); i++){

            TextView cizgi;
            cizgi = new TextView(this);
            // Dividers are tagged "cizgi" plus the ayet number, so the color and size passes skip
            // them.
            cizgi.setTag("cizgi"+(i+1));
            cizgi.setBackgroundColor(getResources().getColor(R.color.renk_yesil));
            // 5 pixels high with 32 above and 24 below; the grey translation dividers below reuse
            // these same layout params.
            LinearLayout.LayoutParams cizgiyeri = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
            cizgiyeri.setMargins(0, 32, 0, 24);
            lyt_metinler.addView(cizgi, cizgiyeri);

            TextView txtview = new TextView(this);
            // The tag carries the one-based ayet number, which okunanAyetiRenklendir_satir parses
            // back: "arapca3" is index 2.
            txtview.setTag("arapca"+(i+1));
            txtview.setTypeface(fontumuz);
            txtview.setLineSpacing(0.0f,1.5f);
            txtview.setText(mealler_a.get(i).getMetin()+" ("+yrdsnf.arapSayisinaCevir(mealler_a.get(i).getAyet())+")  ");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 16, 0, 16);
            final int j=i;
            txtview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takip_ayetno=j;
                    satiraDokunuldu();
                }
            });
            lyt_metinler.addView(txtview,params);

//            ***  Mealleri ekleyen bölüm
            if(!cb_meal.isChecked()){continue;}

            // A slot is shown only when its name was found and it has one row per Arabic ayet, so
            // get(i) below stays in range; otherwise that slot is skipped for the whole sura.
            if(!meal1_adi.equals("") && meal1_alt.size()==mealler_a.size() ){
                cizgi = new TextView(this); cizgi.setTag("cizgi"+(i+1));
                cizgi.setBackgroundColor(getResources().getColor(R.color.renk_gri_zemin));
                lyt_metinler.addView(cizgi, cizgiyeri);

                TextView txtview1 = new TextView(this);  txtview1.setTag("meal_1"+(i+1));
                String mtn1 = "("+getResources().getString(R.string.lbl_ezber_meal)+": "+meal1_adi+")\n\n";
                txtview1.setText(mtn1+meal1_alt.get(i).getMetin()+" ("+meal1_alt.get(i).getAyet()+") ");
                final int k=i;
                txtview1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takip_ayetno=k;
                        satiraDokunuldu();
                    }
                });
                lyt_metinler.addView(txtview1);
            }
            if(!meal2_adi.equals("")&& meal2_alt.size()==mealler_a.size()){
                cizgi = new TextView(this); cizgi.setTag("cizgi"+(i+1));
                cizgi.setBackgroundColor(getResources().getColor(R.color.renk_gri_zemin));
                lyt_metinler.addView(cizgi, cizgiyeri);

                TextView txtview2 = new TextView(this); txtview2.setTag("meal_2"+(i+1));
                String mtn2 = "("+getResources().getString(R.string.lbl_ezber_meal)+": "+meal2_adi+")\n\n";
                txtview2.setText(mtn2+meal2_alt.get(i).getMetin()+" ("+meal2_alt.get(i).getAyet()+") ");
                final int k=i;
                txtview2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takip_ayetno=k;
                        satiraDokunuldu();
                    }
                });
                lyt_metinler.addView(txtview2);
            }
            if(!meal3_adi.equals("")&& meal3_alt.size()==mealler_a.size()){
                cizgi = new TextView(this); cizgi.setTag("cizgi"+(i+1));
                cizgi.setBackgroundColor(getResources().getColor(R.color.renk_gri_zemin));
                lyt_metinler.addView(cizgi, cizgiyeri);

                TextView txtview3 = new TextView(this); txtview3.setTag("meal_3"+(i+1));
                String mtn3 = "("+getResources().getString(R.string.lbl_ezber_meal)+": "+meal3_adi+")\n\n";
                txtview3.setText(mtn3+meal3_alt.get(i).getMetin()+" ("+meal3_alt.get(i).getAyet()+") ");
                final int k=i;
                txtview3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takip_ayetno=k;
                        satiraDokunuldu();
                    }
                });
                lyt_metinler.addView(txtview3);
            }
//             ***  // Mealleri ekleyen bölüm
        }}
    /**
     * Looks the file name up in one resource array and returns the entry at the same position in
     * the other, so both arrays must list translations in the same order. Returns an empty string
     * when the name is absent, which line view treats as no translation.
     */
    private String dosyaAdindanMealAdiGetir(String dosyaAdi){
        String meal_adi="";
        String [] oku_listedosyaadi = getResources().getStringArray(R.array.liste_dosyaadlari);
        String [] oku_listemealadi = getResources().getStringArray(R.array.liste_mealismi);
        int sirano = -1;
        for(int i=0;i<oku_listedosyaadi.length;i++){
            if(oku_listedosyaadi[i].equals(dosyaAdi)){sirano = i; break;}
        }
        if(sirano >= 0){meal_adi = oku_listemealadi[sirano];}
        return meal_adi;
    }

    /**
     * Clears the background of each Arabic view and marks the one whose tag number matches
     * takip_ayetno; when takip_ayetno is past the last ayet nothing is marked.
     */
    private void okunanAyetiRenklendir_satir(){
        TextView seciliayettv = null;
        for (int satirindeks=0;satirindeks <lyt_metinler.getChildCount();satirindeks++){
            String satirinelemani = lyt_metinler.getChildAt(satirindeks).getTag().toString();
            // Each child tag built here has at least 6 characters, so substring(0, 6) is in range;
            // in line view each Arabic tag carries a number after "arapca".
            if( satirinelemani.substring(0,6).equals("arapca") ) {
                lyt_metinler.getChildAt(satirindeks).setBackgroundColor(Color.TRANSPARENT);
                if(  Integer.parseInt(lyt_metinler.getChildAt(satirindeks).getTag().toString().substring(6,lyt_metinler.getChildAt(satirindeks).getTag().toString().length()))-1  == takip_ayetno  ){
                    seciliayettv = (TextView) lyt_metinler.getChildAt(satirindeks);
                    if(ayarlarSnf.otokaydir){
                        final TextView finalTv = seciliayettv;
                        // The scroll is posted to the view, so its position is read when the
                        // posted code runs rather than at once.
                        seciliayettv.post(new Runnable() {
                            public void run() {
                                // Scrolls to the view's top minus half its height: a view at 900
                                // px with height 200 scrolls to 800.
                                scrl.smoothScrollTo(0, finalTv.getTop() - finalTv.getHeight()/2);
                            }
                        });
                    }
                }
            }
        }
        // z_renk_a is the highlight color, hex digits without the '#'.
        if(seciliayettv!= null) {seciliayettv.setBackgroundColor(Color.parseColor("#"+ayarlarSnf.z_renk_a));}
    }
    /**
     * Page view: rebuilds the spans of the single Arabic TextView with a highlight on
     * takip_ayetno. It depends on indeks_str_a from arapcaAyetleriEkle_sayfa_gorunumu, which
     * metinleriYaz builds from the same text, so the ranges line up.
     */
    private void okunanAyetiRenklendir(){
        if(ayarlarSnf.gorunum ==1){okunanAyetiRenklendir_satir(); return;}
        TextView metintv=null;
        // If no Arabic view exists, as when the view mode is neither 1 nor 2, an error message is
        // shown.
        for (int satirindeks=0;satirindeks <lyt_metinler.getChildCount();satirindeks++){
            String satirinelemani = lyt_metinler.getChildAt(satirindeks).getTag().toString();
            if( satirinelemani.substring(0,6).equals("arapca") ) {
                metintv = (TextView) lyt_metinler.getChildAt(satirindeks); break;
            }
        } if(metintv==null){yrdsnf.MesajGoster(this,getResources().getString(R.string.dialog_hatabaslik),getResources().getString(R.string.dialog_hata_mesaj),true); return;}

        // toString drops the old spans, including the previous highlight, so each call starts from
        // plain text.
        SpannableString sstring = new SpannableString(metintv.getText().toString());
        ClickableSpan[] clickableSpans = new ClickableSpan[mealler_a.size()];
        for (int j=0;j<mealler_a.size();j++){
            final int finalIndex = j;
            clickableSpans[j]=new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    takip_ayetno = finalIndex;
                    satiraDokunuldu();
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#"+ayarlarSnf.renk_a));
                    ds.setUnderlineText(false);
                }
            };
            BackgroundColorSpan bs_b_ayet = new BackgroundColorSpan(Color.TRANSPARENT);
            // Only the current ayet gets a colored background; the others get a transparent span.
            if(j==takip_ayetno){Log.i("dokunulan","dokınuldu"); bs_b_ayet = new BackgroundColorSpan(Color.parseColor("#"+ayarlarSnf.z_renk_a));}
            sstring.setSpan(clickableSpans[j],indeks_str_a[j].ilkindeks,indeks_str_a[j].sonindeks, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sstring.setSpan(bs_b_ayet,indeks_str_a[j].ilkindeks,indeks_str_a[j].sonindeks, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        metintv.setText(sstring);
        metintv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A tap restarts reading at the chosen ayet with the repeat count back at 1, whether or not
     * audio was playing.
     */
    private void satiraDokunuldu(){
        kackereokundu = 1;
        sureyi_okumaya_basla();
    }
    /**
     * Colors by the first six tag characters: Arabic views take renk_a and translation slots 1 to
     * 3 take renk_m1 to renk_m3, so "meal_25" uses renk_m2. Dividers keep their own color.
     */
    private void metinRenkleriniAyarla(){
        frm_orta.setBackgroundColor(Color.parseColor("#"+ayarlarSnf.sayfa_zemin_rengi));
        for (int i=0; i<lyt_metinler.getChildCount();i++){
            if (lyt_metinler.getChildAt(i).getTag().toString().substring(0, 6).equals("arapca")) {
                ((TextView) lyt_metinler.getChildAt(i)).setTextColor(Color.parseColor("#" + ayarlarSnf.renk_a));
            } else if (lyt_metinler.getChildAt(i).getTag().toString().substring(0, 6).equals("meal_1")) {
                ((TextView) lyt_metinler.getChildAt(i)).setTextColor(Color.parseColor("#" + ayarlarSnf.renk_m1));
            } else if (lyt_metinler.getChildAt(i).getTag().toString().substring(0, 6).equals("meal_2")) {
                ((TextView) lyt_metinler.getChildAt(i)).setTextColor(Color.parseColor("#" + ayarlarSnf.renk_m2));
            } else if (lyt_metinler.getChildAt(i).getTag().toString().substring(0, 6).equals("meal_3")) {
                ((TextView) lyt_metinler.getChildAt(i)).setTextColor(Color.parseColor("#" + ayarlarSnf.renk_m3));
            }
        }
    }

    /**
     * Closing animates the panel height from its measured height to 0 over 500 ms; opening sets
     * wrap-content on each frame, so the panel opens at once at its full height.
     */
    private void ayarbolumuKapatAc(final boolean acikmi) {
        final FrameLayout lnr_alt_ayar = findViewById(R.id.frm_ezber_alt_ayar);
        ValueAnimator anim = ValueAnimator.ofInt(lnr_alt_ayar.getMeasuredHeight(), 0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = lnr_alt_ayar.getLayoutParams();
                if(acikmi){layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;}
                else{layoutParams.height = val;}
                lnr_alt_ayar.setLayoutParams(layoutParams);
            }
        });
        anim.setDuration(500);
        anim.start();
    }

    /**
     * Toggles on baslaDurdur: stop while playing, otherwise start from takip_ayetno, which
     * sesiDurdur leaves unchanged so playback resumes where it stopped.
     */
    private void baslaDugmesineBasildi(){
        if(baslaDurdur){
            sesiDurdur();
        }
        else{ SureHandler.removeCallbacks(SureRunnable);
            baslaDurdur = false;
            // Nothing can be read without Arabic rows.
            if (mealler_a == null || mealler_a.size()<1){
                yrdsnf.MesajGoster(this, getResources().getString(R.string.dialog_hatabaslik),getResources().getString(R.string.dialog_hata_mesaj),true); return;
            }

            // Posted to the text layout, so reading starts after the UI work already queued.
            lyt_metinler.post(new Runnable() {
                @Override
                public void run() {
                    sureyi_okumaya_basla();
                }
            });
        }
    }

    /**
     * Stops audio and any pending advance without moving takip_ayetno; the label shows "DEVAM" for
     * a later resume. stop can throw when mp is null or not started, and that is ignored.
     */
    private void sesiDurdur() {
        SureHandler.removeCallbacks(SureRunnable);
        iv_basla.setImageResource(android.R.drawable.ic_media_play);
        tv_basla.setText("DEVAM");
        baslaDurdur = false;
        try{mp.stop();} catch (Exception e){}
    }

    /**
     * Runs after the wait that follows each finished ayet. With tekrarsayisi 3 an ayet plays at
     * counts 1, 2 and 3; after the third the index moves on and the count returns to 1.
     */
    private Runnable SureRunnable = new Runnable() {
        public void run() {
            if(kackereokundu >= ayarlarSnf.tekrarsayisi){takip_ayetno++; kackereokundu=1;}
            else{kackereokundu++;}
            sureyi_okumaya_basla();
        }
    };
    public void siradakibolumuoku(){
        // A setting of 1 gives 100 ms and a setting of 5 gives 4100 ms.
        long ms_wait = (ayarlarSnf.beklemesuresi -1)*1000+100;
        SureHandler.postDelayed(SureRunnable,ms_wait);
    }

    /**
     * Saves the position before playing so the sura reopens at this ayet, and highlights it even
     * when audio is then refused.
     */
    private void sureyi_okumaya_basla() {
        kayitAyarlar.KalinanSonYeriKaydet(this,Integer.parseInt(Suresec.SURENUMARASI),takip_ayetno+1); //takip_ayetno göre açarken, -1 den açıyor.
        okunanAyetiRenklendir();
        // Without storage read permission the audio files can't be read, so reading halts with a
        // message; in silent mode the check is skipped and ayetiSeslendir returns before playing.
        if(!ayarlarSnf.sessizmod && !okumaiznivarmi()){  yrdsnf.MesajGoster(this,getResources().getString(R.string.dialog_meal_okumayazmaizni_baslik),getResources().getString(R.string.dialog_meal_okumayazmaizni_mesaj),false); return;}
        ayetiSeslendir();
    }

    /**
     * Plays the file for takip_ayetno on a new player, or handles the end of the sura once the
     * index has passed the last file.
     */
    private void ayetiSeslendir() {
        if( sesDosyaAdlari == null || sesDosyaAdlari.length <1 || sesDosyaAdlari[0] == null ){return;}
        try{SureHandler.removeCallbacks(SureRunnable);} catch (Exception e){}
        // The old player is released and a new one made each time, so each ayet gets a player in
        // its initial state for setDataSource.
        try {mp.reset(); mp.release(); mp = null;} catch (Exception e){}

        // In silent mode the old player is gone and nothing plays, so the loop ends here.
        if(ayarlarSnf.sessizmod){return;}
        if (mp == null)
            mp = new MediaPlayer();
        if(takip_ayetno < sesDosyaAdlari.length) {
            try {
                mp.setDataSource(sesDosyaAdlari[takip_ayetno].getPath());
                // prepare blocks until the file is ready, so start below can follow directly.
                mp.prepare();
            } catch (IOException e) {
                Log.e("mp_prepare", "hata aşağıda");
                e.printStackTrace();
                // An unprepared player can't start: reading stops and the user is told.
                sesiDurdur(); yrdsnf.MesajGoster(this,getResources().getString(R.string.dialog_hatabaslik),getResources().getString(R.string.dialog_hata_mesaj),false); return;
            }
            if(mp == null){Log.i("mp_null"," evet null");}

            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // The saved speed applies from API 23 only.
                mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(ayarlarSnf.hiz));
            }
            mp.start();
            // Marks playing, and the button switches to the pause icon with the label "DURDUR".
            baslaDurdur = true;
            iv_basla.setImageResource(android.R.drawable.ic_media_pause);
            tv_basla.setText("DURDUR");
        }

        Log.i("ototekrar","ayar: "+ayarlarSnf.ototekrar+"  ayetno: "+takip_ayetno+" sesdosyası: "+sesDosyaAdlari.length);
        // Past the last file: with auto-repeat, reading restarts from the first ayet at once;
        // without it the index returns to 0 and the button shows "BAŞLA", ready for a new start.
        if (ayarlarSnf.ototekrar && takip_ayetno >= sesDosyaAdlari.length  ){kackereokundu=1; takip_ayetno=0;sureyi_okumaya_basla();}
        else if(!ayarlarSnf.ototekrar && takip_ayetno >= sesDosyaAdlari.length ) {
            baslaDurdur = false; kackereokundu=1; takip_ayetno=0;
            iv_basla.setImageResource(android.R.drawable.ic_media_play);
            tv_basla.setText("BAŞLA");}

        // On completion the wait, then SureRunnable, continue the loop.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                siradakibolumuoku();
            }
        });}

    /**
     * On API 23 and up returns true only if read permission is already granted; otherwise it asks
     * with request code 2 and returns false before the user answers.
     */
    public boolean okumaiznikontrolistek(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("OKUMAIZNI","Permission is granted");
                return true;
            } else {
                Log.v("OKUMAIZNI","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("OKUMAIZNI","Permission is granted");
            return true;
        } return false;
    }
    /**
     * Same check as okumaiznikontrolistek, but it never asks.
     */
    private boolean okumaiznivarmi(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("izindurumu","Permission is granted");
                return true;
            } else { return false;   }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            return true;   }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Audio keeps playing after the screen is hidden only when background sound is enabled.
        // Otherwise reading stops as with the stop button, the pending advance included.
        if(!ayarlarSnf.arkaplanses) {
            sesiDurdur();
            // Then the player is released and cleared; ayetiSeslendir creates a new one when
            // reading starts again.
            try{mp.stop(); mp.release(); mp=null;} catch (Exception e){}
        }
    }
    @Override
    public void onBackPressed() {
        // Leaving the screen stops playback and the pending advance whatever the background sound
        // setting.
        SureHandler.removeCallbacks(SureRunnable);
        try{ mp.stop(); mp.release(); mp=null;} catch (Exception e){}
        super.onBackPressed();
    }

}
