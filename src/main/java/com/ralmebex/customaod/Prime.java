/*
 * Shows purchase tiers and runs buy, upgrade and restore actions through the shared billing object
 * LauncherActivity.bp. onCreate first checks which product ids pass bp.isPurchased. From that it
 * decides whether the upgrade offer is shown and whether to show a one-time upgrade dialog. A
 * persisted "isupgraded" flag keeps that dialog from showing again. Then onCreate fills the tier
 * titles with prices from the listing details. The View-taking methods start purchases or a
 * restore. A false return from bp.purchase and the BillingHandler callbacks it implements only
 * show toasts.
 */
package com.ralmebex.customaod;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import billing.PurchaseManager;
import billing.SkuDetails;
import billing.TransactionDetails;
import com.ralmebex.customaod.prefs.PreferenceHelper;

public class Prime extends AppCompatActivity implements PurchaseManager.BillingHandler {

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

    /**
     * Must run after setContentView, because it looks views up in the content just set. onCreate
     * relies on these four fields being non-null.
     */
    private void findviewbyid() {
        gold_title = findViewById(R.id.gold_package);
        prime_plus = findViewById(R.id.prime_plus);
        upgrade_title = findViewById(R.id.upgrade);
        upgrade_detail = findViewById(R.id.upgrade_detail);
    }

    /**
     * The price defaults are a single space. onCreate overwrites the bronze, silver, gold and
     * platinum prices from the getPurchaseListingDetails results in any case.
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

    /**
     * Starts a purchase of the product id "gold". A false return from purchase is reported through
     * onBillingError(0, null), so the user sees the same "Not purchased" toast as for a failed
     * billing callback.
     */
    public void goldPackage(View view){
        if (!LauncherActivity.bp.purchase(Prime.this, "gold")) onBillingError(0, null);
    }

