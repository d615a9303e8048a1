/*
 * Shows a finished game's score, the best score and the remaining plays, and offers a one-time
 * purchase through a BillingProcessor. The score comes from the GAME_SCORE extra. The best-score
 * label shows the larger of that score and the stored BEST_SCORE, and this class does not write a
 * new best back. The remaining-plays label is filled only once billing reports it is initialized,
 * and the upgrade button depends on the isResponseReady and hasPurchased flags that the billing
 * callbacks set.
 */
package in.thirtyfour.accountingplay_debitscredits;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import in.thirtyfour.accountingplay_debitscredits.constants.AppData;
import in.thirtyfour.accountingplay_debitscredits.constants.Keys;
import in.thirtyfour.accountingplay_debitscredits.helper.SoundEffects;
import in.thirtyfour.accountingplay_debitscredits.helper.TinyDB;

public class ScoreActivity extends Activity implements View.OnClickListener, BillingProcessor.IBillingHandler {

    ImageView backButton, setting, upgrade;
    TextView bestScore, gameScore, remainingPlays;
    Context mContext;

    /**
     * Created in initializeUserInterface and released in onDestroy.
     */
    BillingProcessor bp;
    /**
     * isResponseReady stays false until onBillingInitialized runs. hasPurchased is set there from
     * the stored purchase state, or by onProductPurchased.
     */
    boolean isResponseReady = false, hasPurchased = false;

    TinyDB database;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_score);
        initializeUserInterface();

        performActions();
    }


    private void initializeUserInterface()
    {
        mContext = this;
        // Readiness is not immediate: the processor reports later through the IBillingHandler
        // callbacks that this activity implements.
        bp = new BillingProcessor(this, AppData.KEY_LICENSE, this);
        // The sound singleton is initialized here, before performActions schedules a sound that
        // uses it.
        SoundEffects.getInstance().init(this);
        backButton = findViewById(R.id.back_button);
        setting = findViewById(R.id.setting);
        upgrade = findViewById(R.id.upgrade);
        bestScore = findViewById(R.id.bestscore);
        gameScore = findViewById(R.id.gamescore);
        remainingPlays = findViewById(R.id.remaining_plays);

        database = new TinyDB(this);
    }


    private void performActions()
    {
        backButton.setOnClickListener(this);
        setting.setOnClickListener(this);
        upgrade.setOnClickListener(this);

        // One second after the screen is built, plays sound 4 if ENABLE_SOUND is on (it defaults
        // to true). The Handler is created on the main thread, so the Runnable runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(database.getBoolean(Keys.ENABLE_SOUND, true))
                    SoundEffects.getInstance().playSound(4, ScoreActivity.this);
            }
        }, 1000);

        int score = getIntent().getIntExtra(Keys.GAME_SCORE, 0);
        gameScore.setText(score+"");

        int bestScoreValue = database.getInt(Keys.BEST_SCORE, 0);
        // For example, a score of 12 with a stored best of 9 shows 12, and a score of 5 shows 9. A
        // tie shows the stored value, which is the same number.
        if(score > bestScoreValue)
            bestScore.setText(score+"");
        else
            bestScore.setText(bestScoreValue+"");

    }


    @Override
    public void onClick(View v)
    {
        switch(v.getId()) {
            case R.id.back_button: {
                // This screen finishes and a new MainActivity is launched.
                finish();
                startActivity(new Intent(this, MainActivity.class));
                break;
            }
            case R.id.setting: {
                startActivity(new Intent(this, SettingsActivity.class));
                finish();
                break;
            }
            case R.id.upgrade: {
                // Until billing is ready, ownership cannot be checked, so the user is asked to
                // wait. After that, an owner gets an alert and anyone else starts the purchase
                // flow for ID_PRODUCT.
                if(isResponseReady)
                {
                    if(!hasPurchased) {
                        bp.purchase(this, AppData.ID_PRODUCT);
                    }
                    else
                    {
                        displayAlert(mContext, "You have already got the full access.");
                    }
                }
                else
                {
                    displayAlert(mContext, "Billing service is not initialized yet. Please wait.");
                }
                break;
            }
        }
    }


    @Override
    public void onBackPressed()
    {
        return;
    }


    /**
     * Static, so any Context can show it. The alert cannot be cancelled and closes only through
     * Ok.
     */
    public static void displayAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.app_name)+" says,")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .show();
    }


    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // After a successful purchase, the flag is set and the remaining-plays label is blanked,
        // the same display that onBillingInitialized uses for an owner.
        Toast.makeText(mContext, "All features are unlocked now.", Toast.LENGTH_SHORT).show();
        hasPurchased = true;
        remainingPlays.setText("");
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error)
    {
    }

    @Override
    public void onBillingInitialized() {
        isResponseReady = true;
        // Asks the processor whether ID_PRODUCT is owned. An owner sees a blank label, and anyone
        // else sees the stored REMAINING_PLAYS count, defaulting to 0.
        hasPurchased = bp.isPurchased(AppData.ID_PRODUCT);
        if(hasPurchased)
        {
            remainingPlays.setText("");
        }
        else
        {
            int val = database.getInt(Keys.REMAINING_PLAYS, 0);
            remainingPlays.setText(val+"");
        }
    }

    @Override
    public void onDestroy() {
        // Releases the billing processor before the activity is torn down.
        if (bp != null)
            bp.release();

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library gets the first look at the purchase flow's result, and only results
        // it does not handle reach the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
}
