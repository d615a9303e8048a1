/*
 * Settings screen that stores the help and sound toggles in TinyDB and links out to the about
 * screen, how-to-play, the store listing, a social page and a support email. performActions reads
 * both flags (each defaults to true), tints each switch, sets its checked state, and only then
 * attaches the change listener. Each later toggle saves the new value under ENABLE_HELP or
 * ENABLE_SOUND and retints its thumb. The back key does nothing, so the screen is left through the
 * back button, which reopens MainActivity.
 */
package in.thirtyfour.accountingplay_debitscredits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import in.thirtyfour.accountingplay_debitscredits.constants.DataSource;
import in.thirtyfour.accountingplay_debitscredits.constants.Keys;
import in.thirtyfour.accountingplay_debitscredits.helper.TinyDB;

public class SettingsActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Sent under LearnActivity.KEY_TYPE when opening HowToActivity from this screen.
     */
    public static String TYPE_HOW_TO = "HT";

    ImageView backButton, about, howToPlay;
    Switch helpSwitch, soundSwitch;
    Button connectEmail, connectFB, rateApp;
    Context mContext;
    TinyDB database;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        initializeUserInterface();

        performActions();
    }


    private void initializeUserInterface()
    {
        mContext = this;
        database = new TinyDB(this);
        backButton = findViewById(R.id.back_button);
        about = findViewById(R.id.about);
        howToPlay = findViewById(R.id.how_to_play);

        helpSwitch = findViewById(R.id.switch_help);
        soundSwitch = findViewById(R.id.switch_sound);

        connectEmail = findViewById(R.id.connect_email);
        connectFB = findViewById(R.id.connect_facebook);
        rateApp = findViewById(R.id.rate_app);
    }


    private void performActions()
    {
        backButton.setOnClickListener(this);
        about.setOnClickListener(this);
        howToPlay.setOnClickListener(this);
        rateApp.setOnClickListener(this);
        connectEmail.setOnClickListener(this);
        connectFB.setOnClickListener(this);

        boolean soundEnabled = database.getBoolean(Keys.ENABLE_SOUND, true);
        boolean helpEnabled = database.getBoolean(Keys.ENABLE_HELP, true);
        switchColor(soundEnabled, soundSwitch);
        switchColor(helpEnabled, helpSwitch);
        // setChecked runs before the listeners are attached, so restoring the saved state does not
        // fire onCheckedChanged and write the same values back.
        helpSwitch.setChecked(helpEnabled);
        soundSwitch.setChecked(soundEnabled);
        helpSwitch.setOnCheckedChangeListener(this);
        soundSwitch.setOnCheckedChangeListener(this);

    }


    @Override
    public void onClick(View v)
    {
        switch(v.getId()) {
            case R.id.back_button: {
                finish();
                // This screen finishes before a new MainActivity starts, so it leaves the stack.
                startActivity(new Intent(this, MainActivity.class));
                break;
            }
            case R.id.about: {
                // The about screen replaces this one instead of stacking above it.
                finish();
                startActivity(new Intent(this, AboutActivity.class));
                break;
            }
            case R.id.how_to_play: {
                // Unlike about, how-to-play leaves this screen open underneath.
                Intent intent = new Intent(this, HowToActivity.class);
                intent.putExtra(LearnActivity.KEY_TYPE, TYPE_HOW_TO);
                startActivity(intent);
                break;
            }
            case R.id.rate_app: {
                // Each external link is an ACTION_VIEW intent on a URI from DataSource, and the
                // system picks the app that opens it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(DataSource.PLAYSTORE_URL));
                startActivity(browserIntent);
                break;
            }
            case R.id.connect_facebook: {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DataSource.FACEBOOK_URL));
                startActivity(intent);
                break;
            }
            case R.id.connect_email: {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DataSource.SUPPORT_EMAIL));
                startActivity(intent);
                break;
            }
        }
    }


    @Override
    public void onBackPressed()
    {
        return;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Both switches share this listener, and the view id picks which preference key gets the
        // new value.
        switch(buttonView.getId()){

            case R.id.switch_help:
                database.putBoolean(Keys.ENABLE_HELP, isChecked);
                switchColor(isChecked, helpSwitch);
                break;

            case R.id.switch_sound:
                database.putBoolean(Keys.ENABLE_SOUND, isChecked);
                switchColor(isChecked, soundSwitch);
                break;
        }

    }


    /**
     * Multiplies the thumb drawable by holo when the switch is on and by white when it is off. The
     * filter stays on that drawable until the next call, so each state change has to call this
     * again.
     */
    private void  switchColor(boolean enabled, Switch s)
    {
        if (enabled) {
            s.getThumbDrawable().setColorFilter(getResources().getColor(R.color.holo), PorterDuff.Mode.MULTIPLY);
        }
        else{
            s.getThumbDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        }
    }
}
