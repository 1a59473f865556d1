/*
 * Robolectric tests of the three menu dialogs that MainActivity opens from image buttons: How to
 * play, Settings and Credits. Each test opens its dialog through CategoryJobsTest.open and checks
 * the toast shown on opening. For How to play they check each pager page and the row of dots that
 * marks the current page, also after rotation. For Settings they check that the chosen round
 * length survives rotation and restart and reaches the game timer.
 */
package com.zallarix.prototipoactika2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static int drawable(ImageView view) {
        // The resource id the view's drawable was loaded from, which lets images be compared by
        // resource rather than by bitmap.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void howToPlayPagesSevenInstructionsWithMarkedDot() {
        MainActivity activity = MainActivityTest.startPastGuide();
        HowToPlay howToPlay = CategoryJobsTest.open(activity, activity.findViewById(R.id.ivHowToPlay), "How to play");
        assertEquals(activity.getString(R.string.how_to_play), ShadowToast.getTextOfLatestToast());
        ViewPager pager = howToPlay.getView().findViewById(R.id.vpInstructions);
        LinearLayout dots = howToPlay.getView().findViewById(R.id.llDots);
        PagerAdapter pages = pager.getAdapter();
        assertEquals(7, pages.getCount());
        // The expected image and text for each of the 7 pages, in page order.
        int[] images = {R.drawable.categoria_actika, R.drawable.celular_frente, R.drawable.pistas_actika,
                R.drawable.mimica_actika, R.drawable.arriba_celular, R.drawable.abajo_celular, R.drawable.resultados};
        int[] texts = {R.string.instruction1, R.string.instruction2, R.string.instruction3, R.string.instruction4,
                R.string.instruction5, R.string.instruction6, R.string.instruction7};
        // instantiateItem needs a container; a separate layout lets each page be built and checked
        // without moving the pager.
        LinearLayout scratch = new LinearLayout(activity);
        for (int page = 0; page < 7; page++) {
            LinearLayout view = (LinearLayout) pages.instantiateItem(scratch, page);
            assertEquals(images[page], drawable((ImageView) view.findViewById(R.id.ivInstruction)));
            assertEquals(activity.getString(texts[page]),
                    ((TextView) view.findViewById(R.id.tvInstruction)).getText().toString());
        }

        // There is one dot per page, and only the dot of the current page uses the "on" drawable:
        // dot 0 at first, dot 3 after moving to page 3.
        assertEquals(7, dots.getChildCount());
        assertEquals(android.R.drawable.radiobutton_on_background, drawable((ImageView) dots.getChildAt(0)));
        pager.setCurrentItem(3);
        assertEquals(7, dots.getChildCount());
        assertEquals(android.R.drawable.radiobutton_off_background, drawable((ImageView) dots.getChildAt(0)));
        assertEquals(android.R.drawable.radiobutton_on_background, drawable((ImageView) dots.getChildAt(3)));

        // After rotation the dialog is recreated under the same tag, and its dots still mark page
        // 3.
        activity = MainActivityTest.rotate();
        howToPlay = (HowToPlay) activity.getSupportFragmentManager().findFragmentByTag("How to play");
        dots = howToPlay.getView().findViewById(R.id.llDots);
        assertEquals(7, dots.getChildCount());
        assertEquals(android.R.drawable.radiobutton_on_background, drawable((ImageView) dots.getChildAt(3)));

        howToPlay.getView().findViewById(R.id.ivHowToPlayReturn).performClick();
        CategoryJobsTest.idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("How to play"));
    }

    private static Settings openSettings(MainActivity activity) {
        Settings settings = CategoryJobsTest.open(activity, activity.findViewById(R.id.ivSettings), "Settings");
        // Every opening of Settings shows the settings_dialog toast, so this check also runs for
        // the later openings.
        assertEquals(activity.getString(R.string.settings_dialog), ShadowToast.getTextOfLatestToast());
        return settings;
    }

    private static boolean checked(Settings settings, int id) {
        return ((RadioButton) settings.getView().findViewById(id)).isChecked();
    }

    @Test
    public void settingsSavesChosenTimeForNextRoundAndRestart() {
        MainActivity activity = MainActivityTest.startPastGuide();
        Settings settings = openSettings(activity);
        // rbTime2 is checked when nothing has been saved yet.
        assertTrue(checked(settings, R.id.rbTime2));
        // The choice is made before the rotation; after return it is saved in the "time"
        // preferences as 120 seconds under "timeToPlay".
        settings.getView().findViewById(R.id.rbTime4).performClick();
        activity = MainActivityTest.rotate();
        settings = (Settings) activity.getSupportFragmentManager().findFragmentByTag("Settings");
        settings.getView().findViewById(R.id.ivSettingsReturn).performClick();
        CategoryJobsTest.idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Settings"));
        assertEquals(120, activity.getSharedPreferences("time", Context.MODE_PRIVATE).getInt("timeToPlay", 0));
        assertTrue(checked(openSettings(activity), R.id.rbTime4));

        // A new activity reads the saved choice, so rbTime4 stays checked and rbTime2 does not.
        MainActivity restarted = MainActivityTest.startPastGuide();
        settings = openSettings(restarted);
        assertTrue(checked(settings, R.id.rbTime4));
        assertFalse(checked(settings, R.id.rbTime2));
        settings.dismiss();
        CategoryJobsTest.idle();
        GameFragment game = CategoryJobsTest.open(restarted, CategoryJobsTest.card(restarted.getRecyclerViewCategories(), 0)
                .findViewById(R.id.bnCategory), "game");
        // 4 s cover ready and go, so the timer then shows the full 120 s saved from rbTime4.
        GameTest.idleFor(4);
        assertEquals("120", ((TextView) game.getView().findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void creditsOpensAndReturnCloses() {
        MainActivity activity = MainActivityTest.startPastGuide();
        Credits credits = CategoryJobsTest.open(activity, activity.findViewById(R.id.ivCredits), "Credits");
        assertEquals(activity.getString(R.string.credits_dialog), ShadowToast.getTextOfLatestToast());
        // The credits dialog is on screen until its return image dismisses it and removes its tag.
        assertTrue(credits.isVisible());
        credits.getView().findViewById(R.id.ivCreditsReturn).performClick();
        CategoryJobsTest.idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Credits"));
    }
}
