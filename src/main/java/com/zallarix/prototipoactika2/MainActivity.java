package com.zallarix.prototipoactika2;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

/**
 * Main activity of the app. The user is able to play one of the stored
 * categories adding some.
 */

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView bnAddCategory, bnHowToPlay, bnSettings, ivCredits;
    private RecyclerView recyclerViewCategories;
    private HelperDB helperDB;
    private ArrayList<Category> categories;
    private int timeToPlay;
    private SensorManager sensorManager;

    /**
     * Sets the time the game must last.
     * @param timeToPlay (int) time in seconds that has to last the memes emerging
     */
    public void setTimeToPlay(int timeToPlay) {
        // The field keeps the value for the next Settings dialog, and the saved preference is what
        // onCreate reads back on the next launch.
        this.timeToPlay = timeToPlay;
        getSharedPreferences("time", MODE_PRIVATE).edit().putInt("timeToPlay",
                timeToPlay).apply();
    }

    /**
     * Passes the time to the category adapter after being modified by the user
     * @param timeToPlay (int) time in seconds that has to last the memes emerging
     */

    public void setTimeToPlayAdapter(int timeToPlay) {
        // The adapter got timeToPlay once, when it was built in initializeAdapter, so later
        // changes have to be pushed to it here. The cast expects the adapter set by
        // initializeAdapter, so this only works after onCreate has run.
        CategoryAdapter categoryAdapter = (CategoryAdapter) recyclerViewCategories.getAdapter();
        categoryAdapter.setTimeToPlay(timeToPlay);
    }

    /**
     * Checks if this is the first run of the app in the device
     */

    public void checkFirstRun() {
        SharedPreferences prefs = getSharedPreferences("first", MODE_PRIVATE);
        // A missing key counts as a first run, so a fresh install shows the dialog.
        boolean isFirstRun = prefs.getBoolean("isFirstRun", true);

        if (isFirstRun) {
            Toast.makeText(this, getText(R.string.how_to_play), Toast.LENGTH_SHORT).show();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            DialogFragment prev = HowToPlay.newInstance(this);
            prev.show(ft, "How to play");
            // The flag is cleared as soon as the dialog is shown, so the guide appears only once
            // even if the user closes it at once.
            prefs.edit().putBoolean("isFirstRun", false).apply();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide title bar of the app
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // Initialitation of global variables
        bnAddCategory = findViewById(R.id.ivAddCategory);
        bnHowToPlay = findViewById(R.id.ivHowToPlay);
        bnSettings = findViewById(R.id.ivSettings);
        ivCredits = findViewById(R.id.ivCredits);
        // 60 seconds is the default when nothing is stored yet. It matches one of the Settings
        // options (rbTime2), so that dialog always opens with a choice checked.
        timeToPlay = getSharedPreferences("time", MODE_PRIVATE).getInt("timeToPlay", 60);
        helperDB = new HelperDB(this);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        recyclerViewCategories = findViewById(R.id.rvCategories);

        // Order matters: the adapter is built from categories, timeToPlay and sensorManager, so
        // all of them must be set before initializeAdapter.
        obtainCategories(); // We obtain the categories from the database.
        initializeAdapter(); // We set the adapter, onw with the data.
        setLayoutManager(); // We set a layout manager for the recycler view

        bnAddCategory.setOnClickListener(this);
        bnHowToPlay.setOnClickListener(this);
        bnSettings.setOnClickListener(this);
        ivCredits.setOnClickListener(this);

        checkFirstRun();

        // Initializition of ads related stuff
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.menuBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Getter for variable recyclerViewCategories
     * @return (RecyclerView) recyclerViewCategories
     */

    public RecyclerView getRecyclerViewCategories() {
        return recyclerViewCategories;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == bnAddCategory.getId()) { // Add a category button pressed
            Toast.makeText(MainActivity.this, getText(R.string.new_category_dialog), Toast.LENGTH_SHORT).show(); // Toast that shows when the button is pressed
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            DialogFragment prev = AddCategory.newInstance(helperDB);
            prev.show(ft, "Add Category");
        } else if(id == bnHowToPlay.getId()) { // How to play button pressed
            Toast.makeText(MainActivity.this, getText(R.string.how_to_play), Toast.LENGTH_SHORT).show();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            DialogFragment prev = HowToPlay.newInstance(this);
            prev.show(ft, "How to play");
        } else if(id == bnSettings.getId()) { // Settings button pressed
            Toast.makeText(MainActivity.this, getText(R.string.settings_dialog), Toast.LENGTH_SHORT).show();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The dialog gets the current time so it can check the matching option.
            DialogFragment prev = Settings.newInstance(timeToPlay);
            prev.show(ft, "Settings");
        } else if(id == ivCredits.getId()) { // Credits button pressed
            Toast.makeText(MainActivity.this, getText(R.string.credits_dialog), Toast.LENGTH_SHORT).show();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            DialogFragment prev = new Credits();
            prev.show(ft, "Credits");
        }
    }

    /**
     * Obtains the categories stored in the database and stores them in the attribute categories
     */
    public void obtainCategories() {
        categories = new ArrayList<>();

        SQLiteDatabase database = helperDB.getReadableDatabase();
        // SELECT * ties the reads below to the table's column order: column 0 is the int id and
        // column 1 the name.
        Cursor cursor = database.rawQuery("SELECT * FROM category", null);

        // An empty table makes moveToFirst false, which leaves an empty list.
        if(cursor.moveToFirst()) {
            do{
                categories.add(new Category(cursor.getInt(0), cursor.getString(1)));
            }while(cursor.moveToNext());
        }

        cursor.close();
        // helperDB is kept and reused, so later callers get a database reopened by the helper.
        database.close();
    }
    /**
     * Initializes the adapter of the category recyclerview with the variables obtained
     * in other methods
     */
    public void initializeAdapter(){
        CategoryAdapter categoryAdapter = new CategoryAdapter(categories, helperDB, getSupportFragmentManager(), timeToPlay, sensorManager, this);
        recyclerViewCategories.setAdapter(categoryAdapter);
    }

    public void setLayoutManager(){
        // Two columns of cards that fill top to bottom.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerViewCategories.setLayoutManager(staggeredGridLayoutManager);
    }
}
