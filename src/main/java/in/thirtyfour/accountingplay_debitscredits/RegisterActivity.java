/*
 * First-run sign-up screen that offers email sign-up or skipping. Each onCreate resets the stored
 * remaining-plays count to AppData.TOTAL_REMAINING_PLAYS, and this depends on
 * initializeUserInterface having created the TinyDB first. When a connection is present, the email
 * button opens a dialog whose submit checks the typed address and hands it to SubscribeActivity
 * with email_status true. Skipping records isSkipped and moves on to HelpActivity. Activity
 * results are forwarded to a Facebook CallbackManager.
 */
package in.thirtyfour.accountingplay_debitscredits;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;

import in.thirtyfour.accountingplay_debitscredits.constants.AppData;
import in.thirtyfour.accountingplay_debitscredits.constants.Keys;
import in.thirtyfour.accountingplay_debitscredits.global.Global_function;
import in.thirtyfour.accountingplay_debitscredits.helper.Commons;
import in.thirtyfour.accountingplay_debitscredits.helper.TinyDB;

public class RegisterActivity extends Activity implements View.OnClickListener
{

    Button signupEmail;
    Button signupSkip;
    LoginButton signupFacebook;
    Context mContext;
    CallbackManager callbackManager;
    String email;
    EditText et_email;
    TinyDB database;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        initializeUserInterface();

        // Must run after initializeUserInterface, which creates database. Every launch of this
        // screen overwrites any count left over from earlier play.
        database.putInt(Keys.REMAINING_PLAYS, AppData.TOTAL_REMAINING_PLAYS);

        performActions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Facebook SDK finish any login flow it started through this activity;
        // callbackManager is created in initializeUserInterface, so this relies on onCreate having
        // run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /*Initializing User Interface */
    private void initializeUserInterface()
    {
        // mContext is this activity and backs the TinyDB, the alerts and the toasts.
        mContext = this;
        database = new TinyDB(mContext);
        signupEmail = findViewById(R.id.signup_email);
        signupSkip = findViewById(R.id.skip);

        callbackManager = CallbackManager.Factory.create();
        signupEmail.setOnClickListener(this);
        signupSkip.setOnClickListener(this);
    }

    private void performActions()
    {

    }


    /**
     * Shows a modal alert titled with the app name followed by " says,". Cancel is turned off, so
     * only the Ok button closes it.
     */
    private void displayAlert(String message) {
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getResources().getString(R.string.app_name)+" says,")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .show();
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId()) {
            case R.id.signup_email: {
                // The dialog opens only when Commons reports a connection; otherwise a short toast
                // at the top centre asks for one.
                if( Commons.isInternetConnected(mContext) ) {
                    dialog_box(RegisterActivity.this);
                } else {
                    Toast toast = Toast.makeText(mContext, "Please connect with Internet.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                }
                break;
            }
            case R.id.skip: {
                // HelpActivity is started, isSkipped is stored in TinyDB, and this screen
                // finishes, so going back from HelpActivity does not return here.
                startActivity(new Intent(RegisterActivity.this, HelpActivity.class));
                database.putBoolean(Keys.isSkipped, true);
                finish();
                break;
            }
        }
    }


    @Override
    public void onBackPressed()
    {
        // The empty override stops the back key from leaving sign-up.
        return;
    }

    /**
     * Builds a dialog from the email sign-up layout that cannot be cancelled, filling the screen
     * width and wrapping its height. et_email is reassigned to this dialog's field each time, so
     * hideKeyboard and isValidate always work on the dialog opened last. Close only dismisses.
     * Submit hides the keyboard, checks the field, and on success starts SubscribeActivity with
     * the trimmed address and email_status true before dismissing.
     */
    public void dialog_box(final Activity activity)
    {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialogue_sign_up_with_email);
        // Called after the dialog has its content; it widens the dialog to the screen width and
        // keeps its height to its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ImageView iv_close_signup_dialogue = dialog.findViewById(R.id.iv_signup_dialogue_close);

        et_email = dialog.findViewById(R.id.et_dialogue_signup_email);

        Button btn_sign_up_dialogue_submit = dialog.findViewById(R.id.btn_dialogue_signup_submit);

        dialog.show();

        iv_close_signup_dialogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_sign_up_dialogue_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(activity);
                // The trimmed text is kept in email so the intent below can carry it.
                email = et_email.getText().toString().trim();
                if (isValidate()) {
                    Intent intent = new Intent(RegisterActivity.this, SubscribeActivity.class);
                    intent.putExtra("email", email);
                    intent.putExtra("email_status", true);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        });

    }


    public void hideKeyboard(Activity context) {

        // The email field is in the dialog's window, so its token is the one to hide the keyboard
        // from. With no field there is nothing to hide.
        if (et_email != null) {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(et_email.getWindowToken(), 0);
        }
    }


    public boolean isValidate() {

        if (et_email.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please enter email address", Toast.LENGTH_LONG)
                    .show();
            return false;
        } else if (!Global_function
                .validationEmail(et_email.getText().toString().trim())) {
            Toast.makeText(this, "Email format incorrect", Toast.LENGTH_LONG)
                    .show();
            return false;

        } else {
            return true;
        }
    }

}
