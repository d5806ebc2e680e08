/*
 * Shows the contact_text string in a TextView built in code, with no layout file.
 */
package ir.telralor.pkgclash.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.widget.TextView;

import ir.telralor.pkgclash.R;

/**
 * The support's telegram and website addresses, as links.
 */
public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // The mask has to be set before setText, which is when the addresses are turned into
        // links.
        text.setAutoLinkMask(Linkify.WEB_URLS);
        text.setText(R.string.contact_text);
        setContentView(text);
    }
}
