/*
 * Robolectric tests of the sura list screen Suresec, each opened fresh by ac() from MainActivity's
 * bt_basla. Rows of lyt_surelistelemelayotu are read by position, and their texts and icon
 * resources are compared. The ezber and ayrac icons and the place saved by KalinanSonYeriKaydet
 * are checked on a second Suresec opened by ac(), so that state must come from storage and not
 * from the first screen's views. Row taps must open Sureekrani or Sesindir, or show a message when
 * there is no network.
 */
package com.lanberel.kuranikerim_quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SuresecTest {

    static Suresec ac() {
        MainActivity ana = Ortak.baslat();
        ana.findViewById(R.id.bt_basla).performClick();
        return Ortak.sonrakiEkran(ana, Suresec.class);
    }

    /**
     * Row n is child n−1, so sura 114 is child 113; this holds only while the list has one child
     * per sura in order, which the first test checks through the count of 114.
     */
    static View satir(Suresec ekran, int sureno) {
        return ((LinearLayout) ekran.findViewById(R.id.lyt_surelistelemelayotu)).getChildAt(sureno - 1);
    }

    static String yazi(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Compares icons by the resource id their drawable was created from, read through
     * Robolectric's shadow, rather than by pixels.
     */
    static int resim(View v, int id) {
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void yuzOnDortSureTurkceAdlariylaSonYerVeReklamla() {
        Suresec ekran = ac();
        assertEquals(114, ((LinearLayout) ekran.findViewById(R.id.lyt_surelistelemelayotu)).getChildCount());
        View bakara = satir(ekran, 2);
        assertEquals("2.", yazi(bakara, R.id.tv_suresira_sirano));
        assertEquals("Bakara", yazi(bakara, R.id.tv_satir_sureadi_lt));
        assertEquals("Ayet:286 (Medine / 87.)", yazi(bakara, R.id.tv_satir_sure_yer_sira));
        assertEquals("Ayet:6 (Mekke / 21.)", yazi(satir(ekran, 114), R.id.tv_satir_sure_yer_sira));
        // Only the prefix is compared, since the label goes on after the opening parenthesis.
        assertTrue(yazi(ekran.getWindow().getDecorView(), R.id.tv_sonsureninadi).startsWith("1. Fâtiha ("));
        // The banner must be the first child of lyt_sureliste_alt and carry the app's banner unit
        // id.
        AdView reklam = (AdView) ((LinearLayout) ekran.findViewById(R.id.lyt_sureliste_alt)).getChildAt(0);
        assertEquals(ekran.getString(R.string.reklam_banner_id), reklam.getAdUnitId());
        MarketTest.bannerinAltinda(ekran, reklam, R.id.lyt_surelistelemelayotu);
    }

    @Test
    @Config(qualifiers = "en")
    public void ingilizcedeLatinAdlar() {
        assertEquals("Al-Baqarah", yazi(satir(ac(), 2), R.id.tv_satir_sureadi_lt));
    }

    @Test
    public void ezberYildiziDegisirVeSaklanir() {
        Suresec ekran = ac();
        View ihlas = satir(ekran, 112);
        assertEquals(R.drawable.ezber0, resim(ihlas, R.id.iv_suresatir_ezber_cb));
        // Each tap flips the icon between ezber0 and ezber1; a fresh ac() after each tap shows
        // that the new state was stored, not just drawn.
        ihlas.findViewById(R.id.lyt_suresatir_ezber).performClick();
        assertEquals(R.drawable.ezber1, resim(ihlas, R.id.iv_suresatir_ezber_cb));
        assertEquals(R.drawable.ezber1, resim(satir(ac(), 112), R.id.iv_suresatir_ezber_cb));
        ihlas.findViewById(R.id.lyt_suresatir_ezber).performClick();
        assertEquals(R.drawable.ezber0, resim(ihlas, R.id.iv_suresatir_ezber_cb));
        assertEquals(R.drawable.ezber0, resim(satir(ac(), 112), R.id.iv_suresatir_ezber_cb));
    }

    @Test
    public void tekAyracSaklanir() {
        Suresec ekran = ac();
        assertEquals(R.drawable.ayrac1, resim(satir(ekran, 1), R.id.iv_suresatir_ayrac));
        // Tapping sura 78's ayrac icon moves ayrac1 to it, and sura 1, which held it, falls back
        // to ayrac0.
        satir(ekran, 78).findViewById(R.id.iv_suresatir_ayrac).performClick();
        assertEquals(R.drawable.ayrac1, resim(satir(ekran, 78), R.id.iv_suresatir_ayrac));
        assertEquals(R.drawable.ayrac0, resim(satir(ekran, 1), R.id.iv_suresatir_ayrac));

        Suresec yeni = ac();
        Ortak.ciz(yeni);
        // After Ortak.ciz, the reopened list must be scrolled so that row 78's top sits at the
        // scroll offset of scrl_sure.
        assertEquals(satir(yeni, 78).getTop(), yeni.findViewById(R.id.scrl_sure).getScrollY());
        // All 114 rows are checked, so a second ayrac1 anywhere fails the test.
        for (int s = 1; s <= 114; s++) {
            assertEquals(s == 78 ? R.drawable.ayrac1 : R.drawable.ayrac0, resim(satir(yeni, s), R.id.iv_suresatir_ayrac));
        }
    }

    @Test
    public void satirVeSonYerDugmesiSureEkraniniAcar() {
        Suresec ekran = ac();
        satir(ekran, 36).findViewById(R.id.lyt_suresatir_suresec).performClick();
        Sureekrani yasin = Ortak.sonrakiEkran(ekran, Sureekrani.class);
        assertEquals("يس", yazi(yasin.getWindow().getDecorView(), R.id.tv_ezber_sureadi_baslik));

        // With sura 2 and 255 saved, the opened Sureekrani is expected to follow 254, one less
        // than the saved value, and to hold Bakara's 286 translations.
        new KayitAyarlar().KalinanSonYeriKaydet(ekran, 2, 255);
        ekran.findViewById(R.id.bt_sonsureyegit).performClick();
        Sureekrani bakara = Ortak.sonrakiEkran(ekran, Sureekrani.class);
        assertEquals(254, bakara.takip_ayetno);
        assertEquals(286, bakara.mealler_a.size());
    }

    @Test
    public void sesSimgesiSesindiriAcarBaglantiYoksaMesaj() {
        Suresec ekran = ac();
        shadowOf(ekran.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        satir(ekran, 1).findViewById(R.id.lyt_suresatir_ses).performClick();
        Ortak.sonrakiEkran(ekran, Sesindir.class);

        ConnectivityManager cm = (ConnectivityManager) ekran.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Dialogs are reset before the tap that, with no active network, must start no activity
        // and show internet_yok_mesaj.
        ShadowDialog.reset();
        satir(ekran, 1).findViewById(R.id.lyt_suresatir_ses).performClick();
        assertEquals(null, shadowOf(ekran).getNextStartedActivity());
        assertEquals(ekran.getString(R.string.internet_yok_mesaj), Ortak.mesaj());
    }
}
