/*
 * Checks downloading and choosing translations against a local server that serves the files under
 * target/mealler; Mealsec is pointed at its address before each test. A downloaded translation is
 * stored as 6236 rows under its title and its row shows a tick, and the first download fills the
 * first slot. Mevcutmealler lists the stored translations and fills three slots in tap order, and
 * Sureekrani then shows the chosen ones under the verses in both views. Other tests cover a lost
 * connection, a failing download and a screen recreated during a download.
 */
package com.lanberel.kuranikerim_quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import mealsunucu.MealSunucusu;

@RunWith(RobolectricTestRunner.class)
public class MeallerTest {

    MealSunucusu sunucu;

    @Before
    public void sunucuyuBaslat() throws Exception {
        sunucu = new MealSunucusu(new File("target/mealler"));
        // The field is static, so every screen opened during this test downloads from this server.
        Mealsec.MEAL_SUNUCUSU = sunucu.adres();
    }

    @After
    public void sunucuyuDurdur() {
        sunucu.durdur();
    }

    /** Main screen, translations text: with none stored, Mevcutmealler opens Mealsec. */
    static Mealsec mealsecAc() {
        MainActivity ana = Ortak.baslat();
        ana.findViewById(R.id.tv_ulkesec).performClick();
        Mevcutmealler mevcut = Ortak.sonrakiEkran(ana, Mevcutmealler.class);
        return Ortak.sonrakiEkran(mevcut, Mealsec.class);
    }

    /**
     * The i-th country row of Mealsec, counted from 0.
     */
    static View satir(Mealsec ekran, int i) {
        return ((LinearLayout) ekran.findViewById(R.id.lyt_ulkeler)).getChildAt(i);
    }

    /**
     * Taps a row's download icon, then runs the main thread until that icon shows the tick that
     * marks the download as finished.
     */
    static void indir(Mealsec ekran, int i) {
        View simge = satir(ekran, i).findViewById(R.id.iv_indir_sec);
        simge.performClick();
        Ortak.bekle(() -> SuresecTest.resim(satir(ekran, i), R.id.iv_indir_sec) == R.drawable.tik);
    }

    static String yazi(android.app.Activity ekran, int id) {
        return ((TextView) ekran.findViewById(id)).getText().toString();
    }

    @Test
    public void indirilenMealKaydedilirTikGosterilirIlkYuvayaGirer() {
        Mealsec ekran = mealsecAc();
        assertEquals(3, ((LinearLayout) ekran.findViewById(R.id.lyt_ulkeler)).getChildCount());
        assertEquals("Turkiye", ((TextView) satir(ekran, 0).findViewById(R.id.tv_satir_ulkeadi)).getText().toString());
        assertEquals(R.drawable.turkiye, SuresecTest.resim(satir(ekran, 0), R.id.iv_bayrak));
        indir(ekran, 0);
        assertEquals(6236, Ortak.satirSayisi("tr_diyanet"));
        assertEquals(6, new DatabaseHelper(ekran).getAyetList("tr_diyanet", 114).size());
        // The first download fills the empty first slot. The second download below leaves that
        // slot as it was.
        assertEquals("tr_diyanet", new KayitAyarlar().AyarlariGetir(ekran).meal1);
        indir(ekran, 1);
        assertEquals("tr_diyanet", new KayitAyarlar().AyarlariGetir(ekran).meal1);

        // Appending "yok/" makes the server address lead nowhere, so the next download of row 0
        // fails.
        Mealsec.MEAL_SUNUCUSU = sunucu.adres() + "yok/";
        satir(ekran, 0).findViewById(R.id.iv_indir_sec).performClick();
        android.app.Dialog yukleniyor = ShadowDialog.getLatestDialog();
        Ortak.bekle(() -> !yukleniyor.isShowing());
        // The failed attempt neither removes nor adds rows for the translation that was stored
        // before.
        assertEquals(6236, Ortak.satirSayisi("tr_diyanet"));
    }

    @Test
    public void indirmeSirasindaDonenEkranPenceresiniKapatirMealKaydedilir() {
        ActivityController<Mealsec> mealsec = Robolectric.buildActivity(Mealsec.class).setup();
        // Lets the country rows be built while background work still runs normally; the executor
        // is paused only after this.
        Ortak.bosalt();
        PausedExecutorService arkaplan = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(arkaplan);
        satir(mealsec.get(), 0).findViewById(R.id.iv_indir_sec).performClick();
        android.app.Dialog yukleniyor = ShadowDialog.getLatestDialog();
        // The screen is recreated while the download is held, so the app itself must close the old
        // screen's dialog.
        mealsec.recreate();
        assertFalse(yukleniyor.isShowing());
        arkaplan.runAll();
        Ortak.bosalt();
        assertEquals(6236, Ortak.satirSayisi("tr_diyanet"));
    }

    @Test
    public void mealYokkenMealsectenGeriDonulenListeMealseciBirDahaAcmaz() {
        MainActivity ana = Ortak.baslat();
        ana.findViewById(R.id.tv_ulkesec).performClick();
        // The screen is built by hand from the main screen's intent so that its lifecycle can be
        // driven below.
        ActivityController<Mevcutmealler> mevcut = Robolectric.buildActivity(Mevcutmealler.class, shadowOf(ana).getNextStartedActivity()).setup();
        // With no translation stored, the first start opens Mealsec on its own.
        assertEquals(Mealsec.class.getName(), shadowOf(mevcut.get()).getNextStartedActivity().getComponent().getClassName());
        // Goes through the same steps as a return from Mealsec. getNextStartedActivity has already
        // taken the first intent off the queue, so null means no new screen was started.
        mevcut.pause().stop().restart().start().resume();
        assertNull(shadowOf(mevcut.get()).getNextStartedActivity());
    }

