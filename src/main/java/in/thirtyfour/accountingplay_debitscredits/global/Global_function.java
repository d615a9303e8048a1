package in.thirtyfour.accountingplay_debitscredits.global;

import android.util.Patterns;

/**
 * Validation shared by the sign-up screens.
 */
public class Global_function {

    /**
     * True when the address matches Android's email pattern, e.g. "name@example.com".
     */
    public static boolean validationEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
