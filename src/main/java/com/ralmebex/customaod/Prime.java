package com.ralmebex.customaod;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.ralmebex.customaod.prefs.PreferenceHelper;

/**
 * Purchase screen. Every billing call goes through the static LauncherActivity.bp, which must be
 * non-null before this activity starts.
 */
public class Prime extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    TextView gold_title, prime_plus, upgrade_title, upgrade_detail;
    Button button;

    public SkuDetails skubronze;
    public SkuDetails skusilver;
    public SkuDetails skugold;
    public SkuDetails skuplatinum;
    public SkuDetails skuupgrade;
    public SkuDetails skubigdonat;
    public SkuDetails skuvbigdonat;

    boolean priceSet = false, isUpgraded = false;
    String broPrice, silPrice, golPrice, plaPrice, bdonPrice, vbdonPrice, upgradePrice;

    private void findviewbyid() {
        gold_title = (TextView) findViewById(R.id.gold_package);
        prime_plus = (TextView) findViewById(R.id.prime_plus);
        upgrade_title = (TextView) findViewById(R.id.upgrade);
        upgrade_detail = (TextView) findViewById(R.id.upgrade_detail);
    }

    /**
     * The price defaults are a single space. onCreate overwrites the bronze, silver, gold and
     * platinum prices from the bp.d results in any case.
     */
    private void loadPrefrence() {
        priceSet = PreferenceHelper.readBoolean(getApplicationContext(), "is_price_set", false);
        broPrice = PreferenceHelper.readString(getApplicationContext(), "bronze_price", " ");
        silPrice = PreferenceHelper.readString(getApplicationContext(), "silver_price", " ");
        golPrice = PreferenceHelper.readString(getApplicationContext(), "gold_price", " ");
        plaPrice = PreferenceHelper.readString(getApplicationContext(), "platinum_price", " ");
        bdonPrice = PreferenceHelper.readString(getApplicationContext(), "bigdonation_price", " ");
        vbdonPrice = PreferenceHelper.readString(getApplicationContext(), "vbigdonation_price", " ");
    }

    public void goldPackage(View view){
        LauncherActivity.bp.a(Prime.this, "gold");
    }

    public void platinumPackage(View view) {
        LauncherActivity.bp.a(Prime.this, "platinum");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime);

        findviewbyid();

        // The upgrade offer is shown only when broId passes bp.a and none of the other six ids do.
        // If any other id passes, it is hidden. If no id passes, visibility stays as the layout
        // sets it.
        if (LauncherActivity.bp.a(LauncherActivity.broId) &&(!LauncherActivity.bp.a(LauncherActivity.upgradeId) && !LauncherActivity.bp.a(LauncherActivity.silId) && !LauncherActivity.bp.a(LauncherActivity.golId)
                && !LauncherActivity.bp.a(LauncherActivity.plaId) && !LauncherActivity.bp.a(LauncherActivity.bdonId) && !LauncherActivity.bp.a(LauncherActivity.vbdonId))) {
            upgrade_title.setVisibility(View.VISIBLE);
            upgrade_detail.setVisibility(View.VISIBLE);
        } else if (LauncherActivity.bp.a(LauncherActivity.upgradeId) || LauncherActivity.bp.a(LauncherActivity.silId) || LauncherActivity.bp.a(LauncherActivity.golId)
                || LauncherActivity.bp.a(LauncherActivity.plaId) || LauncherActivity.bp.a(LauncherActivity.bdonId) || LauncherActivity.bp.a(LauncherActivity.vbdonId)) {
            upgrade_title.setVisibility(View.GONE);
            upgrade_detail.setVisibility(View.GONE);
        }


        getSupportActionBar().a(true);

        // "isupgraded" is written true right after either dialog, so at most one upgrade dialog is
        // ever shown while that preference is kept.
        isUpgraded = PreferenceHelper.readBoolean(getApplicationContext(), "isupgraded", false);

        // The bronze-only branch is checked first. The silver dialog appears only when that branch
        // fails and silId passes bp.a.
        if (LauncherActivity.bp.a(LauncherActivity.broId) && !isUpgraded && (!LauncherActivity.bp.a(LauncherActivity.upgradeId) && !LauncherActivity.bp.a(LauncherActivity.silId) && !LauncherActivity.bp.a(LauncherActivity.golId)
                && !LauncherActivity.bp.a(LauncherActivity.plaId) && !LauncherActivity.bp.a(LauncherActivity.bdonId) && !LauncherActivity.bp.a(LauncherActivity.vbdonId))) {
            upgradeDialogBro();

            isUpgraded = true;
            PreferenceHelper.writeBoolean(getApplicationContext(), "isupgraded", isUpgraded);
        } else if (LauncherActivity.bp.a(LauncherActivity.silId) && !isUpgraded){
            upgradeDialogSil();

            isUpgraded = true;
            PreferenceHelper.writeBoolean(getApplicationContext(), "isupgraded", isUpgraded);
        }

        // The displayed prices come from field o of each bp.d result.
        skubronze = LauncherActivity.bp.d(LauncherActivity.broId);
        skusilver = LauncherActivity.bp.d(LauncherActivity.silId);
        skugold = LauncherActivity.bp.d(LauncherActivity.golId);
        skuplatinum = LauncherActivity.bp.d(LauncherActivity.plaId);
        skuupgrade = LauncherActivity.bp.d(LauncherActivity.upgradeId);

        broPrice = skubronze.o;
        silPrice = skusilver.o;
        golPrice = skugold.o;
        plaPrice = skuplatinum.o;
        upgradePrice = skuupgrade.o;

        gold_title.setText("Prime - " + golPrice);
        prime_plus.setText("Prime Plus - " + plaPrice);
        upgrade_title.setText("Upgrade to Prime - "+ upgradePrice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor gets the result first. Only results it does not handle reach the
        // superclass.
        if (!LauncherActivity.bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBillingInitialized() {

    }

    /**
     * Shows the same message for every product id. The screen's texts and visibility are not
     * refreshed afterwards.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Toast.makeText(Prime.this, "Purchased", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Toast.makeText(Prime.this, "Not purchased", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The action-bar home button closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void upgradeDialogBro() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.b("Your Bronze Package is automatically upgraded to Silver Package. Cheers. ")
                .a(true)
                .a("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        build.c();
    }

    public void upgradeDialogSil() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.b("Your Silver Package is automatically upgraded to Prime. All features unlocked. Enjoy the app. Please give 5 stars to the app. ")
                .a(true)
                .a("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        build.c();
    }

    public void upgrade(View view){
        LauncherActivity.bp.a(Prime.this, LauncherActivity.upgradeId);
    }

    /**
     * Calls bp.h before checking. Only five ids count toward success: bdonId and vbdonId are not
     * checked here.
     */
    public void restore(View view){
        LauncherActivity.bp.h();

        // Starts true and turns false only when all five checks fail.
        boolean isRestored = true;

        if (!LauncherActivity.bp.a(LauncherActivity.broId) && !LauncherActivity.bp.a(LauncherActivity.silId) && !LauncherActivity.bp.a(LauncherActivity.golId) && !LauncherActivity.bp.a(LauncherActivity.plaId) && !LauncherActivity.bp.a(LauncherActivity.upgradeId)) {
            isRestored = false;
        }

        if(isRestored) {
            Toast.makeText(Prime.this, "Purchase restored successfully", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(Prime.this, "Purchase was not found on this Account.", Toast.LENGTH_SHORT).show();
        }
    }
}
