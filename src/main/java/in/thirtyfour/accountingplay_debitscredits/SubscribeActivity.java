/*
 * Lets the user pick one of four topics and subscribes an email address to the mailing list for
 * that topic through the MailChimp client. Tapping a topic image sets LIST_ID and opens a dialog
 * prefilled with the address from the email extra. A valid submit passes the address, list and
 * topic to a background thread that calls addToList. A successful subscribe stores isRegistered
 * and moves to MainActivity, failures end in a toast posted to the UI thread, and the email_status
 * extra decides whether closing the dialog also finishes this screen.
 */
package in.thirtyfour.accountingplay_debitscredits;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ecwid.mailchimp.MailChimpClient;
import com.ecwid.mailchimp.MailChimpException;
import com.ecwid.mailchimp.MailChimpObject;
import com.ecwid.mailchimp.method.v2_0.lists.Email;
import com.ecwid.mailchimp.method.v2_0.lists.SubscribeMethod;

import in.thirtyfour.accountingplay_debitscredits.constants.Keys;
import in.thirtyfour.accountingplay_debitscredits.global.Global_function;
import in.thirtyfour.accountingplay_debitscredits.helper.TinyDB;

import java.io.IOException;

public class SubscribeActivity extends Activity implements View.OnClickListener {


    ImageView iv_pass_my_accounting, iv_work_at_firm, iv_work_independently, iv_pass_cpa, imageViewLoading;
    /**
     * fromemail and emailStatus are read once in onCreate from the email and email_status extras
     * that RegisterActivity sets.
     */
    String fromemail;
    boolean emailStatus;
    EditText et_email;
    Context mContext;
    /**
     * Holds the list chosen by the last tapped topic. dialog_box receives it as a parameter, so a
     * submit uses the list that was current when its dialog opened.
     */
    String LIST_ID;
    private String email;
    TinyDB database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscribe);
        mContext = this;
        database = new TinyDB(mContext);
        setContentView(R.layout.activity_subscribe);

        fromemail = getIntent().getStringExtra("email");
        // Defaults to false when the screen is launched without this extra.
        emailStatus = getIntent().getBooleanExtra("email_status",false);

        initialiseView();
    }

    private void initialiseView() {
        iv_pass_my_accounting = findViewById(R.id.iv_subscribe_pass_my_accounting);
        iv_work_at_firm = findViewById(R.id.iv_subscribe_work_at_firm);
        iv_work_independently = findViewById(R.id.iv_subscribe_work_independently);
        iv_pass_cpa = findViewById(R.id.iv_subscribe_pass_the_cpa_exam);

        iv_pass_my_accounting.setOnClickListener(this);
        iv_work_at_firm.setOnClickListener(this);
        iv_work_independently.setOnClickListener(this);
        iv_pass_cpa.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_subscribe_pass_my_accounting:
                // Each topic pairs a list id with a label, and the label is sent later as the
                // MMERGE3 merge field.
                LIST_ID = "YOUR_STUDENT_LIST_ID";
                dialog_box(SubscribeActivity.this,LIST_ID,"Student");
                break;
            case R.id.iv_subscribe_work_at_firm:
                LIST_ID = "YOUR_CAREER_RESTART_LIST_ID";
                dialog_box(SubscribeActivity.this,LIST_ID,"Career Restart");
                break;
            case R.id.iv_subscribe_work_independently:
                LIST_ID = "YOUR_ENTREPRENEUR_LIST_ID";
                dialog_box(SubscribeActivity.this,LIST_ID,"Entrepreneur");
                break;
            case R.id.iv_subscribe_pass_the_cpa_exam:
                LIST_ID = "YOUR_PASS_CPA_LIST_ID";
                dialog_box(SubscribeActivity.this,LIST_ID,"Pass CPA");
                break;
        }
    }

    /**
     * Opens an email dialog that cannot be cancelled, using the same layout as the sign-up screen.
     * The field is prefilled from fromemail and the cursor is placed at the end of the text.
     * listid and topic are captured by the submit listener, so later changes to LIST_ID do not
     * affect a dialog that is already open.
     */
    public void dialog_box(final Activity activity, final String listid, final String topic) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialogue_sign_up_with_email);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ImageView iv_close_signup_dialogue = dialog.findViewById(R.id.iv_signup_dialogue_close);
        et_email = dialog.findViewById(R.id.et_dialogue_signup_email);
        et_email.setText(fromemail);
        // Placing the selection at the text length puts the cursor after the prefilled address;
        // with empty text the length is 0.
        et_email.setSelection(et_email.getText().length());
        Button btn_sign_up_dialogue_submit = dialog.findViewById(R.id.btn_dialogue_signup_submit);

        dialog.show();
        iv_close_signup_dialogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the screen was launched with email_status true, closing the dialog also
                // finishes this screen and clears the flag. Otherwise only the dialog closes and
                // the topic choices stay on screen.
                if(emailStatus)
                {
                    dialog.dismiss();
                    finish();
                    emailStatus=false;
                }
                else
                {
                    dialog.dismiss();
                }


            }
        });
        btn_sign_up_dialogue_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = et_email.getText().toString().trim();
                if (isValidate()) {
                    SendEmailInformation(email,listid,topic);
                    // The dialog closes as soon as the thread starts, before the network result is
                    // known.
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * The network call runs on a new Thread because Android does not allow network I/O on the main
     * thread. The null and blank checks inside mean only a non-empty address reaches addToList.
     */
    protected void SendEmailInformation(final String email,final String listid,final String topic)    //calling Mailchimp Api
    {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                if (email != null) {
                    if (email.trim().length() > 0) {
                        addToList(email, listid,topic);
                    }
                }
            }
        };
        (new Thread(action)).start();
    }

    /**
     * Runs on the worker thread. Success records isRegistered, opens MainActivity and finishes
     * this screen. An IOException is logged and a toast asks for a connection.
     */
    protected void addToList(final String email ,final String listid,final String topic )
    {
        MailChimpClient mailChimpClient = new MailChimpClient();
        SubscribeMethod subscribeMethod = new SubscribeMethod();
        subscribeMethod.apikey = "YOUR_MAILCHIMP_API_KEY-us1";
        subscribeMethod.id = listid;
        subscribeMethod.email = new Email();
        subscribeMethod.email.email = email;
        // With double opt-in off, the address is added directly, without a confirmation mail being
        // sent first.
        subscribeMethod.double_optin = false;
        subscribeMethod.update_existing = true;   // if user has already registered with email id then existing user data is updated
        // The topic label travels as the MMERGE3 merge field of the new subscriber.
        subscribeMethod.merge_vars = new MergeVars(topic);
        subscribeMethod.update_existing = true;
        try {
            mailChimpClient.execute(subscribeMethod);
            // These steps run only when execute returns without throwing, and they run on the
            // worker thread.
            database.putBoolean(Keys.isRegistered, true);
            startActivity(new Intent(SubscribeActivity.this,MainActivity.class));
            finish();
        } catch(IOException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(SubscribeActivity.this, "Please connect with Internet.", Toast.LENGTH_LONG).show();
                }
            });
        } catch(MailChimpException e) {
            e.printStackTrace();
            // A MailChimpException means the service rejected the request, and the user is told
            // through a toast posted to the UI thread.
            setNotSubscribedMessage();
        }

        System.out.println(email + " has been successfully subscribed to the list. Now will check it...");
    }

    /**
     * The caller is the worker thread, so the toast is posted to the UI thread with runOnUiThread.
     */
    public void setNotSubscribedMessage() {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(SubscribeActivity.this, "you cannot be resubscribed,please enter new one", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Uses the same rules as the sign-up screen: trimmed empty text or an address that
     * Global_function.validationEmail rejects shows a long toast and returns false. It reads
     * et_email, so it only works after dialog_box has set the field.
     */
    public boolean isValidate()
    {
        if (et_email.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please enter email address", Toast.LENGTH_LONG)
                    .show();
            return false;
        } else if (!Global_function.validationEmail(et_email.getText().toString().trim())) {
            Toast.makeText(this, "Email format incorrect", Toast.LENGTH_LONG)
                    .show();
            return false;

        } else {
            return true;
        }
    }


    public static class MergeVars  extends MailChimpObject
    {
        @Field
        public String MMERGE3;
        public MergeVars(){}
        public MergeVars(String MMERGE3){
            this.MMERGE3 = MMERGE3;
        }
    }

}
