package ir.sollevia.hamrahpay;

/**
 * Stand-in for the HamrahPay SDK's SupportInfo answer, which ApiInterface names; nothing reads it.
 */
public class SupportInfo {
}
