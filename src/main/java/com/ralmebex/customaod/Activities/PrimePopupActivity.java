/*
 * Shows an upgrade prompt in a centred window, unless either product id is already purchased
 * according to LauncherActivity.bp, in which case it shows a toast and closes. The prompt starts a
 * purchase of "gold" through PurchaseManager, with this activity as the callback target. A
 * successful purchase restarts the app from its launch entry, and a billing error shows a toast.
 */
package com.ralmebex.customaod.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ralmebex.customaod.LauncherActivity;
import com.ralmebex.customaod.R;

import billing.PurchaseManager;
import billing.PurchaseManager.BillingHandler;
import billing.TransactionDetails;

import utils.ProductIds;

public class PrimePopupActivity extends AppCompatActivity implements BillingHandler {

    private Button upgrade_btn;


    //show the activity as a centered popup
    private void popup_Activity(){
        // Sizes the window to its content and places it at the screen centre with no offset.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(width, height);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.y = 0;

        getWindow().setAttributes(params);

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Owning either product counts as Prime.
        if(LauncherActivity.bp.isPurchased(new ProductIds().golId) ||
                LauncherActivity.bp.isPurchased(new ProductIds().plaId)){
            Toast.makeText(PrimePopupActivity.this , "Prime already unlocked", Toast.LENGTH_SHORT).show();
            finish();
        }else {
            primeDialog();



            popup_Activity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onProductPurchased(String s, TransactionDetails transactionDetails) {

        Toast.makeText(PrimePopupActivity.this, "Prime purchased successfully, retart the app", Toast.LENGTH_SHORT).show();

        // Opens LauncherActivity, then starts the package's launch intent with CLEAR_TOP and
        // CLEAR_TASK, which clears the existing task so the app starts fresh.
        Intent in = new Intent(PrimePopupActivity.this, LauncherActivity.class);
        startActivity(in);

        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage( getBaseContext().getPackageName() );
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int i, Throwable throwable) {
        // Every billing error code gets the same toast.
        Toast.makeText(PrimePopupActivity.this, "purchase unsuccessful", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingInitialized() {


    }






    public void primeDialog(){

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Upgrade to Prime");
        builder.setMessage(getString(R.string.unlock_prime_title));
        // Not cancelable, so only the two buttons close it; Cancel also finishes the activity.
        builder.setCancelable(false);
        builder.setPositiveButton("Upgrade to Prime", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Builds a new PurchaseManager on each tap with the live billing id resource. This
                // activity, as a BillingHandler, is passed in to receive the result callbacks.
                new PurchaseManager(PrimePopupActivity.this, getString(R.string.bilingClientId_live), PrimePopupActivity.this).purchase(PrimePopupActivity.this, "gold");

            }})
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();

                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();

    }

}
