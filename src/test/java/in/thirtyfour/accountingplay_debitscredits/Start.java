package in.thirtyfour.accountingplay_debitscredits;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mailchimp.api.MailChimpApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: with the billing and MailChimp stand-ins up, launches the activity that the
 * manifest names as launcher and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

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
        } finally {
            mailChimp.stop();
        }
    }
}
