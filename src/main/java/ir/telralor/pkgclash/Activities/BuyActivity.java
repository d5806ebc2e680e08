/*
 * Lets the user pick one of four purchase packages and checks the choice against the premium flags
 * held in Variables. It then validates the e-mail and runs a three-step chain:
 * Requests.insertPaylog records the attempt, its success starts a HamrahPay payment for the chosen
 * SKU, and a successful payment triggers Requests.updatePaylog. The same premium flags drive the
 * two status labels, and a stored user e-mail pre-fills the input. updateMail rewrites the e-mail
 * field inside an encrypted database record.
 */
package ir.telralor.pkgclash.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import ir.sollevia.hamrahpay.HamrahPay;
import ir.telralor.pkgclash.API.Callback.RequestCallback;
import ir.telralor.pkgclash.API.Requests;
import ir.telralor.pkgclash.Items.User;
import ir.telralor.pkgclash.R;
import ir.telralor.pkgclash.Utility.Database;
import ir.telralor.pkgclash.Utility.Utilities;
import ir.telralor.pkgclash.Utility.Variables;

public class BuyActivity extends AppCompatActivity {

    /**
     * Read afresh on every buy click; pre-filled from User.me at the end of onCreate.
     */
    EditText email_box;

    TextView txtActiveClash;
    TextView txtActiveRoyale;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);

        email_box = (EditText) findViewById(R.id.email);
        txtActiveClash = (TextView) findViewById(R.id.txtActiveClash);
        txtActiveRoyale = (TextView) findViewById(R.id.txtActiveRoyale);

        // Final so the click listener can ask which option is checked at the moment of the click.
        final RadioButton pkgClashRd = (RadioButton) findViewById(R.id.pkg_clash_rd);
        final RadioButton pkgRoyale1Rd = (RadioButton) findViewById(R.id.pkg_royale1_rd);
        final RadioButton pkgRoyale2Rd = (RadioButton) findViewById(R.id.pkg_royale2_rd);
        final RadioButton pkgRoyale3Rd = (RadioButton) findViewById(R.id.pkg_royale3_rd);

        Button button_buy = (Button) findViewById(R.id.button_buy);
        button_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                final String email = email_box.getText().toString();

                // Packages the user already owns are refused with a dialog before any request is
                // sent. The third Royale option is refused only when both the Clash and Royale
                // flags are set, so with just one flag set it goes on to purchase.
                if(pkgClashRd.isChecked() && Variables.clashPremium){
                    showAlertDialog(v.getContext(), getResources().getString(R.string.clash_activated));
                } else if(pkgRoyale1Rd.isChecked() && Variables.royalePremium){
                    showAlertDialog(v.getContext(), getResources().getString(R.string.royale_activated));
                } else if(pkgRoyale2Rd.isChecked() && Variables.royalePremium){
                    showAlertDialog(v.getContext(), getResources().getString(R.string.royale_activated));
                } else if(pkgRoyale3Rd.isChecked() && (Variables.clashPremium && Variables.royalePremium)){
                    showAlertDialog(v.getContext(), getResources().getString(R.string.royale_activated));

                } else {

                    // Options are tested in the same order as above, and the first checked one
                    // sets the SKU.
                    String sku = "";
                    if (pkgClashRd.isChecked()) {
                        sku = "HAMRAHPAY_SKU_CLASH";
                    } else if (pkgRoyale1Rd.isChecked()) {
                        sku = "HAMRAHPAY_SKU_ROYALE_1";
                    } else if (pkgRoyale2Rd.isChecked()) {
                        sku = "HAMRAHPAY_SKU_ROYALE_2";
                    } else if (pkgRoyale3Rd.isChecked()) {
                        sku = "HAMRAHPAY_SKU_ROYALE_3";
                    }

                    // The e-mail is validated only after the ownership checks, so an owned package
                    // reports that first even when the e-mail box is empty.
                    if(email.isEmpty()){
                        showAlertDialog(v.getContext(), "ایمیل خود را وارد کنید");
                    } else if(!Utilities.isValidEmail(email)) {
                        showAlertDialog(v.getContext(), "ایمیل وارد شده صحیح نمی باشد");
                    } else {

                        // sku is reassigned above, so a final copy is needed for the nested
                        // callbacks to capture it.
                        final String finalSku = sku;
                        // Payment starts only inside this success callback; if logging fails,
                        // onFailed does nothing, so the user sees neither a message nor a payment
                        // screen.
                        Requests.insertPaylog(getBaseContext(), email, sku, new RequestCallback() {
                            @Override
                            public void onSuccess() {
                                HamrahPay hamrahPay = new HamrahPay(BuyActivity.this);

                                // The SKU and listener are set on the builder before startPayment
                                // opens the payment flow.
                                hamrahPay.sku(finalSku).listener(new HamrahPay.Listener() {
                                    @Override
                                    public void onErrorOccurred(String orderCode, String errorMessage) {
                                        // Payment errors are shown as a short toast carrying the
                                        // library's message; the paylog entry stays as it was
                                        // inserted.
                                        Toast.makeText(BuyActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onPaymentSucceed(String s) {
                                        // After a successful payment the log entry is updated by
                                        // SKU; the premium flags and status labels on this screen
                                        // are not changed here.
                                        Requests.updatePaylog(getBaseContext(), finalSku, new RequestCallback() {
                                            @Override
                                            public void onSuccess() {
                                                Toast.makeText(v.getContext(), "خرید شما با موفقیت انجام شد. لطفا برنامه را مجددا اجرا نمایید.", Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void onLastSuccess() {

                                            }

                                            @Override
                                            public void onFailed() {
                                                Toast.makeText(v.getContext(), "خرید شما با مشکل مواجه شد. لطفا با پشتیبانی تلگرام تماس بگیرید.", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                }).startPayment();
                            }

                            @Override
                            public void onLastSuccess() {

                            }

                            @Override
                            public void onFailed() {

                            }
                        });
                    }
                }
            }
        });
        // Raises the button above overlapping siblings in its parent so it stays visible and
        // clickable.
        button_buy.bringToFront();

        // Each label shows activated or not-activated text with a done or block icon on its right,
        // based on the flags as they stand when the screen opens.
        if(Variables.clashPremium) {
            txtActiveClash.setText(R.string.clash_activated);
            txtActiveClash.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_done_32, 0);
        } else {
            txtActiveClash.setText(R.string.clash_not_activated);
            txtActiveClash.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_block_32, 0);
        }

        if(Variables.royalePremium) {
            txtActiveRoyale.setText(R.string.royale_activated);
            txtActiveRoyale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_done_32, 0);
        } else {
            txtActiveRoyale.setText(R.string.royale_not_activated);
            txtActiveRoyale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_block_32, 0);
        }

        // The stored e-mail is compared with the literal text "null", which marks that no address
        // is kept; only a real value is copied into the box.
        if(!User.me.getEmail().equals("null")) {
            email_box.setText(User.me.getEmail());
        }
    }

    /**
     * Builds a one-button alert whose button just dismisses it; every validation and ownership
     * message uses it.
     */
    public void showAlertDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("خُب", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Category 0 selects the record under key appdata0; any other value selects appdata1.
     */
    void updateMail(String email, int category) {
        String data;

        if (category == 0)
            data = "appdata0";
        else
            data = "appdata1";

        Database db = new Database(getBaseContext());
        db.open();

        // Decrypts column 0 of the stored value. The second separator-delimited field is then
        // swapped for the new e-mail, and the text is re-encrypted and written back under the same
        // key.
        String decrypt = Utilities.Decrypt(db.getValue(data).getString(0));

        // the stored record keeps the e-mail as its second field
        String mail = decrypt.split(Utilities.seperator)[1];

        db.updateValue(data, Utilities.Encrypt(decrypt.replace(mail,email)));
        // Pairs with the open call above and releases the database after the update.
        db.close();
    }
}
