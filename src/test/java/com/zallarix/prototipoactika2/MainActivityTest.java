/*
 * Starts MainActivity for every test class and checks first-launch behaviour. The static
 * controller holds the most recently started activity, so rotate() only works after start() and
 * always recreates that activity. startPastGuide marks the app as already run before starting it.
 */
package com.zallarix.prototipoactika2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static ActivityController<MainActivity> controller;

    static MainActivity start() {
        // setup() takes the activity through create, start and resume; idle() then runs the work
        // the activity posted, such as showing the first-run guide.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        CategoryJobsTest.idle();
        return controller.get();
    }

    /** Rotates the last started MainActivity: the system recreates it and the dialog it shows. */
    static MainActivity rotate() {
        // recreate() stands in for a rotation: the activity is destroyed and rebuilt, and its
        // shown dialog fragments are restored under their tags.
        controller.recreate();
        CategoryJobsTest.idle();
        return controller.get();
    }

    /** Starts MainActivity as on any run after the first, so no guide covers it. */
    static MainActivity startPastGuide() {
        // commit() writes the flag to the shared preferences before start() runs, so the new
        // activity reads isFirstRun as false.
        RuntimeEnvironment.getApplication().getSharedPreferences("first", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRun", false).commit();
        return start();
    }

    @Test
    public void freshInstallListsSeededCategoriesAndShowsGuideOnce() {
        MainActivity activity = start();
        RecyclerView grid = activity.getRecyclerViewCategories();
        assertEquals(17, grid.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.poc), CategoryJobsTest.cardName(grid, 0));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("How to play").isVisible());

        // The first start saved the first-run flag, so a second start in the same test sees it and
        // shows no guide, while still listing the same 17 categories.
        MainActivity second = start();
        assertEquals(17, second.getRecyclerViewCategories().getAdapter().getItemCount());
        assertNull(second.getSupportFragmentManager().findFragmentByTag("How to play"));
    }
}
