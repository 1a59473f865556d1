package com.zallarix.prototipoactika2;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;
import java.util.Set;

/**
 * Full-screen dialog for a tilt-driven word game: a 4 s "ready/go" countdown, then a timed round
 * where tilting the phone one way scores the shown word and the other way fails it.
 */
public class GameFragment extends DialogFragment implements View.OnClickListener, SensorEventListener {

    private int timeToPlay;
    private ArrayList<String> listContent;
    private TextView tvTime, tvWord;
    private CountDownTimer readyTimer, gameTimer;
    private int random;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * The sensor callback sets nextWord or wordFailed; the game timer's onTick reads and clears
     * them, so an answer takes effect on the next one-second tick.
     */
    private boolean nextWord, wordFailed, noMoreWords;
    private TableLayout llResults;
    private MediaPlayer mediaPlayer;
    private InterstitialAd endGame;
    private boolean gameFinished = false;

    /**
     * Sets the time to play
     *
     * @param timeToPlay seconds to play
     */
    public void setTime(int timeToPlay) {
        this.timeToPlay = timeToPlay;
    }

    /**
     * Sets the list of words to play with
     *
     * @param listContent list of words to play with
     */
    public void setListContent(ArrayList<String> listContent) {
        this.listContent = listContent;
    }

    /**
     * Sets the sensor manager
     *
     * @param sensorManager sensor manager instance
     */
    public void setSensorManager(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    /**
     * Method to instance a new Game
     *
     * @param timeToPlay Time to play
     * @param listContent Contents of the game
     * @param sensorManager Sensor manager instance
     * @return a new instance of game
     */
    public static GameFragment newInstance(int timeToPlay, ArrayList<String> listContent, SensorManager sensorManager) {
        // These values live only in fields set by the setters below, so they must be set before
        // onCreateView uses them.
        GameFragment fragment = new GameFragment();
        fragment.setTime(timeToPlay);
        fragment.setListContent(listContent);
        fragment.setSensorManager(sensorManager);

        return fragment;
    }

    /**
     * When the activity stops, stop everything
     */
    @Override
    public void onPause() {

        super.onPause();

        // Pausing tears the game down and dismisses the dialog, so a paused round cannot be
        // resumed.
        mediaPlayer.release();
        sensorManager.unregisterListener(this, accelerometer);
        readyTimer.cancel();
        gameTimer.cancel();
        dismiss();
    }

    /**
     * Throws the dialogFragment and sets the buttons
     *
     * @param inflater           press inflater
     * @param container          layout container
     * @param savedInstanceState saved instance of variables
     * @return the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_game, container, false);

        // Find stuff
        tvTime = view.findViewById(R.id.tvTime);
        tvWord = view.findViewById(R.id.tvWord);

        // set the text color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            tvWord.setTextColor(this.getResources().getColor(R.color.textColor, null));

        else
            tvWord.setTextColor(Color.WHITE);

        // Initialize variables
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        nextWord = false;
        wordFailed = false;
        noMoreWords = false;
        // Keyed by word, so if the list repeats a word, the results keep one entry for it and the
        // later answer wins.
        final ContentValues cv = new ContentValues(listContent.size());
        final ImageView bnReturn = view.findViewById(R.id.ivGameReturn);
        llResults = view.findViewById(R.id.llResults);
        bnReturn.setOnClickListener(this);
        random = 0;
        mediaPlayer = new MediaPlayer();
        final Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

         /*
            --------------------------------------------------------------------------------------
            TIMER FOR THE GAME
            --------------------------------------------------------------------------------------
         */
        gameTimer = new CountDownTimer(timeToPlay * 1000, 1000) {

            // Main game timer: timeToPlay is in seconds, so 60 gives 60000 ms with one tick per
            // second. interrupted records that the sleep below was cut short.
            boolean interrupted = false;

            @Override
            public void onTick(long millisUntilFinished) {

                // Truncating division, so the first tick at about 59999 ms shows "59".
                String time = millisUntilFinished / 1000 + "";
                tvTime.setText(time);

                // IF RIGHT NEXT WORD FUNCTION
                if (nextWord) {

                    // Each answer releases the previous player and plays its sound on a newly
                    // created one held in mediaPlayer, which onFinish later releases.
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(getContext(), R.raw.correct_answer);
                    mediaPlayer.setVolume(0.2f, 0.2f);
                    mediaPlayer.start();

                    // PUT THE WORD IN THE CONTENTVALUES
                    cv.put(listContent.get(random), true);

                    // REMOVE THE WORD IN THE LIST
                    listContent.remove(random);

                    if (listContent.size() != 0) {

                        // The sleep runs on the thread that delivers the timer ticks, so the next
                        // word appears 0.8 s after the answer and the tilt that gave the answer
                        // has time to end.
                        try {

                            // PAUSE THIS THREAD TO PREVENTING WORD-CHANGING MOUNT INTENCITY
                            Thread.sleep(800);

                        } catch (InterruptedException e) {

                            interrupted = true;
                            onFinish();
                        }

                        // NEW RANDOM NUMBER
                        Random r = new Random();
                        // The index must be drawn again after remove, because removal shifts the
                        // later words down and shrinks the bound.
                        random = r.nextInt(listContent.size());

                        // SHOW THE WORD
                        tvWord.setText(listContent.get(random));
                        // Clear the flag before listening again; the sensor unregistered itself
                        // when it set the flag, so each tilt gives exactly one answer.
                        nextWord = false;

                        //REPEAT SENSOR CHECKING
                        sensorManager.registerListener(GameFragment.this, accelerometer,
                                SensorManager.SENSOR_DELAY_NORMAL);

                    } else {

                        // cancel() stops further ticks but does not call onFinish, so the results
                        // are built by calling it directly.
                        noMoreWords = true;
                        cancel(); // CANCEL THE COUNTER
                        onFinish(); // EXECUTE THE LAST PART
                    }

                }

                // IF WRONG NEXT WORD FUNCTION
                else if (wordFailed) {

                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(getContext(), R.raw.wrong_answer);
                    mediaPlayer.setVolume(0.2f, 0.2f);
                    mediaPlayer.start();

                    // PUT THE WORD IN THE CONTENTVALUES
                    cv.put(listContent.get(random), false);

                    // REMOVE THE WORD IN THE LIST
                    listContent.remove(random);

                    if (listContent.size() != 0) {

                        try {

                            // PAUSE THIS THREAD TO PREVENTING WORD-CHANGING MOUNT INTENCITY
                            Thread.sleep(800);

                        } catch (InterruptedException e) {

                            interrupted = true;
                            onFinish();
                        }

                        // NEW RANDOM NUMBER
                        Random r = new Random();
                        random = r.nextInt(listContent.size());

                        // SHOW THE WORD
                        tvWord.setText(listContent.get(random));
                        wordFailed = false;

                        //REPEAT SENSOR CHECKING
                        sensorManager.registerListener(GameFragment.this, accelerometer,
                                SensorManager.SENSOR_DELAY_NORMAL);

                    } else {

                        noMoreWords = true;
                        cancel(); // CANCEL THE COUNTER
                        onFinish(); // EXECUTE THE LAST PART
                    }
                }
            }

            @Override
            public void onFinish() {

                // GENERAL THINGS!
                // VIBRATE ONE SECOND
                if (vibrator.hasVibrator())
                    vibrator.vibrate(1000);

                // Lets onDismiss show the ad only after a round has ended. Unless the words ran
                // out or the sleep was interrupted, the word still on screen when time ended is
                // recorded as failed.
                gameFinished = true;

                // IF THE WORD COMING NEXT IS NOT ANSWERED CORRECTLY OR FAILED
                // COUNT THE WORD SHOWN AT THE END AS FAILED
                if (!noMoreWords && !interrupted)
                    cv.put(tvWord.getText().toString(), false);

                // NOW WE HAVE TO FILL THE LAYOUT WITH RESULTS FROM THIS GAME
                Set<String> words = cv.keySet();
                tvWord.setText("");
                // A text size of 0 hides the word area so the results table takes its place.
                tvWord.setTextSize(0);
                tvTime.setText("");

                // TEXT VIEW TO SETUP THE PARIAL RESULTS
                TextView guessed = new TextView(getContext());
                TextView failed = new TextView(getContext());
                guessed.setText("");
                failed.setText("");

                int i = 0, j = 0;
                for (String s : words) {

                    // Every value stored in cv is a boolean, so unboxing here cannot meet null; i
                    // counts hits and j counts fails.
                    boolean flag = cv.getAsBoolean(s);

                    if (flag) {

                        guessed.append("- " + s + "\n");
                        i++;

                    } else {

                        failed.append("- " + s + "\n");
                        j++;
                    }
                }

                // SCREEN SIZES
                Point point = new Point();
                getActivity().getWindowManager().getDefaultDisplay().getSize(point);

                // Two columns share the screen width minus 30 px, for example (1080 - 30) / 2 =
                // 525 px each.
                guessed.setWidth((point.x - 30) / 2);
                failed.setWidth((point.x - 30) / 2);
                guessed.setTextSize(24);
                failed.setTextSize(24);

                // SETUP TEXT COLOR
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    guessed.setTextColor(GameFragment.this.getResources().getColor(R.color.colorPrimaryLight, null));
                    failed.setTextColor(GameFragment.this.getResources().getColor(R.color.colorAccent, null));
                }
                else {
                    guessed.setTextColor(Color.WHITE);
                    failed.setTextColor(Color.WHITE);
                }

                TextView tv0 = new TextView(getContext());
                TextView tv1 = new TextView(getContext());
                tv0.setText(getText(R.string.hits).toString() + " " + i);
                tv1.setText(getText(R.string.fails).toString() + " " + j);
                tv0.setWidth((point.x - 30) / 2);
                tv1.setWidth((point.x - 30) / 2);
                tv0.setTextSize(30);
                tv1.setTextSize(30);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tv0.setTextColor(GameFragment.this.getResources().getColor(R.color.textColor, null));
                    tv1.setTextColor(GameFragment.this.getResources().getColor(R.color.textColor, null));
                }
                else {
                    tv0.setTextColor(Color.YELLOW);
                    tv1.setTextColor(Color.YELLOW);
                }

                TableRow tr0 = new TableRow(getContext());
                tr0.addView(tv0, 0);
                tr0.addView(tv1, 1);

                llResults.addView(tr0);
                tr0.setLayoutParams(new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                TableRow tr01 = new TableRow(getContext());
                tr01.addView(guessed, 0);
                tr01.addView(failed, 1);

                llResults.addView(tr01);
                tr01.setLayoutParams(new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                // RELEASE THE SENSOR AND THE PLAYER
                sensorManager.unregisterListener(GameFragment.this, accelerometer);
                mediaPlayer.release();
            }
        };

         /*
            --------------------------------------------------------------------------------------
            TIMER FOR THE TIME BEFORE STARTING THE GAME
            --------------------------------------------------------------------------------------
         */
        readyTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // With 1 s ticks over 4 s, whole seconds 3 and 2 show "ready" and smaller values
                // show "go".
                int time = (int) (millisUntilFinished / 1000);
                if (time >= 2)
                    tvWord.setText(getText(R.string.ready));

                else
                    tvWord.setText(getText(R.string.go));
            }

