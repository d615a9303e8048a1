package in.thirtyfour.accountingplay_debitscredits;

import android.content.Intent;

/**
 * First help shown after skipping registration, which has finished by then; back leads on to
 * the menu.
 */
public class HelpActivity extends TextScreenActivity {

    public HelpActivity() {
        super(R.string.help_text);
    }


    @Override
    public void onBackPressed()
    {
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }
}
