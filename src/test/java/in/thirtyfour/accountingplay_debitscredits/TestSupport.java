package in.thirtyfour.accountingplay_debitscredits;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.BooleanSupplier;

/**
 * Shared by the tests and the start: the billing stand-in bound for the library's intent,
 * following the app from one screen to the next, waiting on worker threads.
 */
public class TestSupport {

    /**
     * Binds a fresh billing stand-in and runs the library's initialisation task at once.
     */
    static InAppBillingService bindBilling() {
        InAppBillingService service = new InAppBillingService();
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindServiceForIntent(InAppBillingService.BIND_INTENT, InAppBillingService.COMPONENT, service);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return service;
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Starts the screen that the given one started last, with the intent it was given.
     */
    static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /**
     * The message of the alert dialog that is showing, or null when none is.
     */
    static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null || !alert.isShowing() ? null : shadowOf(alert).getMessage().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, for up to 10 s of real time.
     */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
            idle();
        }
        return false;
    }

    /**
     * Waits for the next screen that the app starts from a worker thread; null if none comes.
     */
    static Intent waitForStarted(Activity from) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * What a screen shows: the texts of its visible text views and the descriptions of its images.
     */
    static String describe(View view) {
        StringBuilder shown = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            shown.append('[').append(view.getContentDescription()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown.append(describe(((ViewGroup) view).getChildAt(i)));
            }
        }
        return shown.toString();
    }
}
