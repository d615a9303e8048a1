/*
 * Stand-in for androidx.appcompat's AppCompatActivity, which the registries here don't serve.
 * It adds nothing to android.app.Activity; PlayActivity uses only what Activity has.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
