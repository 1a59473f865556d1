/*
 * Runs a full-screen dialog in two stages. The first inserts a typed name into the "category"
 * table and reads back the new row's id. The second inserts each typed word into "content" under
 * that id and redraws the whole word list, newest first. The click handler and onDismiss share
 * idCategory, category and categoryCreated. On dismiss, a created category is appended to
 * MainActivity's category adapter, and an interstitial ad loaded in onCreate is shown if it is
 * ready.
 */
package com.zallarix.prototipoactika2;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

//ventana que muestra el formulario al insertar una categoria nueva
public class AddCategory extends DialogFragment implements View.OnClickListener{

    private ImageView bnMake,bnAddItem;
    private EditText etName,etItem;
    private TableLayout tlContent;
    private HelperDB helperDB;
    /**
     * Stays 0 until the new category's id is read back; every row written to "content" uses this
     * value as id_category.
     */
    private int idCategory;
    /**
     * Set as soon as the category insert succeeds, even if reading the id back fails, so the ad
     * can show while category stays null.
     */
    private boolean categoryCreated=false;
    private Category category;
    private InterstitialAd addCategory;

    public void setHelperDB(HelperDB helperDB) {
        this.helperDB = helperDB;
    }

    /**
     * The helper is handed over through a setter, not fragment arguments, so a system-recreated
     * instance depends on onCreate to build a new one.
     */
    public static AddCategory newInstance(HelperDB helperDB){
        AddCategory addCategory=new AddCategory();
        addCategory.setHelperDB(helperDB);
        return addCategory;
    }

    //crear el fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_add_category,container,false);

        //capturar todos los controles
        bnMake=view.findViewById(R.id.ivMakeCategory);
        ImageView bnReturn=view.findViewById(R.id.ivAddReturn);
        bnAddItem=view.findViewById(R.id.ivAddItem);
        etName=view.findViewById(R.id.etName);
        etItem=view.findViewById(R.id.etWord);
        tlContent=view.findViewById(R.id.tlItems);
        idCategory=0;

        etName.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // The word field, add button and word table stay hidden until a category exists.
        bnAddItem.setVisibility(View.INVISIBLE);
        etItem.setVisibility(View.INVISIBLE);
        tlContent.setVisibility(View.INVISIBLE);

