/*
 * Checks the surah screen on surah 114, whose six verses the app stores. The page view puts all
 * Arabic verses into one text with one clickable span each, and the line view gives each verse its
 * own view. A tapped verse is marked and saved as the last place, and settings stay within their
 * limits and are saved. Reading plays one file per verse from DCIM/kuran_meal, with repeats and
 * waits timed on the main looper's clock, which gec moves on. HizliOynatici gives the player a
 * playback speed, and without files the screen stays in silent mode.
 */
package com.lanberel.kuranikerim_quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SureekraniTest {

    /**
     * Opens the surah screen as a user does, through the surah's row in the list.
     */
    static Sureekrani ac(int sureno) {
        Suresec liste = SuresecTest.ac();
        SuresecTest.satir(liste, sureno).findViewById(R.id.lyt_suresatir_suresec).performClick();
        return Ortak.sonrakiEkran(liste, Sureekrani.class);
    }

    static LinearLayout metinler(Sureekrani ekran) {
        return ekran.findViewById(R.id.lyt_ezber_metinler);
    }

    /**
     * Reads a setting from the number the screen shows for it.
     */
    static int ayarSayisi(Sureekrani ekran, int id) {
        return Integer.parseInt(((TextView) ekran.findViewById(id)).getText().toString());
    }

    static void tikla(Sureekrani ekran, int id, int kez) {
        for (int i = 0; i < kez; i++) ekran.findViewById(id).performClick();
    }

    /** The verse files of surah 114 in DCIM/kuran_meal, each a one-second recording for the media player. */
    static void sesDosyalari() throws Exception {
        // Uses Sesindir's folder name, so reading looks for the files where downloads put them.
        File klasor = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Sesindir.KLASOR_ADI);
        klasor.mkdirs();
        for (int a = 1; a <= 6; a++) {
            File dosya = new File(klasor, "11400" + a + ".mp3");
            // The files stay empty; the media player takes each file's 1000 ms length from the
            // info registered for its path.
            dosya.createNewFile();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dosya.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // The read permission is granted here so that the screen can read the files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void sayfaVeSatirGorunumuTumAyetleri() {
        Sureekrani ekran = ac(114);
        // The page view holds the whole surah in a single TextView.
        assertEquals(1, metinler(ekran).getChildCount());
        Spanned sayfa = (Spanned) ((TextView) metinler(ekran).getChildAt(0)).getText();
        // One clickable span per verse, and verse 6's number marker appears in the text.
        assertEquals(6, sayfa.getSpans(0, sayfa.length(), ClickableSpan.class).length);
        assertTrue(sayfa.toString().contains("(٦)"));

        ekran.findViewById(R.id.rd_gorunum_satir).performClick();
        // The line view choice is saved at once as gorunum 1.
        assertEquals(1, new KayitAyarlar().AyarlariGetir(ekran).gorunum);
        int arapca = 0;
        for (int i = 0; i < metinler(ekran).getChildCount(); i++) {
            // Every child has a tag; only the Arabic verse views have tags that start with
            // "arapca", and the rest are skipped.
            if (metinler(ekran).getChildAt(i).getTag().toString().startsWith("arapca")) arapca++;
        }
        assertEquals(6, arapca);
    }

    @Test
    public void yaziTekrarVeBeklemeSinirlardaKalirVeSaklanir() {
        Sureekrani ekran = ac(114);
        tikla(ekran, R.id.tv_font_arti, 1);
        // After one tap, the first text view measures 108, that is 36 × 3.
        assertEquals(36 * 3, ((TextView) metinler(ekran).getChildAt(0)).getTextSize(), 0.1);
        // 80 taps would go past any limit: the shown size stops at 100, and 100 taps down stop it
        // at 10.
        tikla(ekran, R.id.tv_font_arti, 80);
        assertEquals(100, ayarSayisi(ekran, R.id.tv_fontboyu));
        tikla(ekran, R.id.tv_font_eksi, 100);
        assertEquals(10, ayarSayisi(ekran, R.id.tv_fontboyu));
        // Whatever the number of taps, the repeat count stays between 1 and 10 and the wait
        // between 1 and 20.
        tikla(ekran, R.id.tv_tekrar_arti, 20);
        assertEquals(10, ayarSayisi(ekran, R.id.tv_tekrarsayisi));
        tikla(ekran, R.id.tv_tekrar_eksi, 20);
        assertEquals(1, ayarSayisi(ekran, R.id.tv_tekrarsayisi));
        tikla(ekran, R.id.tv_bekle_arti, 30);
        assertEquals(20, ayarSayisi(ekran, R.id.tv_beklemesuresi));
        tikla(ekran, R.id.tv_bekle_eksi, 30);
        assertEquals(1, ayarSayisi(ekran, R.id.tv_beklemesuresi));

        // The clamped values are what gets saved, and a newly opened screen shows them.
        AyarlarSnf kayitli = new KayitAyarlar().AyarlariGetir(ekran);
        assertEquals(10, kayitli.yaziboyutu, 0);
        assertEquals(1, kayitli.tekrarsayisi);
        assertEquals(1, kayitli.beklemesuresi);
        Sureekrani yeni = ac(114);
        assertEquals(10, ayarSayisi(yeni, R.id.tv_fontboyu));
    }

    @Test
    public void dokunulanAyetIsaretlenirVeSonYerOlur() {
        Sureekrani ekran = ac(114);
        Spanned sayfa = (Spanned) ((TextView) metinler(ekran).getChildAt(0)).getText();
        ClickableSpan[] ayetler = sayfa.getSpans(0, sayfa.length(), ClickableSpan.class);
        // Calls the third verse's span as a tap would. The last place is saved as surah and verse
        // number, counted from 1: "114,3".
        ayetler[2].onClick(metinler(ekran).getChildAt(0));
        assertEquals("114,3", new KayitAyarlar().KalinanSonYeriGetir(ekran));
        // The text is read again after the tap, so the spans checked are the ones the screen shows
        // now.
        sayfa = (Spanned) ((TextView) metinler(ekran).getChildAt(0)).getText();
        ayetler = sayfa.getSpans(0, sayfa.length(), ClickableSpan.class);
        int isaretli = 0;
        for (BackgroundColorSpan b : sayfa.getSpans(0, sayfa.length(), BackgroundColorSpan.class)) {
            // Transparent background spans count as unmarked; exactly one other span must start
            // where the third verse does.
            if (b.getBackgroundColor() != Color.TRANSPARENT) {
                isaretli++;
                assertEquals(sayfa.getSpanStart(ayetler[2]), sayfa.getSpanStart(b));
            }
        }
        assertEquals(1, isaretli);

        ekran.findViewById(R.id.rd_gorunum_satir).performClick();
        View besinci = metinler(ekran).findViewWithTag("arapca5");
        besinci.performClick();
        assertEquals("114,5", new KayitAyarlar().KalinanSonYeriGetir(ekran));
        // The tapped line gets the marking colour as its background, and verse 3, which was marked
        // in the page view, is shown unmarked here.
        assertEquals(Color.parseColor("#ffffdd"), ((ColorDrawable) besinci.getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) metinler(ekran).findViewWithTag("arapca3").getBackground()).getColor());
    }

    @Test
    public void ayarAnahtariBolumuAcarVeKapatir() {
        Sureekrani ekran = ac(114);
        View bolum = ekran.findViewById(R.id.frm_ezber_alt_ayar);
        // The settings section starts closed, at height 0.
        assertEquals(0, bolum.getHeight());
        ekran.findViewById(R.id.sw_ezber_ayarlar).performClick();
        // bosalt lets the main thread finish opening the section before the height is read.
        Ortak.bosalt();
        // Once open, the section sizes to its content rather than to a fixed height.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, bolum.getLayoutParams().height);
        assertTrue(bolum.getHeight() > 0);
        ekran.findViewById(R.id.sw_ezber_ayarlar).performClick();
        Ortak.bosalt();
        assertEquals(0, bolum.getHeight());
    }

    static void gec(Sureekrani ekran, long ms) {
        // Moves the main looper's clock on by ms and runs whatever falls due; with 0 it runs only
        // what is due already.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The host's media player has no playback speed: this one keeps the speed it is given and, as a
     * device does, refuses to give it before a file is prepared.
     */
    @Implements(MediaPlayer.class)
    public static class HizliOynatici extends ShadowMediaPlayer {
        /**
         * Holds the speed last given through setPlaybackParams, and 1 until then.
         */
        float hiz = 1;

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            if (getState() == State.IDLE) throw new IllegalStateException("not prepared");
            return new PlaybackParams().setSpeed(hiz);
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams parametreler) {
            hiz = parametreler.getSpeed();
        }
    }

    @Test
    @Config(shadows = HizliOynatici.class)
    public void okumaTekrarVeBeklemeyleIlerlerDurdurulurOtomatikTekrarBasaDoner() throws Exception {
        sesDosyalari();
        Sureekrani ekran = ac(114);
        // Raises the wait one step and chooses rd_3x before reading starts; the assertion below
        // then expects speed 2.0 on the player.
        tikla(ekran, R.id.tv_bekle_arti, 1);
        tikla(ekran, R.id.rd_3x, 1);
        ekran.findViewById(R.id.lyt_ezber_basla).performClick();
        // A zero step runs the start, so the first file is already playing.
        gec(ekran, 0);
        assertTrue(ekran.mp.isPlaying());
        assertEquals(2.0f, ((HizliOynatici) Shadow.extract(ekran.mp)).hiz, 0);
        // takip_ayetno counts verses from 0, so 0 is verse 1.
        assertEquals(0, ekran.takip_ayetno);
        assertEquals("DURDUR", ((TextView) ekran.findViewById(R.id.tv_basladurdur)).getText().toString());
        // At 1500 ms the 1000 ms file has ended and the wait is running.
        gec(ekran, 1500);
        assertFalse(ekran.mp.isPlaying());
        // At 2200 ms the same verse is playing again, as its second reading.
        gec(ekran, 700);
        assertEquals(0, ekran.takip_ayetno);
        assertEquals(2, ekran.kackereokundu);
        assertTrue(ekran.mp.isPlaying());
        // At 4300 ms reading has moved to index 1, and the last place is saved as "114,2", counted
        // from 1.
        gec(ekran, 2100);
        assertEquals(1, ekran.takip_ayetno);
        assertEquals("114,2", new KayitAyarlar().KalinanSonYeriGetir(ekran));

        // A tap during reading stops it: the label offers DEVAM, and 10 s pass without the verse
        // moving.
        ekran.findViewById(R.id.lyt_ezber_basla).performClick();
        assertEquals("DEVAM", ((TextView) ekran.findViewById(R.id.tv_basladurdur)).getText().toString());
        gec(ekran, 10000);
        assertEquals(1, ekran.takip_ayetno);

        // Auto-repeat goes on and the repeat count one step down, so each verse takes about 2100
        // ms. Starting from index 1, 5 × 2100 + 100 ms runs past index 5 and wraps back to 0,
        // still playing.
        ekran.findViewById(R.id.cb_tekrar).performClick();
        tikla(ekran, R.id.tv_tekrar_eksi, 1);
        ekran.findViewById(R.id.lyt_ezber_basla).performClick();
        gec(ekran, 5 * 2100 + 100);
        assertEquals(0, ekran.takip_ayetno);
        assertTrue(ekran.mp.isPlaying());

        // With auto-repeat off, six more verses in 6 × 2100 + 100 ms finish the surah. Reading
        // stops at index 0 and the label goes back to BAŞLA.
        ekran.findViewById(R.id.cb_tekrar).performClick();
        gec(ekran, 6 * 2100 + 100);
        assertEquals(0, ekran.takip_ayetno);
        assertFalse(ekran.baslaDurdur);
        assertEquals("BAŞLA", ((TextView) ekran.findViewById(R.id.tv_basladurdur)).getText().toString());
    }

    @Test
    @Config(shadows = HizliOynatici.class)
    public void okunamayanSesDosyasindaMesajVerilirOkumaDurur() throws Exception {
        sesDosyalari();
        File ilk = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Sesindir.KLASOR_ADI), "114001.mp3");
        // Setting the first verse's file as the data source throws, so reading fails before any
        // sound.
        ShadowMediaPlayer.addException(DataSource.toDataSource(ilk.getPath()), new IOException("okunamadı"));
        Sureekrani ekran = ac(114);
        ekran.findViewById(R.id.lyt_ezber_basla).performClick();
        gec(ekran, 0);
        assertEquals(ekran.getString(R.string.dialog_hata_mesaj), Ortak.mesaj());
        // After the error message, the screen is no longer in the reading state.
        assertFalse(ekran.baslaDurdur);
    }

    @Test
    @Config(shadows = HizliOynatici.class)
    public void beklemedeGizlenenEkranOkumayiSurdurmez() throws Exception {
        sesDosyalari();
        Suresec liste = SuresecTest.ac();
        SuresecTest.satir(liste, 114).findViewById(R.id.lyt_suresatir_suresec).performClick();
        // Built through a controller so that the screen can be paused and stopped below.
        ActivityController<Sureekrani> kontrol = Robolectric.buildActivity(Sureekrani.class, shadowOf(liste).getNextStartedActivity()).setup();
        Sureekrani ekran = kontrol.get();
        // Four steps up lengthen the wait, so the stop at 1500 ms comes after the first file has
        // ended.
        tikla(ekran, R.id.tv_bekle_arti, 4);
        ekran.findViewById(R.id.lyt_ezber_basla).performClick();
        gec(ekran, 1500);
        kontrol.pause().stop();
        gec(ekran, 10000);
        // Once hidden, the screen has let go of its player, and 10 s later no reading has resumed.
        assertNull(ekran.mp);
        assertEquals("DEVAM", ((TextView) ekran.findViewById(R.id.tv_basladurdur)).getText().toString());
    }

    @Test
    public void dosyaYoksaSessizVeSessizdenCikinciMesaj() {
        // Surah 113 has no files in DCIM/kuran_meal here, so the screen opens in silent mode with
        // the start control hidden.
        Sureekrani ekran = ac(113);
        assertTrue(new KayitAyarlar().AyarlariGetir(ekran).sessizmod);
        assertEquals(View.INVISIBLE, ekran.findViewById(R.id.lyt_ezber_basla).getVisibility());
        // Trying to leave silent mode without files gives the no-sound message, and the setting
        // stays on.
        ekran.findViewById(R.id.lyt_ezber_sessizmod).performClick();
        assertEquals(ekran.getString(R.string.dialog_meal_sesyokmesaj), Ortak.mesaj());
        assertTrue(new KayitAyarlar().AyarlariGetir(ekran).sessizmod);
    }
}
