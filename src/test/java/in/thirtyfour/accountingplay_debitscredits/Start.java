package in.thirtyfour.accountingplay_debitscredits;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.mailchimp.api.MailChimpApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: with the billing and MailChimp stand-ins up, launches the activity that the
 * manifest names as launcher and prints what its screen shows; with -Demail=ADDRESS it also signs
 * that address up through the email dialog and the subscribe screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /* Types the address, when given, into the open email dialog and submits it. */
    private static void submit(String email) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (email != null) {
            ((EditText) dialog.findViewById(R.id.et_dialogue_signup_email)).setText(email);
        }
        dialog.findViewById(R.id.btn_dialogue_signup_submit).performClick();
    }

    @Test
    public void start() throws Exception {
        MailChimpApiServer mailChimp = MailChimpApiServer.start();
        try {
            TestSupport.bindBilling();
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = TestSupport.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
            System.out.println("== " + app.getString(R.string.app_name) + ": " + screen.getClass().getSimpleName() + " ==");
            System.out.print(TestSupport.describe(screen.getWindow().getDecorView()));

            // With -Demail=ADDRESS: signs that address up, as a user would, through the first topic.
            String email = System.getProperty("email");
            if (email != null) {
                screen.findViewById(R.id.signup_email).performClick();
                submit(email);
                Activity subscribe = TestSupport.follow(screen);
                System.out.print("== " + subscribe.getClass().getSimpleName() + " ==\n" + TestSupport.describe(subscribe.getWindow().getDecorView()));
                subscribe.findViewById(R.id.iv_subscribe_pass_my_accounting).performClick();
                submit(null);
                Intent next = TestSupport.waitForStarted(subscribe);
                System.out.println(next == null ? "Not subscribed: " + ShadowToast.getTextOfLatestToast()
                        : "Subscribed " + email + " to " + mailChimp.member("YOUR_STUDENT_LIST_ID", email).mergeVars + "; next: " + next.getComponent().getShortClassName());
            }
        } finally {
            mailChimp.stop();
        }
    }
}
