package ir.sollevia.hamrahpay;

/**
 * Stand-in for the HamrahPay SDK's LastPurchase answer, which ApiInterface names; nothing reads it.
 */
public class LastPurchase {
}
