/*
 * Main menu of an accounting quiz. On creation it loads every question from a bundled plist asset
 * into six per-level lists, wires the menu buttons, and starts a timer that rotates the ad panel
 * every three seconds. The billing processor is created at startup. Only once it reports ready
 * does onBillingInitialized read the purchase state, restore the four switches from TinyDB and
 * attach their listener. Switch changes write the category and timer flags back to TinyDB, and
 * gameStarter later reads those same flags to choose which level lists go to PlayActivity,
 * spending one free play for non-buyers. Purchase results come back through onActivityResult into
 * the billing processor.
 */
package in.thirtyfour.accountingplay_debitscredits;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import in.thirtyfour.accountingplay_debitscredits.constants.AppData;
import in.thirtyfour.accountingplay_debitscredits.constants.DataSource;
import in.thirtyfour.accountingplay_debitscredits.constants.Keys;
import in.thirtyfour.accountingplay_debitscredits.constants.Question;
import in.thirtyfour.accountingplay_debitscredits.helper.SoundEffects;
import in.thirtyfour.accountingplay_debitscredits.helper.TinyDB;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for button clicks, switch changes and billing callbacks, so all
 * three kinds of events are routed through the methods below.
 */
public class MainActivity extends Activity implements BillingProcessor.IBillingHandler, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    Context mContext;
    TinyDB database;
    Button playGame, btn_no_ads;
    TextView openSite;
    ImageView goPremium, settings, learn, img_close, image_ads, img_close_know1, img_close_know2;
    Switch swTimer, swQuadrupleT, swDoubleT, swSingleT;
    RelativeLayout rl_ads, rl_courses, rl_know1, rl_know2;
    /**
     * One list per plist level, Level1 to Level6, refilled by traversePList; gameStarter combines
     * them in pairs (1–2, 3–4, 5–6), one pair per switch category.
     */
    ArrayList<Question> levelOneQuestions = new ArrayList<Question>();
    ArrayList<Question> levelTwoQuestions = new ArrayList<Question>();
    ArrayList<Question> levelThreeQuestions = new ArrayList<Question>();
    ArrayList<Question> levelFourQuestions = new ArrayList<Question>();
    ArrayList<Question> levelFiveQuestions = new ArrayList<Question>();
    ArrayList<Question> levelSixQuestions = new ArrayList<Question>();
    /**
     * Stays false until onBillingInitialized runs; until then go_premium only shows a wait message
     * instead of starting a purchase.
     */
    boolean isResponseReady = false;
    /**
     * Read from the billing processor when it initializes and set true after a purchase; it is
     * held only in memory here, so each launch reads it again from the processor.
     */
    boolean hasPurchased = false;
    BillingProcessor bp;
    /**
     * Background timer that drives the ad panel rotation; it is cancelled in onDestroy.
     */
    Timer timer;



    /**
     * Used by the timer switch branches to force swTimer back on.
     */
    public void setChecked(CompoundButton compoundButton, boolean b)
    {
        compoundButton.setChecked(b);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //REMOVING THE TITLE
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views are looked up first because settingUpListener dereferences these fields; reversing
        // the two calls would fail on null views.
        initializeUserInterface();
        settingUpListener();
        // The question lists are filled synchronously here, so they are already loaded before any
        // button can start a game.
        traversePList();
    }

    /**
     * Set listener for the views
     */
    private void settingUpListener() {
        settings.setOnClickListener(this);
        learn.setOnClickListener(this);
        goPremium.setOnClickListener(this);
        playGame.setOnClickListener(this);
        openSite.setOnClickListener(this);
        btn_no_ads.setOnClickListener(this);
        img_close.setOnClickListener(this);
        img_close_know1.setOnClickListener(this);
        img_close_know2.setOnClickListener(this);
        rl_courses.setOnClickListener(this);
        rl_know1.setOnClickListener(this);
        rl_know2.setOnClickListener(this);
    }


    /**
     * Tints thumb and track with MULTIPLY: the holo color when on, a white thumb and black track
     * when off. Below API 16 it does nothing and the default look stays.
     */
    private void switchColor(boolean isChecked, Switch sw) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            sw.getThumbDrawable().setColorFilter(isChecked ? getResources().getColor(R.color.holo) : Color.WHITE, PorterDuff.Mode.MULTIPLY);
            sw.getTrackDrawable().setColorFilter(isChecked ? getResources().getColor(R.color.holo) : Color.BLACK, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Initialising user interface variables
     */

    private void initializeUserInterface() {
        mContext = this;
        database = new TinyDB(this);
        SoundEffects.getInstance().init(this);
        // Billing callbacks such as onBillingInitialized and onProductPurchased arrive on this
        // activity later; until then hasPurchased stays false.
        bp = new BillingProcessor(MainActivity.this, AppData.KEY_LICENSE, this);
        swTimer = findViewById(R.id.switch_timer);
        swQuadrupleT = findViewById(R.id.switch_quadruple_t);
        swDoubleT = findViewById(R.id.switch_double_t);
        swSingleT = findViewById(R.id.switch_single_t);
        playGame = findViewById(R.id.play_the_game);
        openSite = findViewById(R.id.openlink);
        settings = findViewById(R.id.settings);
        goPremium = findViewById(R.id.go_premium);
        learn = findViewById(R.id.learn);

        img_close = findViewById(R.id.img_close);
        image_ads = findViewById(R.id.image_ads);
        img_close_know1 = findViewById(R.id.img_close_know1);
        img_close_know2 = findViewById(R.id.img_close_know2);

        btn_no_ads = findViewById(R.id.btn_no_ads);
        rl_ads = findViewById(R.id.rl_ads);
        rl_courses = findViewById(R.id.rl_courses);
        rl_know1 = findViewById(R.id.rl_know1);
        rl_know2 = findViewById(R.id.rl_know2);
        // The ad container is shown again on every start; the close icons hide it only for this
        // activity instance.
        rl_ads.setVisibility(View.VISIBLE);


        // The Handler is created on the main thread, so runnables posted to it run there; Timer
        // tasks run on their own background thread and must not touch views directly.
        final Handler handler = new Handler();

        timer = new Timer();

        // Each tick advances one step of a four-state cycle: courses panel with ad image 1,
        // courses with image 2, know1 panel, know2 panel, then back to courses with image 1.
        // Comparing ConstantState tells which drawable resource is currently shown.
        final Runnable update = new Runnable() {
            public void run() {

                // Only ad image 1 matches. While know1 or know2 is showing, the image stays at
                // image 2, so the else branch runs.
                if (image_ads.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.courses_ad_vertical_1).getConstantState()) {

                    image_ads.setImageResource(R.drawable.courses_ad_vertical_2);
                } else {

                    if (rl_courses.getVisibility() == View.VISIBLE) {
                        rl_courses.setVisibility(View.GONE);
                        rl_know2.setVisibility(View.GONE);
                        rl_know1.setVisibility(View.VISIBLE);
                    } else if (rl_know1.getVisibility() == View.VISIBLE) {
                        rl_know1.setVisibility(View.GONE);
                        rl_courses.setVisibility(View.GONE);
                        rl_know2.setVisibility(View.VISIBLE);

                    } else {
                        // Reached when know2, or no panel, is visible; resetting to image 1 makes
                        // the next tick switch to image 2.
                        rl_courses.setVisibility(View.VISIBLE);
                        rl_know1.setVisibility(View.GONE);
                        rl_know2.setVisibility(View.GONE);
                        image_ads.setImageResource(R.drawable.courses_ad_vertical_1);
                    }
                }
            }
        };


        // The first tick comes after 3000 ms and then one every 3000 ms until timer.cancel().
        timer.schedule(new TimerTask() { // Define the task
            @Override
            public void run() {

                handler.post(update);

            }
        }, 3000, 3000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings:
                startActivity(new Intent(mContext, SettingsActivity.class));
                // finish() closes the menu instead of leaving it underneath the settings screen.
                finish();
                break;
            case R.id.img_close:
                // Each of the three close icons hides the whole ad container, not just the panel
                // currently visible.
                rl_ads.setVisibility(View.GONE);
                break;
            case R.id.img_close_know1:
                rl_ads.setVisibility(View.GONE);
                break;
            case R.id.img_close_know2:
                rl_ads.setVisibility(View.GONE);
                break;
            case R.id.rl_courses:
                // Opens the courses page in whichever app handles ACTION_VIEW for that address.
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://learning-site.example/sales/")));
                break;
            case R.id.rl_know1:
                // Both know panels open the same page.
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://learning-site.example/kyn/")));
                break;
            case R.id.rl_know2:
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://learning-site.example/kyn/")));
                break;
            case R.id.btn_no_ads:

                // Buyers start directly. Others need at least one stored free play, and the
                // default is 0 when none has ever been saved.
                if (hasPurchased) {
                    gameStarter(hasPurchased);
                } else {

                    int remainingPlays = database.getInt(Keys.REMAINING_PLAYS, 0); //GET TOTAL FREE PLAYS
                    if (remainingPlays > 0) {
                        gameStarter(hasPurchased);
                    } else {
                        displayAlert(mContext, "You don't have any remaining free plays. Please upgrade your account.");
                    }
                }
                break;

            case R.id.learn:
                startActivity(new Intent(mContext, LearnActivity.class));
                finish();
                break;
            case R.id.play_the_game:
                // Sound defaults to on when the preference was never set.
                if (database.getBoolean(Keys.ENABLE_SOUND, true))
                    SoundEffects.getInstance().playSound(1, MainActivity.this);
                // Unlike btn_no_ads, this path starts the game without checking remaining plays;
                // gameStarter only decrements the count while it is above zero.
                gameStarter(hasPurchased); //LETS PLAY THE GAME
                break;
            case R.id.openlink:
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(DataSource.ACCOUNTING_FLASH_URL));
                startActivity(i);
                break;

            case R.id.go_premium:
                // A purchase needs an initialized processor. Already-owned users get a notice
                // instead of a second purchase flow.
                if (isResponseReady) {
                    if (!hasPurchased) {
                        bp.purchase(MainActivity.this, AppData.ID_PRODUCT);
                    }
                    else {
                        displayAlert(mContext, "You have already got the full access.");
                    }
                } else {
                    displayAlert(mContext, "Billing service is not initialized yet. Please wait.");
                }
                break;

            default:
                break;
        }
    }


    /**
     * Builds the question set from the stored category flags, with the same defaults as
     * onBillingInitialized: single and double on, quadruple off. Example: single on, double off,
     * quadruple on gives levels 1, 2, 5 and 6 in that order. If all three flags were off, an empty
     * list would be sent; the switch handlers refuse to turn off the last enabled category.
     */
    public void gameStarter(boolean hasPurchased) {
        Intent intent = new Intent(mContext, PlayActivity.class);
        ArrayList<Question> filteredQuestions = new ArrayList<>(); //FILTERED ARRAY OF QUESTIONS
        boolean isSingleTContains = database.getBoolean(Keys.SINGLE_T, true);
        boolean isDoubleTContains = database.getBoolean(Keys.DOUBLE_T, true);
        boolean isQuadrupleTContains = database.getBoolean(Keys.QUADRUPLE_T, false);
        if (isSingleTContains) {
            filteredQuestions.addAll(levelOneQuestions);
            filteredQuestions.addAll(levelTwoQuestions);
        }
        if (isDoubleTContains) {
            filteredQuestions.addAll(levelThreeQuestions);
            filteredQuestions.addAll(levelFourQuestions);
        }
        if (isQuadrupleTContains) {
            filteredQuestions.addAll(levelFiveQuestions);
            filteredQuestions.addAll(levelSixQuestions);
        }
        // Spends one free play for non-buyers. The count never goes below zero: 1 becomes 0, and 0
        // stays 0.
        if (!hasPurchased) {
            int remainingPlays = database.getInt(Keys.REMAINING_PLAYS, 0);
            if (remainingPlays > 0)
                database.putInt(Keys.REMAINING_PLAYS, remainingPlays - 1);

        }
        // putParcelableArrayListExtra only accepts Parcelable elements, so Question has to stay
        // Parcelable for the list to reach PlayActivity.
        intent.putParcelableArrayListExtra(Keys.DATA_HOLDER, filteredQuestions);
        // GAME_RESET is set on every start from the menu; finish() then removes the menu from the
        // back stack.
        intent.putExtra(Keys.GAME_RESET, true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back press is swallowed because super is not called, so the menu cannot be left with
        // the back button.
        return;
    }


    @Override
    public void onDestroy() {
        if (bp != null) {
            // Releases the billing service connection before the activity goes away.
            bp.release();
        }
        // Ends the ad panel's timer thread started in initializeUserInterface.
        timer.cancel();
        super.onDestroy();
    }

    /*
    * THIS METHOD PARSE PLIST FILE AND STORES IN LIST
    */
    private void traversePList() {
        // The asset stream is closed when the try block ends, on success or error.
        try (InputStream plist = getApplicationContext().getAssets().open(DataSource.PLIST_SOURCE)) {
            // The root must be a dictionary holding a "QandA" dictionary keyed Level1 to LevelN; a
            // wrong type or a missing key throws and is caught below.
            NSDictionary dict = (NSDictionary) PropertyListParser.parse(plist);
            NSDictionary levels = (NSDictionary) dict.objectForKey("QandA");
            // The lists are cleared before refilling, so a repeat call does not duplicate
            // questions.
            levelOneQuestions.clear();
            levelTwoQuestions.clear();
            levelThreeQuestions.clear();
            levelFourQuestions.clear();
            levelFiveQuestions.clear();
            levelSixQuestions.clear();
            // Levels are read by number, not by iterating keys: with 6 entries it asks for Level1
            // to Level6. A missing LevelN gives null, and the resulting exception stops loading
            // the remaining levels.
            for (int i = 0; i < levels.size(); i++) {
                NSArray array = (NSArray) levels.objectForKey("Level" + (i + 1));
                populateArrayList(i, (i + 1), array.getArray()); //SETTING THE QUESTION RELATED VALUES TO CLASS LIST
            }
        } catch (Exception e) {
            // Failures are only logged. The lists keep whatever was loaded before the error,
            // possibly nothing.
            e.printStackTrace();
        }
    }

    /*
       * THIS METHOD SETS ALL THE VALUES TO POJO CLASS AND HOLDS IN LIST
       */
    private void populateArrayList(int arrayCounter, int level, NSObject[] array) {
        // Each element is expected to be a one-key dictionary whose key matches its 1-based
        // position: element 0 holds "Q1" and element 2 holds "Q3". Non-dictionary elements are
        // skipped but still advance the index, so the numbering of later entries does not shift.
        for (int i = 0; i < array.length; i++) {
            Class<?> cls = array[i].getClass();
            if (cls.equals(NSDictionary.class)) {
                NSDictionary questionEntry = (NSDictionary) array[i];
                // A misnumbered key gives null here. The exception then ends parsing of this level
                // and of all later levels through the catch in traversePList.
                NSDictionary questionDict = (NSDictionary) questionEntry.objectForKey("Q" + (i + 1)); //THIS WILL ITERATE ALL QUESTIONS AND ANSWERS FROM NSDICTIONARY
                /*SIMPLE QUESTIONS QUERY */
                String question = questionDict.containsKey("Question") ? questionDict.objectForKey("Question").toString() : "";
                /*OBJECT ONE FOR REVIEW*/
                String title_one = "";
                /*OBJECT TWO FOR REVIEW*/
                String title_two = "";
                /*OBJECT THREE FOR REVIEW*/
                String title_three = "";
                /*OBJECT FOUR FOR REVIEW*/
                String title_four = "";
                /*ANSWER FOR OBJECT ONE*/
                String points_one = "";
                /*ANSWER FOR OBJECT TWO*/
                String points_two = "";
                /*ANSWER FOR OBJECT THREE*/
                String points_three = "";
                /*ANSWER FOR OBJECT FOUR*/
                String points_four = "";
                /*ANSWER FOR OBJECT FIVE*/
                String points_five = "";
                /*ANSWER FOR OBJECT SIX*/
                String points_six = "";
                /*ANSWER FOR OBJECT SEVEN*/
                String points_seven = "";
                /*ANSWER FOR OBJECT EIGHT*/
                String points_eight = "";
                /*ONE LINE HELP FOR THE QUESTION*/
                String help_one = questionDict.containsKey("Help1") ? questionDict.objectForKey("Help1").toString() : "";
                /*MORE ELABORATED HELP FOR THE QUESTION*/
                String help_two = questionDict.containsKey("Help2") ? questionDict.objectForKey("Help2").toString() : "";
                // Only the keys for the entry's level are read. Every other text field stays an
                // empty string, and an absent key also yields "".
                if (level == 1 || level == 2) //LEVEL 1 OR 2
                {
                    title_one = questionDict.containsKey("T-title_1") ? questionDict.objectForKey("T-title_1").toString() : "";
                    points_one = questionDict.containsKey("Points") ? questionDict.objectForKey("Points").toString() : "";
                } else if (level == 3 || level == 4) //LEVEL 3 OR 4
                {
                    title_one = questionDict.containsKey("T-title_1") ? questionDict.objectForKey("T-title_1").toString() : "";
                    title_two = questionDict.containsKey("T-title_2") ? questionDict.objectForKey("T-title_2").toString() : "";
                    points_one = questionDict.containsKey("Points_1") ? questionDict.objectForKey("Points_1").toString() : "";
                    points_two = questionDict.containsKey("Points_2") ? questionDict.objectForKey("Points_2").toString() : "";
                } else if (level == 5 || level == 6) //LEVEL 5 OR 6
                {
                    title_one = questionDict.containsKey("T-title_1") ? questionDict.objectForKey("T-title_1").toString() : "";
                    title_two = questionDict.containsKey("T-title_2") ? questionDict.objectForKey("T-title_2").toString() : "";
                    title_three = questionDict.containsKey("T-title_3") ? questionDict.objectForKey("T-title_3").toString() : "";
                    title_four = questionDict.containsKey("T-title_4") ? questionDict.objectForKey("T-title_4").toString() : "";

                    // For levels 5 and 6, Tap_c_1 to Tap_c_4 fill points one to four and Tap_d_1
                    // to Tap_d_4 fill points five to eight.
                    points_one = questionDict.containsKey("Tap_c_1") ? questionDict.objectForKey("Tap_c_1").toString() : "";
                    points_two = questionDict.containsKey("Tap_c_2") ? questionDict.objectForKey("Tap_c_2").toString() : "";
                    points_three = questionDict.containsKey("Tap_c_3") ? questionDict.objectForKey("Tap_c_3").toString() : "";
                    points_four = questionDict.containsKey("Tap_c_4") ? questionDict.objectForKey("Tap_c_4").toString() : "";

                    points_five = questionDict.containsKey("Tap_d_1") ? questionDict.objectForKey("Tap_d_1").toString() : "";
                    points_six = questionDict.containsKey("Tap_d_2") ? questionDict.objectForKey("Tap_d_2").toString() : "";
                    points_seven = questionDict.containsKey("Tap_d_3") ? questionDict.objectForKey("Tap_d_3").toString() : "";
                    points_eight = questionDict.containsKey("Tap_d_4") ? questionDict.objectForKey("Tap_d_4").toString() : "";
                }
                // The 1-based position within the level becomes the question number, matching its
                // "Q" key.
                Question question_levels = new Question(level, (i + 1), question, title_one,
                        title_two, title_three, title_four, points_one, points_two, points_three,
                        points_four, points_five, points_six, points_seven, points_eight, help_one, help_two);
                // A level outside 1 to 6 builds a Question that is never stored in any list.
                switch (level) {
                    case 1:
                        levelOneQuestions.add(question_levels);
                        break;
                    case 2:
                        levelTwoQuestions.add(question_levels);
                        break;
                    case 3:
                        levelThreeQuestions.add(question_levels);
                        break;
                    case 4:
                        levelFourQuestions.add(question_levels);
                        break;
                    case 5:
                        levelFiveQuestions.add(question_levels);
                        break;
                    case 6:
                        levelSixQuestions.add(question_levels);
                        break;
                }
            }
        }
    }


    /**
     * Each category switch refuses to leave all three categories off. It reads the other two flags
     * from TinyDB; turning a switch off while both others are stored off shows the alert. The
     * alert's OK re-checks the switch, which re-enters this method with isChecked true and stores
     * true.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.switch_quadruple_t:
                boolean isSingleTContains = database.getBoolean(Keys.SINGLE_T, true);
                boolean isDoubleTContains = database.getBoolean(Keys.DOUBLE_T, true);
                boolean isQuadrupleTContains = database.getBoolean(Keys.QUADRUPLE_T, false);
                // Example: with single and double both stored off, turning quadruple off would
                // leave nothing enabled, so the alert path runs.
                if (isChecked || isSingleTContains || isDoubleTContains) {
                    if (hasPurchased & isChecked) {
                        switchColor(true, swQuadrupleT);
                        database.putBoolean(Keys.QUADRUPLE_T, true);
                    } else if (!hasPurchased & isChecked) {
                        switchColor(true, swQuadrupleT);
                        displayAlert(mContext, "Please tap on lock to unlock the full version.", swQuadrupleT, false);
                    } else {
                        database.putBoolean(Keys.QUADRUPLE_T, isChecked);
                        switchColor(false, swQuadrupleT);
                    }
                } else {
                    displayAlert(mContext, DataSource.ALERT_MESSAGE, compoundButton, true);
                }
                break;
            case R.id.switch_double_t:
                /*SIMILAR CONDITION GOES FOR OTHER BUTTON SWITCHES*/
                isSingleTContains = database.getBoolean(Keys.SINGLE_T, true);
                isDoubleTContains = database.getBoolean(Keys.DOUBLE_T, true);
                isQuadrupleTContains = database.getBoolean(Keys.QUADRUPLE_T, false);
                if (isChecked || isSingleTContains || isQuadrupleTContains) {
                    // The flag is stored only when allowed. In the alert path it is left
                    // unchanged, and the color follows the attempted state until OK re-checks the
                    // switch.
                    database.putBoolean(Keys.DOUBLE_T, isChecked);
                } else {
                    displayAlert(mContext, DataSource.ALERT_MESSAGE, compoundButton, true);
                }
                switchColor(isChecked, swDoubleT);
                break;
            case R.id.switch_single_t:
                isSingleTContains = database.getBoolean(Keys.SINGLE_T, true);
                isDoubleTContains = database.getBoolean(Keys.DOUBLE_T, true);
                isQuadrupleTContains = database.getBoolean(Keys.QUADRUPLE_T, false);
                if (isChecked || isDoubleTContains || isQuadrupleTContains) {
                    database.putBoolean(Keys.SINGLE_T, isChecked);
                } else {
                    displayAlert(mContext, DataSource.ALERT_MESSAGE, compoundButton, true);
                }
                switchColor(isChecked, swSingleT);
                break;
            // Only buyers can turn the timer off. For non-buyers, unchecking shows an alert whose
            // OK re-checks the switch; that re-enters here through the last branch and stores
            // true.
            case R.id.switch_timer:
                /*IF PREMIUM AND SWITCH ENABLED*/
                if (hasPurchased && isChecked) {
                    database.putBoolean(Keys.TIMER_STATUS, isChecked);
                    switchColor(true, swTimer);
                    setChecked(swTimer, true);

                }
                /*IF NOT PREMIUM AND SWITCH DISABLED*/
                else if (!hasPurchased && !isChecked) {
                    switchColor(false, swTimer);
                    displayAlert(mContext, "Please tap on lock to unlock the full version.", compoundButton, true);
                }
                /*IF PREMIUM AND SWITCH DISABLED*/
                else if (hasPurchased && !isChecked) {
                    switchColor(false, swTimer);
                    database.putBoolean(Keys.TIMER_STATUS, isChecked);
                }
                /*IF NOT PREMIUM AND SWITCH ENABLED*/
                else {
                    // Non-buyers turning the timer on store true, just as buyers do.
                    database.putBoolean(Keys.TIMER_STATUS, true);
                    switchColor(true, swTimer);
                    setChecked(swTimer, true);
                }

                break;

            default:
                break;
        }
    }

    /*
    *
    * CUSTOM ALERT
    * @param compoundButton compound button object
    * @param what status for that compound button that has to be marked
    *
    */
    public static void displayAlert(Context context, String message, final CompoundButton compoundButton, final boolean what) {
        // Not cancelable, so only OK closes it. OK sets the button to what, which fires
        // onCheckedChanged again whenever the state actually changes.
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.app_name) + " says")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        /*MARKING THE BUTTON*/
                        compoundButton.setChecked(what);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void displayAlert(Context context, String message) {
        // Same non-cancelable dialog, but it touches no switch; its title ends with a comma,
        // unlike the other overload.
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.app_name) + " says,")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Only the in-memory hasPurchased changes; the stored switches and free-play count are not
        // touched here.
        Toast.makeText(mContext, "PURCHASED", Toast.LENGTH_SHORT).show();
        hasPurchased = true;

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * Billing errors are ignored, so isResponseReady and hasPurchased keep their current values.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {
        isResponseReady = true;
        // The owned state comes from the billing processor on each launch, not from TinyDB.
        hasPurchased = bp.isPurchased(AppData.ID_PRODUCT);
        // Defaults when nothing was stored: timer on, single and double on, quadruple off.
        boolean isTimerStarts = database.getBoolean(Keys.TIMER_STATUS, true);
        boolean isSingleTContains = database.getBoolean(Keys.SINGLE_T, true);
        boolean isDoubleTContains = database.getBoolean(Keys.DOUBLE_T, true);
        boolean isQuadrupleTContains = database.getBoolean(Keys.QUADRUPLE_T, false);
        // The switches are set before their listeners are attached below, so restoring them does
        // not run onCheckedChanged, write flags back or show alerts.
        swTimer.setChecked(isTimerStarts);
        swSingleT.setChecked(isSingleTContains);
        swDoubleT.setChecked(isDoubleTContains);
        swQuadrupleT.setChecked(isQuadrupleTContains);
        switchColor(isTimerStarts, swTimer);
        switchColor(isSingleTContains, swSingleT);
        switchColor(isDoubleTContains, swDoubleT);
        switchColor(isQuadrupleTContains, swQuadrupleT);
        // Before this point switch changes are not handled at all, so toggles made before billing
        // initializes are not saved.
        swTimer.setOnCheckedChangeListener(this);
        swSingleT.setOnCheckedChangeListener(this);
        swDoubleT.setOnCheckedChangeListener(this);
        swQuadrupleT.setOnCheckedChangeListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor sees the result first; only results it does not claim reach the
        // default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
