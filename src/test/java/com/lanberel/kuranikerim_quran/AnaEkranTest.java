/*
 * Checks from the main screen that each entry view opens its next screen: the start button leads
 * to Suresec, both the text and the icon of the country choice to Mevcutmealler, and the market
 * text to Market.
 */
package com.lanberel.kuranikerim_quran;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnaEkranTest {

    @Test
    public void dugmelerIlgiliEkranlariAcar() {
        MainActivity ana = Ortak.baslat();
        ana.findViewById(R.id.bt_basla).performClick();
        Ortak.sonrakiEkran(ana, Suresec.class);
        ana.findViewById(R.id.tv_ulkesec).performClick();
        Ortak.sonrakiEkran(ana, Mevcutmealler.class);
        ana.findViewById(R.id.iv_ulkesec).performClick();
        Ortak.sonrakiEkran(ana, Mevcutmealler.class);
        ana.findViewById(R.id.tv_market).performClick();
        Ortak.sonrakiEkran(ana, Market.class);
    }
}
