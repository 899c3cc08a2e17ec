/*
 * Checks the first-use load of the verses into the database. The first launch shows a progress
 * dialog with the first-use message and stores 6236 verse rows under the title "orj"; a second
 * launch shows no dialog and adds no rows. The second test holds the load's background work so
 * that the screen is recreated while the load is still running.
 */
package com.lanberel.kuranikerim_quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class IlkKullanimTest {

    @Test
    public void ilkAcilistaTumAyetlerYuklenirIkinciAcilistaYuklenmez() {
        MainActivity ana = Ortak.baslat();
        ProgressDialog yukleniyor = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(ana.getString(R.string.dialog_ilkkullanim), shadowOf(yukleniyor).getMessage().toString());
        assertEquals(6236, Ortak.satirSayisi("orj"));
        assertEquals(6, new DatabaseHelper(ana).getAyetList("orj", 114).size());

        // Clears the recorded dialogs so that any dialog seen after the next launch can only come
        // from that launch.
        ShadowDialog.reset();
        Ortak.baslat();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(6236, Ortak.satirSayisi("orj"));
    }

    @Test
    public void yuklemeSirasindaDonenEkranPenceresiniKapatirYuklemeTekrarlanmaz() {
        // Background tasks wait in this executor until runAll, so the load is still pending when
        // the screen is recreated.
        PausedExecutorService arkaplan = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(arkaplan);
        ActivityController<MainActivity> ana = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog eski = ShadowDialog.getLatestDialog();
        ana.recreate();
        assertFalse(eski.isShowing());
        arkaplan.runAll();
        // The task's result reaches the main thread only when its looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The test takes a highest id of 6236 as proof that the recreated screen did not start the
        // load again.
        try (DatabaseHelper vt = new DatabaseHelper(Ortak.baglam());
             Cursor c = vt.getReadableDatabase().rawQuery("SELECT MAX(id) FROM meal_tbl", null)) {
            c.moveToFirst();
            assertEquals(6236, c.getInt(0));
        }
    }
}
