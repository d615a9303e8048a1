/*
 * Drives the registration screen through Robolectric and checks what it starts, shows and stores.
 * Each test launches the screen through TestSupport.launch and acts on its views or on the email
 * dialog it opens. It then reads toasts, the dialog state, the next started intent and the values
 * written through TinyDB.
 */
package in.thirtyfour.accountingplay_debitscredits;

import static in.thirtyfour.accountingplay_debitscredits.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import in.thirtyfour.accountingplay_debitscredits.constants.AppData;
import in.thirtyfour.accountingplay_debitscredits.constants.Keys;
import in.thirtyfour.accountingplay_debitscredits.helper.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Reads and writes the same stored values the app uses. Robolectric resets the application for
     * each test, so nothing written here reaches the next test.
     */
    TinyDB database = new TinyDB(RuntimeEnvironment.getApplication());

    private RegisterActivity register() {
        return launch(RegisterActivity.class, new Intent());
    }

    private static void submit(Dialog dialog, String email) {
        ((EditText) dialog.findViewById(R.id.et_dialogue_signup_email)).setText(email);
        dialog.findViewById(R.id.btn_dialogue_signup_submit).performClick();
    }

    @Test
    public void launcherStartsTheRegisterScreenWithAllFreePlays() throws Exception {
        // Stored as 0 so that the check below sees the value the launch writes, not the stored one
        // or the -1 fallback.
        database.putInt(Keys.REMAINING_PLAYS, 0);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is taken from the manifest's launcher intent, so this test fails if another
        // activity is made the launcher.
        Activity screen = launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        assertTrue(screen instanceof RegisterActivity);
        assertEquals(AppData.TOTAL_REMAINING_PLAYS, database.getInt(Keys.REMAINING_PLAYS, -1));
    }

    @Test
    public void signUpNeedsAConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app treats the device as offline, so the screen must show a
        // toast and open no dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        register().findViewById(R.id.signup_email).performClick();
        assertEquals("Please connect with Internet.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void emailDialogRefusesEmptyAndMalformedAddressesAndPassesOnAGoodOne() {
        RegisterActivity register = register();
        register.findViewById(R.id.signup_email).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Whitespace alone counts as empty, and a missing domain counts as a bad format; neither
        // starts a screen or closes the dialog.
        submit(dialog, "   ");
        assertEquals("Please enter email address", ShadowToast.getTextOfLatestToast());
        submit(dialog, "someone@");
        assertEquals("Email format incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
        assertTrue(dialog.isShowing());

        // Surrounding spaces are trimmed before the address is handed to SubscribeActivity, along
        // with email_status set to true.
        submit(dialog, " someone@example.com ");
        Intent subscribe = shadowOf(register).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), subscribe.getComponent().getClassName());
        assertEquals("someone@example.com", subscribe.getStringExtra("email"));
        assertTrue(subscribe.getBooleanExtra("email_status", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void skipOpensHelpWhichLeadsOnToTheMenu() throws Exception {
        RegisterActivity register = register();
        // Skipping finishes this screen and stores isSkipped. follow then launches the intent it
        // started, HelpActivity, whose back button goes on to MainActivity.
        register.findViewById(R.id.skip).performClick();
        assertTrue(register.isFinishing());
        assertTrue(database.getBoolean(Keys.isSkipped, false));

        Activity help = TestSupport.follow(register);
        assertTrue(help instanceof HelpActivity);
        help.findViewById(R.id.back_button).performClick();
        assertTrue(help.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }
}
