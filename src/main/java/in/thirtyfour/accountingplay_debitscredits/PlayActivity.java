/*
 * Runs a timed debit-or-credit quiz round over a list of questions passed in by intent. Each
 * question is shown in one of three layouts (one, two or four coin pairs), chosen by its level
 * number, and the player taps debit or credit coins. onCreate reads the list; performActions then
 * shows a random first question, starts the countdown and routes every coin, hint panel and the
 * pause button to onClick, which passes the coin's type, index and answer string to performTap.
 * performTap scores the tap, animates the coin up or shakes it, and shows hints on the first two
 * misses. After all needed correct taps, or after three misses, it draws a different question,
 * which displayQuestion shows 800 ms later. Score and attempt counters are static, so they carry
 * across instances until an intent with the reset flag arrives, and at zero time the score is
 * handed to ScoreActivity.
 */
package in.thirtyfour.accountingplay_debitscredits;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.thirtyfour.accountingplay_debitscredits.constants.CoinIndex;
import in.thirtyfour.accountingplay_debitscredits.constants.DataSource;
import in.thirtyfour.accountingplay_debitscredits.constants.Keys;
import in.thirtyfour.accountingplay_debitscredits.constants.Question;
import in.thirtyfour.accountingplay_debitscredits.constants.TransactionType;
import in.thirtyfour.accountingplay_debitscredits.helper.SoundEffects;
import in.thirtyfour.accountingplay_debitscredits.helper.Timer;
import in.thirtyfour.accountingplay_debitscredits.helper.TinyDB;

import java.util.ArrayList;
import java.util.Random;

/**
 * Implements View.OnClickListener so one onClick method serves every coin, the three hint panels
 * and the pause button, branching on the view id.
 */
