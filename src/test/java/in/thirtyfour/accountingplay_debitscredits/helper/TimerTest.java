/*
 * Checks a countdown timer with 1000 ms ticks over 3000 ms by advancing the main looper's clock
 * and recording each callback's remaining time as text.
 */
package in.thirtyfour.accountingplay_debitscredits.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    final List<String> events = new ArrayList<>();

    final Timer timer = new Timer(1000, 3000) {
        @Override
        protected void onTick() {
            events.add("tick " + getRemainingTime());
        }

        @Override
        protected void onFinish() {
            events.add("finish " + getRemainingTime());
        }
    };

    /**
     * Runs every main-looper callback that falls due within this span.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void ticksDownPausesKeepsTheIntervalLeftAndFinishesAfterTheLastTick() {
        timer.start();
        timer.resume();
        idleFor(1000);
        assertEquals("[tick 2000]", events.toString());

        idleFor(400);
        // Paused 400 ms into the second tick, so 600 ms of that tick is still owed.
        timer.pause();
        idleFor(10000);
        assertEquals(2000, timer.getRemainingTime());
        timer.resume();
        // A repeated resume must not schedule an extra tick.
        timer.resume();
        idleFor(599);
        assertEquals("[tick 2000]", events.toString());
        // 599 + 1 ms completes the 600 ms left when paused.
        idleFor(1);
        assertEquals("[tick 2000, tick 1000]", events.toString());

        idleFor(5000);
        assertEquals("[tick 2000, tick 1000, tick 0, finish 0]", events.toString());
    }
}
