/*
 * Helpers the tests share to launch the app, follow it from one screen to the next and wait for
 * its work. Screens are built with Robolectric from the intents the app itself started, so a wrong
 * target fails at once. bekle runs the main looper against a real-time limit while work runs on
 * background threads; bosalt and ciz move the main looper's own clock instead.
 */
package com.lanberel.kuranikerim_quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Starts the app as a user does and follows it from screen to screen. */
final class Ortak {

    /**
     * Holds only static helpers, so no instance is ever made.
     */
    private Ortak() {
    }

    /**
     * The application context, used where no screen is at hand, as for the database.
     */
    static Context baglam() {
        return RuntimeEnvironment.getApplication();
    }

    /** MainActivity through the manifest's launcher intent, once the first-use load has ended. */
    static MainActivity baslat() {
        Intent baslatici = baglam().getPackageManager().getLaunchIntentForPackage(baglam().getPackageName());
        // The launcher intent must exist and lead to MainActivity, so a manifest change fails
        // here.
        assertNotNull(baslatici);
        assertEquals(MainActivity.class.getName(), baslatici.getComponent().getClassName());
        MainActivity ana = Robolectric.buildActivity(MainActivity.class, baslatici).setup().get();
        // Returns as soon as no dialog is showing. On a launch after the first load no dialog is
        // shown, so the wait ends at once.
        bekle(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
        return ana;
    }

    /** The screen that the last tap opened, started with the intent the app gave it. */
    static <T extends Activity> T sonrakiEkran(Activity nereden, Class<T> ekran) {
        // Takes the intent off the queue, so a second call needs a second started screen.
        Intent niyet = shadowOf(nereden).getNextStartedActivity();
        assertNotNull("no screen was opened", niyet);
        assertEquals(ekran.getName(), niyet.getComponent().getClassName());
        T acilan = Robolectric.buildActivity(ekran, niyet).setup().get();
        // Lets the new screen finish the work it posted while starting.
        bosalt();
        return acilan;
    }

    /** Runs what the main thread has waiting, the delayed parts included. */
    static void bosalt() {
        // Moves the main looper's clock 3 seconds on, so work delayed by up to 3 seconds runs and
        // later work stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    /** Draws the screen frame by frame while the clock runs on, as a device does: animated scrolls move only then. */
    static void ciz(Activity ekran) {
        View kok = ekran.getWindow().getDecorView();
        // A bitmap the size of the window gives each draw a canvas. Five rounds of 100 ms move the
        // clock 500 ms on.
        Bitmap resim = Bitmap.createBitmap(kok.getWidth(), kok.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            kok.draw(new Canvas(resim));
        }
    }

    /** Runs the main thread until the background work that the app started has brought kosul about. */
    static void bekle(BooleanSupplier kosul) {
        // This deadline is real time, not looper time: background threads run on the host clock,
        // so the loop gives them up to 60 seconds.
        long son = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (kosul.getAsBoolean()) return;
            if (System.currentTimeMillis() > son) fail("timed out");
            try {
                // The short sleep gives background threads time to work before the looper runs
                // again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The message of the dialog that the app showed last (YardimciSnf.MesajGoster). */
    static String mesaj() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static int satirSayisi(String baslik) {
        try (DatabaseHelper vt = new DatabaseHelper(baglam());
             Cursor c = vt.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM meal_tbl WHERE baslik=?", new String[]{baslik})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
