/*
 * Plays one short game through the menu, play and score screens and checks which of four sound
 * resources the shared SoundEffects pool played. It runs first with sound enabled by default, then
 * with sound switched off in storage.
 */
package in.thirtyfour.accountingplay_debitscredits;

import static in.thirtyfour.accountingplay_debitscredits.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;

import in.thirtyfour.accountingplay_debitscredits.constants.Keys;
import in.thirtyfour.accountingplay_debitscredits.helper.SoundEffects;
import in.thirtyfour.accountingplay_debitscredits.helper.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundEffectsTest {

    /**
     * The order gives each sound its number in the result: 1 play, 2 right, 3 wrong, 4 score.
     */
    static final int[] SOUNDS = {R.raw.sound_play, R.raw.sound_right, R.raw.sound_wrong, R.raw.sound_score};

    /* Plays through the menu, a right and a wrong coin and the score screen; lists the sounds heard. */
    private static List<Integer> soundsOfOneGame() throws Exception {
        TestSupport.bindBilling();
        MainActivity menu = launch(MainActivity.class, new Intent());
        // The pool is private to the SoundEffects singleton, so it is reached by reflection in
        // order to read its shadow.
        Field pool = SoundEffects.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(SoundEffects.getInstance()));
        // Clears anything played during the menu launch, so only the game's events are counted.
        sounds.clearPlayed();

        menu.findViewById(R.id.play_the_game).performClick();
        PlayActivity play = launch(PlayActivity.class, new Intent()
                .putParcelableArrayListExtra(Keys.DATA_HOLDER, PlayActivityTest.twoQuestions(1)).putExtra(Keys.GAME_RESET, true));
        play.findViewById(R.id.s_coin_credit).performClick();
        play.findViewById(R.id.s_coin_debit).performClick();
        launch(ScoreActivity.class, new Intent());
        // Advances the main looper's clock by one second, so anything the screens posted with a
        // delay runs before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<Integer> heard = new ArrayList<>();
        // Collects 1-based positions into SOUNDS. For example, if only the play and score sounds
        // ran, the result is [1, 4].
        for (int sound = 1; sound <= SOUNDS.length; sound++) {
            if (sounds.wasResourcePlayed(SOUNDS[sound - 1])) {
                heard.add(sound);
            }
        }
        return heard;
    }

    @Test
    public void eachEventPlaysItsSound() throws Exception {
        assertEquals("[1, 2, 3, 4]", soundsOfOneGame().toString());
    }

    @Test
    public void noSoundWhenSoundIsOff() throws Exception {
        new TinyDB(RuntimeEnvironment.getApplication()).putBoolean(Keys.ENABLE_SOUND, false);
        assertEquals("[]", soundsOfOneGame().toString());
    }
}
