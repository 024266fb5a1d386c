package newui;

/**
 * Pairs a product sku with its title; the byte argument of the private constructor is unused.
 */
public final class ItemKey {
    final NewHome home;
    public String productSku;
    public String productTitle;

    ItemKey(NewHome newHome, String str, String str2) {
        this(newHome, str, str2, (byte) 0);
    }

    private ItemKey(NewHome newHome, String str, String str2, byte b) {
        this.home = newHome;
        this.productSku = str;
        this.productTitle = str2;
    }
}
