/*
 * Checks the pause screen's buttons, launching it with the two-question level-3 set from
 * PlayActivityTest. Restart must hand PlayActivity the same two questions with GAME_RESET set,
 * spend a free play without going below zero, and finish the pause screen. Each of the three exits
 * must start its screen with FLAG_ACTIVITY_CLEAR_TOP, and Learn must lead back to the menu.
 */
package in.thirtyfour.accountingplay_debitscredits;

import static in.thirtyfour.accountingplay_debitscredits.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import in.thirtyfour.accountingplay_debitscredits.constants.Keys;
import in.thirtyfour.accountingplay_debitscredits.helper.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PauseActivityTest {

    TinyDB database = new TinyDB(RuntimeEnvironment.getApplication());

    private PauseActivity pause() {
        return launch(PauseActivity.class, new Intent().putParcelableArrayListExtra(Keys.DATA_HOLDER, PlayActivityTest.twoQuestions(3)));
    }

    @Test
    public void restartReplaysTheSameSetAndUsesAFreePlayNeverBelowZero() {
        // With one free play, the first restart spends it (1 to 0). The second finds 0 and leaves
        // it at 0, hence the expected values 0 and 0.
        database.putInt(Keys.REMAINING_PLAYS, 1);
        for (int expected : new int[]{0, 0}) {
            PauseActivity pause = pause();
            pause.findViewById(R.id.restart).performClick();
            Intent play = shadowOf(pause).getNextStartedActivity();
            assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
            assertTrue(play.getBooleanExtra(Keys.GAME_RESET, false));
            assertEquals(2, play.getParcelableArrayListExtra(Keys.DATA_HOLDER).size());
            assertEquals(expected, database.getInt(Keys.REMAINING_PLAYS, -1));
            assertTrue(pause.isFinishing());
        }
    }

    @Test
    public void exitsLeadToLearnTheMenuAndSettings() throws Exception {
        PauseActivity pause = pause();
        int[] buttons = {R.id.exit_menu, R.id.setting, R.id.exit_learn};
        Class<?>[] screens = {MainActivity.class, SettingsActivity.class, LearnActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            pause.findViewById(buttons[i]).performClick();
            // Peeking leaves the intent queued. The earlier ones are taken off below, so each peek
            // sees this button's start, and the last, Learn, stays queued when follow runs.
            Intent next = shadowOf(pause).peekNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            if (i < buttons.length - 1) {
                shadowOf(pause).getNextStartedActivity();
            }
        }

        // Learn leads back to the menu.
        Activity learn = TestSupport.follow(pause);
        learn.findViewById(R.id.back_button).performClick();
        // Learn's back button is expected to finish it and start the menu.
        assertTrue(learn.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(learn).getNextStartedActivity().getComponent().getClassName());
    }
}
