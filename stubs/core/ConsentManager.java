// Stand-in for the maker's consent service: the consent form (full or compact) and the house
// ("Exa") ads that replace the banner. The form is a real dialog, answered as a user would: the
// button set by setUserAnswer is pressed once it shows (0 leaves it open for the test to press).
// The decision is kept in the stand-in's own preferences, as the service keeps it on the device.
package core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import config.ConsentDialogConfig;
import config.ConsentManagerConfig;
import util.Analytics;

public class ConsentManager {

    public enum BannerMode { BANNER_ROTATING }

    public interface ConsentListener {
        void onFormClosed();
        void onLoadingStarted();
        void onConsentUpdated();
        void onLoadingFinished();
        void onConsentResult(boolean accepted);
        void onPurchaseRequested();
        void onConsentDialogFinish(boolean isFinished);
    }

    private static final String[] HOUSE_ADS = { "More games from our studio", "New arcade games every month" };
    private static final long ROTATE_MS = 15000L;
    private static int userAnswer = DialogInterface.BUTTON_POSITIVE;

    /** A test's call: the form button the user presses (BUTTON_POSITIVE, NEGATIVE, NEUTRAL, or 0). */
    public static void setUserAnswer(int button) {
        userAnswer = button;
    }

    /** True once the form was answered with consent (or consent was already stored). */
    public boolean dialogShowed;

    private final Analytics analytics;
    private final ConsentListener listener;
    private final ConsentManagerConfig config;
    private final ConsentDialogConfig dialogConfig;
    private final SharedPreferences store;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private AlertDialog form;
    private TextView exaView;
    private int exaIndex;
    private boolean given;
    private boolean handled;
    private boolean adsRemoved;
    private boolean paused;

    private final Runnable rotate = new Runnable() {

        @Override
        public void run() {
            if (exaView != null) {
                exaIndex = (exaIndex + 1) % HOUSE_ADS.length;
                exaView.setText(HOUSE_ADS[exaIndex]);
                handler.postDelayed(this, ROTATE_MS);
            }
        }
    };

    public ConsentManager(Activity activity, Analytics analytics, ConsentListener listener,
            ConsentManagerConfig config, ConsentDialogConfig dialogConfig) {
        this.activity = activity;
        this.analytics = analytics;
        this.listener = listener;
        this.config = config;
        this.dialogConfig = dialogConfig;
        store = activity.getApplicationContext().getSharedPreferences("consent_service", Context.MODE_PRIVATE);
        handled = store.contains("given");
        given = store.getBoolean("given", false);
    }

    /** Hosts the form on the activity; a stored decision is delivered as a consent update. */
    public void attach(Activity activity) {
        this.activity = activity;
        if (handled) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    listener.onConsentUpdated();
                }
            });
        }
    }

    public void showConsentForm() {
        showForm(false);
    }

    public void showConsentFormCompact() {
        showForm(true);
    }

    private void showForm(final boolean compact) {
        if (given) {
            dialogShowed = true;
            listener.onConsentDialogFinish(false);
            return;
        }
        listener.onLoadingStarted();
        handler.post(new Runnable() {

            @Override
            public void run() {
                listener.onLoadingFinished();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(which, compact);
                    }
                };
                String name = config == null ? "This app" : config.appName;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false)
                        .setPositiveButton("Agree", answer).setNegativeButton("Disagree", answer);
                if (dialogConfig != null) {
                    builder.setTitle(dialogConfig.title).setMessage(dialogConfig.message);
                } else if (compact) {
                    builder.setMessage(name + " shows ads. May they use data about you?");
                } else {
                    builder.setTitle("Your data").setMessage(name + " shows ads chosen with data about you. Do you agree?"
                            + (config == null ? "" : "\n" + config.privacyUrl));
                }
                if (!compact && config != null && config.purchaseOption) {
                    builder.setNeutralButton("Buy ad-free", answer);
                }
                form = builder.show();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (form != null && userAnswer != 0) {
                            form.getButton(userAnswer).performClick();
                        }
                    }
                });
            }
        });
    }

    private void answer(int which, boolean compact) {
        form = null;
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            listener.onPurchaseRequested();
            listener.onFormClosed();
            return;
        }
        given = which == DialogInterface.BUTTON_POSITIVE;
        handled = true;
        dialogShowed = given;
        store.edit().putBoolean("given", given).apply();
        if (analytics != null) {
            analytics.sendEvent("Consent", given ? "Accepted" : "Declined", compact ? "compact" : "full", 1L);
        }
        listener.onConsentResult(given);
        listener.onFormClosed();
        listener.onConsentDialogFinish(true);
    }

    /** Consent is not needed when the ads are removed. */
    public boolean isConsentGiven() {
        return given || adsRemoved;
    }

    /** Whether the user has answered the form, now or before. */
    public boolean isConsentHandled() {
        return handled;
    }

    /** The app has settled consent: a form still open is closed. */
    public void setConsentFinished(boolean finished) {
        if (finished && form != null) {
            form.dismiss();
            form = null;
        }
    }

    public void setAdsRemoved(boolean removed) {
        adsRemoved = removed;
    }

    public boolean hasExaAds() {
        return !adsRemoved;
    }

    public boolean shouldLoadBanner() {
        return given && !adsRemoved;
    }

    /** Shows a house-ad banner at the bottom of the activity; BANNER_ROTATING turns it every 15 s. */
    public void setupExaAds(Activity activity, BannerMode mode) {
        if (adsRemoved) {
            return;
        }
        if (exaView == null) {
            exaView = new TextView(activity);
            exaView.setGravity(Gravity.CENTER);
            exaView.setBackgroundColor(Color.rgb(255, 143, 0));
            exaView.setPadding(0, 24, 0, 24);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(exaView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        exaView.setText(HOUSE_ADS[exaIndex]);
        exaView.setVisibility(View.VISIBLE);
        handler.removeCallbacks(rotate);
        if (!paused && mode == BannerMode.BANNER_ROTATING) {
            handler.postDelayed(rotate, ROTATE_MS);
        }
    }

    public void setExaAdsVisibility(int visibility) {
        if (exaView != null) {
            exaView.setVisibility(visibility);
        }
    }

    public void disableExaAds(BannerMode mode) {
        handler.removeCallbacks(rotate);
        if (exaView != null) {
            ((ViewGroup) exaView.getParent()).removeView(exaView);
            exaView = null;
        }
    }

    public void pause(BannerMode mode) {
        paused = true;
        handler.removeCallbacks(rotate);
    }

    public void resume(BannerMode mode) {
        paused = false;
        if (exaView != null && mode == BannerMode.BANNER_ROTATING) {
            handler.removeCallbacks(rotate);
            handler.postDelayed(rotate, ROTATE_MS);
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        disableExaAds(BannerMode.BANNER_ROTATING);
        if (form != null) {
            form.dismiss();
            form = null;
        }
        activity = null;
    }
}
