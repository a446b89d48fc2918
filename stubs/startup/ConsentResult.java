// Stand-in for the maker's start-up consent/ad service: the preloaded start-up result, a
// full-screen house ad that closes with its button or the back key.
package startup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConsentResult extends Dialog {

    public ConsentResult(Activity activity, String houseAd) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.rgb(255, 143, 0));
        TextView text = new TextView(activity);
        text.setText(houseAd);
        layout.addView(text);
        Button close = new Button(activity);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        layout.addView(close);
        setContentView(layout);
    }
}
