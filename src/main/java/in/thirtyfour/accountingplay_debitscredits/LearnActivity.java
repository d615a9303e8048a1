package in.thirtyfour.accountingplay_debitscredits;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * Explains debits and credits. Opened from the menu, which finishes itself, and from the pause
 * screen; back leads to the menu.
 */
public class LearnActivity extends Activity implements View.OnClickListener {

    /**
     * Extra that tells HowToActivity which screen opened it; settings passes TYPE_HOW_TO.
     */
    public static String KEY_TYPE = "type";

    ImageView backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_learn);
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
