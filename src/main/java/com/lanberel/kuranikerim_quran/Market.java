/*
 * Shows a purchase screen for one in-app product and restores earlier purchases through the
 * billing library. onCreate connects the BillingClient; when setup succeeds, skuAyarlariniAl
 * fetches the product's details, shows its price and turns on dugmeleraktifmi, which both click
 * handlers require. A purchase goes out through satinAl and comes back in onPurchasesUpdated,
 * which acknowledges it in handlePurchase and then reruns eskiSatinalmalarimiYukle. That method
 * queries owned purchases and stores the result with KayitAyarlar. The tiklamavar flag is set when
 * a click starts a billing call and cleared when its result is handled, so repeated taps are
 * ignored meanwhile.
 */
package com.lanberel.kuranikerim_quran;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class Market extends AppCompatActivity implements PurchasesUpdatedListener {

    TextView tv_reklamkakdir,tv_ucret,tv_reklamgeriyukle;
    /**
     * Set by a click that starts a billing call and cleared in onPurchasesUpdated or at the end of
     * eskiSatinalmalarimiYukle; while it is true, both click handlers return at once.
     */
    boolean tiklamavar = false;

    private BillingClient billingClient;

    String reklamsizId = "com.lanberel.kuranikerim_quran.reklamlarikaldir";
    String tamsurumId = "com.lanberel.kuranikerim_quran.tamsurum";

    /**
     * Stays false until skuAyarlariniAl receives a non-empty product list, and goes back to false
     * when the billing service disconnects; while it is false, clicks only show a toast.
     */
    boolean dugmeleraktifmi = false;
    String tamsurumUcreti = "Boş";
    String reklamsizsurumUcresi = "Boş";
    /**
     * skuReklamsiz is null until skuAyarlariniAl sees a returned product whose id equals
     * reklamsizId.
     */
    SkuDetails skuReklamsiz,skuTamSurum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market);

        tv_ucret = findViewById(R.id.tv_reklamkaldirfiyat);

        tv_reklamkakdir = findViewById(R.id.tv_reklamkaldir);
        tv_reklamkakdir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-progress check comes before the readiness check, so a tap during a
                // running billing call shows nothing at all.
                if(tiklamavar)return;
                if(dugmeleraktifmi)
                {
                    // Set before launching, so a second tap before the billing sheet appears is
                    // ignored; onPurchasesUpdated clears it whatever the outcome.
                    tiklamavar = true;
                    satinAl(skuReklamsiz);
                }else {
                    Toast.makeText(Market.this, getResources().getString(R.string.dialog_hazirlaniyor), Toast.LENGTH_LONG).show();
                }
            }
        });

        tv_reklamgeriyukle = findViewById(R.id.tv_reklamgeriyukle);
        tv_reklamgeriyukle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tiklamavar)return;
                if(dugmeleraktifmi)
                {
                    // eskiSatinalmalarimiYukle clears this again on every path, including the path
                    // where no purchases are found.
                    tiklamavar = true;
                    eskiSatinalmalarimiYukle();
                }else {
                    Toast.makeText(Market.this, getResources().getString(R.string.dialog_hazirlaniyor), Toast.LENGTH_LONG).show();
                }
            }
        });

        // enablePendingPurchases lets purchases arrive in a pending state, and handlePurchase
        // acknowledges only those already PURCHASED. Passing this activity as listener routes
        // every purchase result to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        // The connection is asynchronous, so the buttons stay inactive until
        // onBillingSetupFinished reports OK; any other response code leaves them inactive with no
        // message.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready.
                    skuAyarlariniAl();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Disables both actions so no billing call is made on a lost connection; the toast
                // goes through runOnUiThread so it is shown from the main thread whichever thread
                // delivers this callback.
                buttonlariAyarla(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Market.this, "Ödeme sistemi şuanda geçerli değil", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    private void skuAyarlariniAl() {
        // Only reklamsizId is requested, as a one-time (INAPP) product.
        List<String> skuList = new ArrayList<>();
        skuList.add(reklamsizId);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        Log.i("market","sku ayarları içerideyiz." );
                        Log.i("market","sku ayarları dönen adet: "+ (skuDetailsList == null ? 0 : skuDetailsList.size()));
                        // On a non-OK response or a null list nothing changes and the buttons stay
                        // inactive.
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.getSku();
                                    String price = skuDetails.getPrice();
                                    // Matches by product id, so any other returned id is ignored;
                                    // the stored SkuDetails is what satinAl later hands to the
                                    // billing flow.
                                    if(reklamsizId.equals(sku)){
                                        reklamsizsurumUcresi = price;
                                        skuReklamsiz = skuDetails;
                                        tv_ucret.setText(reklamsizsurumUcresi);
                                    }
                                }
                                // Enables the buttons whenever at least one product came back.
                                if(skuDetailsList.size() > 0) buttonlariAyarla(true);
                            }
                        }
                    }
                });
    }

    /**
     * Only records the flag read by the click handlers; no view is enabled or disabled.
     */
    private void buttonlariAyarla(boolean b) {
        dugmeleraktifmi = b;
    }

    /**
     * Opens the billing sheet for the given product; the outcome arrives later in
     * onPurchasesUpdated, not as a return value here.
     */
    private void satinAl(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * Queries owned one-time purchases and stores the entitlement through marketiKaydet. The
     * result flags live in one-element arrays because the anonymous listeners may only capture
     * effectively final locals.
     */
    private void eskiSatinalmalarimiYukle(){
        // reklamsiz ve tamsurum'ü kontrol et.
        final boolean reklamm[] = {false};
        final boolean tamm[] = {false};
        final String[] sipidim = {""};
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                         List<Purchase> list) {
                        // With no purchases it reports not found, clears tiklamavar and returns
                        // without saving anything.
                        if(list.size() == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(
                                            Market.this,
                                            getResources().getString(R.string.dialog_hatabaslik)+" (Not Found) "+getResources().getString(R.string.lbl_reklamkalyenidenyukle),
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                            tiklamavar = false;
                            return;
                        }
                        // Only the first product id of each purchase is checked, and only
                        // purchases in PURCHASED state count, so pending ones are skipped; sipidim
                        // keeps the order id of the last match.
                        for (Purchase purchase : list){
                            if(purchase.getSkus().get(0).equals(tamsurumId) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                                tamm[0] = true;
                                sipidim[0] = purchase.getOrderId();
                            } else if(purchase.getSkus().get(0).equals(reklamsizId) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                reklamm[0] = true;
                                sipidim[0] = purchase.getOrderId();
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // tamm is tested first, so owning both products saves "t":
                                // purchases of tamsurumId and reklamsizId give marketiKaydet("t",
                                // true) and never "r".
                                if(tamm[0]){
                                    Toast.makeText(Market.this, "Teşekkürler! Uygulamamızı tam ve reklamsız olarak kullanabilirsiniz.", Toast.LENGTH_LONG).show();
                                    marketiKaydet("t",true);
                                }else if(reklamm[0]){
                                    Toast.makeText(Market.this, "OK.! "+getResources().getString(R.string.lbl_reklamkaldir), Toast.LENGTH_LONG).show();
                                    marketiKaydet("r",true);
                                } else {
                                    Toast.makeText(Market.this, "Herhangi bir satın alma bulunamadı.", Toast.LENGTH_LONG).show();
                                }
                                // Cleared on the UI thread after the toast, so a new click is
                                // accepted only once this result is shown.
                                tiklamavar = false;
                            }
                        });
                    }
                });


    }

    /**
     * Delegates to KayitAyarlar; Mealsec's bannerEkle reads the saved state back with marketiGetir
     * and skips the banner when it is true.
     */
    private void marketiKaydet(String r, boolean b) {
        KayitAyarlar ayarlar = new KayitAyarlar();
        ayarlar.marketiKaydet(this,r,b);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult,
                                   List<Purchase> purchases) {
        // Cleared first, so every outcome, including cancel and error, accepts a new click.
        tiklamavar = false;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT).show();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Toast.makeText(this, "Ok!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Error! Please try again later!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives the acknowledgement result; its body takes no action on it.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        }
    };

    /**
     * Acknowledges a completed purchase that is not yet acknowledged, then re-queries all
     * purchases so the entitlement is saved the same way as a restore. It runs once per purchase
     * in the update, so each purchase starts its own query.
     */
    void handlePurchase(Purchase purchase) {
        // Satın alınmış ama onaylanmamış ürün onaylanıyor.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
        // The re-query is posted to the UI thread, and that method clears tiklamavar again when it
        // finishes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                eskiSatinalmalarimiYukle();
            }
        });
    }
}
