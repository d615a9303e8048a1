package in.thirtyfour.accountingplay_debitscredits.constants;

/**
 * Position of a coin within its layout, counted from the top row.
 */
public enum CoinIndex {
    FIRST, SECOND, THIRD, FOURTH
}