    @Test
    public void baglantiYoksaMesajVeKayitYok() {
        Mealsec ekran = mealsecAc();
        shadowOf((ConnectivityManager) ekran.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        satir(ekran, 0).findViewById(R.id.iv_indir_sec).performClick();
        Ortak.bosalt();
        assertEquals(ekran.getString(R.string.internet_yok_mesaj), Ortak.mesaj());
        assertEquals(0, Ortak.satirSayisi("tr_diyanet"));
    }

    @Test
    public void mevcutMeallerUcYuvayiSirayladoldururDorduncusuSinirMesajiTemizleBosaltir() {
        Mealsec mealsec = mealsecAc();
        indir(mealsec, 0);
        // Rows 0 and 2 are downloaded, so the list then holds exactly these two.
        indir(mealsec, 2);
        MainActivity ana = Ortak.baslat();
        ana.findViewById(R.id.tv_ulkesec).performClick();
        Mevcutmealler ekran = Ortak.sonrakiEkran(ana, Mevcutmealler.class);
        LinearLayout liste = ekran.findViewById(R.id.lyt_mevcutmeallerlistesi);
        assertEquals(2, liste.getChildCount());
        assertEquals("Diyanet İşleri Meali", yazi(ekran, R.id.tv_mevcutmeal_1));

        // Emptying the list clears both the shown first slot and the saved meal1.
        ekran.findViewById(R.id.tv_listeyibosalt).performClick();
        assertEquals("", yazi(ekran, R.id.tv_mevcutmeal_1));
        assertEquals("", new KayitAyarlar().AyarlariGetir(ekran).meal1);
        View turkce = liste.getChildAt(0);
        View fransizca = liste.getChildAt(1);
        assertEquals("Le Noble Coran", ((TextView) fransizca.findViewById(R.id.tv_tercumeadi)).getText().toString());
        // The taps go to the second row, the first row, then the second row again. Each tap fills
        // the next empty slot, and the same translation may take two slots.
        fransizca.findViewById(R.id.iv_indir_sec).performClick();
        turkce.findViewById(R.id.iv_indir_sec).performClick();
        fransizca.findViewById(R.id.iv_indir_sec).performClick();
        AyarlarSnf ayar = new KayitAyarlar().AyarlariGetir(ekran);
        assertEquals("fr_hamidullah", ayar.meal1);
        assertEquals("tr_diyanet", ayar.meal2);
        assertEquals("fr_hamidullah", ayar.meal3);
        assertEquals("Diyanet İşleri Meali", yazi(ekran, R.id.tv_mevcutmeal_2));
        // All three slots are full, so a fourth tap gives the limit message and changes nothing.
        turkce.findViewById(R.id.iv_indir_sec).performClick();
        assertEquals(ekran.getString(R.string.dialog_meal_ekleme_siniri), Ortak.mesaj());
        assertEquals("fr_hamidullah", new KayitAyarlar().AyarlariGetir(ekran).meal3);

        ekran.findViewById(R.id.tv_dahafazlameal).performClick();
        Ortak.sonrakiEkran(ekran, Mealsec.class);
    }

    @Test
    public void seciliMeallerAyetlerinAltindaHerIkiGorunumde() {
        Mealsec mealsec = mealsecAc();
        indir(mealsec, 0);
        indir(mealsec, 1);
        AyarlarSnf ayar = new KayitAyarlar().AyarlariGetir(mealsec);
        // Slot 2 is set through the saved settings, not by a tap.
        ayar.meal2 = "en_sahih";
        new KayitAyarlar().AyarlariKaydet(mealsec, ayar);

        Sureekrani ekran = SureekraniTest.ac(114);
        ekran.findViewById(R.id.cb_meal).performClick();
        LinearLayout metinler = SureekraniTest.metinler(ekran);
        String birinci = ((TextView) metinler.findViewWithTag("meal_1")).getText().toString();
        assertTrue(birinci.startsWith("(Meal: Diyanet İşleri Meali)"));
        // In the page view, slot 1 is a single text: its heading first, then each verse followed
        // by its number, such as verse 6's text and then " (6)".
        assertTrue(birinci.contains(new DatabaseHelper(ekran).getAyetList("tr_diyanet", 114).get(5).getMetin() + " (6)"));
        assertTrue(((TextView) metinler.findViewWithTag("meal_2")).getText().toString().contains("Saheeh International"));

        ekran.findViewById(R.id.rd_gorunum_satir).performClick();
        // In the line view each verse gets one view per slot, tagged "meal_" plus the slot and
        // verse numbers: "meal_26" is slot 2, verse 6.
        for (int a = 1; a <= 6; a++) {
            assertNotNull(metinler.findViewWithTag("meal_1" + a));
            assertNotNull(metinler.findViewWithTag("meal_2" + a));
        }
        assertTrue(((TextView) metinler.findViewWithTag("meal_26")).getText().toString().endsWith("(6) "));
        ekran.findViewById(R.id.tv_mealekle).performClick();
        Ortak.sonrakiEkran(ekran, Mevcutmealler.class);
    }
}
