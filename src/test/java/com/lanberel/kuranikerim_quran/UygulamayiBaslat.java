/*
 * Runs the app by hand under Robolectric against a local MealSunucusu serving target/mealler. The
 * server's address goes into Mealsec.MEAL_SUNUCUSU before Ortak.baslat starts MainActivity. The
 * main screen's title and texts and the count of stored orj rows are then printed, and the server
 * is stopped.
 */
package com.lanberel.kuranikerim_quran;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import mealsunucu.MealSunucusu;

/**
 * The start, not a test (surefire's default run leaves it out): starts the translation server
 * stand-in, points Mealsec at it, then starts the app from its launcher and prints the main
 * screen once the first-use load has ended.
 * mvn -q test -Dtest=UygulamayiBaslat -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UygulamayiBaslat {

    @Test
    public void baslat() throws Exception {
        MealSunucusu sunucu = new MealSunucusu(new File("target/mealler"));
        // This is set before Ortak.baslat, so the app is already pointed at the local server when
        // it starts.
        Mealsec.MEAL_SUNUCUSU = sunucu.adres();
        System.out.println("Meal sunucusu: " + Mealsec.MEAL_SUNUCUSU);

        MainActivity ana = Ortak.baslat();
        System.out.println("Ana ekran (" + ana.getTitle() + "):");
        System.out.println("  [" + ((Button) ana.findViewById(R.id.bt_basla)).getText() + "]");
        System.out.println("  " + ((TextView) ana.findViewById(R.id.tv_ulkesec)).getText());
        TextView market = ana.findViewById(R.id.tv_market);
        if (market.getVisibility() == View.VISIBLE) System.out.println("  " + market.getText());
        System.out.println("Kayıtlı ayet sayısı (orj): " + Ortak.satirSayisi("orj"));
        sunucu.durdur();
    }
}
