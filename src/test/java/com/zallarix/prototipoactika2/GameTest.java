/*
 * Robolectric tests of one round of play. Tapping a category name opens GameFragment under the tag
 * "game". It shows ready, then go, then words from that category, and counts down the seconds
 * chosen in Settings. Accelerometer events then drive the round: a tilt with x = 2 and z = 9
 * scores a hit and plays correct_answer, z = -9 counts a fail and plays wrong_answer, and x = 6 or
 * -1 does nothing. A round ends when time runs out or the words run out. It then vibrates for 1000
 * ms and fills a results table, and the return image shows an interstitial. Time moves only when
 * the tests call idleFor, so every count below follows from the seconds they pass.
 */
package com.zallarix.prototipoactika2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private MainActivity activity;
    private RecyclerView grid;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private GameFragment game;
    private TextView word, time;
    private boolean[] adShown;

    @Before
    public void setUp() {
        // Every MediaPlayer reports a 200 ms sound with no preparation delay, whatever its source,
        // and each one's shadow is collected in creation order so the newest can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = MainActivityTest.startPastGuide();
        grid = activity.getRecyclerViewCategories();
        sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        // Registering an accelerometer gives the fragment a sensor to listen to;
        // sendSensorEventToListeners reaches only listeners registered on it.
        accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build();
        sensors.addSensor(accelerometer);
    }

    static void idleFor(int seconds) {
        // Moves the main looper's clock forward by the given seconds and runs every task that
        // falls due on the way, such as the countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps the first category's name and waits through ready/go, so its first word shows. */
    private void play() throws Exception {
        // Ready shows first, go after 2 s, and the first word after 2 s more, so 4 s pass before
        // play() returns.
        game = CategoryJobsTest.open(activity, CategoryJobsTest.card(grid, 0).findViewById(R.id.bnCategory), "game");
        word = game.getView().findViewById(R.id.tvWord);
        time = game.getView().findViewById(R.id.tvTime);
        assertEquals(activity.getString(R.string.ready), word.getText().toString());
        idleFor(2);
        assertEquals(activity.getString(R.string.go), word.getText().toString());
        idleFor(2);
        // The ad listener is attached only once the word shows, which is when the endGame field is
        // read.
        adShown = CategoryJobsTest.adClosed(game, "endGame");
    }

    private void tilt(float x, float z) {
        // Sends x and z with y = 0, then idles 1 s so the reaction runs; that second also counts
        // against the round's time.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0, z}).build());
        idleFor(1);
    }

    private int lastSound() {
        // The newest player must have started; its resource id tells which sound the last tilt
        // played.
        ShadowMediaPlayer last = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
        return last.getSourceResId();
    }

    private String results(int row, int column) {
        // Row 0 holds the hit and fail counts, row 1 the word lists; column 0 is for hits and
        // column 1 for fails.
        TableLayout table = game.getView().findViewById(R.id.llResults);
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    private long vibrated() {
        // Length in milliseconds of the vibration the shadow recorded; it stays 0 when the device
        // has not vibrated.
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void roundLastsSettingsTimeScoresFailsAndShowsResults() throws Exception {
        Settings settings = CategoryJobsTest.open(activity, activity.findViewById(R.id.ivSettings), "Settings");
        // rbTime1 gives a 30 s round, as the time label shows right after play().
        settings.getView().findViewById(R.id.rbTime1).performClick();
        settings.getView().findViewById(R.id.ivSettingsReturn).performClick();
        CategoryJobsTest.idle();

        play();
        List<String> words = CategoryJobsTest.query(activity, "SELECT word FROM content WHERE id_category=1");
        String scored = word.getText().toString();
        assertTrue(words.contains(scored));
        assertEquals("30", time.getText().toString());
        idleFor(1);
        assertEquals("29", time.getText().toString());

        // Before a new sound plays, the previous player is released, which leaves it in the END
        // state.
        tilt(2, 9);
        assertEquals(R.raw.correct_answer, lastSound());
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 2).getState());
        String failed = word.getText().toString();
        assertNotEquals(scored, failed);
        assertTrue(words.contains(failed));

        tilt(2, -9);
        assertEquals(R.raw.wrong_answer, lastSound());
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 2).getState());
        String left = word.getText().toString();
        assertNotEquals(failed, left);

        // Time used so far: 1 s idle plus two 1 s tilts leaves 27 s; after 25 s, 2 s remain and
        // nothing has vibrated; 2 s more end the round.
        idleFor(25);
        assertEquals(0, vibrated());
        idleFor(2);
        assertEquals(1000, vibrated());
        assertEquals(activity.getString(R.string.hits) + " 1", results(0, 0));
        assertEquals(activity.getString(R.string.fails) + " 2", results(0, 1));
        assertEquals("- " + scored + "\n", results(1, 0));
        // The word still on screen when time ran out also counts as a fail, so there are 2 fails:
        // the tilted one and the one that was left.
        assertTrue(results(1, 1).contains("- " + failed + "\n"));
        assertTrue(results(1, 1).contains("- " + left + "\n"));

        game.getView().findViewById(R.id.ivGameReturn).performClick();
        CategoryJobsTest.idle();
        assertTrue(adShown[0]);
    }

    @Test
    public void roundEndsAtOnceWhenWordsRunOut() throws Exception {
        // Keeps only the word with the lowest id in category 1, so the first hit uses up every
        // word and the round ends at once, unregisters the sensor listener and vibrates.
        new HelperDB(activity).getWritableDatabase().delete("content",
                "id_category=1 AND id<>(SELECT MIN(id) FROM content WHERE id_category=1)", null);
        play();
        String only = word.getText().toString();
        tilt(2, 9);
        assertEquals(activity.getString(R.string.hits) + " 1", results(0, 0));
        assertEquals(activity.getString(R.string.fails) + " 0", results(0, 1));
        assertEquals("- " + only + "\n", results(1, 0));
        assertEquals(1000, vibrated());
        assertFalse(sensors.hasListener(game));
    }

    @Test
    public void tiltOutsideXRangeDoesNothing() throws Exception {
        play();
        String shown = word.getText().toString();
        int sounds = players.size();
        // Both tilts have a z value that would otherwise count, so an unchanged word and no new
        // player show that the x value alone rejected them.
        tilt(6, 9);
        tilt(-1, -9);
        assertEquals(shown, word.getText().toString());
        assertEquals(sounds, players.size());
        assertTrue(sensors.hasListener(game));
    }

    @Test
    public void returnImageAndBackKeyStopTheRound() throws Exception {
        // Pass 0 stops the round with the return image, pass 1 with a back key press and release
        // sent to the dialog; play() opens a fresh round and a fresh ad flag each time.
        for (int key = 0; key < 2; key++) {
            play();
            tilt(2, 9);
            if (key == 0) {
                game.getView().findViewById(R.id.ivGameReturn).performClick();
            } else {
                game.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                game.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            CategoryJobsTest.idle();
            // After stopping, the dialog is gone, the sensor listener is removed, the last player
            // is released and the timer no longer changes the label, even across 70 s; there is no
            // vibration and no ad is shown.
            String shown = time.getText().toString();
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("game"));
            assertFalse(sensors.hasListener(game));
            assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
            idleFor(70);
            assertEquals(shown, time.getText().toString());
            assertEquals(0, vibrated());
            assertFalse(adShown[0]);
        }
    }
}