        //asignar el OnClick a los respectivos objetos
        bnAddItem.setOnClickListener(this);
        bnMake.setOnClickListener(this);
        bnReturn.setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View v) {

        int id=v.getId();

        if(id==bnMake.getId()){ //crear una categoria
            String nameCategory=etName.getText().toString();

            // Only an empty string is rejected; a name of spaces has nonzero length and is
            // inserted.
            if(nameCategory.length()==0){//validar
                etName.setError(getText(R.string.name_category_size_0));
            }
            else{
                SQLiteDatabase db=helperDB.getWritableDatabase();
                ContentValues cv=new ContentValues(1);
                cv.put("name",nameCategory);
                // SQLiteDatabase.insert returns the new rowid, or -1 on failure.
                long flag=db.insert("category",null,cv);

                if(flag!=-1){ //verificar que si se creo
                    Toast.makeText(getContext(),getText(R.string.new_category_created),Toast.LENGTH_SHORT).show();
                    categoryCreated=true;

                    //obtener el ultimo id creado
                    db=helperDB.getReadableDatabase();
                    // last_insert_rowid() reports the rowid of the latest insert on this
                    // connection, so it gives the category just added.
                    Cursor cursor=db.rawQuery("SELECT last_insert_rowid()",null);

                    if(cursor.moveToFirst()){

                        Cursor last=cursor;
                        // Maps the rowid back to the table's id column; the first cursor is closed
                        // only after its value is read, because the variable is then reused.
                        cursor=db.rawQuery("SELECT id FROM category WHERE rowid="+cursor.getInt(0),null);
                        last.close();

                        // Once the id is found, the dialog switches to the word-entry stage and
                        // locks the name.
                        if(cursor.moveToFirst()){
                            bnMake.setVisibility(View.INVISIBLE);
                            bnAddItem.setVisibility(View.VISIBLE);
                            etItem.setVisibility(View.VISIBLE);
                            etItem.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                            etItem.requestFocus();
                            tlContent.setVisibility(View.VISIBLE);
                            etName.setEnabled(false); //ya no se va modificar el nombre
                            etName.setTextSize(24);//modificar tamaño del texto
                            idCategory=cursor.getInt(0); //capturar el id
                            category=new Category(idCategory,nameCategory); //la categoria que se creo
                        }
                        else{ //error al ubicar el ultimo id
                            Toast.makeText(getContext(),getText(R.string.can_not_access_new_category),Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(getContext(),getText(R.string.can_not_obtain_last_category),Toast.LENGTH_SHORT).show();
                    }

                    // Closes whichever cursor the variable holds: the id query's cursor if the
                    // first moveToFirst succeeded, otherwise the last_insert_rowid cursor.
                    cursor.close();
                }
                else{
                    Toast.makeText(getContext(),getText(R.string.can_not_create_new_category),Toast.LENGTH_SHORT).show();
                }

                db.close();
            }
        }
        else if(id==bnAddItem.getId()){ //agregar un elemento


            String word=etItem.getText().toString();

            if(word.length()==0){
                etItem.setError(getText(R.string.new_element_size_0));
            }
            else{

                // Cleared before the insert and rebuilt from the database, so a failed insert
                // leaves the table empty until the next save succeeds.
                tlContent.removeAllViews();
                SQLiteDatabase db=helperDB.getWritableDatabase();
                ContentValues cv=new ContentValues(2);
                cv.put("id_category",idCategory);
                cv.put("word",etItem.getText().toString());
                long flag=db.insert("content",null,cv);

                if(flag!=-1){

                    etItem.setText("");
                    Toast.makeText(getContext(), getText(R.string.new_element_saved),Toast.LENGTH_SHORT).show();

                    //se obtine todo el listado de los elementos
                    db=helperDB.getReadableDatabase();
                    // Descending id puts the newest word in the top row, so the table reads as a
                    // history of what was typed.
                    Cursor cursor=db.rawQuery("SELECT id,word FROM content WHERE id_category="+idCategory+" ORDER BY ID DESC",null);

                    if(cursor.moveToFirst()){

                        //a la tabla se insertan las palabras que vayan insertando para tener una historia de lo que se va capturando
                        do{
                            TableRow tr=new TableRow(getContext());
                            // Each word becomes a disabled EditText in its own row.
                            EditText et0=new EditText(getContext());

                            et0.setText(cursor.getString(1));
                            et0.setTextSize(20);
                            et0.setEnabled(false); //no se puede editar

                            tr.addView(et0,0);
                            tlContent.addView(tr);

                        }while(cursor.moveToNext());
                    }
                    else{
                        // Reached only when the query returns no rows for this category.
                        Toast.makeText(getContext(),getText(R.string.can_not_obtain_content),Toast.LENGTH_SHORT).show();
                    }

                    cursor.close();
                }
                else{
                    Toast.makeText(getContext(),getText(R.string.can_not_save_element),Toast.LENGTH_SHORT).show();
                }

                db.close();
            }
        }
        else{ //destruir el fragment
            // Any other registered view, which here is only the return icon, closes the dialog.
            this.dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the default dialog; the full-screen look comes from the style set in onCreate.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, which is why it is in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL,android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        // Recreated by the system (after a rotation, say): the helper is made again.
        if(savedInstanceState!=null) helperDB=new HelperDB(getContext());

        addCategory=new InterstitialAd(getContext());
        addCategory.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Loading starts here so the ad has the dialog's lifetime to become ready before
        // dismissal.
        addCategory.loadAd(new AdRequest.Builder().build());

        addCategory.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Each close starts another load, so a later show has a fresh ad.
                addCategory.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A rotation closes the dialog after the activity has gone; the new one reads the list anew.
        if(getActivity()==null) return;

        //cuando se destruya, se agrega la categoria en la pantalla principal y se muestra el anuncio
        if(category!=null){
            // category is non-null only after both the insert and the id lookup succeed.
            MainActivity ma=(MainActivity) getActivity();
            RecyclerView recyclerView=ma.getRecyclerViewCategories();
            CategoryAdapter categoryAdapter=(CategoryAdapter) recyclerView.getAdapter();//obtener el adaptador

            //insertar el nuevo elemento
            categoryAdapter.insertElement(category);
            categoryAdapter.notifyDataSetChanged();
            int position=categoryAdapter.getItemCount();
            categoryAdapter.notifyItemInserted(position);
        }

        if(categoryCreated){ //mostrar un intesticial
            // If the ad has not finished loading, nothing is shown and dismissal goes on.
            if (addCategory.isLoaded()) addCategory.show();
        }
    }
}
