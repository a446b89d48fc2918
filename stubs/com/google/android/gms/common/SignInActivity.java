// Stand-in for Play services' sign-in screen, the resolution of ConnectionResult.SIGN_IN_REQUIRED:
// "Sign in" signs the player in on this device and returns RESULT_OK; "Cancel" or back returns
// RESULT_CANCELED.
package com.google.android.gms.common;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignInActivity extends Activity {
    /** The player's sign-in on this device; GoogleApiClient connects only when true. */
    public static boolean signedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Sign in to Play Games?");
        layout.addView(text);
        layout.addView(button(android.R.id.button1, "Sign in", RESULT_OK));
        layout.addView(button(android.R.id.button2, "Cancel", RESULT_CANCELED));
        setContentView(layout);
    }

    private Button button(int id, String label, final int result) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(label);
        button.setOnClickListener(v -> {
            signedIn |= result == RESULT_OK;
            setResult(result);
            finish();
        });
        return button;
    }
}
