package in.thirtyfour.accountingplay_debitscredits.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import in.thirtyfour.accountingplay_debitscredits.R;

/**
 * The game's four short sounds in one SoundPool: 1 the menu's play button, 2 a right coin, 3 a
 * wrong coin and 4 the score screen.
 */
public class SoundEffects {

    private static SoundEffects instance;

    private SoundPool soundPool;
    private final SparseIntArray soundIds = new SparseIntArray();

    public static synchronized SoundEffects getInstance() {
        if (instance == null) {
            instance = new SoundEffects();
        }
        return instance;
    }

    /**
     * Loads the sounds once; later calls from other screens reuse the same pool.
     */
    public void init(Context context) {
        if (soundPool != null) {
            return;
        }
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        Context appContext = context.getApplicationContext();
        soundIds.put(1, soundPool.load(appContext, R.raw.sound_play, 1));
        soundIds.put(2, soundPool.load(appContext, R.raw.sound_right, 1));
        soundIds.put(3, soundPool.load(appContext, R.raw.sound_wrong, 1));
        soundIds.put(4, soundPool.load(appContext, R.raw.sound_score, 1));
    }

    public void playSound(int sound, Context context) {
        init(context);
        soundPool.play(soundIds.get(sound), 1, 1, 1, 0, 1);
    }
}
