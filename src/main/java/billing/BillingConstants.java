/*
 * Holds a shared sentinel, -1, used as the unset time value.
 */
package billing;

public final class BillingConstants {
    public static long UNSET_TIME = -1;
}
