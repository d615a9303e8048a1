package in.thirtyfour.accountingplay_debitscredits.constants;

/**
 * Names of the values stored in TinyDB and of the extras passed between screens.
 */
public class Keys {

    /* STORED IN TINYDB */
    public static final String REMAINING_PLAYS = "remaining_plays";
    public static final String BEST_SCORE = "best_score";
    public static final String SINGLE_T = "single_t";
    public static final String DOUBLE_T = "double_t";
    public static final String QUADRUPLE_T = "quadruple_t";
    public static final String TIMER_STATUS = "timer_status";
    public static final String ENABLE_HELP = "enable_help";
    public static final String ENABLE_SOUND = "enable_sound";
    public static final String isRegistered = "is_registered";
    public static final String isSkipped = "is_skipped";

    /* INTENT EXTRAS */
    public static final String DATA_HOLDER = "data_holder";
    public static final String GAME_RESET = "game_reset";
    public static final String GAME_SCORE = "game_score";
}
