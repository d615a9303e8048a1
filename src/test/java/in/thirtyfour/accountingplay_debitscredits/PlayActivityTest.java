/*
 * Plays short games on PlayActivity under Robolectric with small made-up question sets, and
 * advances the main looper's clock to run delayed steps and the countdown. The tests cover:
 * scoring and moving on in the single, double and quadruple layouts chosen by level; hints after
 * wrong taps; the error dialog for an empty or absent set; the one-minute countdown and the best
 * score; and pausing. shownQuestion reads PlayActivity's static currentRandomIndex to learn which
 * of the two questions is on screen.
 */
package in.thirtyfour.accountingplay_debitscredits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import in.thirtyfour.accountingplay_debitscredits.constants.DataSource;
import in.thirtyfour.accountingplay_debitscredits.constants.Keys;
import in.thirtyfour.accountingplay_debitscredits.constants.Question;
import in.thirtyfour.accountingplay_debitscredits.helper.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    /**
     * Writes to the same default preferences PlayActivity reads, so help, timer and best-score
     * values set here apply to the next game.
     */
    TinyDB database = new TinyDB(RuntimeEnvironment.getApplication());
    ArrayList<Question> questions;
    ActivityController<PlayActivity> controller;
    PlayActivity play;

    /* Two questions of one level, both answered by the debit coin of their first row. */
    static ArrayList<Question> twoQuestions(int level) {
        ArrayList<Question> set = new ArrayList<>();
        for (int n = 1; n <= 2; n++) {
            // Levels 1 and 2 get one title; levels 3 and 4 get a debited title and a credited
            // title, answered by the first-row debit coin and the second-row credit coin.
            if (level <= 2) {
                set.add(new Question(level, n, "Question " + n, "Title " + n, "", "", "", "Tap_d_1", "", "", "", "", "", "", "", "Hint 1 of " + n, "Hint 2 of " + n));
            } else if (level <= 4) {
                set.add(new Question(level, n, "Question " + n, "Debited " + n, "Credited " + n, "", "", "Tap_d_1", "Tap_c_2", "", "", "", "", "", "", "Hint 1 of " + n, "Hint 2 of " + n));
            } else {
                // Debit row 1, credit rows 2 and 3, an empty title 4: three right coins.
                set.add(new Question(level, n, "Question " + n, "Equipment", "Cash", "Notes Payable", "", "End", "Point", "Point", "End",
                        "Point", "End", "", "End", "Hint 1 of " + n, "Hint 2 of " + n));
            }
        }
        return set;
    }

    private PlayActivity play(int level) {
        questions = twoQuestions(level);
        // setup takes the activity through create, start and resume, so the first question and, if
        // on, the countdown are already running.
        controller = Robolectric.buildActivity(PlayActivity.class, new Intent()
                .putParcelableArrayListExtra(Keys.DATA_HOLDER, questions).putExtra(Keys.GAME_RESET, true)).setup();
        return play = controller.get();
    }

    private void tap(int id) {
        play.findViewById(id).performClick();
    }

    private static void idleFor(long millis) {
        // Moves the paused looper's clock forward and runs every task that falls due within that
        // time, including the 800 ms move to the next question and the countdown's one-second
        // ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String text(int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    private String shownQuestion() {
        // Read after setup or after a move, since the activity changes this static index each time
        // it picks a question.
        return questions.get(PlayActivity.currentRandomIndex).getQuestionText();
    }

    @Test
    public void rightTapScoresAndAnotherQuestionFollows() {
        play(1);
        String first = shownQuestion();
        assertEquals(first, text(R.id.s_question));
        // A right tap hides the other coin at once. After 800 ms the score is 1, the other of the
        // two questions is shown, and the coins are visible again.
        tap(R.id.s_coin_debit);
        assertEquals(View.GONE, play.findViewById(R.id.s_coin_credit).getVisibility());
        idleFor(800);
        assertEquals("score 1", text(R.id.scoreview));
        assertNotEquals(first, text(R.id.s_question));
        assertEquals(shownQuestion(), text(R.id.s_question));
        assertEquals(View.VISIBLE, play.findViewById(R.id.s_coin_debit).getVisibility());
    }

    @Test
    public void wrongTapsShowHintOneThenHintTwoAndTheThirdMovesOn() {
        play(1);
        Question first = questions.get(PlayActivity.currentRandomIndex);
        View hint = play.findViewById(R.id.custom_snackbar_layout_s);
        // The first wrong tap shows hint 1, and tapping the hint hides it within a second. The
        // second wrong tap shows hint 2. The third wrong tap hides the hint and moves on after 800
        // ms, with the score still 0.
        tap(R.id.s_coin_credit);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(first.getTextHelper1(), text(R.id.hint_content_s));

        // Tapping the hint hides it.
        tap(R.id.custom_snackbar_layout_s);
        idleFor(1000);
        assertEquals(View.INVISIBLE, hint.getVisibility());

        tap(R.id.s_coin_credit);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(first.getTextHelper2(), text(R.id.hint_content_s));

        tap(R.id.s_coin_credit);
        idleFor(800);
        assertEquals(View.INVISIBLE, hint.getVisibility());
        assertNotEquals(first.getQuestionText(), text(R.id.s_question));
        assertEquals("score 0", text(R.id.scoreview));
    }

    @Test
    public void noHintWhenHelpIsOff() {
        database.putBoolean(Keys.ENABLE_HELP, false);
        play(1);
        tap(R.id.s_coin_credit);
        // With help stored off, a wrong tap leaves the hint layout invisible.
        assertEquals(View.INVISIBLE, play.findViewById(R.id.custom_snackbar_layout_s).getVisibility());
    }

    @Test
    public void anEmptyOrMissingQuestionSetShowsTheErrorDialog() {
        // Both an empty list and an intent with no DATA_HOLDER extra must lead to the same error
        // dialog.
        for (Intent intent : new Intent[] {new Intent().putParcelableArrayListExtra(Keys.DATA_HOLDER, new ArrayList<Question>()), new Intent()}) {
            Robolectric.buildActivity(PlayActivity.class, intent).setup();
            assertEquals("Ooops! Something went wrong.", TestSupport.alertMessage());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
    }

    @Test
    public void doubleLayoutNeedsBothRightCoins() {
        play(3);
        String first = shownQuestion();
        assertEquals(View.VISIBLE, play.findViewById(R.id.double_t).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.single_t).getVisibility());
        // In the double layout a right coin scores at once but does not move on. A wrong coin
        // shows the hint and keeps the question. The second right coin makes the score 2, and
        // after 800 ms the next question appears.
        tap(R.id.d_coin_debit1);
        assertEquals("score 1", text(R.id.scoreview));
        tap(R.id.d_coin_credit1);
        assertEquals(View.VISIBLE, play.findViewById(R.id.custom_snackbar_layout_d).getVisibility());
        idleFor(800);
        assertEquals(first, text(R.id.d_question));

        tap(R.id.d_coin_credit2);
        idleFor(800);
        assertEquals("score 2", text(R.id.scoreview));
        assertNotEquals(first, text(R.id.d_question));
    }

    @Test
    public void quadrupleLayoutCountsItsPointsAndFillsEmptyTitlesWithDecoys() {
        // Title 4 of the level-5 set is empty, so the screen shows a decoy there while title 3
        // keeps its own text. The wrong coin shows the hint. Two right coins give score 2 on the
        // same question, and the third right coin moves on with score 3.
        play(5);
        String first = shownQuestion();
        assertEquals(View.VISIBLE, play.findViewById(R.id.quadruple_t).getVisibility());
        assertEquals("Notes Payable", text(R.id.q_title_3));
        assertTrue(DataSource.getFalseArrayList().contains(text(R.id.q_title_4)));

        tap(R.id.q_coin_debit4);
        assertEquals(View.VISIBLE, play.findViewById(R.id.custom_snackbar_layout_q).getVisibility());
        tap(R.id.q_coin_debit1);
        tap(R.id.q_coin_credit2);
        idleFor(800);
        assertEquals("score 2", text(R.id.scoreview));
        assertEquals(first, text(R.id.q_question));

        tap(R.id.q_coin_credit3);
        idleFor(800);
        assertEquals("score 3", text(R.id.scoreview));
        assertNotEquals(first, text(R.id.q_question));
    }

    @Test
    public void countdownEndsTheGameWithTheScoreAndKeepsTheBest() {
        play(1);
        // One right tap and one second give "time 59". The next 59 seconds end the minute:
        // ScoreActivity gets score 1, the best score of 1 is stored, and play finishes.
        tap(R.id.s_coin_debit);
        idleFor(1000);
        assertEquals("time 59", text(R.id.timer_countdown));
        idleFor(59000);
        Intent score = shadowOf(play).getNextStartedActivity();
        assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
        assertEquals(1, score.getIntExtra(Keys.GAME_SCORE, -1));
        assertEquals(1, database.getInt(Keys.BEST_SCORE, -1));
        assertTrue(play.isFinishing());

        // A stored best of 5 beats the new score of 1, so it is kept.
        database.putInt(Keys.BEST_SCORE, 5);
        play(1);
        tap(R.id.s_coin_debit);
        idleFor(60000);
        assertEquals(1, shadowOf(play).getNextStartedActivity().getIntExtra(Keys.GAME_SCORE, -1));
        assertEquals(5, database.getInt(Keys.BEST_SCORE, -1));
    }

    @Test
    public void noCountdownWhenTheTimerIsOff() {
        // With the timer off, the countdown text stays empty and nothing starts, even after 61
        // seconds.
        database.putBoolean(Keys.TIMER_STATUS, false);
        play(1);
        idleFor(61000);
        assertEquals("", text(R.id.timer_countdown));
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void pauseStopsTheClockUntilTheGameResumes() throws Exception {
        play(1);
        // Two seconds in, the clock reads 58. Pausing freezes it, so 5 seconds later it still
        // reads 58, and the pause intent carries both questions.
        idleFor(2000);
        tap(R.id.pause);
        controller.pause();
        Intent pauseIntent = shadowOf(play).getNextStartedActivity();
        assertEquals(2, pauseIntent.<Question>getParcelableArrayListExtra(Keys.DATA_HOLDER).size());
        idleFor(5000);
        assertEquals("time 58", text(R.id.timer_countdown));

        PauseActivity pause = TestSupport.launch(PauseActivity.class, pauseIntent);
        pause.findViewById(R.id.resume).performClick();
        assertTrue(pause.isFinishing());
        // Resume finishes the pause screen. Once the play screen resumes, one more second brings
        // the clock to 57.
        controller.resume();
        idleFor(1000);
        assertEquals("time 57", text(R.id.timer_countdown));
    }
}
