package in.thirtyfour.accountingplay_debitscredits.constants;

/**
 * Billing identifiers and the free-play allowance.
 */
public class AppData {

    /**
     * The app's Play licence key, withheld like the other YOUR_... values.
     */
    public static final String KEY_LICENSE = "YOUR_LICENSE_KEY";

    /**
     * The one-time product that unlocks the full version.
     */
    public static final String ID_PRODUCT = "full_version";

    /**
     * Free plays that RegisterActivity grants on every creation.
     */
    public static final int TOTAL_REMAINING_PLAYS = 5;
}