            @Override
            public void onFinish() {
                // SHOW THE FIRST WORD. THIS IS A
                // RANDOM NUMBER BETWEEN 0 and LISTCONTENT.SIZE()
                Random r = new Random();
                // listContent must hold at least one word here, because nextInt rejects a bound of
                // 0.
                random = r.nextInt(listContent.size());
                tvWord.setText(listContent.get(random));
                // The first word is shown before the game timer starts and the sensor is
                // registered, so the first tilt always refers to a visible word.
                gameTimer.start();
                // REGISTER THE SENSOR TO DETECT IF THE MOBILE IS TILTED FORWARD OR BACKWARD
                //BUT WITHOUT LEAN THE MOBILE UP OR DOWN TO EVITATE GET THE WRONGNESS ANSWER
                sensorManager.registerListener(GameFragment.this, accelerometer,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        };
        readyTimer.start();

        return view;
    }

    /**
     * Creates the dialog and stops the game when the back key is pressed
     *
     * @param savedInstanceState saved instance of variables
     * @return the dialog
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    mediaPlayer.release();
                    readyTimer.cancel();
                    gameTimer.cancel();
                    sensorManager.unregisterListener(GameFragment.this, accelerometer);
                }
                // Returning false leaves the back key unconsumed, so the dialog still closes after
                // the game is stopped.
                return false;
            }
        });

        return dialog;
    }

    /**
     * Called when the fragment is created
     * Set the appearance of the GameFragment
     *
     * @param savedInstanceState variables when the fragment is created
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);

        // INFINITE ADS LOAD EVERY TIME
        endGame = new InterstitialAd(getContext());
        endGame.setAdUnitId("YOUR_AD_UNIT_ID");

        endGame.loadAd(new AdRequest.Builder().build());
        endGame.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {

                // Loads a fresh ad as soon as one closes, so a later dismissal can show another.
                endGame.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * If the back button is pressed,
     * return to the previous activity
     *
     * @param v current view that has focus
     */
    @Override
    public void onClick(View v) {

        mediaPlayer.release();
        readyTimer.cancel();
        gameTimer.cancel();
        // This form removes the listener from every sensor, not only the accelerometer.
        sensorManager.unregisterListener(this);
        dismiss();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        // An answer counts only while x stays between 0 and 5; z at 7 or above scores the word and
        // z at -7 or below fails it.
        float x = sensorEvent.values[0];
        float z = sensorEvent.values[2];

        // CHECK MOVEMENT
        if (x >= 0.0 && x <= 5.0) {

            // TO THE FIRST SIDE
            if (z >= 7) {

                nextWord = true;
                // Stop listening until onTick handles the answer, so a tilt that is held cannot
                // set the flag again.
                sensorManager.unregisterListener(this);

            } // TO THE SECOND SIDE
            else if (z <= -7) {

                wordFailed = true;
                sensorManager.unregisterListener(this);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * When dismiss the fragment shows the ad
     *
     * @param dialog // dialog parm
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);

        // The ad is shown only after a finished round and only if it has finished loading;
        // otherwise the dialog closes without one.
        if (gameFinished && endGame.isLoaded())
            endGame.show();
    }
}
