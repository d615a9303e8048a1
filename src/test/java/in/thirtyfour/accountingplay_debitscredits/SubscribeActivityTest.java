/*
 * Runs the sign-up flow end to end. The email dialog of the registration or subscribe screen
 * submits an address, and the app's mailing-list client sends it to the local server started for
 * this class. The tests then read the member lists, the stored registration flag, toasts and the
 * next started screen. Subscribing happens on a worker thread, so results are awaited with
 * TestSupport.waitFor and waitForStarted rather than read right after the click.
 */
package in.thirtyfour.accountingplay_debitscredits;

import static in.thirtyfour.accountingplay_debitscredits.TestSupport.launch;
import static in.thirtyfour.accountingplay_debitscredits.TestSupport.waitFor;
import static in.thirtyfour.accountingplay_debitscredits.TestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.mailchimp.api.MailChimpApiServer;

import in.thirtyfour.accountingplay_debitscredits.constants.Keys;
import in.thirtyfour.accountingplay_debitscredits.helper.TinyDB;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-up through the real MailChimp client against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    /* SubscribeActivity sends each topic to its own list, with the topic in MMERGE3. */
    static final String STUDENT_LIST = "YOUR_STUDENT_LIST_ID", CAREER_RESTART_LIST = "YOUR_CAREER_RESTART_LIST_ID";
    /**
     * The tests show which list each topic button feeds: work independently goes to the
     * entrepreneur list, pass the CPA exam to the CPA list, and work at firm to the career restart
     * list.
     */
    static final String ENTREPRENEUR_LIST = "YOUR_ENTREPRENEUR_LIST_ID", PASS_CPA_LIST = "YOUR_PASS_CPA_LIST_ID";
    /**
     * One server serves every test in the class; it is started once before them, stopped after
     * them, and not restarted in between.
     */
    static MailChimpApiServer mailChimp;

    TinyDB database = new TinyDB(RuntimeEnvironment.getApplication());

    @BeforeClass
    public static void startMailChimp() throws Exception {
        mailChimp = MailChimpApiServer.start();
    }

    @AfterClass
    public static void stopMailChimp() {
        mailChimp.stop();
    }

    /* Taps a topic and submits the address in its dialog. */
    private static Dialog subscribe(Activity subscribe, int topic, String email) {
        subscribe.findViewById(topic).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (email != null) {
            ((EditText) dialog.findViewById(R.id.et_dialogue_signup_email)).setText(email);
        }
        dialog.findViewById(R.id.btn_dialogue_signup_submit).performClick();
        return dialog;
    }

    @Test
    public void signUpFromRegistrationSubscribesAndOpensTheMenu() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class, new Intent());
        register.findViewById(R.id.signup_email).performClick();
        Dialog signUp = ShadowDialog.getLatestDialog();
        ((EditText) signUp.findViewById(R.id.et_dialogue_signup_email)).setText("student@example.com");
        signUp.findViewById(R.id.btn_dialogue_signup_submit).performClick();
        // follow launches SubscribeActivity with the email and email_status extras that the
        // registration dialog put on its intent.
        Activity subscribe = TestSupport.follow(register);

        // Nothing is typed here, so the address must come prefilled from the registration step.
        Dialog topic = subscribe(subscribe, R.id.iv_subscribe_pass_my_accounting, null);
        assertEquals("student@example.com", ((EditText) topic.findViewById(R.id.et_dialogue_signup_email)).getText().toString());
        assertEquals(MainActivity.class.getName(), waitForStarted(subscribe).getComponent().getClassName());
        // The worker thread finishes the screen right after starting the menu.
        assertTrue(waitFor(subscribe::isFinishing));
        assertTrue(database.getBoolean(Keys.isRegistered, false));
        // The member lands in the student list with its topic, Student, in the MMERGE3 merge
        // field.
        assertEquals("Student", mailChimp.member(STUDENT_LIST, "student@example.com").mergeVars.get("MMERGE3"));
    }

    @Test
    public void eachTopicSubscribesToItsOwnList() throws Exception {
        Activity first = launch(SubscribeActivity.class, new Intent());
        subscribe(first, R.id.iv_subscribe_work_independently, "owner@example.com");
        // Waiting for each next screen ensures the subscription request has completed before the
        // server is queried.
        assertNotNull(waitForStarted(first));
        Activity second = launch(SubscribeActivity.class, new Intent());
        subscribe(second, R.id.iv_subscribe_pass_the_cpa_exam, "candidate@example.com");
        assertNotNull(waitForStarted(second));

        assertEquals("Entrepreneur", mailChimp.member(ENTREPRENEUR_LIST, "owner@example.com").mergeVars.get("MMERGE3"));
        assertEquals("Pass CPA", mailChimp.member(PASS_CPA_LIST, "candidate@example.com").mergeVars.get("MMERGE3"));
    }

    @Test
    public void anUnsubscribedAddressIsRefused() throws Exception {
        // Marking the address unsubscribed beforehand makes the server refuse it. The reply
        // arrives on a worker thread, so the test polls for the toast.
        mailChimp.unsubscribe(CAREER_RESTART_LIST, "gone@example.com");
        Activity subscribe = launch(SubscribeActivity.class, new Intent());
        subscribe(subscribe, R.id.iv_subscribe_work_at_firm, "gone@example.com");
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("you cannot be resubscribed,please enter new one", ShadowToast.getTextOfLatestToast());
        assertFalse(database.getBoolean(Keys.isRegistered, false));
        assertNull(shadowOf(subscribe).getNextStartedActivity());
    }

    @Test
    public void closeIconLeavesOnlyWhenComingFromRegistration() {
        Activity fromMenu = launch(SubscribeActivity.class, new Intent());
        fromMenu.findViewById(R.id.iv_subscribe_work_at_firm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_signup_dialogue_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(fromMenu.isFinishing());

        // The email and email_status extras mark the screen as opened from registration, where
        // closing the dialog also finishes the screen.
        Activity fromRegistration = launch(SubscribeActivity.class, new Intent().putExtra("email", "a@example.com").putExtra("email_status", true));
        fromRegistration.findViewById(R.id.iv_subscribe_work_at_firm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_signup_dialogue_close).performClick();
        assertTrue(fromRegistration.isFinishing());
    }
}