    /**
     * Works the same as goldPackage, with the product id "platinum".
     */
    public void platinumPackage(View view) {
        if (!LauncherActivity.bp.purchase(Prime.this, "platinum")) onBillingError(0, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime);

        // findviewbyid must follow setContentView. The visibility and setText calls below use
        // these views.
        findviewbyid();

        // The upgrade offer is shown only when broId passes bp.isPurchased and none of the other six
        // ids do. If any other id passes, it is hidden. If no id passes, visibility stays as the layout
        // sets it.
        if (LauncherActivity.bp.isPurchased(LauncherActivity.broId) &&(!LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId) && !LauncherActivity.bp.isPurchased(LauncherActivity.silId) && !LauncherActivity.bp.isPurchased(LauncherActivity.golId)
                && !LauncherActivity.bp.isPurchased(LauncherActivity.plaId) && !LauncherActivity.bp.isPurchased(LauncherActivity.bdonId) && !LauncherActivity.bp.isPurchased(LauncherActivity.vbdonId))) {
            upgrade_title.setVisibility(View.VISIBLE);
            upgrade_detail.setVisibility(View.VISIBLE);
        } else if (LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId) || LauncherActivity.bp.isPurchased(LauncherActivity.silId) || LauncherActivity.bp.isPurchased(LauncherActivity.golId)
                || LauncherActivity.bp.isPurchased(LauncherActivity.plaId) || LauncherActivity.bp.isPurchased(LauncherActivity.bdonId) || LauncherActivity.bp.isPurchased(LauncherActivity.vbdonId)) {
            upgrade_title.setVisibility(View.GONE);
            upgrade_detail.setVisibility(View.GONE);
        }


        // Shows the up arrow. A tap on it arrives as android.R.id.home in onOptionsItemSelected,
        // which then closes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The flag is kept in preferences, so the upgrade dialogs below appear at most once across
        // launches.
        isUpgraded = PreferenceHelper.readBoolean(getApplicationContext(), "isupgraded", false);

        // The bronze-only branch is checked first. The silver dialog appears only when that branch
        // fails and silId passes bp.isPurchased.
        if (LauncherActivity.bp.isPurchased(LauncherActivity.broId) && !isUpgraded && (!LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId) && !LauncherActivity.bp.isPurchased(LauncherActivity.silId) && !LauncherActivity.bp.isPurchased(LauncherActivity.golId)
                && !LauncherActivity.bp.isPurchased(LauncherActivity.plaId) && !LauncherActivity.bp.isPurchased(LauncherActivity.bdonId) && !LauncherActivity.bp.isPurchased(LauncherActivity.vbdonId))) {
            upgradeDialogBro();

            // Both branches set and persist the flag right after showing their dialog. With the
            // flag stored, neither branch runs again on later opens.
            isUpgraded = true;
            PreferenceHelper.writeBoolean(getApplicationContext(), "isupgraded", isUpgraded);
        } else if (LauncherActivity.bp.isPurchased(LauncherActivity.silId) && !isUpgraded){
            upgradeDialogSil();

            isUpgraded = true;
            PreferenceHelper.writeBoolean(getApplicationContext(), "isupgraded", isUpgraded);
        }

        // The displayed prices come from the priceText of each getPurchaseListingDetails result.
        skubronze = LauncherActivity.bp.getPurchaseListingDetails(LauncherActivity.broId);
        skusilver = LauncherActivity.bp.getPurchaseListingDetails(LauncherActivity.silId);
        skugold = LauncherActivity.bp.getPurchaseListingDetails(LauncherActivity.golId);
        skuplatinum = LauncherActivity.bp.getPurchaseListingDetails(LauncherActivity.plaId);
        skuupgrade = LauncherActivity.bp.getPurchaseListingDetails(LauncherActivity.upgradeId);

        // Each price is priceText from the matching listing details. These assignments replace any
        // value held before.
        broPrice = skubronze.priceText;
        silPrice = skusilver.priceText;
        golPrice = skugold.priceText;
        plaPrice = skuplatinum.priceText;
        upgradePrice = skuupgrade.priceText;

        gold_title.setText("Prime - " + golPrice);
        prime_plus.setText("Prime Plus - " + plaPrice);
        upgrade_title.setText("Upgrade to Prime - "+ upgradePrice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // bp gets the result first. The result is passed to super only when handleActivityResult
        // returns false.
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

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Toast.makeText(Prime.this, "Purchased", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // errorCode and error are ignored. Direct calls with (0, null) from the purchase methods
        // show the same toast.
        Toast.makeText(Prime.this, "Not purchased", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows a message only, with no change to purchases. The flag write in onCreate is what keeps
     * it from showing again.
     */
    public void upgradeDialogBro() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setMessage("Your Bronze Package is automatically upgraded to Silver Package. Cheers. ")
                .setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ok simply dismisses the dialog. Because the dialog is cancelable, back
                        // or an outside tap also closes it.
                        dialog.cancel();
                    }
                });

        build.show();
    }

    public void upgradeDialogSil() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setMessage("Your Silver Package is automatically upgraded to Prime. All features unlocked. Enjoy the app. Please give 5 stars to the app. ")
                .setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        build.show();
    }

    public void upgrade(View view){
        // Unlike goldPackage and platinumPackage, this purchase takes its product id from
        // LauncherActivity.upgradeId.
        if (!LauncherActivity.bp.purchase(Prime.this, LauncherActivity.upgradeId)) onBillingError(0, null);
    }

    /**
     * Calls bp.loadOwnedPurchasesFromGoogle before checking. Only five ids count toward success:
     * bdonId and vbdonId are not checked here.
     */
    public void restore(View view){
        LauncherActivity.bp.loadOwnedPurchasesFromGoogle();

        // Success is assumed first and turned off only when none of the five checked ids pass.
        boolean isRestored = true;

        // Example: if vbdonId is the only owned id, all five checks fail. isRestored becomes false
        // and the "not found" toast shows.
        if (!LauncherActivity.bp.isPurchased(LauncherActivity.broId) && !LauncherActivity.bp.isPurchased(LauncherActivity.silId) && !LauncherActivity.bp.isPurchased(LauncherActivity.golId) && !LauncherActivity.bp.isPurchased(LauncherActivity.plaId) && !LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId)) {
            isRestored = false;
        }

        if(isRestored) {
            Toast.makeText(Prime.this, "Purchase restored successfully", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(Prime.this, "Purchase was not found on this Account.", Toast.LENGTH_SHORT).show();
        }
    }
}
