package in.thirtyfour.accountingplay_debitscredits.constants;

/**
 * The side of a coin: debit or credit.
 */
public enum TransactionType {
    DEBIT, CREDIT
}
