// Stand-in for Google Play Billing as the maker's library wraps it. It answers unpaid: every
// product is reported not owned, unless a test's own call (setOwned) marks it bought on the store
// account; a bought product not yet seen by the app is also delivered once as a purchase event.
// The purchase flow it runs ends without payment. Callbacks arrive on the main looper.
package billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import core.PurchaseEvent;
import util.AdUnits;

public class PurchaseManager {

    public interface PurchaseListener {
        void onSetupFinished(boolean isOpened);
        void onPurchaseState(String sku, boolean owned);
        void onPurchaseEvent(PurchaseEvent event);
        void onConnectionRequested();
    }

    private static final Set<String> owned = new HashSet<String>();
    private static final Set<String> delivered = new HashSet<String>();
    private static boolean billingAvailable = true;

    /** A test's own call: marks a product bought (or refunded) on the store account. */
    public static synchronized void setOwned(String sku, boolean isOwned) {
        if (isOwned) {
            owned.add(sku);
        } else {
            owned.remove(sku);
            delivered.remove(sku);
        }
    }

    /** A test's own call: whether the device has a billing service to connect to. */
    public static void setBillingAvailable(boolean available) {
        billingAvailable = available;
    }

    private final AdUnits adUnits;
    private final PurchaseListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean flowPending;

    private PurchaseManager(PurchaseManagerBuilder builder) {
        adUnits = builder.adUnits;
        listener = builder.listener;
    }

    /** Connects to the billing service, then reports the state of the app's products. */
    public void start() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                connected = billingAvailable;
                listener.onSetupFinished(connected);
                if (connected) {
                    report(adUnits.getRemoveAdsSku());
                    report(adUnits.getPremiumSku());
                    report(adUnits.getPromoSku());
                    if (flowPending) {
                        runFlow();
                    }
                }
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        connected = false;
        flowPending = false;
    }

    /** Asks the app for a connection when there is none. */
    public void prepare() {
        if (!connected) {
            listener.onConnectionRequested();
        }
    }

    /** Buys "remove ads"; runs once connected. */
    public void launchPurchaseFlow(Activity activity) {
        flowPending = true;
        if (connected) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    runFlow();
                }
            });
        }
    }

    /** The stand-in's flow starts no activity, so no result is its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    // The user leaves the payment screen without paying; the product's state is reported again.
    private void runFlow() {
        flowPending = false;
        report(adUnits.getRemoveAdsSku());
    }

    private void report(String sku) {
        if (sku == null) {
            return;
        }
        boolean isOwned;
        boolean isNew;
        synchronized (PurchaseManager.class) {
            isOwned = owned.contains(sku);
            isNew = isOwned && delivered.add(sku);
        }
        listener.onPurchaseState(sku, isOwned);
        if (isNew) {
            listener.onPurchaseEvent(new PurchaseEvent(sku));
        }
    }

    public static class PurchaseManagerBuilder {

        private final AdUnits adUnits;
        private PurchaseListener listener;

        public PurchaseManagerBuilder(Activity activity, AdUnits adUnits) {
            this.adUnits = adUnits;
        }

        public PurchaseManagerBuilder setListener(PurchaseListener listener) {
            this.listener = listener;
            return this;
        }

        public PurchaseManager build() {
            return new PurchaseManager(this);
        }
    }
}
