// Stand-in for the in-app billing library (anjlab BillingProcessor, seen mangled as D0.g_2): no store
// is reachable here, so nothing is owned unless this class's own saved state
// (SharedPreferences "purchase_manager", one boolean per product id) says so, and purchases,
// consumes and restores report failure. Price texts come from the JSON file named by the system
// property "billing.products" ({"productId": "price text", ...}).
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PurchaseManager {

    /** Answer code of the Play billing API for "billing unavailable". */
    private static final int BILLING_UNAVAILABLE = 3;

    public interface BillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public interface PurchasesResponseListener {
        void onPurchasesSuccess();

        void onPurchasesError();
    }

    private final Context context;
    private BillingHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PurchaseManager(Context context, String licenseKey, BillingHandler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public void initialize() {
        if (handler != null) {
            handler.onBillingInitialized();
        }
    }

    public boolean isPurchased(String productId) {
        return context.getSharedPreferences("purchase_manager", Context.MODE_PRIVATE)
                .getBoolean(productId, false);
    }

    public boolean purchase(Activity activity, String productId) {
        if (handler != null) {
            handler.onBillingError(BILLING_UNAVAILABLE,
                    new IllegalStateException("No billing store to buy " + productId + " from"));
        }
        return false;
    }

    public void consumePurchaseAsync(String productId, PurchasesResponseListener listener) {
        mainHandler.post(listener::onPurchasesError);
    }

    public void loadOwnedPurchasesFromGoogleAsync(PurchasesResponseListener listener) {
        mainHandler.post(listener::onPurchasesError);
    }

    public boolean loadOwnedPurchasesFromGoogle() {
        return false;
    }

    /** The listed price of the product, or null when no product file lists it. */
    public SkuDetails getPurchaseListingDetails(String productId) {
        String path = System.getProperty("billing.products");
        if (path == null) {
            return null;
        }
        try {
            JSONObject products = new JSONObject(
                    new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            return products.has(productId)
                    ? new SkuDetails(productId, products.getString(productId)) : null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** No purchase flow is ever started here, so no result belongs to it. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
        handler = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
