/*
 * Drives the menu screen under Robolectric and checks several things: the question set it hands to
 * PlayActivity, how it spends free plays, where its buttons lead, the rotating ad panel, the level
 * and timer switches, and the purchase flow. Each test writes its TinyDB values before launching
 * the menu, because the screen reads them when it starts. bindBilling supplies the billing
 * service; markOwned sets the purchase state and getBuyRequests reads back the products requested.
 */
package in.thirtyfour.accountingplay_debitscredits;

import static in.thirtyfour.accountingplay_debitscredits.TestSupport.alertMessage;
import static in.thirtyfour.accountingplay_debitscredits.TestSupport.idle;
import static in.thirtyfour.accountingplay_debitscredits.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import com.android.vending.billing.InAppBillingService;

import in.thirtyfour.accountingplay_debitscredits.constants.AppData;
import in.thirtyfour.accountingplay_debitscredits.constants.DataSource;
import in.thirtyfour.accountingplay_debitscredits.constants.Keys;
import in.thirtyfour.accountingplay_debitscredits.constants.Question;
import in.thirtyfour.accountingplay_debitscredits.helper.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Wraps the same default preferences the app reads, so values put here set up the state the
     * menu will see.
     */
    TinyDB database;
    InAppBillingService billing;

    @Before
    public void setUp() {
        database = new TinyDB(RuntimeEnvironment.getApplication());
        // Runs before every test, so each test starts with its own billing service with no
        // purchase recorded.
        billing = TestSupport.bindBilling();
    }

    private MainActivity menu() {
        return launch(MainActivity.class, new Intent());
    }

    /* Taps play and returns the question set handed to PlayActivity, per level. */
    private TreeMap<Integer, Integer> playedLevels(MainActivity menu) {
        menu.findViewById(R.id.play_the_game).performClick();
        Intent play = shadowOf(menu).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // A start from the play button is expected to carry GAME_RESET set to true.
        assertTrue(play.getBooleanExtra(Keys.GAME_RESET, false));
        TreeMap<Integer, Integer> levels = new TreeMap<>();
        ArrayList<Question> questions = play.getParcelableArrayListExtra(Keys.DATA_HOLDER);
        for (Question question : questions) {
            // Counts questions per level. For example, questions of levels 1, 1 and 2 give {1=2,
            // 2=1}. TreeMap keeps the keys sorted, so toString can be compared with a fixed
            // string.
            levels.merge(question.getLevelNumber(), 1, Integer::sum);
        }
        return levels;
    }

    /**
     * Confirms the latest dialog and then calls idle before the test reads the switches or stored
     * values again.
     */
    private static void pressOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void loadsEveryQuestionOfTheSixLevels() {
        // Only quadruple is stored here, yet levels 1 to 4 are expected too, so single and double
        // must default to on. Levels 1 to 4 give four questions each and levels 5 and 6 give
        // three.
        database.putBoolean(Keys.QUADRUPLE_T, true);
        TreeMap<Integer, Integer> levels = playedLevels(menu());
        assertEquals("{1=4, 2=4, 3=4, 4=4, 5=3, 6=3}", levels.toString());
    }

    @Test
    public void playTakesTheStoredLevelsAndUsesAFreePlayNeverBelowZero() {
        // With two free plays, one play from the menu leaves one, and the menu is expected to
        // finish itself.
        database.putInt(Keys.REMAINING_PLAYS, 2);
        MainActivity menu = menu();
        assertEquals("{1=4, 2=4, 3=4, 4=4}", playedLevels(menu).toString());
        assertTrue(menu.isFinishing());
        assertEquals(1, database.getInt(Keys.REMAINING_PLAYS, -1));

        // Now only quadruple is on, so only levels 5 and 6 are handed over. Starting with zero
        // plays, the count stays at 0 instead of dropping to -1, and play still starts.
        database.putBoolean(Keys.SINGLE_T, false);
        database.putBoolean(Keys.DOUBLE_T, false);
        database.putBoolean(Keys.QUADRUPLE_T, true);
        database.putInt(Keys.REMAINING_PLAYS, 0);
        assertEquals("{5=3, 6=3}", playedLevels(menu()).toString());
        assertEquals(0, database.getInt(Keys.REMAINING_PLAYS, -1));
    }

    @Test
    public void playWithoutAdsNeedsAFreePlayOrThePurchase() {
        // The ad-free button refuses with an alert and starts nothing when no free play is left.
        // Given one play, it starts PlayActivity and spends it.
        database.putInt(Keys.REMAINING_PLAYS, 0);
        MainActivity menu = menu();
        menu.findViewById(R.id.btn_no_ads).performClick();
        assertEquals("You don't have any remaining free plays. Please upgrade your account.", alertMessage());
        assertNull(shadowOf(menu).getNextStartedActivity());

        database.putInt(Keys.REMAINING_PLAYS, 1);
        menu.findViewById(R.id.btn_no_ads).performClick();
        assertEquals(PlayActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, database.getInt(Keys.REMAINING_PLAYS, -1));
    }

    @Test
    public void learnAndSettingsReplaceTheMenu() throws Exception {
        MainActivity menu = menu();
        menu.findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        MainActivity again = menu();
        again.findViewById(R.id.learn).performClick();
        assertTrue(again.isFinishing());
        Activity learn = TestSupport.follow(again);
        assertTrue(learn instanceof LearnActivity);
        learn.findViewById(R.id.back_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(learn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adPanelRotatesEveryThreeSeconds() throws InterruptedException {
        MainActivity menu = menu();
        ImageView image = menu.findViewById(R.id.image_ads);
        View courses = menu.findViewById(R.id.rl_courses), know1 = menu.findViewById(R.id.rl_know1), know2 = menu.findViewById(R.id.rl_know2);
        // Each getDrawable call builds a new drawable object, but drawables from the same resource
        // share a constant state, so comparing constant states tells which image is shown.
        final Object image1 = menu.getResources().getDrawable(R.drawable.courses_ad_vertical_1).getConstantState();
        final Object image2 = menu.getResources().getDrawable(R.drawable.courses_ad_vertical_2).getConstantState();
        assertTrue(courses.getVisibility() == View.VISIBLE && image.getDrawable().getConstantState() == image1);
        // The expected cycle is courses with image 1, then courses with image 2, then know1
        // replacing courses, then know2 replacing know1, and back to courses with image 1.
        assertTrue(TestSupport.waitFor(() -> image.getDrawable().getConstantState() == image2));
        assertEquals(View.VISIBLE, courses.getVisibility());
        assertTrue(TestSupport.waitFor(() -> know1.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, courses.getVisibility());
        assertTrue(TestSupport.waitFor(() -> know2.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, know1.getVisibility());
        assertTrue(TestSupport.waitFor(() -> courses.getVisibility() == View.VISIBLE));
        assertTrue(know2.getVisibility() == View.GONE && image.getDrawable().getConstantState() == image1);
    }

    @Test
    public void adPanelTimerEndsWithTheMenu() throws InterruptedException {
        // java.util.Timer names its thread "Timer-" plus a number by default. The threads that
        // exist before setup are excluded, so only a timer started by this menu is counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        List<Thread> timers = new ArrayList<>(Thread.getAllStackTraces().keySet());
        timers.removeIf(thread -> before.contains(thread) || !thread.getName().startsWith("Timer-"));
        assertEquals(1, timers.size());
        // After destroy, the timer thread is expected to end: join waits up to one second, and
        // then the thread must no longer be alive.
        menu.pause().stop().destroy();
        timers.get(0).join(1000);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void adPanelsOpenTheirAddressesAndCloseIconsHideThePanel() {
        MainActivity menu = menu();
        List<String> opened = new ArrayList<>();
        // The three ad panels and openlink each start ACTION_VIEW. know1 and know2 open the same
        // address.
        for (int id : new int[]{R.id.rl_courses, R.id.rl_know1, R.id.rl_know2, R.id.openlink}) {
            menu.findViewById(id).performClick();
            Intent view = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            opened.add(view.getDataString());
        }
        assertEquals(Arrays.asList("https://learning-site.example/sales/", "https://learning-site.example/kyn/",
                "https://learning-site.example/kyn/", DataSource.ACCOUNTING_FLASH_URL), opened);

        View ads = menu.findViewById(R.id.rl_ads);
        // Every close icon hides the whole rl_ads panel, so the panel is made visible again before
        // each click to test each icon separately.
        for (int id : new int[]{R.id.img_close, R.id.img_close_know1, R.id.img_close_know2}) {
            ads.setVisibility(View.VISIBLE);
            menu.findViewById(id).performClick();
            assertEquals(View.GONE, ads.getVisibility());
        }
    }

    @Test
    public void optionSwitchesRestoreStoredStatesAndKeepTheRules() {
        // Single is stored off before launch. The screen then shows single off, double on,
        // quadruple off and timer on, the last three being the defaults.
        database.putBoolean(Keys.SINGLE_T, false);
        MainActivity menu = menu();
        Switch single = menu.findViewById(R.id.switch_single_t), doubleT = menu.findViewById(R.id.switch_double_t);
        Switch quadruple = menu.findViewById(R.id.switch_quadruple_t), timer = menu.findViewById(R.id.switch_timer);
        assertTrue(!single.isChecked() && doubleT.isChecked() && !quadruple.isChecked() && timer.isChecked());

        // The last level that is on can't be switched off: the alert's Ok puts it back.
        doubleT.setChecked(false);
        assertEquals(DataSource.ALERT_MESSAGE, alertMessage());
        // Confirming the alert switches double back on and stores it as true.
        pressOk();
        assertTrue(doubleT.isChecked() && database.getBoolean(Keys.DOUBLE_T, false));

        // Single is turned on first, so double can then go off with no alert, and both new values
        // are stored.
        single.setChecked(true);
        doubleT.setChecked(false);
        assertTrue(database.getBoolean(Keys.SINGLE_T, false) && !database.getBoolean(Keys.DOUBLE_T, true));

        // Without the purchase, quadruple and timer-off are refused and put back.
        quadruple.setChecked(true);
        assertEquals("Please tap on lock to unlock the full version.", alertMessage());
        pressOk();
        // The refused switch is unchecked again, and quadruple stays stored as false.
        assertTrue(!quadruple.isChecked() && !database.getBoolean(Keys.QUADRUPLE_T, true));
        timer.setChecked(false);
        assertEquals("Please tap on lock to unlock the full version.", alertMessage());
        pressOk();
        assertTrue(timer.isChecked() && database.getBoolean(Keys.TIMER_STATUS, false));
    }

    @Test
    public void ownerSwitchesQuadrupleOnAndTimerOffAndPlaysWithoutAds() {
        // Once the product is owned, neither switch change raises an alert. Go premium reports
        // full access and sends no buy request, and the ad-free button starts play even with zero
        // free plays, leaving the count at 0.
        billing.markOwned(AppData.ID_PRODUCT);
        database.putInt(Keys.REMAINING_PLAYS, 0);
        MainActivity menu = menu();
        ((Switch) menu.findViewById(R.id.switch_quadruple_t)).setChecked(true);
        ((Switch) menu.findViewById(R.id.switch_timer)).setChecked(false);
        assertNull(alertMessage());
        assertTrue(database.getBoolean(Keys.QUADRUPLE_T, false));
        assertFalse(database.getBoolean(Keys.TIMER_STATUS, true));

        menu.findViewById(R.id.go_premium).performClick();
        assertEquals("You have already got the full access.", alertMessage());
        assertTrue(billing.getBuyRequests().isEmpty());
        pressOk();

        menu.findViewById(R.id.btn_no_ads).performClick();
        assertEquals(PlayActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, database.getInt(Keys.REMAINING_PLAYS, -1));
    }

    @Test
    public void goPremiumIsRefusedBeforeBillingInitialises() {
        // Binding to the billing action fails here, so the menu never gets the service. Go premium
        // must then show the wait message, and the single switch is expected to be unchecked.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(InAppBillingService.BIND_INTENT.getAction());
        MainActivity waiting = menu();
        waiting.findViewById(R.id.go_premium).performClick();
        assertEquals("Billing service is not initialized yet. Please wait.", alertMessage());
        assertFalse(((Switch) waiting.findViewById(R.id.switch_single_t)).isChecked());
    }

    @Test
    public void goPremiumAsksForTheProductWhenUnpaid() {
        // When the product is not owned, go premium sends exactly one buy request, for ID_PRODUCT,
        // and shows no alert.
        menu().findViewById(R.id.go_premium).performClick();
        assertEquals(Arrays.asList(AppData.ID_PRODUCT), billing.getBuyRequests());
        assertNull(alertMessage());
    }
}
