/*
 * Drives the store screen with a billing client whose catalogue and purchases each test sets up.
 * Without a product, both buttons only say they are preparing. With the product but no purchase,
 * buying is cancelled and restoring finds nothing. With a purchase, restoring or buying stores the
 * ad-free state, hides the market entry and leaves the banner areas empty. bannerlar and
 * bannerinAltinda check the banner layout on the translation screens before and after.
 */
package com.lanberel.kuranikerim_quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    /**
     * The same product id serves for the price in the catalogue and for the purchase.
     */
    static final String REKLAMSIZ = "com.lanberel.kuranikerim_quran.reklamlarikaldir";

    /**
     * Runs before every test, so the products and purchases one test adds never reach the next.
     */
    @Before
    public void magazaBos() {
        BillingClient.clearForTest();
    }

    static Market ac() {
        MainActivity ana = Ortak.baslat();
        ana.findViewById(R.id.tv_market).performClick();
        return Ortak.sonrakiEkran(ana, Market.class);
    }

    /** The banner views of Mevcutmealler and of the Mealsec that it opens while no translation is stored. */
    static int[] bannerlar() {
        MainActivity ana = Ortak.baslat();
        ana.findViewById(R.id.tv_ulkesec).performClick();
        Mevcutmealler mevcut = Ortak.sonrakiEkran(ana, Mevcutmealler.class);
        Mealsec mealsec = Ortak.sonrakiEkran(mevcut, Mealsec.class);
        // Index 0 is the Mevcutmealler banner area and index 1 the Mealsec one, and the returned
        // counts keep that order.
        ViewGroup[] yerler = {mevcut.findViewById(R.id.frm_mevcutmeal_reklam), mealsec.findViewById(R.id.lyt_mealsec_reklam)};
        int[] sayilar = new int[2];
        for (int i = 0; i < 2; i++) {
            sayilar[i] = yerler[i].getChildCount();
            if (sayilar[i] > 0) {
                // A banner is checked only when one is present: it must be an ad view carrying the
                // app's banner unit id.
                assertEquals(ana.getString(R.string.reklam_banner_id), ((AdView) yerler[i].getChildAt(0)).getAdUnitId());
            }
        }
        // getChildAt(0) gives null for an empty area, so with no banner only the list's room is
        // checked.
        bannerinAltinda(mevcut, yerler[0].getChildAt(0), R.id.lyt_mevcutmeallerlistesi);
        bannerinAltinda(mealsec, yerler[1].getChildAt(0), R.id.lyt_ulkeler);
        return sayilar;
    }

    /** The list (its scrolling part) has room on the visible screen, above a banner 50 dp high if there is one. */
    static void bannerinAltinda(Activity ekran, View banner, int liste) {
        assertTrue(((View) ekran.findViewById(liste).getParent()).getHeight() > 0);
        if (banner != null) {
            // The 50 dp are turned into pixels with the screen density and rounded, so at density
            // 2.0 the banner must be 100 px high.
            assertEquals(Math.round(50 * ekran.getResources().getDisplayMetrics().density), banner.getHeight());
        }
    }

    @Test
    public void urunBilinmedenIkiDugmeHazirlaniyorDer() {
        Market ekran = ac();
        ekran.findViewById(R.id.tv_reklamkaldir).performClick();
        assertEquals(ekran.getString(R.string.dialog_hazirlaniyor), ShadowToast.getTextOfLatestToast());
        // Clears the first toast so that the next assertion reads only the toast from the restore
        // button.
        ShadowToast.reset();
        ekran.findViewById(R.id.tv_reklamgeriyukle).performClick();
        assertEquals(ekran.getString(R.string.dialog_hazirlaniyor), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void satinAlmaOdenmedenBiterGeriYuklemeBirSeyBulmaz() {
        BillingClient.addProductForTest(REKLAMSIZ, "₺19,99");
        Market ekran = ac();
        assertEquals("₺19,99", ((TextView) ekran.findViewById(R.id.tv_reklamkaldirfiyat)).getText().toString());
        ekran.findViewById(R.id.tv_reklamkaldir).performClick();
        // With the product listed but no purchase behind it, the buying flow ends without payment
        // and stores nothing.
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        ekran.findViewById(R.id.tv_reklamgeriyukle).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("(Not Found)"));
        assertFalse(new KayitAyarlar().marketiGetir(ekran));
        assertEquals(View.VISIBLE, Ortak.baslat().findViewById(R.id.tv_market).getVisibility());
    }

    @Test
    public void geriYuklenenSatinAlmaReklamlariKaldirir() {
        // Each bannerlar call launches the app anew. Before any purchase, both areas hold one
        // banner.
        assertEquals(1, bannerlar()[0]);
        assertEquals(1, bannerlar()[1]);
        BillingClient.addProductForTest(REKLAMSIZ, "₺19,99");
        BillingClient.addPurchaseForTest(REKLAMSIZ);
        Market ekran = ac();
        ekran.findViewById(R.id.tv_reklamgeriyukle).performClick();
        assertTrue(new KayitAyarlar().marketiGetir(ekran));

        assertEquals(View.INVISIBLE, Ortak.baslat().findViewById(R.id.tv_market).getVisibility());
        // The bottom area of the surah list gets no child once the ad-free state is stored.
        assertEquals(0, ((ViewGroup) SuresecTest.ac().findViewById(R.id.lyt_sureliste_alt)).getChildCount());
        assertEquals(0, bannerlar()[0]);
        assertEquals(0, bannerlar()[1]);
    }

    @Test
    public void satinAlinanUrunOnaylanipKaydedilir() {
        BillingClient.addProductForTest(REKLAMSIZ, "₺19,99");
        BillingClient.addPurchaseForTest(REKLAMSIZ);
        Market ekran = ac();
        ekran.findViewById(R.id.tv_reklamkaldir).performClick();
        // Runs the delayed main-thread work that the purchase flow left queued, before the stored
        // state is read.
        Ortak.bosalt();
        assertTrue(new KayitAyarlar().marketiGetir(ekran));
    }
}
