/*
 * Checks the audio download screen, which opens from the sound area of surah 114 in the surah
 * list. With the storage permissions granted, choosing the second reciter and starting queues one
 * download per verse, six in all, from that reciter's page into DCIM/kuran_meal. Without the
 * permissions, the screen asks for the write permission and queues nothing.
 */
package com.lanberel.kuranikerim_quran;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SesindirTest {

    /**
     * Opens the screen as a user does, through surah 114's row in the list.
     */
    static Sesindir ac() {
        Suresec liste = SuresecTest.ac();
        SuresecTest.satir(liste, 114).findViewById(R.id.lyt_suresatir_ses).performClick();
        return Ortak.sonrakiEkran(liste, Sesindir.class);
    }

    @Test
    public void secilenOkuyucudanHerAyetIcinIndirmeKuyruklanir() {
        // Robolectric denies any permission not granted here, so the second test runs without
        // these two.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Sesindir ekran = ac();
        LinearLayout okuyucular = ekran.findViewById(R.id.lyt_okuyuculistesi);
        String[] adlar = ekran.getResources().getStringArray(R.array.seslendirenler);
        String[] linkler = ekran.getResources().getStringArray(R.array.indirmesayfalari);
        // One row per reciter name in the resources. The index of a name also picks its download
        // page, as adlar[1] with linkler[1] below.
        assertEquals(adlar.length, okuyucular.getChildCount());
        // The first reciter carries the " (önerilir)" suffix and is already chosen when the screen
        // opens.
        assertEquals(adlar[0] + " (önerilir)", ((TextView) okuyucular.getChildAt(0)).getText().toString());
        assertEquals(adlar[0] + " (önerilir)", ((TextView) ekran.findViewById(R.id.tv_secilenokuyucu)).getText().toString());

        okuyucular.getChildAt(1).performClick();
        assertEquals(adlar[1], ((TextView) ekran.findViewById(R.id.tv_secilenokuyucu)).getText().toString());
        ekran.findViewById(R.id.bt_sesindir_baslat).performClick();
        Ortak.bosalt();

        ShadowDownloadManager indirici = shadowOf((DownloadManager) ekran.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(6, indirici.getRequestCount());
        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        for (int a = 1; a <= 6; a++) {
            ShadowDownloadManager.ShadowRequest istek = shadowOf(indirici.getRequest(a - 1));
            // Each file name is "11400" followed by the verse number. For a = 3 the request asks
            // for linkler[1] + "114003.mp3" and saves the file as DCIM/kuran_meal/114003.mp3.
            assertEquals(linkler[1] + "11400" + a + ".mp3", istek.getUri().toString());
            assertEquals("file://" + dcim + "/kuran_meal/11400" + a + ".mp3", istek.getDestination().toString());
        }
        assertEquals(ekran.getString(R.string.lbl_mesaj_indirmebasladi_detay), Ortak.mesaj());
    }

    @Test
    public void yazmaIzniYoksaMesajVeIstekKuyrukBos() {
        Sesindir ekran = ac();
        ekran.findViewById(R.id.bt_sesindir_baslat).performClick();
        Ortak.bosalt();
        assertEquals(ekran.getString(R.string.dialog_meal_okumayazmaizni_mesaj), ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest istek = shadowOf(ekran).getLastRequestedPermission();
        // The permission is requested with code 1 and names the write permission first.
        assertEquals(1, istek.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, istek.requestedPermissions[0]);
        assertEquals(0, shadowOf((DownloadManager) ekran.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
