/*
 * Drives BuyActivity from the app's drawer against AppTest's backend and checks both the dialogs
 * or toasts it shows and the pay logs the backend stored for this install.
 * updateMailRewritesTheStoredRecord works below the UI, on the encrypted record kept in Database.
 */
package ir.telralor.pkgclash.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import ir.sollevia.hamrahpay.HamrahPay;
import ir.telralor.pkgclash.AppTest;
import ir.telralor.pkgclash.R;
import ir.telralor.pkgclash.Utility.Database;
import ir.telralor.pkgclash.Utility.Installation;
import ir.telralor.pkgclash.Utility.Utilities;
import ir.telralor.pkgclash.Utility.Variables;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BuyTest extends AppTest {

    private BuyActivity openBuy() throws Exception {
        return open(clickDrawer(startApp(), R.string.menu_buy), BuyActivity.class);
    }

    /**
     * Types the email, taps buy and returns the message of the newest dialog, so each call reads
     * the alert of its own tap.
     */
    private static String alertAfterBuy(BuyActivity buy, String email) {
        ((EditText) buy.findViewById(R.id.email)).setText(email);
        buy.findViewById(R.id.button_buy).performClick();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * An empty field, then a malformed address, each stop at their own alert; once clashPremium is
     * set, a valid address gets the already-activated alert instead, and no pay log is written for
     * any of them.
     */
    @Test
    public void emptyInvalidOrAlreadyUnlockedSendsNothing() throws Exception {
        BuyActivity buy = openBuy();
        assertEquals(buy.getString(R.string.clash_not_activated), ((TextView) buy.findViewById(R.id.txtActiveClash)).getText().toString());
        assertEquals("ایمیل خود را وارد کنید", alertAfterBuy(buy, ""));
        assertEquals("ایمیل وارد شده صحیح نمی باشد", alertAfterBuy(buy, "not-an-email"));
        Variables.clashPremium = true;
        assertEquals(buy.getString(R.string.clash_activated), alertAfterBuy(buy, "a@example.com"));
        assertTrue(server.paylogs(Installation.id(buy)).isEmpty());
    }

    @Test
    public void aPaymentIsLoggedAndAnswersUnpaid() throws Exception {
        // A stored unpaid log for this install makes the screen prefill its email; the new log is
        // appended after it, at index 1.
        server.paylogs(Installation.id(RuntimeEnvironment.getApplication()))
                .add(new JSONObject().put("email", "old@example.com").put("sku", "HAMRAHPAY_SKU_CLASH").put("paid", false));
        BuyActivity buy = openBuy();
        assertEquals("old@example.com", ((EditText) buy.findViewById(R.id.email)).getText().toString());
        // Choosing this package makes the logged sku the Royale one.
        buy.findViewById(R.id.pkg_royale1_rd).performClick();
        buy.findViewById(R.id.button_buy).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("پرداخت انجام نشد.", ShadowToast.getTextOfLatestToast());
        List<JSONObject> logs = server.paylogs(Installation.id(buy));
        assertEquals("HAMRAHPAY_SKU_ROYALE_1", logs.get(1).getString("sku"));
        assertEquals("old@example.com", logs.get(1).getString("email"));
    }

    @Test
    public void aSucceededPaymentUpdatesTheLog() throws Exception {
        BuyActivity buy = openBuy();
        ((EditText) buy.findViewById(R.id.email)).setText("a@example.com");
        // The payment library's test hook makes the next payment succeed, which leads to the
        // success toast and the stored log being marked paid.
        HamrahPay.succeedNextPaymentForTest();
        buy.findViewById(R.id.button_buy).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("خرید شما با موفقیت انجام شد. لطفا برنامه را مجددا اجرا نمایید.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.paylogs(Installation.id(buy)).get(0).getBoolean("paid"));
    }

    @Test
    public void updateMailRewritesTheStoredRecord() throws Exception {
        BuyActivity buy = openBuy();
        Database db = new Database(buy);
        db.open();
        // A record is three fields joined by seperator, encrypted and stored under appdata0;
        // updateMail with index 0 must replace only the middle field.
        db.updateValue("appdata0", Utilities.Encrypt("x" + Utilities.seperator + "old@example.com" + Utilities.seperator + "y"));
        buy.updateMail("new@example.com", 0);
        assertEquals("x" + Utilities.seperator + "new@example.com" + Utilities.seperator + "y",
                Utilities.Decrypt(db.getValue("appdata0").getString(0)));
    }
}
