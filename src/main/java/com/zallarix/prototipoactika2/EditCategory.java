/*
 * Shows one category from the local SQLite database as a full-screen dialog of editable rows and
 * writes each save, delete or insert straight back to the database. showCategoryContent builds a
 * table: the category name with a save button, one row per content word with save and delete
 * buttons, and a last row for adding a word. Each button carries an int array tag {row kind,
 * database id, action}, with kind 0 for the name, 1 for a word and 2 for the add row, and action 1
 * marking delete; onClick reads that tag to pick the query. The caller must supply the id, list
 * position and helper before the dialog is shown. When the name was saved, onDismiss passes the
 * new name to the host's category list at that position.
 */
package com.zallarix.prototipoactika2;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

/**
 * Must be hosted by MainActivity, since onDismiss casts the activity to it to reach the category
 * list.
 */
public class EditCategory extends DialogFragment implements View.OnClickListener {

    /**
     * Back arrow from the layout; onClick compares view ids against it before treating a click as
     * a tagged row button.
     */
    private ImageView ivReturn;
    /**
     * Receives every generated row; findViewWithTag searches it to locate the edit text that
     * belongs to a pressed button.
     */
    private TableLayout tlLoad;
    /**
     * Category id used by both queries in showCategoryContent; restored from saved state after
     * recreation.
     */
    private int idCategory;
    /**
     * Position of this category in the host's adapter; read only in onDismiss.
     */
    private int currentPosition;
    private HelperDB helperDB;
    private InputMethodManager inputManager;
    /**
     * Set together with newName after a successful name update; onDismiss does nothing to the list
     * while it is false.
     */
    private boolean nameIsUpdated;
    /**
     * Holds the last name that was written; a later successful save overwrites it.
     */
    private String newName;


    public void setHelperDB(HelperDB helperDB){
        this.helperDB = helperDB;
    }

    public void setCurrentPosition(int currentPosition){
        this.currentPosition = currentPosition;
    }

    public void setIdCategory(int idCategory){
        this.idCategory = idCategory;
    }



    /**
     * The id, position and helper are kept in plain fields set through setters, not in the
     * fragment's argument Bundle. The id and position are saved with the fragment's state, so a
     * dialog recreated by the system gets them back in onCreate, with a new helper.
     */
    public static EditCategory newInstance(int idCategory, int currentPosition, HelperDB helperDB) {
        EditCategory editCategory = new EditCategory();
        editCategory.setHelperDB(helperDB);
        editCategory.setIdCategory(idCategory);
        editCategory.setCurrentPosition(currentPosition);
        return editCategory;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // showCategoryContent must run after tlLoad is looked up, because it adds rows to it; it
        // also needs helperDB, set by newInstance or by onCreate after recreation.
        View view = inflater.inflate(R.layout.fragment_edit_category, container, false);
        ivReturn = view.findViewById(R.id.ivEditReturn);
        tlLoad = view.findViewById(R.id.tlLoadCategory);
        inputManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        showCategoryContent();
        ivReturn.setOnClickListener(this);
        return view;
    }


    /**
     * Builds the table from two queries. If no category matches idCategory, only a toast is shown
     * and no rows are added, not even the add row. Otherwise the rows appear as the name, then one
     * per content word in cursor order, then the add row, so the add row ends up last.
     */
    private void showCategoryContent() {
        SQLiteDatabase db = helperDB.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id,name FROM category WHERE id=" + idCategory, null);
        if (cursor.moveToFirst()) {
            int idC = cursor.getInt(0);
            String nameC = cursor.getString(1);
            TableRow tr0 = new TableRow(getContext());
            EditText et0 = new EditText(getContext());
            ImageView iv0 = new ImageView(getContext());
            ImageView iv1 = new ImageView(getContext());
            et0.setText(nameC);
            et0.setTextSize(24);
            et0.setInputType(InputType.TYPE_CLASS_TEXT);
            // Caps typing at 40 characters; the same limit is put on every edit text built in this
            // class.
            et0.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
            // Keeps the keyboard from switching to its full-screen extracted editor, so the row
            // being edited stays visible.
            et0.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            iv0.setImageResource(android.R.drawable.ic_menu_save);
            // onClick finds the name field by this string tag rather than by a view id.
            et0.setTag("name");
            int[] tag1 = new int[]{0, idC, 0};
            int[] tag2 = new int[]{0, idC, 1};
            // The name save button gets {0, category id, 0}; onClick's first branch updates the
            // category row whose id is the middle value.
            iv0.setTag(tag1);
            iv0.setOnClickListener(this);
            tr0.addView(et0, 0);
            tr0.addView(iv0, 1);
            tr0.addView(iv1, 2);
            tlLoad.addView(tr0);
            tr0.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));
            et0.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            // The params are read back and changed so each cell is centred vertically in its row.
            TableRow.LayoutParams tlp = (TableRow.LayoutParams) et0.getLayoutParams();
            tlp.gravity = Gravity.CENTER_VERTICAL;
            et0.setLayoutParams(tlp);
            iv0.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            tlp = (TableRow.LayoutParams) iv0.getLayoutParams();
            tlp.gravity = Gravity.CENTER_VERTICAL;
            iv0.setLayoutParams(tlp);


