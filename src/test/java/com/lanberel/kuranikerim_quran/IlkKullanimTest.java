package com.lanberel.kuranikerim_quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IlkKullanimTest {

    @Test
    public void ilkAcilistaTumAyetlerYuklenirIkinciAcilistaYuklenmez() {
        MainActivity ana = Ortak.baslat();
        ProgressDialog yukleniyor = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(ana.getString(R.string.dialog_ilkkullanim), shadowOf(yukleniyor).getMessage().toString());
        assertEquals(6236, Ortak.satirSayisi("orj"));
        assertEquals(6, new DatabaseHelper(ana).getAyetList("orj", 114).size());

        ShadowDialog.reset();
        Ortak.baslat();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(6236, Ortak.satirSayisi("orj"));
    }
}
