package in.thirtyfour.accountingplay_debitscredits;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * First help shown after skipping registration, which has finished by then; back leads on to the menu.
 */
public class HelpActivity extends Activity implements View.OnClickListener {

    ImageView backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help);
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
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }
}
