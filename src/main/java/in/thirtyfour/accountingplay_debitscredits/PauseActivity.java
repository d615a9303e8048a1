/*
 * Shows a full-screen pause menu over a game, with buttons to resume by closing the menu, restart
 * the game, or jump to the learn, main or settings screens. onCreate sizes the window, binds the
 * views and only then attaches listeners, because performActions uses the buttons that
 * initializeUserInterface finds. A restart passes the DATA_HOLDER list from the launching intent
 * on to a new PlayActivity and takes one stored remaining play, never going below zero. The back
 * key does nothing, so the menu can only be left through its buttons.
 */
package in.thirtyfour.accountingplay_debitscredits;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import in.thirtyfour.accountingplay_debitscredits.constants.Keys;
import in.thirtyfour.accountingplay_debitscredits.helper.TinyDB;

import java.util.ArrayList;

public class PauseActivity extends Activity implements View.OnClickListener {

    Button resume, restart, exitLearn, exitMenu, settings;
    TinyDB database;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pause);
        // Stretches the window to fill the screen, overriding the size the theme would give this
        // menu.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        initializeUserInterface();
        performActions();
    }
    

    private void initializeUserInterface()
    {
        resume = findViewById(R.id.resume);
        restart = findViewById(R.id.restart);
        exitLearn = findViewById(R.id.exit_learn);
        exitMenu = findViewById(R.id.exit_menu);
        settings = findViewById(R.id.setting);
    }


    private void performActions()
    {
        // The TinyDB is created before any click can arrive, so the restart branch of onClick can
        // always read it.
        database = new TinyDB(this);
        resume.setOnClickListener(this);
        restart.setOnClickListener(this);
        exitLearn.setOnClickListener(this);
        exitMenu.setOnClickListener(this);
        settings.setOnClickListener(this);
    }


    @Override
    public void onClick(View v)
    {
        switch(v.getId()) {
            case R.id.resume: {
                // Finishing returns to the activity underneath, which is the paused game.
                finish();
                break;
            }
            case R.id.restart: {

                Intent intent = new Intent(getApplicationContext(), PlayActivity.class);

                // The parcelable list from the game is forwarded unchanged, so the restarted game
                // gets the same data; if the launching intent had no such extra, null is
                // forwarded.
                ArrayList list = getIntent().getParcelableArrayListExtra(Keys.DATA_HOLDER);
                intent.putExtra(Keys.GAME_RESET, true);
                // The counter only drops while it is positive: a stored 3 becomes 2, and a stored
                // 0 stays 0 while the restart still goes ahead.
                int chances = database.getInt(Keys.REMAINING_PLAYS, 0);
                if(chances > 0)
                {
                    database.putInt(Keys.REMAINING_PLAYS, chances - 1);
                }

                intent.putParcelableArrayListExtra(Keys.DATA_HOLDER, list);
                startActivity(intent);
                // Finishing removes the pause menu from the stack, so going back from the new game
                // does not land on it.
                finish();

                break;
            }
            case R.id.exit_learn: {
                Intent intent = new Intent(getApplicationContext(), LearnActivity.class);
                // With CLEAR_TOP, if LearnActivity is already in the task, everything above it is
                // closed, including this menu and the paused game; this branch does not call
                // finish itself.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case R.id.exit_menu: {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case R.id.setting: {
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
        }
    }


    @Override
    public void onBackPressed()
    {
        // The empty override blocks the default back handling.
        return;
    }
}
