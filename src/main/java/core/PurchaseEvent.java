package core;

/** A purchase reported by the billing service. */
public class PurchaseEvent {

    /**
     * The id of the purchased product.
     */
    private final String sku;

    public PurchaseEvent(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
