/*
 * Robolectric tests that drive the category grid of MainActivity through real clicks: adding,
 * editing, deleting and playing an empty category, also across screen rotation. After each click
 * they check both the views and the SQLite tables category and content, read through HelperDB. The
 * static helpers idle, open, card, cardName, query and adClosed are shared with GameTest and
 * MenuTest. Work started by a click, such as showing a dialog or refreshing the adapter, is posted
 * to the main looper, so every click that opens or closes a dialog is followed by idle() before
 * anything is asserted.
 */
package com.zallarix.prototipoactika2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {

    private MainActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() {
        // Starting past the first-run guide keeps the "How to play" dialog from being shown over
        // the grid that each test clicks on.
        activity = MainActivityTest.startPastGuide();
        grid = activity.getRecyclerViewCategories();
    }

    static void idle() {
        // Runs every task now due on the main looper, for example the fragment transaction posted
        // by a dialog's show() or an adapter refresh, so the next assertion sees its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends DialogFragment> T open(MainActivity activity, View button, String tag) {
        // The click shows the dialog, but its fragment transaction is only committed once the
        // looper runs, which is why idle() comes before the lookup; a tag that does not match
        // returns null, and a wrong T fails with ClassCastException where the caller assigns it.
        button.performClick();
        idle();
        @SuppressWarnings("unchecked") T dialog = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog;
    }

    static View card(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out yet,
        // and this line would then throw; callers scroll first for positions near the end, as with
        // position 17 below.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static String cardName(RecyclerView grid, int position) {
        return ((Button) card(grid, position).findViewById(R.id.bnCategory)).getText().toString();
    }

    static List<String> query(MainActivity activity, String sql) {
        // Returns the first column of each row as text, in cursor order, and an empty list when no
        // row matches; a fresh HelperDB is opened on every call, so writes made by the app just
        // before are visible.
        SQLiteDatabase db = new HelperDB(activity).getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) rows.add(cursor.getString(0));
        cursor.close();
        return rows;
    }

    /** Returns a flag that turns true when the interstitial in the fragment's named field closes. */
    static boolean[] adClosed(DialogFragment fragment, String field) throws Exception {
        // getDeclaredField looks only at the fragment's own class, not its superclasses, and
        // throws NoSuchFieldException if the name is wrong.
        Field ad = fragment.getClass().getDeclaredField(field);
        ad.setAccessible(true);
        // The one-element array lets the anonymous listener record the close in a place the caller
        // can still read afterwards.
        final boolean[] closed = {false};
        ((InterstitialAd) ad.get(fragment)).setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The InterstitialAd used here keeps a single listener, so this replaces whatever
                // listener the fragment had set, and show() calls it at once.
                closed[0] = true;
            }
        });
        return closed;
    }

    private static String text(TableLayout table, int row) {
        return ((EditText) cell(table, row, 0)).getText().toString();
    }

    private static View cell(TableLayout table, int row, int column) {
        // Assumes each child of the table is a TableRow; the column is the cell's index inside
        // that row.
        return ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    private static int end(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The view's right edge in window coordinates, which the edit test compares with the
        // dialog width to check that icons are not pushed out of sight.
        return location[0] + view.getWidth();
    }

    @Test
    public void addCreatesCategoryWithWordsAndShowsInterstitial() throws Exception {
        // Opening the dialog also shows the new_category_dialog toast, which is checked next.
        AddCategory add = open(activity, activity.findViewById(R.id.ivAddCategory), "Add Category");
        assertEquals(activity.getString(R.string.new_category_dialog), ShadowToast.getTextOfLatestToast());
        View view = add.getView();
        EditText name = view.findViewById(R.id.etName);
        EditText word = view.findViewById(R.id.etWord);
        TableLayout items = view.findViewById(R.id.tlItems);

        // With an empty name, the make button only sets an error on the name field and inserts
        // nothing, so the table still holds the 17 starting categories.
        view.findViewById(R.id.ivMakeCategory).performClick();
        assertNotNull(name.getError());
        assertEquals(17, query(activity, "SELECT id FROM category").size());

        name.setText("Frutas");
        // Once a name is given, the category is written at once: the word field appears, the make
        // button is hidden, and the new row can be read back to get its id.
        view.findViewById(R.id.ivMakeCategory).performClick();
        assertEquals(View.VISIBLE, word.getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.ivMakeCategory).getVisibility());
        String id = query(activity, "SELECT id FROM category WHERE name='Frutas'").get(0);

        // An empty word is rejected with an error; each accepted word clears the field for the
        // next one.
        view.findViewById(R.id.ivAddItem).performClick();
        assertNotNull(word.getError());
        for (String w : new String[]{"Manzana", "Pera", "Uva"}) {
            word.setText(w);
            view.findViewById(R.id.ivAddItem).performClick();
            assertEquals("", word.getText().toString());
        }
        // New words are put at the top of the table: "Uva", added last, is row 0, and "Manzana",
        // added first, is row 2.
        assertEquals(3, items.getChildCount());
        assertEquals("Uva", text(items, 0));
        assertEquals("Manzana", text(items, 2));

        // The listener must be attached before return is clicked, because return is what shows the
        // interstitial.
        boolean[] shown = adClosed(add, "addCategory");
        view.findViewById(R.id.ivAddReturn).performClick();
        idle();
        assertTrue(shown[0]);
        // The grid now has 18 cards and the new one is last, at position 17; scrolling there makes
        // its view holder exist so cardName can read it.
        assertEquals(18, grid.getAdapter().getItemCount());
        grid.scrollToPosition(17);
        idle();
        assertEquals("Frutas", cardName(grid, 17));
        assertEquals(3, query(activity, "SELECT word FROM content WHERE id_category=" + id).size());
    }

    @Test
    // Native graphics measures the text, so a long name really takes room from the icons.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editRenamesAndChangesDeletesAndAddsWords() {
        // The test relies on the card at position 4 being the category with id 5, as the queries
        // below use id_category=5.
        EditCategory edit = open(activity, card(grid, 4).findViewById(R.id.ivEditCategory), "edit category");
        TableLayout table = edit.getView().findViewById(R.id.tlLoadCategory);
        List<String> words = query(activity, "SELECT word FROM content WHERE id_category=5");
        // The table has one row for the name, one row per stored word and one empty row for adding
        // a word, hence words + 2.
        assertEquals(words.size() + 2, table.getChildCount());
        assertEquals(activity.getString(R.string.bomp), text(table, 0));
        assertEquals(words.get(0), text(table, 1));
        // Column 1 of the name row and column 2 of a word row are the action icons; both must end
        // inside the dialog width even with a long name.
        int width = edit.getDialog().getWindow().getDecorView().getWidth();
        assertTrue(end(cell(table, 0, 1)) <= width);
        assertTrue(end(cell(table, 1, 2)) <= width);

        EditText name = (EditText) cell(table, 0, 0);
        name.setText("");
        // Saving an empty name sets an error and leaves the stored name unchanged.
        cell(table, 0, 1).performClick();
        assertNotNull(name.getError());
        assertEquals(activity.getString(R.string.bomp), query(activity, "SELECT name FROM category WHERE id=5").get(0));
        name.setText("Profetas");
        cell(table, 0, 1).performClick();
        assertEquals("Profetas", query(activity, "SELECT name FROM category WHERE id=5").get(0));

        ((EditText) cell(table, 1, 0)).setText("Otro");
        // Column 1 of a word row saves its edited text; the first word from the query is expected
        // in table row 1.
        cell(table, 1, 1).performClick();
        assertEquals("Otro", query(activity, "SELECT word FROM content WHERE id_category=5").get(0));

        // Column 2 deletes the word: its row leaves the table, so the count drops by one, and its
        // content row leaves the database.
        cell(table, 1, 2).performClick();
        assertEquals(words.size() + 1, table.getChildCount());
        assertFalse(query(activity, "SELECT word FROM content WHERE id_category=5").contains("Otro"));

        // The last row is the empty one for adding; clicking its column 1 while it is empty only
        // sets an error.
        int last = table.getChildCount() - 1;
        cell(table, last, 1).performClick();
        assertNotNull(((EditText) cell(table, last, 0)).getError());
        ((EditText) cell(table, last, 0)).setText("Nuevo");
        // Adding turns that row into the new word and appends a fresh empty row, so after one
        // delete and one add the table and the stored word count are back to their starting sizes.
        cell(table, last, 1).performClick();
        assertEquals(words.size() + 2, table.getChildCount());
        assertEquals("Nuevo", text(table, last));
        assertEquals("", text(table, last + 1));
        assertEquals(words.size(), query(activity, "SELECT word FROM content WHERE id_category=5").size());
        assertTrue(query(activity, "SELECT word FROM content WHERE id_category=5").contains("Nuevo"));

        // Returning refreshes the grid, so card 4 shows the saved name.
        edit.getView().findViewById(R.id.ivEditReturn).performClick();
        idle();
        assertEquals("Profetas", cardName(grid, 4));
    }

    @Test
    public void deleteRemovesCategoryWordsAndCardButCancelKeepsThem() {
        // Cancelling keeps both the card and the row with id 1; deleting then removes the
        // category, all its content rows and its card.
        DeleteCategory delete = open(activity, card(grid, 0).findViewById(R.id.ivDeleteCategory), "delete category");
        delete.getView().findViewById(R.id.bnCancelDeleting).performClick();
        idle();
        assertEquals(17, grid.getAdapter().getItemCount());
        assertEquals(1, query(activity, "SELECT id FROM category WHERE id=1").size());

        delete = open(activity, card(grid, 0).findViewById(R.id.ivDeleteCategory), "delete category");
        delete.getView().findViewById(R.id.bnDeleteCategory).performClick();
        idle();
        assertEquals(16, grid.getAdapter().getItemCount());
        assertTrue(query(activity, "SELECT id FROM category WHERE id=1").isEmpty());
        assertTrue(query(activity, "SELECT id FROM content WHERE id_category=1").isEmpty());
        // After the delete, the cards move up one place, so position 0 now shows the category
        // named by R.string.tpa.
        assertEquals(activity.getString(R.string.tpa), cardName(grid, 0));
    }

    /** Rotates the screen: the system recreates the activity and the dialog shown under tag. */
    @SuppressWarnings("unchecked")
    private <T extends DialogFragment> T rotate(String tag) {
        // The old activity and its views are gone after recreation, so the grid field has to be
        // read again from the new activity.
        activity = MainActivityTest.rotate();
        grid = activity.getRecyclerViewCategories();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void addEditAndDeleteStillWorkAfterRotation() {
        // The dialog is rotated before anything is typed; the system restores it under the same
        // tag.
        open(activity, activity.findViewById(R.id.ivAddCategory), "Add Category");
        AddCategory add = rotate("Add Category");
        ((EditText) add.getView().findViewById(R.id.etName)).setText("Frutas");
        // Make writes the category at once, so the recreated activity already lists 18 cards, and
        // return afterwards does not add it a second time.
        add.getView().findViewById(R.id.ivMakeCategory).performClick();
        add = rotate("Add Category");
        assertEquals(18, grid.getAdapter().getItemCount());
        add.getView().findViewById(R.id.ivAddReturn).performClick();
        idle();
        assertEquals(18, grid.getAdapter().getItemCount());

        open(activity, card(grid, 4).findViewById(R.id.ivEditCategory), "edit category");
        EditCategory edit = rotate("edit category");
        TableLayout table = edit.getView().findViewById(R.id.tlLoadCategory);
        assertEquals(activity.getString(R.string.bomp), text(table, 0));
        ((EditText) cell(table, 0, 0)).setText("Profetas");
        // The rename saved before rotation already shows on card 4 of the recreated grid; a second
        // rename made after rotation reaches the grid through return.
        cell(table, 0, 1).performClick();
        edit = rotate("edit category");
        assertEquals("Profetas", cardName(grid, 4));
        table = edit.getView().findViewById(R.id.tlLoadCategory);
        ((EditText) cell(table, 0, 0)).setText("Reyes");
        cell(table, 0, 1).performClick();
        edit.getView().findViewById(R.id.ivEditReturn).performClick();
        idle();
        assertEquals("Reyes", cardName(grid, 4));
        assertEquals(activity.getString(R.string.poc), cardName(grid, 0));

        // Card 1 is the category with id 2; after deleting it behind a rotated dialog, the card at
        // position 1 shows R.string.tea.
        open(activity, card(grid, 1).findViewById(R.id.ivDeleteCategory), "delete category");
        DeleteCategory delete = rotate("delete category");
        delete.getView().findViewById(R.id.bnDeleteCategory).performClick();
        idle();
        assertTrue(query(activity, "SELECT id FROM category WHERE id=2").isEmpty());
        assertEquals(17, grid.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.poc), cardName(grid, 0));
        assertEquals(activity.getString(R.string.tea), cardName(grid, 1));
    }

    @Test
    public void playingEmptyCategoryOnlyShowsToast() {
        // With every word of category 1 removed, tapping its name only shows a toast, and no
        // dialog is added under "game".
        new HelperDB(activity).getWritableDatabase().delete("content", "id_category=1", null);
        card(grid, 0).findViewById(R.id.bnCategory).performClick();
        idle();
        assertEquals("¡Esta categoría no contiene elementos!", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("game"));
    }
}
