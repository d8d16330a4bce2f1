// Stand-in for the billing library's purchase record (anjlab TransactionDetails, mangled D0.i_2),
// which BillingHandler.onProductPurchased receives. No caller reads any of it, and with no store
// no purchase is ever made here.
package billing;

public class TransactionDetails {
}
