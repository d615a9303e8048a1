package in.thirtyfour.accountingplay_debitscredits;

/**
 * Explains how to play. Opened from settings, which stays below it.
 */
public class HowToActivity extends TextScreenActivity {

    public HowToActivity() {
        super(R.string.how_to_text);
    }


    @Override
    public void onBackPressed()
    {
        // Settings stays below this screen, so closing it returns there.
        finish();
    }
}
