package newui;

/**
 * Pairs a product sku with its title.
 */
public final class ItemKey {
    final NewHome home;
    public String productSku;
    public String productTitle;

    ItemKey(NewHome home, String productSku, String productTitle) {
        this.home = home;
        this.productSku = productSku;
        this.productTitle = productTitle;
    }
}