            // The category cursor is closed before the variable is reused for the content query;
            // the content cursor is closed at the end of the method.
            cursor.close();
            // Selects the content entries whose id_category equals the category; with none, a
            // toast is shown and only the add row follows.
            cursor = db.rawQuery("SELECT id,word FROM content WHERE id_category=" + idCategory, null);
            if (cursor.moveToFirst()) {
                do {
                    TableRow tr01 = new TableRow(getContext());
                    EditText et01 = new EditText(getContext());
                    ImageView iv01 = new ImageView(getContext());
                    ImageView iv11 = new ImageView(getContext());
                    et01.setText(cursor.getString(1));
                    et01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                    et01.setInputType(InputType.TYPE_CLASS_TEXT);
                    et01.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                    iv01.setImageResource(android.R.drawable.ic_menu_save);
                    iv11.setImageResource(android.R.drawable.ic_menu_delete);
                    // The edit text's tag is the content id as an Integer; onClick later calls
                    // findViewWithTag with the same int, boxed, which matches by equality.
                    // Example: a word with id 7 gets edit text tag 7, save tag {1, 7, 0} and
                    // delete tag {1, 7, 1}.
                    et01.setTag(cursor.getInt(0));
                    tag1 = new int[]{1, cursor.getInt(0), 0};
                    tag2 = new int[]{1, cursor.getInt(0), 1};
                    iv01.setTag(tag1);
                    iv11.setTag(tag2);
                    iv01.setOnClickListener(this);
                    iv11.setOnClickListener(this);
                    tr01.addView(et01, 0);
                    tr01.addView(iv01, 1);
                    tr01.addView(iv11, 2);
                    tlLoad.addView(tr01);
                    tr01.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));
                    et01.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
                    tlp = (TableRow.LayoutParams) et01.getLayoutParams();
                    tlp.gravity = Gravity.CENTER_VERTICAL;
                    et01.setLayoutParams(tlp);
                    iv01.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
                    tlp = (TableRow.LayoutParams) iv01.getLayoutParams();
                    tlp.gravity = Gravity.CENTER_VERTICAL;
                    iv01.setLayoutParams(tlp);
                    iv11.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
                    tlp = (TableRow.LayoutParams) iv11.getLayoutParams();
                    tlp.gravity = Gravity.CENTER_VERTICAL;
                    iv11.setLayoutParams(tlp);
                } while (cursor.moveToNext());
            } else {
                Toast.makeText(getContext(), "¡Esta categoría no contiene elementos!", Toast.LENGTH_SHORT).show();
            }

            //ADD EDITTEXT AND BUTTON, MODIFY TAG IN BUTTON
            TableRow tr01 = new TableRow(getContext());
            EditText et01 = new EditText(getContext());
            ImageView iv01 = new ImageView(getContext());
            iv01.setImageResource(android.R.drawable.ic_input_add);
            et01.setHint(R.string.word_or_phrase);
            et01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
            et01.setInputType(InputType.TYPE_CLASS_TEXT);
            et01.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            // The add field is found in onClick by this string tag, which cannot collide with the
            // Integer tags of word rows.
            et01.setTag("word");
            // The add button carries the category id from the query, so an insert fills
            // id_category with it.
            tag1 = new int[]{2, idC, 0};
            iv01.setTag(tag1);
            iv01.setOnClickListener(this);
            tr01.addView(et01, 0);
            tr01.addView(iv01, 1);
            tlLoad.addView(tr01);
            tr01.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));
            et01.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
            tlp = (TableRow.LayoutParams) et01.getLayoutParams();
            tlp.gravity = Gravity.CENTER_VERTICAL;
            et01.setLayoutParams(tlp);
            iv01.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
            tlp = (TableRow.LayoutParams) iv01.getLayoutParams();
            tlp.gravity = Gravity.CENTER_VERTICAL;
            iv01.setLayoutParams(tlp);

        } else {
            Toast.makeText(getContext(), "¡No se pudo obtener categoría!", Toast.LENGTH_SHORT).show();
        }

        db.close();
        // At this point cursor is the content cursor when a category was found, or the unmatched
        // category cursor otherwise, so one close covers both paths.
        cursor.close();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the full-screen theme to
        // apply.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        // On recreation the helper is built again from the context, and the key names read here
        // must match those written in onSaveInstanceState; on a first start the values from
        // newInstance stay.
        if (savedInstanceState != null) {
            helperDB = new HelperDB(getContext());
            idCategory = savedInstanceState.getInt("idCategory");
            currentPosition = savedInstanceState.getInt("currentPosition");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper, nameIsUpdated and newName are not stored here.
        outState.putInt("idCategory", idCategory);
        outState.putInt("currentPosition", currentPosition);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A rotation closes the dialog after the activity has gone; the new one reads the names anew.
        if (getActivity() == null) return;
        if (nameIsUpdated) {
            // The cast assumes the host is MainActivity and its list uses a CategoryAdapter; the
            // adapter is handed the saved name at currentPosition, the position given by the
            // caller.
            MainActivity ma = (MainActivity) getActivity();
            RecyclerView recyclerView = ma.getRecyclerViewCategories();
            CategoryAdapter categoryAdapter = (CategoryAdapter) recyclerView.getAdapter();
            categoryAdapter.notifyDataSetChanged();
            categoryAdapter.updateElement(currentPosition, newName);
            categoryAdapter.notifyItemChanged(currentPosition);
        }
    }

    /**
     * Hides the keyboard for whichever view in the dialog has focus, using that view's window
     * token; nothing happens if no view is focused. Called only after a successful write.
     */
    public void hideSoftKeyboard(){
        Window window = getDialog().getWindow();
        if (window != null) {
            View view = window.getCurrentFocus();
            if (view != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow is checked first; every other view given this listener is a row button
        // whose tag is an int array, which the cast below relies on.
        if (id == ivReturn.getId()) {
            dismiss();
        } else {
            int[] receivedTag = (int[]) v.getTag();

            // Kind 0 with action 0: the category name's save button.
            if ((receivedTag[0] == 0) && (receivedTag[2] == 0)) {
                //UPDATE CATEGORY NAME
                EditText et0 = tlLoad.findViewWithTag("name");
                String nombreCategoria = et0.getText().toString();
                // An empty name is rejected with an error on the field and nothing is written.
                if (nombreCategoria.length()!=0) {
                    SQLiteDatabase db = helperDB.getWritableDatabase();
                    ContentValues cv0 = new ContentValues(1);
                    cv0.put("name", nombreCategoria);
                    // update returns the count of changed rows; 0 means no category had that id,
                    // so the name is not recorded for onDismiss.
                    int flag = db.update("category", cv0, "id=" + receivedTag[1], null);
                    if (flag != 0) {
                        nameIsUpdated = true;
                        newName = nombreCategoria;
                        hideSoftKeyboard();
                        Toast.makeText(getContext(), getText(R.string.category_name_updated), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getContext(), getText(R.string.could_not_update_category), Toast.LENGTH_SHORT).show();
                    }

                    db.close();
                }else {
                    et0.setError(getText(R.string.name_category_size_0));
                }

            } else if ((receivedTag[0] == 1) && (receivedTag[2] == 0)) {
                //UPDATE WORD/PHRASE
                EditText et0 = tlLoad.findViewWithTag(receivedTag[1]);
                // The field is found by the content id in the tag's middle slot, boxed to match
                // the Integer tag set when the row was built.
                String nuevoElemento = et0.getText().toString();
                if (nuevoElemento.length()!=0) {
                    SQLiteDatabase db = helperDB.getWritableDatabase();

                    ContentValues cv0 = new ContentValues(1);
                    cv0.put("word",nuevoElemento);
                    // Only the text of that one content row changes; the table already shows the
                    // typed text, so no row is rebuilt.
                    int flag = db.update("content",cv0,"id=" + receivedTag[1],null);
                    if(flag!=0){
                        hideSoftKeyboard();
                        Toast.makeText(getContext(), getText(R.string.element_updated), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getContext(), getText(R.string.could_not_update_item), Toast.LENGTH_SHORT).show();
                    }

                    db.close();
                }else {
                    // Empty input: the field shows an error and the stored word is left unchanged.
                    et0.setError(getText(R.string.new_element_size_0));
                }



            } else if ((receivedTag[0] == 1) && (receivedTag[2] == 1)) {
                //DELETE WORD/PHRASE
                SQLiteDatabase db = helperDB.getWritableDatabase();
                // The row is reached through its edit text, whose parent is the TableRow holding
                // both buttons.
                EditText et = tlLoad.findViewWithTag(receivedTag[1]);
                TableRow tr = (TableRow) et.getParent();

                // The row leaves the table only when the delete removed a database row; on 0 it
                // stays visible and a toast reports the failure.
                int flag = db.delete("content","id=" + receivedTag[1],null);
                if(flag!=0){
                    hideSoftKeyboard();
                    tlLoad.removeView(tr);
                    Toast.makeText(getContext(), getText(R.string.item_deleted), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getContext(), getText(R.string.could_not_delete_item), Toast.LENGTH_SHORT).show();
                }

                db.close();


            } else if ((receivedTag[0] == 2) && (receivedTag[2] == 0)) {
                //INSERT NEW WORD/PHRASE AND ADD NEW ITEM
                EditText et = tlLoad.findViewWithTag("word");
                // Kind 2 is the add row; the tag's middle value is the category id, stored as
                // id_category.
                String palabraFrase = et.getText().toString();
                if (palabraFrase.length() != 0) {
                    SQLiteDatabase db = helperDB.getWritableDatabase();
                    ContentValues cv0 = new ContentValues(2);
                    cv0.put("id_category", receivedTag[1]);
                    cv0.put("word", palabraFrase);


                    // insert returns -1 on failure, otherwise the new rowid.
                    long flag = db.insert("content", null, cv0);
                    if (flag != -1) {
                        Toast.makeText(getContext(), getText(R.string.new_item_saved), Toast.LENGTH_SHORT).show();
                        TableRow tr = (TableRow) et.getParent();
                        // The add row is taken out so the new item row can be appended and a fresh
                        // add row placed after it, which keeps the add row last.
                        tlLoad.removeView(tr);
                        //ADD TABLEROW WITH EDITTEXT AND TWO BUTTONS
                        TableRow tr0 = new TableRow(getContext());
                        EditText et0 = new EditText(getContext());
                        ImageView iv0 = new ImageView(getContext());
                        ImageView iv1 = new ImageView(getContext());
                        // Both tags start as kind 0 and are filled only if the inserted row can be
                        // read back; when it cannot, the new row is never added to the table.
                        int[] tag1 = new int[3];
                        tag1[0] = 0;
                        int[] tag2 = new int[3];
                        tag2[0] = 0;


                        //INSERT ROWID IN TAGS AND CONTINUE
                        db = helperDB.getReadableDatabase();
                        // last_insert_rowid() gives the rowid of the latest insert on the
                        // connection it runs on; it is queried before this database is closed.
                        Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null);
                        if (cursor.moveToFirst()) {
                            // The inner query replaces the cursor: the first one is closed here,
                            // the second below.
                            Cursor last = cursor;
                            // The row is read back by rowid to get its id column and stored word
                            // for the new row's text and tags. Example: if the insert got rowid 12
                            // and that row's id is 12, the new row gets edit text tag 12 and
                            // button tags {1, 12, 0} and {1, 12, 1}.
                            cursor = db.rawQuery("SELECT id,word FROM content WHERE rowid=" + cursor.getInt(0), null);
                            last.close();

                            if (cursor.moveToFirst()) {
                                et0.setText(cursor.getString(1));
                                et0.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                                et0.setInputType(InputType.TYPE_CLASS_TEXT);
                                et0.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                                iv0.setImageResource(android.R.drawable.ic_menu_save);
                                iv1.setImageResource(android.R.drawable.ic_menu_delete);
                                et0.setTag(cursor.getInt(0));
                                tag1[0] = 1;
                                tag1[1] = cursor.getInt(0);
                                tag1[2] = 0;
                                tag2[0] = 1;
                                tag2[1] = cursor.getInt(0);
                                tag2[2] = 1;
                                iv0.setTag(tag1);
                                iv1.setTag(tag2);
                                iv0.setOnClickListener(this);
                                iv1.setOnClickListener(this);
                                tr0.addView(et0, 0);
                                tr0.addView(iv0, 1);
                                tr0.addView(iv1, 2);
                                tlLoad.addView(tr0);
                                tr0.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));
                                et0.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                TableRow.LayoutParams tlp = (TableRow.LayoutParams) et0.getLayoutParams();
                                tlp.gravity = Gravity.CENTER_VERTICAL;
                                et0.setLayoutParams(tlp);
                                iv0.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                tlp = (TableRow.LayoutParams) iv0.getLayoutParams();
                                tlp.gravity = Gravity.CENTER_VERTICAL;
                                iv0.setLayoutParams(tlp);
                                iv1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                tlp = (TableRow.LayoutParams) iv1.getLayoutParams();
                                tlp.gravity = Gravity.CENTER_VERTICAL;
                                iv1.setLayoutParams(tlp);

                            } else {
                                Toast.makeText(getContext(), getText(R.string.could_not_access_item), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), getText(R.string.could_not_obtain_rowid), Toast.LENGTH_SHORT).show();
                        }
                        // Closes the read-back cursor, or the rowid cursor when that query
                        // returned no row.
                        cursor.close();


                        //ADD TABLEROW WITH EDITTEXT TO INSERT NEW WORD/PHRASE
                        TableRow tr01 = new TableRow(getContext());
                        // A fresh add row is built even when reading back failed, so after any
                        // successful insert the table still ends with one.
                        EditText et01 = new EditText(getContext());
                        ImageView iv01 = new ImageView(getContext());
                        iv01.setImageResource(android.R.drawable.ic_input_add);
                        et01.setTag("word");
                        et01.setHint(R.string.word_or_phrase);
                        et01.setInputType(InputType.TYPE_CLASS_TEXT);
                        et01.requestFocus();
                        et01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                        et01.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                        tag1 = new int[3];
                        tag1[0] = 2;
                        // The category id is carried over from the pressed button's tag.
                        tag1[1] = receivedTag[1];
                        tag1[2] = 0;
                        iv01.setTag(tag1);
                        iv01.setOnClickListener(this);
                        tr01.addView(et01, 0);
                        tr01.addView(iv01, 1);
                        tlLoad.addView(tr01);
                        tr01.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));
                        et01.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
                        TableRow.LayoutParams tlp = (TableRow.LayoutParams) et01.getLayoutParams();
                        tlp.gravity = Gravity.CENTER_VERTICAL;
                        et01.setLayoutParams(tlp);
                        iv01.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
                        tlp = (TableRow.LayoutParams) iv01.getLayoutParams();
                        tlp.gravity = Gravity.CENTER_VERTICAL;
                        iv01.setLayoutParams(tlp);


                    } else {
                        Toast.makeText(getContext(), getText(R.string.could_not_save_item), Toast.LENGTH_SHORT).show();
                    }
                    db.close();

                } else {
                    // Empty input: the add field shows an error and nothing is inserted.
                    et.setError(getText(R.string.new_element_size_0));
                }

            }
        }
    }
}
