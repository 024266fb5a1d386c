package billing;

public enum PurchaseState
{
	/**
     * A user has purchased this item.
     */
    PURCHASED,
    
    /**
     * The purchase for this product has been canceled.
     */
    CANCELED,
    /**
     * The purchase for this product has been refunded.
     */
    REFUNDED,;
    
    /**
     * Maps an index to a constant by declaration order, so reordering the constants changes the
     * mapping; any index outside 0..2 gives CANCELED.
     */
    public static PurchaseState fromIndex(final int index) {
        final PurchaseState[] values = values();
        if (index >= 0 && index < values.length) {
            return values[index];
        }
        return PurchaseState.CANCELED;
    }
}
