/*
 * Asks the backend for this install's user and, on success, copies its two unlock flags into
 * Variables, may show a new-version toast, and replaces itself with MainActivity. A failure shows
 * a dialog that can only be left by retrying, and each retry runs loadUser again from the start.
 */
package ir.telralor.pkgclash.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import ir.telralor.pkgclash.API.Callback.RequestCallback;
import ir.telralor.pkgclash.API.Requests;
import ir.telralor.pkgclash.Items.User;
import ir.telralor.pkgclash.R;
import ir.telralor.pkgclash.Utility.Utilities;
import ir.telralor.pkgclash.Utility.Variables;

/**
 * The launcher: loads the user of this install, takes the unlocks from it, then opens the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUser();
    }

    private void loadUser() {
        Requests.fetchUser(this, new RequestCallback() {
            @Override
            public void onSuccess() {
                // Later screens read the flags from Variables, so they must be set before
                // MainActivity starts.
                Variables.clashPremium = User.me.isActiveClash();
                Variables.royalePremium = User.me.isActiveRoyale();
                if (Utilities.newVersionAvailable)
                    Toast.makeText(SplashActivity.this, R.string.new_version, Toast.LENGTH_LONG).show();
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // finish keeps the splash off the back stack, so Back from the main screen does
                // not reopen it.
                finish();
            }

            @Override
            public void onLastSuccess() {
            }

            @Override
            public void onFailed() {
                // Not cancellable, so the user leaves it only through Retry, which sends a new
                // request.
                new AlertDialog.Builder(SplashActivity.this)
                        .setMessage(R.string.connection_failed)
                        .setCancelable(false)
                        .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                loadUser();
                            }
                        })
                        .show();
            }
        });
    }
}
