/*
 * Builds and seeds a local SQLite database of word categories the first time it is opened. It uses
 * one table of category names and one table of words, where each word row points at its category's
 * id. When the helper first creates the database, onCreate makes both tables and then calls
 * seventeen private seeding methods in a fixed order. Each seeding method inserts one category row
 * named by a string resource, reads back that row's id, and inserts every entry of a matching
 * string-array resource as a word linked to that id. The Context given to the constructor is kept
 * for these resource lookups.
 */
package com.zallarix.prototipoactika2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class HelperDB extends SQLiteOpenHelper {
    private static final String TABLE_CATEGORY = "category";
    /**
     * Category table: id is an INTEGER PRIMARY KEY, so in SQLite it is the rowid itself. fecha is
     * declared, but no insert here sets it, so seeded rows hold NULL there.
     */
    private static final String MAKE_CATEGORY
            = "CREATE TABLE " + TABLE_CATEGORY + " (id INTEGER PRIMARY KEY, name TEXT, fecha DATE);";
    private static final String TABLE_CONTENT = "content";
    /**
     * Word table: id_category holds a category id by convention only. No foreign key is declared,
     * so SQLite does not check that the category exists.
     */
    private static final String MAKE_CONTENT
            = "CREATE TABLE " + TABLE_CONTENT + " (id INTEGER PRIMARY KEY, id_category INTEGER, word TEXT);";
    /**
     * Version passed to SQLiteOpenHelper, which compares it with the version stored in the
     * database file to decide whether onCreate or onUpgrade runs.
     */
    private static final int VERSION_DB = 1;
    /**
     * Kept so the seeding methods can read string and string-array resources. They run inside
     * onCreate, which happens lazily on the first getReadableDatabase or getWritableDatabase call
     * rather than in the constructor, so this Context must still be usable then.
     */
    private Context context;

    HelperDB(Context context) {
        // Names the file actikaDB in the app's database directory. A null factory means the
        // default cursor type is used.
        super(context, "actikaDB", null, VERSION_DB);
        this.context = context;
    }

    /**
     * Seeds the category named by R.string.poc with the words in R.array.presidents_of_church.
     * Every other seeding method below repeats this exact sequence with a different string and
     * array, so a change to the steps here has to be made in all of them to keep them consistent.
     */
    private void churchPresidents(SQLiteDatabase db) {
        ContentValues cvCategory = new ContentValues(1);
        cvCategory.put("name", context.getText(R.string.poc).toString());
        // insert returns the new rowid, or -1 on failure. On -1 nothing else runs, so that
        // category and all its words are simply absent.
        if (db.insert(TABLE_CATEGORY, null, cvCategory) != -1) {
            // last_insert_rowid() is tracked per connection, so it reports the category row just
            // inserted through this same db.
            String querySelectLast = "SELECT last_insert_rowid()";
            Cursor c = db.rawQuery(querySelectLast, null);
            if (c.moveToFirst()) {
                // Because id is the rowid alias, this lookup returns the same number it was given.
                // For example, on an empty table the first category gets rowid 1 and this query
                // yields id 1.
                querySelectLast = "SELECT id FROM " + TABLE_CATEGORY + " WHERE rowid=" + c.getInt(0);
                // The first cursor is closed before c is reassigned, so only one cursor is open at
                // a time.
                c.close();
                c = db.rawQuery(querySelectLast, null);
                if (c.moveToFirst()) {
                    int idCategory = c.getInt(0);
                    // The array is read in its declared order and the words are inserted in that
                    // order, so their row ids follow the array's order.
                    String[] words = context.getResources().getStringArray(R.array.presidents_of_church);
                    // One ContentValues is reused for every word: id_category is set once and word
                    // is overwritten on each pass. Each insert therefore writes the current word
                    // with the same category id.
                    ContentValues cvContent = new ContentValues(2);
                    cvContent.put("id_category", idCategory);
                    // An empty array leaves the category with no words. The results of these
                    // inserts are not checked, so a failed word insert is passed over and the loop
                    // continues with the next word.
                    for (String word : words) {
                        cvContent.put("word", word);
                        db.insert(TABLE_CONTENT, null, cvContent);
                    }
                }
            }
            // This single close covers whichever cursor c holds at this point: the first one if it
            // had no row, otherwise the second.
            c.close();
        }
    }

    /**
     * Second seeding call: the category name comes from R.string.tpa and the words from
     * R.array.todays_prophets_apostles.
     */
    private void todaysProphetsApostles(SQLiteDatabase db) {
        ContentValues cvCategory = new ContentValues(1);
        cvCategory.put("name", context.getText(R.string.tpa).toString());
        if (db.insert(TABLE_CATEGORY, null, cvCategory) != -1) {
            String querySelectLast = "SELECT last_insert_rowid()";
            Cursor c = db.rawQuery(querySelectLast, null);
            if (c.moveToFirst()) {
                querySelectLast = "SELECT id FROM " + TABLE_CATEGORY + " WHERE rowid=" + c.getInt(0);
                c.close();
                c = db.rawQuery(querySelectLast, null);
                if (c.moveToFirst()) {
                    int idCategory = c.getInt(0);
                    String[] words = context.getResources().getStringArray(R.array.todays_prophets_apostles);
                    ContentValues cvContent = new ContentValues(2);
                    cvContent.put("id_category", idCategory);
                    for (String word : words) {
                        cvContent.put("word", word);
                        db.insert(TABLE_CONTENT, null, cvContent);
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Third seeding call: R.string.tea with R.array.the_early_apostles, following the same insert,
     * read-back and word loop.
     */
    private void earlyApostles(SQLiteDatabase db) {
        ContentValues cvCategory = new ContentValues(1);
        cvCategory.put("name", context.getText(R.string.tea).toString());
        if (db.insert(TABLE_CATEGORY, null, cvCategory) != -1) {
            String querySelectLast = "SELECT last_insert_rowid()";
            Cursor c = db.rawQuery(querySelectLast, null);
            if (c.moveToFirst()) {
                querySelectLast = "SELECT id FROM " + TABLE_CATEGORY + " WHERE rowid=" + c.getInt(0);
                c.close();
                c = db.rawQuery(querySelectLast, null);
                if (c.moveToFirst()) {
                    int idCategory = c.getInt(0);
                    String[] words = context.getResources().getStringArray(R.array.the_early_apostles);
                    ContentValues cvContent = new ContentValues(2);
                    cvContent.put("id_category", idCategory);
                    for (String word : words) {
                        cvContent.put("word", word);
                        db.insert(TABLE_CONTENT, null, cvContent);
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Fourth seeding call: R.string.tep with R.array.the_early_prophets.
     */
    private void earlyProphets(SQLiteDatabase db) {
        ContentValues cvCategory = new ContentValues(1);
        cvCategory.put("name", context.getText(R.string.tep).toString());
        if (db.insert(TABLE_CATEGORY, null, cvCategory) != -1) {
            String querySelectLast = "SELECT last_insert_rowid()";
            Cursor c = db.rawQuery(querySelectLast, null);
            if (c.moveToFirst()) {
                querySelectLast = "SELECT id FROM " + TABLE_CATEGORY + " WHERE rowid=" + c.getInt(0);
                c.close();
                c = db.rawQuery(querySelectLast, null);
                if (c.moveToFirst()) {
                    int idCategory = c.getInt(0);
                    String[] words = context.getResources().getStringArray(R.array.the_early_prophets);
                    ContentValues cvContent = new ContentValues(2);
                    cvContent.put("id_category", idCategory);
                    for (String word : words) {
                        cvContent.put("word", word);
                        db.insert(TABLE_CONTENT, null, cvContent);
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Fifth seeding call: R.string.bomp with R.array.book_of_mormon_prophets.
     */
    private void bookMormonProphets(SQLiteDatabase db) {
        ContentValues cvCategory = new ContentValues(1);
        cvCategory.put("name", context.getText(R.string.bomp).toString());
        if (db.insert(TABLE_CATEGORY, null, cvCategory) != -1) {
            String querySelectLast = "SELECT last_insert_rowid()";
            Cursor c = db.rawQuery(querySelectLast, null);
            if (c.moveToFirst()) {
                querySelectLast = "SELECT id FROM " + TABLE_CATEGORY + " WHERE rowid=" + c.getInt(0);
                c.close();
                c = db.rawQuery(querySelectLast, null);
                if (c.moveToFirst()) {
                    int idCategory = c.getInt(0);
                    String[] words = context.getResources().getStringArray(R.array.book_of_mormon_prophets);
                    ContentValues cvContent = new ContentValues(2);
                    cvContent.put("id_category", idCategory);
                    for (String word : words) {
                        cvContent.put("word", word);
                        db.insert(TABLE_CONTENT, null, cvContent);
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Sixth seeding call: R.string.gv with R.array.gospel_verbs.
     */
    private void gospelVerbs(SQLiteDatabase db) {
        ContentValues cvCategory = new ContentValues(1);
        cvCategory.put("name", context.getText(R.string.gv).toString());
        if (db.insert(TABLE_CATEGORY, null, cvCategory) != -1) {
            String querySelectLast = "SELECT last_insert_rowid()";
            Cursor c = db.rawQuery(querySelectLast, null);
            if (c.moveToFirst()) {
                querySelectLast = "SELECT id FROM " + TABLE_CATEGORY + " WHERE rowid=" + c.getInt(0);
                c.close();
                c = db.rawQuery(querySelectLast, null);
                if (c.moveToFirst()) {
                    int idCategory = c.getInt(0);
                    String[] words = context.getResources().getStringArray(R.array.gospel_verbs);
                    ContentValues cvContent = new ContentValues(2);
                    cvContent.put("id_category", idCategory);
                    for (String word : words) {
                        cvContent.put("word", word);
                        db.insert(TABLE_CONTENT, null, cvContent);
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Seventh seeding call: R.string.pot with R.array.places_old_testament.
     */
    private void oldTestamentPlaces(SQLiteDatabase db) {
        ContentValues cvCategory = new ContentValues(1);
        cvCategory.put("name", context.getText(R.string.pot).toString());
        if (db.insert(TABLE_CATEGORY, null, cvCategory) != -1) {
            String querySelectLast = "SELECT last_insert_rowid()";
            Cursor c = db.rawQuery(querySelectLast, null);
            if (c.moveToFirst()) {
                querySelectLast = "SELECT id FROM " + TABLE_CATEGORY + " WHERE rowid=" + c.getInt(0);
                c.close();
                c = db.rawQuery(querySelectLast, null);
                if (c.moveToFirst()) {
                    int idCategory = c.getInt(0);
                    String[] words = context.getResources().getStringArray(R.array.places_old_testament);
                    ContentValues cvContent = new ContentValues(2);
                    cvContent.put("id_category", idCategory);
                    for (String word : words) {
                        cvContent.put("word", word);
                        db.insert(TABLE_CONTENT, null, cvContent);
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Eighth seeding call: R.string.pnt with R.array.places_new_testament.
     */
    private void newTestamentPlaces(SQLiteDatabase db) {
        ContentValues cvCategory = new ContentValues(1);
        cvCategory.put("name", context.getText(R.string.pnt).toString());
        if (db.insert(TABLE_CATEGORY, null, cvCategory) != -1) {
            String querySelectLast = "SELECT last_insert_rowid()";
            Cursor c = db.rawQuery(querySelectLast, null);
            if (c.moveToFirst()) {
                querySelectLast = "SELECT id FROM " + TABLE_CATEGORY + " WHERE rowid=" + c.getInt(0);
                c.close();
                c = db.rawQuery(querySelectLast, null);
                if (c.moveToFirst()) {
                    int idCategory = c.getInt(0);
                    String[] words = context.getResources().getStringArray(R.array.places_new_testament);
                    ContentValues cvContent = new ContentValues(2);
                    cvContent.put("id_category", idCategory);
                    for (String word : words) {
                        cvContent.put("word", word);
                        db.insert(TABLE_CONTENT, null, cvContent);
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Ninth seeding call: R.string.pbm with R.array.places_book_mormon.
     */
    private void bookMormonPlaces(SQLiteDatabase db) {
        ContentValues cvCategory = new ContentValues(1);
        cvCategory.put("name", context.getText(R.string.pbm).toString());
        if (db.insert(TABLE_CATEGORY, null, cvCategory) != -1) {
            String querySelectLast = "SELECT last_insert_rowid()";
            Cursor c = db.rawQuery(querySelectLast, null);
            if (c.moveToFirst()) {
                querySelectLast = "SELECT id FROM " + TABLE_CATEGORY + " WHERE rowid=" + c.getInt(0);
                c.close();
                c = db.rawQuery(querySelectLast, null);
                if (c.moveToFirst()) {
                    int idCategory = c.getInt(0);
                    String[] words = context.getResources().getStringArray(R.array.places_book_mormon);
                    ContentValues cvContent = new ContentValues(2);
                    cvContent.put("id_category", idCategory);
                    for (String word : words) {
                        cvContent.put("word", word);
                        db.insert(TABLE_CONTENT, null, cvContent);
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Tenth seeding call. The category name comes from R.string.ichs while the words come from
     * R.array.important_church_history_sites, so the resource names do not match the method name.
     */
    private void restorationPlaces(SQLiteDatabase db) {
        ContentValues cvCategory = new ContentValues(1);
        cvCategory.put("name", context.getText(R.string.ichs).toString());
        if (db.insert(TABLE_CATEGORY, null, cvCategory) != -1) {
            String querySelectLast = "SELECT last_insert_rowid()";
            Cursor c = db.rawQuery(querySelectLast, null);
            if (c.moveToFirst()) {
                querySelectLast = "SELECT id FROM " + TABLE_CATEGORY + " WHERE rowid=" + c.getInt(0);
                c.close();
                c = db.rawQuery(querySelectLast, null);
                if (c.moveToFirst()) {
                    int idCategory = c.getInt(0);
                    String[] words = context.getResources().getStringArray(R.array.important_church_history_sites);
                    ContentValues cvContent = new ContentValues(2);
                    cvContent.put("id_category", idCategory);
                    for (String word : words) {
                        cvContent.put("word", word);
                        db.insert(TABLE_CONTENT, null, cvContent);
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Eleventh seeding call: R.string.cot with R.array.characters_old_testament.
     */
    private void oldTestamentCharacters(SQLiteDatabase db) {
        ContentValues cvCategory = new ContentValues(1);
        cvCategory.put("name", context.getText(R.string.cot).toString());
        if (db.insert(TABLE_CATEGORY, null, cvCategory) != -1) {
            String querySelectLast = "SELECT last_insert_rowid()";
            Cursor c = db.rawQuery(querySelectLast, null);
            if (c.moveToFirst()) {
                querySelectLast = "SELECT id FROM " + TABLE_CATEGORY + " WHERE rowid=" + c.getInt(0);
                c.close();
                c = db.rawQuery(querySelectLast, null);
                if (c.moveToFirst()) {
                    int idCategory = c.getInt(0);
                    String[] words = context.getResources().getStringArray(R.array.characters_old_testament);
                    ContentValues cvContent = new ContentValues(2);
                    cvContent.put("id_category", idCategory);
                    for (String word : words) {
                        cvContent.put("word", word);
                        db.insert(TABLE_CONTENT, null, cvContent);
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Twelfth seeding call: R.string.cnt with R.array.characters_new_testament.
     */
    private void newTestamentCharacters(SQLiteDatabase db) {
        ContentValues cvCategory = new ContentValues(1);
        cvCategory.put("name", context.getText(R.string.cnt).toString());
        if (db.insert(TABLE_CATEGORY, null, cvCategory) != -1) {
            String querySelectLast = "SELECT last_insert_rowid()";
            Cursor c = db.rawQuery(querySelectLast, null);
            if (c.moveToFirst()) {
                querySelectLast = "SELECT id FROM " + TABLE_CATEGORY + " WHERE rowid=" + c.getInt(0);
                c.close();
                c = db.rawQuery(querySelectLast, null);
                if (c.moveToFirst()) {
                    int idCategory = c.getInt(0);
                    String[] words = context.getResources().getStringArray(R.array.characters_new_testament);
                    ContentValues cvContent = new ContentValues(2);
                    cvContent.put("id_category", idCategory);
                    for (String word : words) {
                        cvContent.put("word", word);
                        db.insert(TABLE_CONTENT, null, cvContent);
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Thirteenth seeding call: R.string.cbm with R.array.characters_book_mormon.
     */
    private void bookMormonCharacters(SQLiteDatabase db) {
        ContentValues cvCategory = new ContentValues(1);
        cvCategory.put("name", context.getText(R.string.cbm).toString());
        if (db.insert(TABLE_CATEGORY, null, cvCategory) != -1) {
            String querySelectLast = "SELECT last_insert_rowid()";
            Cursor c = db.rawQuery(querySelectLast, null);
            if (c.moveToFirst()) {
                querySelectLast = "SELECT id FROM " + TABLE_CATEGORY + " WHERE rowid=" + c.getInt(0);
                c.close();
                c = db.rawQuery(querySelectLast, null);
                if (c.moveToFirst()) {
                    int idCategory = c.getInt(0);
                    String[] words = context.getResources().getStringArray(R.array.characters_book_mormon);
                    ContentValues cvContent = new ContentValues(2);
                    cvContent.put("id_category", idCategory);
                    for (String word : words) {
                        cvContent.put("word", word);
                        db.insert(TABLE_CONTENT, null, cvContent);
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Fourteenth seeding call: R.string.cor with R.array.characters_of_restoration.
     */
    private void restorationCharacters(SQLiteDatabase db) {
        ContentValues cvCategory = new ContentValues(1);
        cvCategory.put("name", context.getText(R.string.cor).toString());
        if (db.insert(TABLE_CATEGORY, null, cvCategory) != -1) {
            String querySelectLast = "SELECT last_insert_rowid()";
            Cursor c = db.rawQuery(querySelectLast, null);
            if (c.moveToFirst()) {
                querySelectLast = "SELECT id FROM " + TABLE_CATEGORY + " WHERE rowid=" + c.getInt(0);
                c.close();
                c = db.rawQuery(querySelectLast, null);
                if (c.moveToFirst()) {
                    int idCategory = c.getInt(0);
                    String[] words = context.getResources().getStringArray(R.array.characters_of_restoration);
                    ContentValues cvContent = new ContentValues(2);
                    cvContent.put("id_category", idCategory);
                    for (String word : words) {
                        cvContent.put("word", word);
                        db.insert(TABLE_CONTENT, null, cvContent);
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Fifteenth seeding call: R.string.gp with R.array.gospel_principles.
     */
    private void gospelPrinciples(SQLiteDatabase db) {
        ContentValues cvCategory = new ContentValues(1);
        cvCategory.put("name", context.getText(R.string.gp).toString());
        if (db.insert(TABLE_CATEGORY, null, cvCategory) != -1) {
            String querySelectLast = "SELECT last_insert_rowid()";
            Cursor c = db.rawQuery(querySelectLast, null);
            if (c.moveToFirst()) {
                querySelectLast = "SELECT id FROM " + TABLE_CATEGORY + " WHERE rowid=" + c.getInt(0);
                c.close();
                c = db.rawQuery(querySelectLast, null);
                if (c.moveToFirst()) {
                    int idCategory = c.getInt(0);
                    String[] words = context.getResources().getStringArray(R.array.gospel_principles);
                    ContentValues cvContent = new ContentValues(2);
                    cvContent.put("id_category", idCategory);
                    for (String word : words) {
                        cvContent.put("word", word);
                        db.insert(TABLE_CONTENT, null, cvContent);
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Sixteenth seeding call: R.string.pob with R.array.priesthood_ordinances_blessings.
     */
    private void priesthoodOrdinancesBlessings(SQLiteDatabase db) {
        ContentValues cvCategory = new ContentValues(1);
        cvCategory.put("name", context.getText(R.string.pob).toString());
        if (db.insert(TABLE_CATEGORY, null, cvCategory) != -1) {
            String querySelectLast = "SELECT last_insert_rowid()";
            Cursor c = db.rawQuery(querySelectLast, null);
            if (c.moveToFirst()) {
                querySelectLast = "SELECT id FROM " + TABLE_CATEGORY + " WHERE rowid=" + c.getInt(0);
                c.close();
                c = db.rawQuery(querySelectLast, null);
                if (c.moveToFirst()) {
                    int idCategory = c.getInt(0);
                    String[] words = context.getResources().getStringArray(R.array.priesthood_ordinances_blessings);
                    ContentValues cvContent = new ContentValues(2);
                    cvContent.put("id_category", idCategory);
                    for (String word : words) {
                        cvContent.put("word", word);
                        db.insert(TABLE_CONTENT, null, cvContent);
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Last seeding call: R.string.poj with R.array.parables_of_jesus. On a fresh table where every
     * earlier category insert succeeded, this category gets id 17.
     */
    private void parablesOfJesus(SQLiteDatabase db) {
        ContentValues cvCategory = new ContentValues(1);
        cvCategory.put("name", context.getText(R.string.poj).toString());
        if (db.insert(TABLE_CATEGORY, null, cvCategory) != -1) {
            String querySelectLast = "SELECT last_insert_rowid()";
            Cursor c = db.rawQuery(querySelectLast, null);
            if (c.moveToFirst()) {
                querySelectLast = "SELECT id FROM " + TABLE_CATEGORY + " WHERE rowid=" + c.getInt(0);
                c.close();
                c = db.rawQuery(querySelectLast, null);
                if (c.moveToFirst()) {
                    int idCategory = c.getInt(0);
                    String[] words = context.getResources().getStringArray(R.array.parables_of_jesus);
                    ContentValues cvContent = new ContentValues(2);
                    cvContent.put("id_category", idCategory);
                    for (String word : words) {
                        cvContent.put("word", word);
                        db.insert(TABLE_CONTENT, null, cvContent);
                    }
                }
            }
            c.close();
        }
    }

    /**
     * SQLiteOpenHelper calls this only when the database has no stored version, that is, on first
     * creation. It runs inside the helper's creation transaction, so the tables and all seeded
     * rows commit together.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables must exist before any seeding call, since every seeding method inserts into
        // both.
        db.execSQL(MAKE_CATEGORY);
        db.execSQL(MAKE_CONTENT);
        // The call order sets the category ids. A fresh category table numbers rows from 1, so
        // with no failed insert churchPresidents gets id 1, todaysProphetsApostles gets 2, and so
        // on up to parablesOfJesus at 17. Reordering these calls renumbers the categories, and a
        // failed insert shifts every later id down by one.
        churchPresidents(db);
        todaysProphetsApostles(db);
        earlyApostles(db);
        earlyProphets(db);
        bookMormonProphets(db);
        gospelVerbs(db);
        oldTestamentPlaces(db);
        newTestamentPlaces(db);
        bookMormonPlaces(db);
        restorationPlaces(db);
        oldTestamentCharacters(db);
        newTestamentCharacters(db);
        bookMormonCharacters(db);
        restorationCharacters(db);
        gospelPrinciples(db);
        priesthoodOrdinancesBlessings(db);
        parablesOfJesus(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
