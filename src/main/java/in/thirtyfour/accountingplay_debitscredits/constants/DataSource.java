package in.thirtyfour.accountingplay_debitscredits.constants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The question asset's name, the addresses the app opens and fixed texts.
 */
public class DataSource {

    /**
     * The question plist in assets.
     */
    public static final String PLIST_SOURCE = "questions.plist";

    public static final String ACCOUNTING_FLASH_URL = "https://learning-site.example/flash/";
    public static final String PLAYSTORE_URL = "market://details?id=in.thirtyfour.accountingplay_debitscredits";
    public static final String FACEBOOK_URL = "https://www.facebook.com/YOUR_FACEBOOK_PAGE";
    /**
     * Opened with ACTION_VIEW, so it is a mailto: URI.
     */
    public static final String SUPPORT_EMAIL = "mailto:support@learning-site.example";

    /**
     * Shown when the last level switch that is on would be turned off.
     */
    public static final String ALERT_MESSAGE = "At least one level must stay on.";

    /**
     * Decoy account titles for the empty title slots of levels 5 and 6. None of them is an
     * account that those levels' questions use.
     */
    public static ArrayList<String> getFalseArrayList() {
        return new ArrayList<>(Arrays.asList("Goodwill", "Patents", "Treasury Stock", "Prepaid Insurance"));
    }
}
