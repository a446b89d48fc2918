package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenia.shoot.the.bottle.R;
import util.AppSettings;

/**
 * A house-ad dialog with a close button: the button dismisses it and calls onClose; back only
 * dismisses it, and a touch outside leaves it up.
 */
public abstract class ExitDialog extends Dialog {

    public ExitDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back still cancels the dialog; only a touch outside is ignored.
        setCanceledOnTouchOutside(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // In pixels, not scaled by screen density.
        layout.setPadding(32, 32, 32, 32);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(AppSettings.getInstance(activity).getAppIcon());
        layout.addView(icon);
        TextView text = new TextView(activity);
        text.setText(R.string.exit_dialog_text);
        layout.addView(text);
        Button close = new Button(activity);
        close.setId(android.R.id.button1);
        close.setText(R.string.exit_dialog_close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dismissed before onClose runs, so onClose sees the dialog already closed.
                dismiss();
                onClose();
            }
        });
        layout.addView(close);
        setContentView(layout);
    }

    public abstract void onClose();
}
