package in.thirtyfour.accountingplay_debitscredits;

import android.content.Intent;

/**
 * About the game. Opened from settings, which finishes itself first; back leads to settings.
 */
public class AboutActivity extends TextScreenActivity {

    public AboutActivity() {
        super(R.string.about_text);
    }


    @Override
    public void onBackPressed()
    {
        // Settings finished itself before opening this screen, so it is opened again.
        finish();
        startActivity(new Intent(this, SettingsActivity.class));
    }
}
