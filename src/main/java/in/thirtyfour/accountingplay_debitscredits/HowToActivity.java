package in.thirtyfour.accountingplay_debitscredits;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * Explains how to play. Opened from settings, which stays below it.
 */
public class HowToActivity extends Activity implements View.OnClickListener {

    ImageView backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_how_to);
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
        // Settings stays below this screen, so closing it returns there.
        finish();
    }
}
