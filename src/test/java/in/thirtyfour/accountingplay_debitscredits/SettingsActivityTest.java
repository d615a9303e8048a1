/*
 * Checks the settings screen: its help and sound switches, the external links it opens, and the
 * screens its how-to, about and back buttons lead to. Each screen is started through
 * TestSupport.launch. Later screens are opened with TestSupport.follow from the intent the
 * previous screen started.
 */
package in.thirtyfour.accountingplay_debitscredits;

import static in.thirtyfour.accountingplay_debitscredits.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import in.thirtyfour.accountingplay_debitscredits.constants.DataSource;
import in.thirtyfour.accountingplay_debitscredits.constants.Keys;
import in.thirtyfour.accountingplay_debitscredits.helper.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    TinyDB database = new TinyDB(RuntimeEnvironment.getApplication());

    private SettingsActivity settings() {
        return launch(SettingsActivity.class, new Intent());
    }

    @Test
    public void helpAndSoundStartOnAndAreStoredWhenSwitched() {
        SettingsActivity settings = settings();
        // On fresh storage both switches start checked, and unchecking each one must store false.
        for (int id : new int[]{R.id.switch_help, R.id.switch_sound}) {
            Switch option = settings.findViewById(id);
            assertTrue(option.isChecked());
            option.setChecked(false);
        }
        // The fallback is true, so reading false proves the switch wrote the value.
        assertFalse(database.getBoolean(Keys.ENABLE_HELP, true));
        assertFalse(database.getBoolean(Keys.ENABLE_SOUND, true));
        // A fresh screen restores the sound switch from storage.
        assertFalse(((Switch) settings().findViewById(R.id.switch_sound)).isChecked());
    }

    @Test
    public void linksOpenTheStoreTheFacebookPageAndTheSupportEmail() {
        SettingsActivity settings = settings();
        int[] buttons = {R.id.rate_app, R.id.connect_facebook, R.id.connect_email};
        String[] addresses = {DataSource.PLAYSTORE_URL, DataSource.FACEBOOK_URL, DataSource.SUPPORT_EMAIL};
        // The two arrays pair up by index. getNextStartedActivity removes each intent it returns,
        // so every pass sees only its own button's VIEW intent.
        for (int i = 0; i < buttons.length; i++) {
            settings.findViewById(buttons[i]).performClick();
            Intent view = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(addresses[i], view.getDataString());
        }
        // The mailto: scheme is what lets a VIEW intent on the support address open an email app.
        assertTrue(DataSource.SUPPORT_EMAIL.startsWith("mailto:"));
    }

    @Test
    public void howToPlayAboutAndBackLeadWhereTheyShould() throws Exception {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.how_to_play).performClick();
        assertFalse(settings.isFinishing());
        // peekNextStartedActivity leaves the intent queued so follow can launch it. The how-to
        // type travels in LearnActivity.KEY_TYPE, and settings stays open beneath the new screen.
        assertEquals(SettingsActivity.TYPE_HOW_TO, shadowOf(settings).peekNextStartedActivity().getStringExtra(LearnActivity.KEY_TYPE));
        Activity howTo = TestSupport.follow(settings);
        assertTrue(howTo instanceof HowToActivity);
        // Back from how-to only finishes that screen and starts nothing, which returns to the
        // settings screen still open underneath.
        howTo.findViewById(R.id.back_button).performClick();
        assertTrue(howTo.isFinishing());
        assertNull(shadowOf(howTo).getNextStartedActivity());

        settings.findViewById(R.id.about).performClick();
        // About replaces settings, so its back button must start SettingsActivity again
        // explicitly.
        assertTrue(settings.isFinishing());
        Activity about = TestSupport.follow(settings);
        assertTrue(about instanceof AboutActivity);
        about.findViewById(R.id.back_button).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        SettingsActivity again = settings();
        again.findViewById(R.id.back_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
