package in.thirtyfour.accountingplay_debitscredits;

import android.content.Intent;

/**
 * Explains debits and credits. Opened from the menu, which finishes itself, and from the pause
 * screen; back leads to the menu.
 */
public class LearnActivity extends TextScreenActivity {

    /**
     * Extra that tells HowToActivity which screen opened it; settings passes TYPE_HOW_TO.
     */
    public static String KEY_TYPE = "type";

    public LearnActivity() {
        super(R.string.learn_text);
    }


    @Override
    public void onBackPressed()
    {
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }
}
