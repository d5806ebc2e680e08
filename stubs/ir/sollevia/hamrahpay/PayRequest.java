package ir.sollevia.hamrahpay;

/**
 * Stand-in for the HamrahPay SDK's PayRequest answer, which ApiInterface names; nothing reads it.
 */
public class PayRequest {
}
