package in.thirtyfour.accountingplay_debitscredits;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A plain screen of text from strings.xml with a back button. Back, from the button or the key,
 * goes through onBackPressed, which each screen points where its callers expect.
 */
public abstract class TextScreenActivity extends Activity implements View.OnClickListener {

    private final int textResource;
    ImageView backButton;
    TextView text;

    protected TextScreenActivity(int textResource) {
        this.textResource = textResource;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_text);
        backButton = findViewById(R.id.back_button);
        text = findViewById(R.id.text);
        text.setText(textResource);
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
}
