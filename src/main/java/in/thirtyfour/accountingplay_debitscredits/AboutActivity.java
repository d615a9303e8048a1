package in.thirtyfour.accountingplay_debitscredits;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * About the game. Opened from settings, which finishes itself first; back leads to settings.
 */
public class AboutActivity extends Activity implements View.OnClickListener {

    ImageView backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v)
    {
        switch(v.getId()) {
            case R.id.back_button: {
                onBackPressed();
                break;
            }
        }
    }


    @Override
    public void onBackPressed()
    {
        // Settings finished itself before opening this screen, so it is opened again.
        finish();
        startActivity(new Intent(this, SettingsActivity.class));
    }
}
