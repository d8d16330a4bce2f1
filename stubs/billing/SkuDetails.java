// Stand-in for the billing library's product listing (anjlab SkuDetails, mangled D0.l_2): the
// product id and its price text, as read from the product file by PurchaseManager.
package billing;

public class SkuDetails {
    public final String productId;
    public final String priceText;

    public SkuDetails(String productId, String priceText) {
        this.productId = productId;
        this.priceText = priceText;
    }
}
