package ir.sollevia.hamrahpay;

/**
 * Stand-in for the HamrahPay SDK's Verification answer, which ApiInterface names; nothing reads it.
 */
public class Verification {
}
