/*
 * Checks the score screen: the score, best score and free plays it shows, where its buttons lead,
 * and how its upgrade button behaves when the billing service is bound, unbindable, or reports the
 * product as owned.
 */
package in.thirtyfour.accountingplay_debitscredits;

import static in.thirtyfour.accountingplay_debitscredits.TestSupport.alertMessage;
import static in.thirtyfour.accountingplay_debitscredits.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import in.thirtyfour.accountingplay_debitscredits.constants.AppData;
import in.thirtyfour.accountingplay_debitscredits.constants.Keys;
import in.thirtyfour.accountingplay_debitscredits.helper.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

    TinyDB database = new TinyDB(RuntimeEnvironment.getApplication());
    InAppBillingService billing;

    @Before
    public void setUp() {
        // A fresh billing service is bound before every launch and AsyncTasks run inline, so
        // billing setup is done by the time the screen is checked.
        billing = TestSupport.bindBilling();
        database.putInt(Keys.REMAINING_PLAYS, 3);
    }

    private ScoreActivity score(int gameScore) {
        return launch(ScoreActivity.class, new Intent().putExtra(Keys.GAME_SCORE, gameScore));
    }

    /**
     * Reads a TextView's text as a String so it can be compared.
     */
    private static String text(ScoreActivity score, int id) {
        return ((TextView) score.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheScoreTheBestAndTheFreePlaysLeftAndLeadsOn() {
        // Worked case: with 9 stored, a score of 12 shows 12 as best while the stored value stays
        // 9, and a later score of 4 shows 9.
        database.putInt(Keys.BEST_SCORE, 9);
        ScoreActivity score = score(12);
        assertEquals("12", text(score, R.id.gamescore));
        assertEquals("12", text(score, R.id.bestscore));
        assertEquals(9, database.getInt(Keys.BEST_SCORE, -1));
        // An unpaid user sees the three free plays stored in setUp.
        assertEquals("3", text(score, R.id.remaining_plays));
        assertEquals("9", text(score(4), R.id.bestscore));

        score.findViewById(R.id.setting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
        score.findViewById(R.id.back_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
        assertTrue(score.isFinishing());
    }

    @Test
    public void upgradeAsksForTheProductWhenUnpaidAndWaitsForBilling() {
        // With billing bound and the product unowned, upgrade sends exactly one buy request, for
        // AppData.ID_PRODUCT.
        score(0).findViewById(R.id.upgrade).performClick();
        assertEquals(Arrays.asList(AppData.ID_PRODUCT), billing.getBuyRequests());

        // Making the billing bind action unbindable leaves the next screen without a service. Its
        // plays field stays blank, upgrade only shows an alert, and the request count stays at the
        // single one made above.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(InAppBillingService.BIND_INTENT.getAction());
        ScoreActivity waiting = score(0);
        assertEquals("", text(waiting, R.id.remaining_plays));
        waiting.findViewById(R.id.upgrade).performClick();
        assertEquals("Billing service is not initialized yet. Please wait.", alertMessage());
        assertEquals(1, billing.getBuyRequests().size());
    }

    @Test
    public void anOwnerSeesNoFreePlaysAndIsNotAskedToPay() {
        // An owned product blanks the free plays and turns upgrade into an alert with no buy
        // request.
        billing.markOwned(AppData.ID_PRODUCT);
        ScoreActivity score = score(0);
        assertEquals("", text(score, R.id.remaining_plays));
        score.findViewById(R.id.upgrade).performClick();
        assertEquals("You have already got the full access.", alertMessage());
        assertTrue(billing.getBuyRequests().isEmpty());
    }
}