public class PlayActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Containers for the three question shapes; performActions and displayQuestion make the one
     * for the current level visible and hide the others.
     */
    FrameLayout singleLayout;
    LinearLayout doubleLayout, quadrupleLayout;

    /**
     * Views of the single layout: the question, one title and one debit/credit coin pair, used for
     * levels 1 and 2.
     */
    TextView singleQuestion, singleTitle1;
    ImageView singleCoinDebit, singleCoinCredit;

    /**
     * Views of the double layout, used for levels 3 and 4: two titles, each with its own debit and
     * credit coin.
     */
    TextView doubleQuestion, doubleTitle1, doubleTitle2;
    ImageView doubleCoinDebit1, doubleCoinDebit2, doubleCoinCredit1, doubleCoinCredit2;

    /**
     * Views of the quadruple layout, used for levels 5 and 6: four titles, each row with a debit
     * and a credit coin.
     */
    TextView quadrupleQuestion, quadrupleTitle1, quadrupleTitle2, quadrupleTitle3, quadrupleTitle4;
    ImageView quadrupleCoinDebit1, quadrupleCoinDebit2, quadrupleCoinDebit3, quadrupleCoinDebit4;
    ImageView quadrupleCoinCredit1, quadrupleCoinCredit2, quadrupleCoinCredit3, quadrupleCoinCredit4;

    /**
     * Settings store; read for ENABLE_HELP, TIMER_STATUS and ENABLE_SOUND (each defaulting to true
     * here) and written for BEST_SCORE.
     */
    TinyDB database;
    /**
     * Stays null when the timer setting was off at start or when no question could be drawn, which
     * is why onResume checks it before resuming.
     */
    Timer countdownTimer;
    TextView tvCountdownTimer, tvScoreView;
    ImageView pause;

    /**
     * A single shake instance is shared by all coins; appear and disappear run on the hint panels.
     */
    Animation shake, appear, disappear;
    RelativeLayout layoutHintSingle, layoutHintDouble, layoutHintQuadruple;

    /**
     * One upward-move animation per coin, built in the init methods; each disables its own coin
     * when it starts and re-enables the other coins of its group when it ends.
     */
    TranslateAnimation sMoveUpCredit, sMoveUpDebit;
    TranslateAnimation dMoveUpCredit1, dMoveUpCredit2, dMoveUpDebit1, dMoveUpDebit2;
    TranslateAnimation qMoveUpCredit1, qMoveUpCredit2, qMoveUpCredit3, qMoveUpCredit4;
    TranslateAnimation qMoveUpDebit1, qMoveUpDebit2, qMoveUpDebit3, qMoveUpDebit4;

    /**
     * Replaced in onCreate by the list from the intent; currentRandomIndex and nextRandomIndex are
     * positions in it.
     */
    ArrayList<Question> playableSet = new ArrayList<>();
    /**
     * currentLevelNumber drives every level switch in this class: 1 and 2 mean the single layout,
     * 3 and 4 the double, 5 and 6 the quadruple, and any other value matches no case, so nothing
     * is shown or checked.
     */
    public static int currentLevelNumber, currentRandomIndex, nextRandomIndex;
    /**
     * ACTUAL is how many correct taps the current question needs, GIVEN how many were made; the
     * question ends when GIVEN reaches ACTUAL.
     */
    private static int NUMBER_OF_CORRECT_ANSWERS_ACTUAL;
    private static int NUMBER_OF_CORRECT_ANSWERS_GIVEN;
    /**
     * Misses on the current question: the first and second show hints when help is on, and the
     * third ends the question without a point.
     */
    private static int WRONG_ATTEMPT;
    /**
     * One point per correct tap; being static, it carries into the next PlayActivity unless that
     * intent sets GAME_RESET.
     */
    private static int SCORE;
    /**
     * Overwritten from the ENABLE_HELP setting in initializeUserInterface, so the initial true
     * only matters before that call.
     */
    private static boolean isHelpAvailable = true;

    /**
     * Entry point; the question list and the reset flag both come from the launching intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        // If the DATA_HOLDER extra is absent this yields null, and the first draw in
        // generateRandomNumber then falls into its error dialog.
        playableSet = getIntent().getParcelableArrayListExtra(Keys.DATA_HOLDER);
        boolean isReset = getIntent().getBooleanExtra(Keys.GAME_RESET, false);
        // Only a reset intent zeroes the static counters; an intent without the flag continues
        // with whatever score and counts the last PlayActivity left behind.
        if (isReset) {
            SCORE = 0;
            WRONG_ATTEMPT = 0;
            NUMBER_OF_CORRECT_ANSWERS_GIVEN = 0;
            NUMBER_OF_CORRECT_ANSWERS_ACTUAL = 0;
        }

        // Order matters: performActions fills texts, starts animations and attaches listeners on
        // views and animations that initializeUserInterface creates.
        initializeUserInterface();
        performActions();
    }

    /**
     * Returns an index in 0..size-1; for example, size 5 gives nextInt(5), so 0 to 4. A failed
     * draw, on an empty or missing set, opens the error dialog and returns -1.
     */
    private int generateRandomNumber() {
        Random random;
        int start = 0;
        int end = 0;
        int index = -1;
        try {
            end = playableSet.size() - 1;
            random = new Random();
            index = random.nextInt(end - start + 1) + start;
        } catch (IllegalArgumentException e) {
            // Execution goes on after the dialog: index is still -1, and end is -1 for an empty
            // list or 0 when playableSet is null, so the check below is false and -1 is returned.
            displayErrorDialog();
        } catch (Exception e) {
            displayErrorDialog();
        }

        return (index > end) ? generateRandomNumber() : index;
    }

    /**
     * Non-cancelable dialog whose only way out is Refresh, which restarts this activity in place
     * of the failed one.
     */
    private void displayErrorDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name) + " says,")
                .setCancelable(false)
                .setMessage("Ooops! Something went wrong.")
                .setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Reusing getIntent carries the same extras, so the new instance reads the
                        // same list and, if it was set, the reset flag again.
                        Intent intent = getIntent();
                        // Suppresses the transition so the restart is not animated.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        // The failed instance is removed so the relaunched one is the only round
                        // left.
                        finish();
                    }
                }).show();
    }

    /**
     * Called once from onCreate, before performActions: binds views, loads the help setting and
     * builds every animation the round uses.
     */
    public void initializeUserInterface() {
        // Sound setup happens here, before performTap and startShakeAnimation call playSound on
        // the same singleton.
        SoundEffects.getInstance().init(this);

        database = new TinyDB(this);
        // The help setting is read once per instance, so a change made while this round is open is
        // not seen by it.
        isHelpAvailable = database.getBoolean(Keys.ENABLE_HELP, true);

        pause = findViewById(R.id.pause);
        tvCountdownTimer = findViewById(R.id.timer_countdown);
        tvScoreView = findViewById(R.id.scoreview);

        layoutHintSingle = findViewById(R.id.custom_snackbar_layout_s);
        layoutHintDouble = findViewById(R.id.custom_snackbar_layout_d);
        layoutHintQuadruple = findViewById(R.id.custom_snackbar_layout_q);

        // A tap on whichever hint panel is showing dismisses it through hideHint.
        layoutHintSingle.setOnClickListener(this);
        layoutHintDouble.setOnClickListener(this);
        layoutHintQuadruple.setOnClickListener(this);

        singleLayout = findViewById(R.id.single_t);
        doubleLayout = findViewById(R.id.double_t);
        quadrupleLayout = findViewById(R.id.quadruple_t);

        singleQuestion = findViewById(R.id.s_question);
        singleTitle1 = findViewById(R.id.s_title_1);
        singleCoinDebit = findViewById(R.id.s_coin_debit);
        singleCoinCredit = findViewById(R.id.s_coin_credit);

        doubleQuestion = findViewById(R.id.d_question);
        doubleTitle1 = findViewById(R.id.d_title_1);
        doubleTitle2 = findViewById(R.id.d_title_2);
        doubleCoinDebit1 = findViewById(R.id.d_coin_debit1);
        doubleCoinDebit2 = findViewById(R.id.d_coin_debit2);
        doubleCoinCredit1 = findViewById(R.id.d_coin_credit1);
        doubleCoinCredit2 = findViewById(R.id.d_coin_credit2);

        quadrupleQuestion = findViewById(R.id.q_question);
        quadrupleTitle1 = findViewById(R.id.q_title_1);
        quadrupleTitle2 = findViewById(R.id.q_title_2);
        quadrupleTitle3 = findViewById(R.id.q_title_3);
        quadrupleTitle4 = findViewById(R.id.q_title_4);
        quadrupleCoinDebit1 = findViewById(R.id.q_coin_debit1);
        quadrupleCoinDebit2 = findViewById(R.id.q_coin_debit2);
        quadrupleCoinDebit3 = findViewById(R.id.q_coin_debit3);
        quadrupleCoinDebit4 = findViewById(R.id.q_coin_debit4);
        quadrupleCoinCredit1 = findViewById(R.id.q_coin_credit1);
        quadrupleCoinCredit2 = findViewById(R.id.q_coin_credit2);
        quadrupleCoinCredit3 = findViewById(R.id.q_coin_credit3);
        quadrupleCoinCredit4 = findViewById(R.id.q_coin_credit4);

        // All hint panels start hidden; showHint makes the current level's panel visible on a
        // miss.
        layoutHintSingle.setVisibility(View.INVISIBLE);
        layoutHintDouble.setVisibility(View.INVISIBLE);
        layoutHintQuadruple.setVisibility(View.INVISIBLE);

        // The move animations capture the coin fields in their listeners, so they are built only
        // after the coins have been found.
        initSingleAnimation();
        initDoubleAnimation();
        initQuadrupleAnimation();

        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        appear = AnimationUtils.loadAnimation(this, R.anim.appear);
        disappear = AnimationUtils.loadAnimation(this, R.anim.disappear);
        // The disappear animation by itself does not change visibility, so this listener hides the
        // panels when it ends; hiding all three is harmless because only the current level's panel
        // is ever shown.
        disappear.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layoutHintSingle.setVisibility(View.INVISIBLE);
                layoutHintDouble.setVisibility(View.INVISIBLE);
                layoutHintQuadruple.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Builds the four move animations of the double layout, each tied to one coin and to the name
     * it passes to enableCoins.
     */
    private void initDoubleAnimation() {
        // Keeps x fixed and moves y from 0 to -1000 pixels, sending the coin up by 1000 over 800
        // ms; fillAfter holds it at that offset until resetAnimation clears it.
        dMoveUpCredit1 = new TranslateAnimation(0, 0, 0, -1000);
        dMoveUpCredit1.setDuration(800);
        dMoveUpCredit1.setFillAfter(true);
        dMoveUpCredit1.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Disabling the coin for the whole flight stops a second tap on it from being
                // counted as another correct answer.
                doubleCoinCredit1.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With the name dCredit1, enableCoins enables credit 2 and both debits and leaves
                // credit 1 disabled; currentLevelNumber is read when the animation ends, not when
                // it was built.
                enableCoins(currentLevelNumber, "dCredit1", true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        dMoveUpCredit2 = new TranslateAnimation(0, 0, 0, -1000);
        dMoveUpCredit2.setDuration(800);
        dMoveUpCredit2.setFillAfter(true);
        dMoveUpCredit2.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                doubleCoinCredit2.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Same pattern for the second credit coin: every double coin except credit 2 is
                // enabled.
                enableCoins(currentLevelNumber, "dCredit2", true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        dMoveUpDebit1 = new TranslateAnimation(0, 0, 0, -1000);
        dMoveUpDebit1.setDuration(800);
        dMoveUpDebit1.setFillAfter(true);
        dMoveUpDebit1.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                doubleCoinDebit1.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Every double coin except debit 1 is enabled when this flight ends.
                enableCoins(currentLevelNumber, "dDebit1", true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        dMoveUpDebit2 = new TranslateAnimation(0, 0, 0, -1000);
        dMoveUpDebit2.setDuration(800);
        dMoveUpDebit2.setFillAfter(true);
        dMoveUpDebit2.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                doubleCoinDebit2.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Every double coin except debit 2 is enabled when this flight ends.
                enableCoins(currentLevelNumber, "dDebit2", true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Builds the eight quadruple move animations. The names passed to enableCoins (qCredit1 to
     * qCredit4, qDebit1 to qDebit4) must match the strings checked there, or the call falls into
     * its last branch and enables all eight coins, the tapped one included.
     */
    private void initQuadrupleAnimation() {
        qMoveUpCredit1 = new TranslateAnimation(0, 0, 0, -1000);
        qMoveUpCredit1.setDuration(800);
        qMoveUpCredit1.setFillAfter(true);
        qMoveUpCredit1.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                quadrupleCoinCredit1.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After credit 1 flies away, the other three credits and all four debits are
                // enabled again.
                enableCoins(currentLevelNumber, "qCredit1", true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        qMoveUpCredit2 = new TranslateAnimation(0, 0, 0, -1000);
        qMoveUpCredit2.setDuration(800);
        qMoveUpCredit2.setFillAfter(true);
        qMoveUpCredit2.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                quadrupleCoinCredit2.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                enableCoins(currentLevelNumber, "qCredit2", true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        qMoveUpCredit3 = new TranslateAnimation(0, 0, 0, -1000);
        qMoveUpCredit3.setDuration(800);
        qMoveUpCredit3.setFillAfter(true);
        qMoveUpCredit3.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                quadrupleCoinCredit3.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                enableCoins(currentLevelNumber, "qCredit3", true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        qMoveUpCredit4 = new TranslateAnimation(0, 0, 0, -1000);
        qMoveUpCredit4.setDuration(800);
        qMoveUpCredit4.setFillAfter(true);
        qMoveUpCredit4.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                quadrupleCoinCredit4.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                enableCoins(currentLevelNumber, "qCredit4", true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        qMoveUpDebit1 = new TranslateAnimation(0, 0, 0, -1000);
        qMoveUpDebit1.setDuration(800);
        qMoveUpDebit1.setFillAfter(true);
        qMoveUpDebit1.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                quadrupleCoinDebit1.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After debit 1 flies away, all four credits and the other three debits are
                // enabled again.
                enableCoins(currentLevelNumber, "qDebit1", true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        qMoveUpDebit2 = new TranslateAnimation(0, 0, 0, -1000);
        qMoveUpDebit2.setDuration(800);
        qMoveUpDebit2.setFillAfter(true);
        qMoveUpDebit2.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                quadrupleCoinDebit2.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                enableCoins(currentLevelNumber, "qDebit2", true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        qMoveUpDebit3 = new TranslateAnimation(0, 0, 0, -1000);
        qMoveUpDebit3.setDuration(800);
        qMoveUpDebit3.setFillAfter(true);
        qMoveUpDebit3.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                quadrupleCoinDebit3.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                enableCoins(currentLevelNumber, "qDebit3", true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        qMoveUpDebit4 = new TranslateAnimation(0, 0, 0, -1000);
        qMoveUpDebit4.setDuration(800);
        qMoveUpDebit4.setFillAfter(true);
        qMoveUpDebit4.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                quadrupleCoinDebit4.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                enableCoins(currentLevelNumber, "qDebit4", true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Builds the two single-layout move animations; at the end of either one, enableCoins enables
     * the opposite coin of the pair.
     */
    private void initSingleAnimation() {
        sMoveUpCredit = new TranslateAnimation(0, 0, 0, -1000);
        sMoveUpCredit.setDuration(800);
        sMoveUpCredit.setFillAfter(true);
        sMoveUpCredit.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                singleCoinCredit.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // sCredit makes enableCoins enable the debit coin, leaving the credit coin
                // disabled.
                enableCoins(currentLevelNumber, "sCredit", true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        sMoveUpDebit = new TranslateAnimation(0, 0, 0, -1000);
        sMoveUpDebit.setDuration(800);
        sMoveUpDebit.setFillAfter(true);
        sMoveUpDebit.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                singleCoinDebit.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // sDebit makes enableCoins enable the credit coin, leaving the debit coin
                // disabled.
                enableCoins(currentLevelNumber, "sDebit", true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Sets up the first question of this instance only; later questions go through
     * initializePlayStatistics, displayQuestion and changeText. It also starts the timer and
     * attaches the click listeners, which happens nowhere else.
     */
    private void performActions() {
        currentRandomIndex = generateRandomNumber();
        // Returning here also skips the timer and the listeners, so neither the coins nor the
        // pause button reach onClick.
        if (currentRandomIndex < 0) {
            return; // no question to show; the error dialog offers Refresh
        }
        // The drawn question's level picks the layout branch below; the same number is used for
        // every later check on this question.
        currentLevelNumber = playableSet.get(currentRandomIndex).getLevelNumber();
        switch (currentLevelNumber) {
            case 1:
            case 2:
                // A single-layout question is finished by one correct tap.
                NUMBER_OF_CORRECT_ANSWERS_ACTUAL = 1;
                singleLayout.setVisibility(View.VISIBLE);
                doubleLayout.setVisibility(View.GONE);
                singleQuestion.setText(playableSet.get(currentRandomIndex).getQuestionText());
                singleTitle1.setText(playableSet.get(currentRandomIndex).getTextTitle1());
                break;

            case 3:
            case 4:
                // A double-layout question needs two correct taps.
                NUMBER_OF_CORRECT_ANSWERS_ACTUAL = 2;
                singleLayout.setVisibility(View.GONE);
                doubleLayout.setVisibility(View.VISIBLE);
                doubleQuestion.setText(playableSet.get(currentRandomIndex).getQuestionText());
                doubleTitle1.setText(playableSet.get(currentRandomIndex).getTextTitle1());
                doubleTitle2.setText(playableSet.get(currentRandomIndex).getTextTitle2());
                break;

            case 5:
            case 6:
                // For levels 5 and 6 the number of needed taps comes from the question's eight
                // answer fields.
                NUMBER_OF_CORRECT_ANSWERS_ACTUAL = getCorrectTotalAnswers(currentRandomIndex);
                singleLayout.setVisibility(View.GONE);
                doubleLayout.setVisibility(View.GONE);
                quadrupleLayout.setVisibility(View.VISIBLE);
                quadrupleQuestion.setText(playableSet.get(currentRandomIndex).getQuestionText());
                // An empty title is filled with a random entry from DataSource's false list, so
                // all four rows always show some text.
                if (playableSet.get(currentRandomIndex).getTextTitle1().isEmpty()) {
                    int maxFalseArraySize = DataSource.getFalseArrayList().size();
                    int randomNumber = new Random().nextInt(maxFalseArraySize + 1);
                    // nextInt(size + 1) can return size, which is folded to 0: with four entries
                    // the draws 0 to 4 give 0, 1, 2, 3 and 0, so entry 0 is picked twice as often
                    // as each of the others.
                    randomNumber = (randomNumber >= maxFalseArraySize) ? 0 : randomNumber;
                    quadrupleTitle1.setText(DataSource.getFalseArrayList().get(randomNumber));
                } else {
                    quadrupleTitle1.setText(playableSet.get(currentRandomIndex).getTextTitle1());
                }
                if (playableSet.get(currentRandomIndex).getTextTitle2().isEmpty()) {
                    int maxFalseArraySize = DataSource.getFalseArrayList().size();
                    int randomNumber = new Random().nextInt(maxFalseArraySize + 1);
                    randomNumber = (randomNumber >= maxFalseArraySize) ? 0 : randomNumber;
                    quadrupleTitle2.setText(DataSource.getFalseArrayList().get(randomNumber));
                } else {
                    quadrupleTitle2.setText(playableSet.get(currentRandomIndex).getTextTitle2());
                }
                if (playableSet.get(currentRandomIndex).getTextTitle3().isEmpty()) {
                    int maxFalseArraySize = DataSource.getFalseArrayList().size();
                    int randomNumber = new Random().nextInt(maxFalseArraySize + 1);
                    randomNumber = (randomNumber >= maxFalseArraySize) ? 0 : randomNumber;
                    quadrupleTitle3.setText(DataSource.getFalseArrayList().get(randomNumber));
                } else {
                    quadrupleTitle3.setText(playableSet.get(currentRandomIndex).getTextTitle3());
                }
                if (playableSet.get(currentRandomIndex).getTextTitle4().isEmpty()) {
                    int maxFalseArraySize = DataSource.getFalseArrayList().size();
                    int randomNumber = new Random().nextInt(maxFalseArraySize + 1);
                    randomNumber = (randomNumber >= maxFalseArraySize) ? 0 : randomNumber;
                    quadrupleTitle4.setText(DataSource.getFalseArrayList().get(randomNumber));
                } else {
                    quadrupleTitle4.setText(playableSet.get(currentRandomIndex).getTextTitle4());
                }
                break;
        }

        // The timer setting defaults to on when it has never been saved.
        boolean isTimerEnabled = database.getBoolean(Keys.TIMER_STATUS, true);
        if (isTimerEnabled) {
            // Passes 1000 and 60000 as CustomTimer's interval and duration; onTick divides the
            // remaining time by 1000 for display, so 59999 shows as time 59.
            countdownTimer = new CustomTimer(1000, 60000); // start countdown timer
            countdownTimer.start();
        } else {
            // With the timer off the label is blanked, countdownTimer stays null and onResume
            // leaves it alone.
            tvCountdownTimer.setText("");
        }

        // Listeners for all three shapes are attached once here, even though only one layout is
        // visible; later questions reuse them.
        singleCoinDebit.setOnClickListener(this);
        singleCoinCredit.setOnClickListener(this);

        doubleCoinCredit1.setOnClickListener(this);
        doubleCoinCredit2.setOnClickListener(this);
        doubleCoinDebit1.setOnClickListener(this);
        doubleCoinDebit2.setOnClickListener(this);

        quadrupleCoinCredit1.setOnClickListener(this);
        quadrupleCoinCredit2.setOnClickListener(this);
        quadrupleCoinCredit3.setOnClickListener(this);
        quadrupleCoinCredit4.setOnClickListener(this);

        quadrupleCoinDebit1.setOnClickListener(this);
        quadrupleCoinDebit2.setOnClickListener(this);
        quadrupleCoinDebit3.setOnClickListener(this);
        quadrupleCoinDebit4.setOnClickListener(this);

        // Without this listener the pause button does nothing, which is the case when the early
        // return above is taken.
        pause.setOnClickListener(this);
    }

    /**
     * Counts the answer fields (four credit and four debit) that are neither empty nor End. For
     * example, with answer 1 Point, answer 2 empty, answer 3 End, answer 11 Point and the rest
     * empty, the count is 2. checkAnswer accepts only Point for these levels, so the count assumes
     * each remaining field holds Point.
     */
    private int getCorrectTotalAnswers(int givenIndex) {
        int totalCount = 0;
        boolean isAnswer1Correct = !playableSet.get(givenIndex).getTextAnswer1().isEmpty() && !playableSet.get(givenIndex).getTextAnswer1().equals("End");
        boolean isAnswer2Correct = !playableSet.get(givenIndex).getTextAnswer2().isEmpty() && !playableSet.get(givenIndex).getTextAnswer2().equals("End");
        boolean isAnswer3Correct = !playableSet.get(givenIndex).getTextAnswer3().isEmpty() && !playableSet.get(givenIndex).getTextAnswer3().equals("End");
        boolean isAnswer4Correct = !playableSet.get(givenIndex).getTextAnswer4().isEmpty() && !playableSet.get(givenIndex).getTextAnswer4().equals("End");
        boolean isAnswer11Correct = !playableSet.get(givenIndex).getTextAnswer11().isEmpty() && !playableSet.get(givenIndex).getTextAnswer11().equals("End");
        boolean isAnswer21Correct = !playableSet.get(givenIndex).getTextAnswer21().isEmpty() && !playableSet.get(givenIndex).getTextAnswer21().equals("End");
        boolean isAnswer31Correct = !playableSet.get(givenIndex).getTextAnswer31().isEmpty() && !playableSet.get(givenIndex).getTextAnswer31().equals("End");
        boolean isAnswer41Correct = !playableSet.get(givenIndex).getTextAnswer41().isEmpty() && !playableSet.get(givenIndex).getTextAnswer41().equals("End");

        totalCount = isAnswer1Correct ? totalCount + 1 : totalCount;
        totalCount = isAnswer2Correct ? totalCount + 1 : totalCount;
        totalCount = isAnswer3Correct ? totalCount + 1 : totalCount;
        totalCount = isAnswer4Correct ? totalCount + 1 : totalCount;
        totalCount = isAnswer11Correct ? totalCount + 1 : totalCount;
        totalCount = isAnswer21Correct ? totalCount + 1 : totalCount;
        totalCount = isAnswer31Correct ? totalCount + 1 : totalCount;
        totalCount = isAnswer41Correct ? totalCount + 1 : totalCount;

        Log.e("totalCount", "" + totalCount);

        return totalCount;
    }

    /**
     * Countdown for one round; the base Timer drives onTick and onFinish. isShown makes sure that
     * ScoreActivity is opened only once, whether the end is reached through a tick reaching zero
     * or through onFinish.
     */
    class CustomTimer extends Timer {

        boolean isShown = false;

        public CustomTimer() {
        }

        public CustomTimer(long interval, long duration) {
            super(interval, duration);
        }

        @Override
        protected void onTick() {
            System.out.println("onTick called!");

            // The label update and the activity start go through runOnUiThread, which runs at once
            // when already on the UI thread and posts the work otherwise.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Integer division drops the fraction: 1500 ms left shows as time 1, and
                    // anything under 1000 ms shows as time 0.
                    tvCountdownTimer.setText("time " + getRemainingTime() / 1000);
                    // Remaining seconds are 0 once under 1000 ms remain; isShown is set before
                    // starting the activity, so a later tick or onFinish does not open the score
                    // screen again.
                    if (!isShown && getRemainingTime() / 1000 == 0) {
                        isShown = true;
                        Intent intent = new Intent(PlayActivity.this, ScoreActivity.class);
                        intent.putExtra(Keys.GAME_SCORE, SCORE);
                        // The best score is replaced only when this round's score is strictly
                        // higher; a tie keeps the stored value.
                        int currentBestScore = database.getInt(Keys.BEST_SCORE, 0);
                        if (SCORE > currentBestScore) {
                            database.putInt(Keys.BEST_SCORE, SCORE);
                        }
                        startActivity(intent);
                        // Finishing removes the round, so the player cannot return to it from the
                        // score screen.
                        finish();
                    }
                }
            });
        }

        @Override
        protected void onFinish() {
            System.out.println("onFinish called!");
            // When a tick has already reached zero, isShown is true and only the label changes;
            // otherwise the score screen opens here, and this path leaves BEST_SCORE as it was.
            tvCountdownTimer.setText("finished");

            if (!isShown) {
                Intent intent = new Intent(PlayActivity.this, ScoreActivity.class);
                intent.putExtra(Keys.GAME_SCORE, SCORE);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Shows the hint panel that belongs to the current level and puts the hint text in it. With
     * isFullAnimation true the appear animation plays; false only swaps the text, as performTap
     * does for the second hint while the first is still visible.
     */
    public void showHint(String hint, boolean isFullAnimation) {
        switch (currentLevelNumber) {
            case 1:
            case 2:
                layoutHintSingle.setVisibility(View.VISIBLE);
                TextView textHint1 = layoutHintSingle.findViewById(R.id.hint_content_s);
                textHint1.setText(hint);
                if (isFullAnimation) {
                    layoutHintSingle.startAnimation(appear);
                }
                break;
            case 3:
            case 4:
                layoutHintDouble.setVisibility(View.VISIBLE);
                TextView textHint2 = layoutHintDouble.findViewById(R.id.hint_content_d);
                textHint2.setText(hint);
                if (isFullAnimation) {
                    layoutHintDouble.startAnimation(appear);
                }
                break;
            case 5:
            case 6:
                layoutHintQuadruple.setVisibility(View.VISIBLE);
                TextView textHint3 = layoutHintQuadruple.findViewById(R.id.hint_content_q);
                textHint3.setText(hint);
                if (isFullAnimation) {
                    layoutHintQuadruple.startAnimation(appear);
                }
                break;
        }
    }

    /**
     * Starts the fade on the current level's panel; the panel is actually hidden later by the
     * disappear listener set in initializeUserInterface. A level outside 1 to 6 starts nothing.
     */
    public void hideHint() {
        switch (currentLevelNumber) {
            case 1:
            case 2:
                layoutHintSingle.startAnimation(disappear);
                break;
            case 3:
            case 4:
                layoutHintDouble.startAnimation(disappear);
                break;
            case 5:
            case 6:
                layoutHintQuadruple.startAnimation(disappear);
                break;
        }
    }

    /**
     * This also runs right after onCreate, where performActions has already created countdownTimer
     * when the timer setting is on and there was a question to show.
     */
    @Override
    protected void onResume() {
        super.onResume();

        boolean isTimerEnabled = database.getBoolean(Keys.TIMER_STATUS, true);
        // The null check covers rounds where the timer was off at start or no question was drawn;
        // this resume pairs with the pause done in onClick before PauseActivity opens.
        if (isTimerEnabled && countdownTimer != null) {
            countdownTimer.resume();
        }
    }

    /**
     * Turns each tapped view into a performTap call with that coin's type, index and answer
     * string; the static level and index are read at tap time, so they always refer to the
     * question being shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.custom_snackbar_layout_s:
            case R.id.custom_snackbar_layout_d:
            case R.id.custom_snackbar_layout_q:
                hideHint();
                break;

            // Both single coins pass FIRST, so checkAnswer compares either tap with answer 1:
            // debit is correct when answer 1 is Tap_d_1, credit when it is Tap_c_1.
            case R.id.s_coin_debit:
                performTap(isHelpAvailable, currentRandomIndex, currentLevelNumber, TransactionType.DEBIT, CoinIndex.FIRST, "Tap_d_1");
                break;
            case R.id.s_coin_credit:
                performTap(isHelpAvailable, currentRandomIndex, currentLevelNumber, TransactionType.CREDIT, CoinIndex.FIRST, "Tap_c_1");
                break;

            // For the double layout, the first coins are compared with answer 1 and the second
            // with answer 2. With answer 1 Tap_d_1 and answer 2 Tap_c_2, debit 1 and credit 2 are
            // correct and the other two coins shake.
            case R.id.d_coin_debit1:
                performTap(isHelpAvailable, currentRandomIndex, currentLevelNumber, TransactionType.DEBIT, CoinIndex.FIRST, "Tap_d_1");
                break;
            case R.id.d_coin_debit2:
                performTap(isHelpAvailable, currentRandomIndex, currentLevelNumber, TransactionType.DEBIT, CoinIndex.SECOND, "Tap_d_2");
                break;
            case R.id.d_coin_credit1:
                performTap(isHelpAvailable, currentRandomIndex, currentLevelNumber, TransactionType.CREDIT, CoinIndex.FIRST, "Tap_c_1");
                break;
            case R.id.d_coin_credit2:
                performTap(isHelpAvailable, currentRandomIndex, currentLevelNumber, TransactionType.CREDIT, CoinIndex.SECOND, "Tap_c_2");
                break;

            // Quadruple coins pass their own stored answer (debits use answers 11, 21, 31 and 41;
            // credits use answers 1 to 4), and checkAnswer accepts it only when it is Point.
            case R.id.q_coin_debit1:
                performTap(isHelpAvailable, currentRandomIndex, currentLevelNumber, TransactionType.DEBIT, CoinIndex.FIRST, playableSet.get(currentRandomIndex).getTextAnswer11());
                break;
            case R.id.q_coin_debit2:
                performTap(isHelpAvailable, currentRandomIndex, currentLevelNumber, TransactionType.DEBIT, CoinIndex.SECOND, playableSet.get(currentRandomIndex).getTextAnswer21());
                break;
            case R.id.q_coin_debit3:
                performTap(isHelpAvailable, currentRandomIndex, currentLevelNumber, TransactionType.DEBIT, CoinIndex.THIRD, playableSet.get(currentRandomIndex).getTextAnswer31());
                break;
            case R.id.q_coin_debit4:
                performTap(isHelpAvailable, currentRandomIndex, currentLevelNumber, TransactionType.DEBIT, CoinIndex.FOURTH, playableSet.get(currentRandomIndex).getTextAnswer41());
                break;

            case R.id.q_coin_credit1:
                performTap(isHelpAvailable, currentRandomIndex, currentLevelNumber, TransactionType.CREDIT, CoinIndex.FIRST, playableSet.get(currentRandomIndex).getTextAnswer1());
                break;
            case R.id.q_coin_credit2:
                performTap(isHelpAvailable, currentRandomIndex, currentLevelNumber, TransactionType.CREDIT, CoinIndex.SECOND, playableSet.get(currentRandomIndex).getTextAnswer2());
                break;
            case R.id.q_coin_credit3:
                performTap(isHelpAvailable, currentRandomIndex, currentLevelNumber, TransactionType.CREDIT, CoinIndex.THIRD, playableSet.get(currentRandomIndex).getTextAnswer3());
                break;
            case R.id.q_coin_credit4:
                performTap(isHelpAvailable, currentRandomIndex, currentLevelNumber, TransactionType.CREDIT, CoinIndex.FOURTH, playableSet.get(currentRandomIndex).getTextAnswer4());
                break;

            // Pauses the countdown, then opens PauseActivity with the question list; onResume
            // resumes the countdown when this activity returns to the front.
            case R.id.pause:
                boolean isTimerEnabled = database.getBoolean(Keys.TIMER_STATUS, true);
                if (isTimerEnabled) {
                    countdownTimer.pause(); // pause the timer
                }
                Intent i = new Intent(this, PauseActivity.class);
                i.putParcelableArrayListExtra(Keys.DATA_HOLDER, playableSet);
                startActivity(i);
                break;
        }
    }

    /**
     * Scores one tap. The parameters share names with the static fields and carry the values those
     * fields had when the tap happened.
     */
    private void performTap(boolean isHelpAvailable, int currentRandomIndex, int currentLevelNumber, TransactionType transactionType, CoinIndex coinIndex, String givenAnswer) {
        if (checkAnswer(coinIndex, currentLevelNumber, currentRandomIndex, givenAnswer)) { // correct answer check
            startMoveAnimation(currentLevelNumber, transactionType, coinIndex);
            // Counts correct taps on this question; displayQuestion resets it to 0 for the next
            // one.
            NUMBER_OF_CORRECT_ANSWERS_GIVEN += 1;
            // A double question needs 2 taps: the first correct tap takes the else branch and
            // shows the new score, the second equals ACTUAL and ends the question.
            if (NUMBER_OF_CORRECT_ANSWERS_GIVEN == NUMBER_OF_CORRECT_ANSWERS_ACTUAL) { // all correct answers of this question have been given
                // Passing true also hides the question text, so the layout is blank while the next
                // question is prepared.
                setTextVisibility(true, currentLevelNumber, View.INVISIBLE);
                // The final tap also earns its point, but the label is not updated here;
                // changeText refreshes it when the next question appears.
                SCORE += 1;
                if (database.getBoolean(Keys.ENABLE_SOUND, true)) {
                    SoundEffects.getInstance().playSound(2, this);
                }
                // Coins are set GONE, so no tap can land during the 800 ms before displayQuestion
                // shows the next question.
                setCoinVisibility(currentLevelNumber, View.GONE);
                initializePlayStatistics(isHelpAvailable);
            } else {
                // Sound 2 marks a correct tap; startShakeAnimation plays sound 3 for a wrong one.
                if (database.getBoolean(Keys.ENABLE_SOUND, true)) {
                    SoundEffects.getInstance().playSound(2, this);
                }
                SCORE += 1;
                tvScoreView.setText("score " + SCORE);
                Log.e("ANSWERS_GIVEN", "" + NUMBER_OF_CORRECT_ANSWERS_GIVEN);
                Log.e("ANSWERS_ACTUAL", "" + NUMBER_OF_CORRECT_ANSWERS_ACTUAL);
                Log.e("error", "case");
            }
        } else { // wrong answer
            // Misses accumulate over the whole question, even between correct taps, and are reset
            // only in displayQuestion.
            WRONG_ATTEMPT += 1;
            if (isHelpAvailable) {
                // The first miss shows helper text 1 with the appear animation; the second swaps
                // in helper text 2 on the panel that is already visible.
                if (WRONG_ATTEMPT == 1) {
                    showHint(playableSet.get(currentRandomIndex).getTextHelper1(), true);
                } else if (WRONG_ATTEMPT == 2) {
                    showHint(playableSet.get(currentRandomIndex).getTextHelper2(), false);
                }
            }
            // The wrong coin stays visible and enabled after shaking, so it can be tapped again
            // and counted as another miss.
            startShakeAnimation(currentLevelNumber, transactionType, coinIndex);
            shake.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The third miss ends the question without a point: the hint is dismissed and the same
            // transition runs as for a completed question.
            if (WRONG_ATTEMPT == 3) {
                if (isHelpAvailable) {
                    hideHint();
                }
                setTextVisibility(true, currentLevelNumber, View.INVISIBLE);
                setCoinVisibility(currentLevelNumber, View.GONE);
                initializePlayStatistics(isHelpAvailable);
            }
        }

        Log.e("WRONG_ATTEMPT", "" + WRONG_ATTEMPT);
    }

    /**
     * For levels 1 to 4, the coin index picks which stored answer to compare with: FIRST uses
     * answer 1 and any other index uses answer 2. Levels 5 and 6 compare the coin's own answer
     * with Point. Any other level returns false.
     */
    private boolean checkAnswer(CoinIndex selectedCoinIndex, int levelNumber, int givenIndex, String textAnswer) {
        boolean isAnswerCorrect = false;
        switch (levelNumber) {
            case 1:
            case 2:
            case 3:
            case 4:
                String correctAnswer = (selectedCoinIndex == CoinIndex.FIRST) ? playableSet.get(givenIndex).getTextAnswer1() :
                        playableSet.get(givenIndex).getTextAnswer2();
                // This is an exact, case-sensitive string comparison.
                isAnswerCorrect = correctAnswer.equals(textAnswer);
                break;

            case 5:
            case 6:
                // The literal is the receiver, so a null answer string gives false instead of an
                // exception.
                isAnswerCorrect = "Point".equals(textAnswer);
                break;
        }

        return isAnswerCorrect;
    }

    /**
     * Resets the per-question counters at once, then after 800 ms rebuilds the layout for the new
     * question. The delay equals the move animation duration, so the last coin's flight has run
     * its course before the coins are reset.
     */
    private void displayQuestion(int randomIndex, int levelNumber) {
        // Resetting here, before the delay, means a new question always starts with zero misses
        // and zero correct taps.
        WRONG_ATTEMPT = 0;
        NUMBER_OF_CORRECT_ANSWERS_GIVEN = 0;

        // The no-argument Handler posts to the looper of the calling thread; this is called from
        // the click path on the UI thread, so the runnable runs there too.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                switch (levelNumber) {
                    case 1:
                    case 2:
                        // ACTUAL still holds the old question's value during the 800 ms, which
                        // does no harm because the coins are GONE in that time.
                        NUMBER_OF_CORRECT_ANSWERS_ACTUAL = 1;
                        singleLayout.setVisibility(View.VISIBLE);
                        doubleLayout.setVisibility(View.GONE);
                        quadrupleLayout.setVisibility(View.GONE);
                        break;
                    case 3:
                    case 4:
                        NUMBER_OF_CORRECT_ANSWERS_ACTUAL = 2;
                        singleLayout.setVisibility(View.GONE);
                        doubleLayout.setVisibility(View.VISIBLE);
                        quadrupleLayout.setVisibility(View.GONE);
                        break;
                    case 5:
                    case 6:
                        NUMBER_OF_CORRECT_ANSWERS_ACTUAL = getCorrectTotalAnswers(randomIndex);
                        singleLayout.setVisibility(View.GONE);
                        doubleLayout.setVisibility(View.GONE);
                        quadrupleLayout.setVisibility(View.VISIBLE);
                        break;
                }

                setTextVisibility(true, levelNumber, View.VISIBLE);
                // The empty name matches no coin, so enableCoins takes its last branch and enables
                // every coin of the group, including those disabled by correct taps.
                enableCoins(levelNumber, "", true);
                // clearAnimation drops the offset kept by fillAfter; it must come before the coins
                // are made visible again, or they would reappear 1000 pixels up.
                resetAnimation(levelNumber);
                setCoinVisibility(levelNumber, View.VISIBLE);
                // Fills the question and titles and refreshes the score label with the point from
                // the final tap.
                changeText(randomIndex, levelNumber);
            }
        }, 800);
    }

    /**
     * Removes the move and shake animations from every coin of the given level's group, putting
     * the coins back at their layout positions.
     */
    private void resetAnimation(int levelNumber) {
        switch (levelNumber) {
            case 1:
            case 2:
                singleCoinCredit.clearAnimation();
                singleCoinDebit.clearAnimation();
                break;

            case 3:
            case 4:
                doubleCoinCredit1.clearAnimation();
                doubleCoinDebit1.clearAnimation();
                doubleCoinCredit2.clearAnimation();
                doubleCoinDebit2.clearAnimation();
                break;

            case 5:
            case 6:
                quadrupleCoinCredit1.clearAnimation();
                quadrupleCoinDebit1.clearAnimation();
                quadrupleCoinCredit2.clearAnimation();
                quadrupleCoinDebit2.clearAnimation();
                quadrupleCoinCredit3.clearAnimation();
                quadrupleCoinDebit3.clearAnimation();
                quadrupleCoinCredit4.clearAnimation();
                quadrupleCoinDebit4.clearAnimation();
                break;
        }
    }

    /**
     * Sends the tapped coin up. In the single layout both coins are hidden, because one correct
     * tap ends the question; in the double and quadruple layouts only the tapped coin is hidden
     * and disabled, and the rest stay in play.
     */
    private void startMoveAnimation(int levelNumber, TransactionType transactionType, CoinIndex coinIndex) {
        switch (levelNumber) {
            case 1:
            case 2:
                switch (transactionType) {
                    case DEBIT:
                        singleCoinDebit.startAnimation(sMoveUpDebit);
                        // The coin is made invisible right after its animation starts, so once the
                        // animation is cleared it does not show in its slot.
                        singleCoinDebit.setVisibility(View.INVISIBLE);
                        singleCoinCredit.setVisibility(View.INVISIBLE);
                        break;

                    case CREDIT:
                        singleCoinCredit.startAnimation(sMoveUpCredit);
                        singleCoinCredit.setVisibility(View.INVISIBLE);
                        singleCoinDebit.setVisibility(View.INVISIBLE);
                        break;
                }
                break;

            case 3:
            case 4:
                switch (transactionType) {
                    case DEBIT:
                        if (CoinIndex.FIRST == coinIndex) {
                            doubleCoinDebit1.startAnimation(dMoveUpDebit1);
                            doubleCoinDebit1.setVisibility(View.INVISIBLE);
                            doubleCoinDebit1.setEnabled(false);
                        } else {
                            doubleCoinDebit2.startAnimation(dMoveUpDebit2);
                            doubleCoinDebit2.setVisibility(View.INVISIBLE);
                            doubleCoinDebit2.setEnabled(false);
                        }
                        break;

                    case CREDIT:
                        if (CoinIndex.FIRST == coinIndex) {
                            doubleCoinCredit1.startAnimation(dMoveUpCredit1);
                            doubleCoinCredit1.setVisibility(View.INVISIBLE);
                            doubleCoinCredit1.setEnabled(false);
                        } else {
                            doubleCoinCredit2.startAnimation(dMoveUpCredit2);
                            doubleCoinCredit2.setVisibility(View.INVISIBLE);
                            doubleCoinCredit2.setEnabled(false);
                        }
                        break;
                }
                break;

            case 5:
            case 6:
                // The quadruple branch switches on the coin index first, then chooses debit or
                // credit within that row.
                switch (coinIndex) {
                    case FIRST:
                        if (transactionType == TransactionType.DEBIT) {
                            quadrupleCoinDebit1.startAnimation(qMoveUpDebit1);
                            quadrupleCoinDebit1.setVisibility(View.INVISIBLE);
                            quadrupleCoinDebit1.setEnabled(false);
                        } else {
                            quadrupleCoinCredit1.startAnimation(qMoveUpCredit1);
                            quadrupleCoinCredit1.setVisibility(View.INVISIBLE);
                            quadrupleCoinCredit1.setEnabled(false);
                        }
                        break;

                    case SECOND:
                        if (transactionType == TransactionType.DEBIT) {
                            quadrupleCoinDebit2.startAnimation(qMoveUpDebit2);
                            quadrupleCoinDebit2.setVisibility(View.INVISIBLE);
                            quadrupleCoinDebit2.setEnabled(false);
                        } else {
                            quadrupleCoinCredit2.startAnimation(qMoveUpCredit2);
                            quadrupleCoinCredit2.setVisibility(View.INVISIBLE);
                            quadrupleCoinCredit2.setEnabled(false);
                        }
                        break;

                    case THIRD:
                        if (transactionType == TransactionType.DEBIT) {
                            quadrupleCoinDebit3.startAnimation(qMoveUpDebit3);
                            quadrupleCoinDebit3.setVisibility(View.INVISIBLE);
                            quadrupleCoinDebit3.setEnabled(false);
                        } else {
                            quadrupleCoinCredit3.startAnimation(qMoveUpCredit3);
                            quadrupleCoinCredit3.setVisibility(View.INVISIBLE);
                            quadrupleCoinCredit3.setEnabled(false);
                        }
                        break;

                    case FOURTH:
                        if (transactionType == TransactionType.DEBIT) {
                            quadrupleCoinDebit4.startAnimation(qMoveUpDebit4);
                            quadrupleCoinDebit4.setVisibility(View.INVISIBLE);
                            quadrupleCoinDebit4.setEnabled(false);
                        } else {
                            quadrupleCoinCredit4.startAnimation(qMoveUpCredit4);
                            quadrupleCoinCredit4.setVisibility(View.INVISIBLE);
                            quadrupleCoinCredit4.setEnabled(false);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Plays sound 3 when sound is on, then shakes only the tapped coin. The shake Animation object
     * is shared, so starting it on a new coin reuses that same instance.
     */
    private void startShakeAnimation(int levelNumber, TransactionType transactionType, CoinIndex coinIndex) {
        if (database.getBoolean(Keys.ENABLE_SOUND, true)) {
            SoundEffects.getInstance().playSound(3, this);
        }
        switch (levelNumber) {
            case 1:
            case 2:
                if (transactionType == TransactionType.DEBIT) {
                    singleCoinDebit.startAnimation(shake);
                } else if (transactionType == TransactionType.CREDIT) {
                    singleCoinCredit.startAnimation(shake);
                }
                break;
            case 3:
            case 4:
                if (transactionType == TransactionType.DEBIT) {
                    if (coinIndex == CoinIndex.FIRST) {
                        doubleCoinDebit1.startAnimation(shake);
                    } else {
                        doubleCoinDebit2.startAnimation(shake);
                    }
                } else if (transactionType == TransactionType.CREDIT) {
                    if (coinIndex == CoinIndex.FIRST) {
                        doubleCoinCredit1.startAnimation(shake);
                    } else {
                        doubleCoinCredit2.startAnimation(shake);
                    }
                }
                break;
            case 5:
            case 6:
                switch (coinIndex) {
                    case FIRST:
                        if (transactionType == TransactionType.DEBIT) {
                            quadrupleCoinDebit1.startAnimation(shake);
                        } else if (transactionType == TransactionType.CREDIT) {
                            quadrupleCoinCredit1.startAnimation(shake);
                        }
                        break;
                    case SECOND:
                        if (transactionType == TransactionType.DEBIT) {
                            quadrupleCoinDebit2.startAnimation(shake);
                        } else if (transactionType == TransactionType.CREDIT) {
                            quadrupleCoinCredit2.startAnimation(shake);
                        }
                        break;
                    case THIRD:
                        if (transactionType == TransactionType.DEBIT) {
                            quadrupleCoinDebit3.startAnimation(shake);
                        } else if (transactionType == TransactionType.CREDIT) {
                            quadrupleCoinCredit3.startAnimation(shake);
                        }
                        break;
                    case FOURTH:
                        if (transactionType == TransactionType.DEBIT) {
                            quadrupleCoinDebit4.startAnimation(shake);
                        } else if (transactionType == TransactionType.CREDIT) {
                            quadrupleCoinCredit4.startAnimation(shake);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Runs after a question ends, either by completion or by the third miss; it draws a new index
     * and hands it to displayQuestion.
     */
    private void initializePlayStatistics(boolean isHelpAvailable) {
        nextRandomIndex = generateRandomNumber();
        if (isHelpAvailable) {
            // The panels are hidden at once, without the disappear animation, so no hint is left
            // over for the next question.
            layoutHintSingle.setVisibility(View.INVISIBLE);
            layoutHintDouble.setVisibility(View.INVISIBLE);
            layoutHintQuadruple.setVisibility(View.INVISIBLE);
        }
        // getStatus either returns true or keeps drawing, so this branch runs every time it
        // returns.
        if (getStatus()) {
            currentRandomIndex = nextRandomIndex;
            currentLevelNumber = playableSet.get(currentRandomIndex).getLevelNumber();
            displayQuestion(currentRandomIndex, currentLevelNumber);
        }
    }

    /**
     * Keeps drawing until nextRandomIndex differs from currentRandomIndex, storing each draw in
     * nextRandomIndex. For example, with current 3, a draw of 3 triggers another draw; if that
     * gives 1, it returns true and 1 becomes the next question.
     */
    private boolean getStatus() {
        if (currentRandomIndex != nextRandomIndex) {
            return true;
        } else {
            nextRandomIndex = generateRandomNumber();
            if (currentRandomIndex != nextRandomIndex) {
                return true;
            } else {
                return getStatus();
            }
        }
    }

    /**
     * Leaves the named coin unchanged and sets every other coin of the level's group to isEnabled,
     * whether or not it was answered earlier; an unmatched name, such as the empty string, sets
     * all of them. For example, qDebit2 enables all four credits plus debits 1, 3 and 4.
     */
    private void enableCoins(int currentLevelNumber, String coinName, boolean isEnabled) {
        switch (currentLevelNumber) {
            case 1:
            case 2:
                // The names are crossed on purpose: sCredit enables the debit coin and sDebit
                // enables the credit coin, so each call enables the coin that did not fly.
                if (coinName.equals("sCredit")) {
                    singleCoinDebit.setEnabled(isEnabled);
                } else if (coinName.equals("sDebit")) {
                    singleCoinCredit.setEnabled(isEnabled);
                } else {
                    singleCoinCredit.setEnabled(isEnabled);
                    singleCoinDebit.setEnabled(isEnabled);
                }
                break;

            case 3:
            case 4:
                if (coinName.equals("dCredit1")) {
                    doubleCoinCredit2.setEnabled(isEnabled);
                    doubleCoinDebit1.setEnabled(isEnabled);
                    doubleCoinDebit2.setEnabled(isEnabled);
                } else if (coinName.equals("dCredit2")) {
                    doubleCoinCredit1.setEnabled(isEnabled);
                    doubleCoinDebit1.setEnabled(isEnabled);
                    doubleCoinDebit2.setEnabled(isEnabled);
                } else if (coinName.equals("dDebit1")) {
                    doubleCoinCredit1.setEnabled(isEnabled);
                    doubleCoinCredit2.setEnabled(isEnabled);
                    doubleCoinDebit2.setEnabled(isEnabled);
                } else if (coinName.equals("dDebit2")) {
                    doubleCoinCredit1.setEnabled(isEnabled);
                    doubleCoinCredit2.setEnabled(isEnabled);
                    doubleCoinDebit1.setEnabled(isEnabled);
                } else {
                    doubleCoinCredit1.setEnabled(isEnabled);
                    doubleCoinCredit2.setEnabled(isEnabled);
                    doubleCoinDebit1.setEnabled(isEnabled);
                    doubleCoinDebit2.setEnabled(isEnabled);
                }
                break;

            case 5:
            case 6:
                if (coinName.equals("qCredit1")) {
                    quadrupleCoinCredit2.setEnabled(isEnabled);
                    quadrupleCoinCredit3.setEnabled(isEnabled);
                    quadrupleCoinCredit4.setEnabled(isEnabled);

                    quadrupleCoinDebit1.setEnabled(isEnabled);
                    quadrupleCoinDebit2.setEnabled(isEnabled);
                    quadrupleCoinDebit3.setEnabled(isEnabled);
                    quadrupleCoinDebit4.setEnabled(isEnabled);

                } else if (coinName.equals("qCredit2")) {

                    quadrupleCoinCredit1.setEnabled(isEnabled);
                    quadrupleCoinCredit3.setEnabled(isEnabled);
                    quadrupleCoinCredit4.setEnabled(isEnabled);

                    quadrupleCoinDebit1.setEnabled(isEnabled);
                    quadrupleCoinDebit2.setEnabled(isEnabled);
                    quadrupleCoinDebit3.setEnabled(isEnabled);
                    quadrupleCoinDebit4.setEnabled(isEnabled);

                } else if (coinName.equals("qCredit3")) {

                    quadrupleCoinCredit1.setEnabled(isEnabled);
                    quadrupleCoinCredit2.setEnabled(isEnabled);
                    quadrupleCoinCredit4.setEnabled(isEnabled);

                    quadrupleCoinDebit1.setEnabled(isEnabled);
                    quadrupleCoinDebit2.setEnabled(isEnabled);
                    quadrupleCoinDebit3.setEnabled(isEnabled);
                    quadrupleCoinDebit4.setEnabled(isEnabled);

                } else if (coinName.equals("qCredit4")) {
                    quadrupleCoinCredit1.setEnabled(isEnabled);
                    quadrupleCoinCredit2.setEnabled(isEnabled);
                    quadrupleCoinCredit3.setEnabled(isEnabled);

                    quadrupleCoinDebit1.setEnabled(isEnabled);
                    quadrupleCoinDebit2.setEnabled(isEnabled);
                    quadrupleCoinDebit3.setEnabled(isEnabled);
                    quadrupleCoinDebit4.setEnabled(isEnabled);

                } else if (coinName.equals("qDebit1")) {
                    quadrupleCoinCredit1.setEnabled(isEnabled);
                    quadrupleCoinCredit2.setEnabled(isEnabled);
                    quadrupleCoinCredit3.setEnabled(isEnabled);
                    quadrupleCoinCredit4.setEnabled(isEnabled);

                    quadrupleCoinDebit2.setEnabled(isEnabled);
                    quadrupleCoinDebit3.setEnabled(isEnabled);
                    quadrupleCoinDebit4.setEnabled(isEnabled);

                } else if (coinName.equals("qDebit2")) {
                    quadrupleCoinCredit1.setEnabled(isEnabled);
                    quadrupleCoinCredit2.setEnabled(isEnabled);
                    quadrupleCoinCredit3.setEnabled(isEnabled);
                    quadrupleCoinCredit4.setEnabled(isEnabled);

                    quadrupleCoinDebit1.setEnabled(isEnabled);
                    quadrupleCoinDebit3.setEnabled(isEnabled);
                    quadrupleCoinDebit4.setEnabled(isEnabled);

                } else if (coinName.equals("qDebit3")) {
                    quadrupleCoinCredit1.setEnabled(isEnabled);
                    quadrupleCoinCredit2.setEnabled(isEnabled);
                    quadrupleCoinCredit3.setEnabled(isEnabled);
                    quadrupleCoinCredit4.setEnabled(isEnabled);

                    quadrupleCoinDebit1.setEnabled(isEnabled);
                    quadrupleCoinDebit2.setEnabled(isEnabled);
                    quadrupleCoinDebit4.setEnabled(isEnabled);

                } else if (coinName.equals("qDebit4")) {
                    quadrupleCoinCredit1.setEnabled(isEnabled);
                    quadrupleCoinCredit2.setEnabled(isEnabled);
                    quadrupleCoinCredit3.setEnabled(isEnabled);
                    quadrupleCoinCredit4.setEnabled(isEnabled);

                    quadrupleCoinDebit1.setEnabled(isEnabled);
                    quadrupleCoinDebit2.setEnabled(isEnabled);
                    quadrupleCoinDebit3.setEnabled(isEnabled);
                } else {
                    quadrupleCoinCredit1.setEnabled(isEnabled);
                    quadrupleCoinCredit2.setEnabled(isEnabled);
                    quadrupleCoinCredit3.setEnabled(isEnabled);
                    quadrupleCoinCredit4.setEnabled(isEnabled);

                    quadrupleCoinDebit1.setEnabled(isEnabled);
                    quadrupleCoinDebit2.setEnabled(isEnabled);
                    quadrupleCoinDebit3.setEnabled(isEnabled);
                    quadrupleCoinDebit4.setEnabled(isEnabled);
                }
                break;
        }
    }

    /**
     * With isQuestionAlone false, the question text of the double and quadruple layouts is left as
     * it is, while the single layout always sets it; every call in this class passes true.
     */
    private void setTextVisibility(boolean isQuestionAlone, int levelNumber, int visibility) {
        switch (levelNumber) {
            case 1:
            case 2:
                singleQuestion.setVisibility(visibility);
                singleTitle1.setVisibility(visibility);
                break;
            case 3:
            case 4:
                if (isQuestionAlone) {
                    doubleQuestion.setVisibility(visibility);
                }
                doubleTitle1.setVisibility(visibility);
                doubleTitle2.setVisibility(visibility);
                break;
            case 5:
            case 6:
                if (isQuestionAlone) {
                    quadrupleQuestion.setVisibility(visibility);
                }
                quadrupleTitle1.setVisibility(visibility);
                quadrupleTitle2.setVisibility(visibility);
                quadrupleTitle3.setVisibility(visibility);
                quadrupleTitle4.setVisibility(visibility);
                break;
        }
    }

    /**
     * Sets all coins of the level's group to the given visibility; used with GONE while switching
     * questions and with VISIBLE in displayQuestion.
     */
    private void setCoinVisibility(int levelNumber, int visibility) {
        switch (levelNumber) {
            case 1:
            case 2:
                singleCoinDebit.setVisibility(visibility);
                singleCoinCredit.setVisibility(visibility);
                break;
            case 3:
            case 4:
                doubleCoinCredit1.setVisibility(visibility);
                doubleCoinCredit2.setVisibility(visibility);
                doubleCoinDebit1.setVisibility(visibility);
                doubleCoinDebit2.setVisibility(visibility);
                break;
            case 5:
            case 6:
                quadrupleCoinCredit1.setVisibility(visibility);
                quadrupleCoinCredit2.setVisibility(visibility);
                quadrupleCoinDebit1.setVisibility(visibility);
                quadrupleCoinDebit2.setVisibility(visibility);
                quadrupleCoinCredit3.setVisibility(visibility);
                quadrupleCoinCredit4.setVisibility(visibility);
                quadrupleCoinDebit3.setVisibility(visibility);
                quadrupleCoinDebit4.setVisibility(visibility);
                break;
        }
    }

    /**
     * Refreshes the score label and fills the new question's texts into the layout for its level;
     * empty quadruple titles get random entries from the false list, drawn the same way as in
     * performActions.
     */
    private void changeText(int randomIndex, int levelNumber) {
        // This is where the point from a question's final tap first appears, since performTap does
        // not update the label in that branch.
        tvScoreView.setText("score " + SCORE);
        Log.e("level number", "" + playableSet.get(randomIndex).getLevelNumber());
        Log.e("question number", "" + playableSet.get(randomIndex).getQuestionNumber());

        switch (levelNumber) {
            case 1:
            case 2:
                singleQuestion.setText(playableSet.get(randomIndex).getQuestionText());
                singleTitle1.setText(playableSet.get(randomIndex).getTextTitle1());
                break;

            case 3:
            case 4:
                doubleQuestion.setText(playableSet.get(randomIndex).getQuestionText());
                doubleTitle1.setText(playableSet.get(randomIndex).getTextTitle1());
                doubleTitle2.setText(playableSet.get(randomIndex).getTextTitle2());
                break;

            case 5:
            case 6:
                quadrupleQuestion.setText(playableSet.get(randomIndex).getQuestionText());
                if (playableSet.get(randomIndex).getTextTitle1().isEmpty()) {
                    int maxFalseArraySize = DataSource.getFalseArrayList().size();
                    int randomNumber = new Random().nextInt(maxFalseArraySize + 1);
                    randomNumber = (randomNumber >= maxFalseArraySize) ? 0 : randomNumber;
                    quadrupleTitle1.setText(DataSource.getFalseArrayList().get(randomNumber));
                } else {
                    quadrupleTitle1.setText(playableSet.get(randomIndex).getTextTitle1());
                }
                if (playableSet.get(randomIndex).getTextTitle2().isEmpty()) {
                    int maxFalseArraySize = DataSource.getFalseArrayList().size();
                    int randomNumber = new Random().nextInt(maxFalseArraySize + 1);
                    randomNumber = (randomNumber >= maxFalseArraySize) ? 0 : randomNumber;
                    quadrupleTitle2.setText(DataSource.getFalseArrayList().get(randomNumber));
                } else {
                    quadrupleTitle2.setText(playableSet.get(randomIndex).getTextTitle2());
                }
                if (playableSet.get(randomIndex).getTextTitle3().isEmpty()) {
                    int maxFalseArraySize = DataSource.getFalseArrayList().size();
                    int randomNumber = new Random().nextInt(maxFalseArraySize + 1);
                    randomNumber = (randomNumber >= maxFalseArraySize) ? 0 : randomNumber;
                    quadrupleTitle3.setText(DataSource.getFalseArrayList().get(randomNumber));
                } else {
                    quadrupleTitle3.setText(playableSet.get(randomIndex).getTextTitle3());
                }
                if (playableSet.get(randomIndex).getTextTitle4().isEmpty()) {
                    int maxFalseArraySize = DataSource.getFalseArrayList().size();
                    int randomNumber = new Random().nextInt(maxFalseArraySize + 1);
                    randomNumber = (randomNumber >= maxFalseArraySize) ? 0 : randomNumber;
                    quadrupleTitle4.setText(DataSource.getFalseArrayList().get(randomNumber));
                } else {
                    quadrupleTitle4.setText(playableSet.get(randomIndex).getTextTitle4());
                }
                break;
        }
    }

    /**
     * Does not call super, so the back button neither finishes the round nor stops the timer.
     */
    @Override
    public void onBackPressed() {
        // disabled back pressed
    }
}
