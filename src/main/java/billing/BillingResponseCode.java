/*
 * Maps an integer billing response code to the constant at that ordinal, and falls back to
 * RESULT_ERROR for any code outside the range.
 */
package billing;

public enum BillingResponseCode
{
    RESULT_OK,
    
    RESULT_USER_CANCELED,
    
    RESULT_SERVICE_UNAVAILABLE,
    
    RESULT_BILLING_UNAVAILABLE,
    
    RESULT_ITEM_UNAVAILABLE,
    
    RESULT_DEVELOPER_ERROR,
    
    RESULT_ERROR;
    
    public static BillingResponseCode fromCode(final int responseCode) {
        final BillingResponseCode[] values = values();
        // For example, 3 gives RESULT_BILLING_UNAVAILABLE, while -1 or 7 gives RESULT_ERROR.
        if (responseCode >= 0 && responseCode < values.length) {
            return values[responseCode];
        }
        return BillingResponseCode.RESULT_ERROR;
    }
}
