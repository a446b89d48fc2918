package util;

/** The products the app sells. */
public class AdUnits {

    /**
     * Product ids that AppSettings reads from string resources. There are no setters.
     */
    private final String removeAdsSku;
    private final String premiumSku;
    private final String promoSku;

    public AdUnits(String removeAdsSku, String premiumSku, String promoSku) {
        this.removeAdsSku = removeAdsSku;
        this.premiumSku = premiumSku;
        this.promoSku = promoSku;
    }

    public String getRemoveAdsSku() {
        return removeAdsSku;
    }

    public String getPremiumSku() {
        return premiumSku;
    }

    public String getPromoSku() {
        return promoSku;
    }
}
