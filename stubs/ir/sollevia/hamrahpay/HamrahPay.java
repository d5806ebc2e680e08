/*
 * Never charges: startPayment reports failure through onErrorOccurred, unless
 * succeedNextPaymentForTest ran since, then success once.
 */
package ir.sollevia.hamrahpay;

import android.app.Activity;

/**
 * Stand-in for the HamrahPay payment SDK (billing), which no registry serves. It takes no payment:
 * startPayment answers unpaid, through onErrorOccurred. Only a test's own call to
 * succeedNextPaymentForTest makes the next payment succeed, through onPaymentSucceed.
 */
public class HamrahPay {
    public interface Listener {
        void onErrorOccurred(String orderCode, String errorMessage);
        void onPaymentSucceed(String s);
    }

    private static boolean succeedNext = false;

    private final Activity activity;
    private String sku;
    private Listener listener;

    public HamrahPay(Activity activity) {
        this.activity = activity;
    }

    public static void succeedNextPaymentForTest() {
        succeedNext = true;
    }

    public HamrahPay sku(String sku) {
        this.sku = sku;
        return this;
    }

    public HamrahPay listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void startPayment() {
        boolean paid = succeedNext;
        succeedNext = false;
        if (paid)
            listener.onPaymentSucceed(sku);
        else
            listener.onErrorOccurred(null, "پرداخت انجام نشد.");
    }
}
