/*
 * Binds a list of Category objects to the main screen's cards, each made of a name button, an edit
 * icon and a delete icon, all tagged with the category id. Tapping a name loads that category's
 * words from "content" and opens a GameFragment with the play time and sensor manager. The edit
 * and delete icons open their dialogs with the id, the bound position and the helper.
 * insertElement, removeElement and updateElement change the list without notifying, so callers
 * must send the RecyclerView notifications themselves.
 */
package com.zallarix.prototipoactika2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

//controlador del recyclerview de la pantalla principal
class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>
        implements View.OnClickListener{

    /**
     * Stored by reference from the constructor; each index is the adapter position of that card.
     */
    private ArrayList<Category> categories; //listado con todas las categorias
    private HelperDB helperDB;
    private FragmentManager fragmentManager; //control para los fragments que se lleguen a crear
    /**
     * Read when a game starts, so setTimeToPlay affects later games only.
     */
    private int timeToPlay; //tiempo de juego
    private SensorManager sensorManager; //control para los sensores
    private Context context;

    CategoryAdapter(ArrayList<Category> categories, HelperDB helperDB, FragmentManager fragmentManager, int timeToPlay, SensorManager sensorManager, Context context) {
        this.categories = categories;
        this.helperDB = helperDB;
        this.fragmentManager = fragmentManager;
        this.timeToPlay = timeToPlay;
        this.sensorManager=sensorManager;
        this.context =context;
    }

    //insertar una categoria
    void insertElement(Category category){
        // Inserting at index getItemCount() appends; for 4 categories the new one lands at index
        // 4.
        categories.add(getItemCount(),category);
    }

    //remover una categoria
    void removeElement(int position){
        // ArrayList shifts every later element down by one, so later positions drop by one.
        categories.remove(position);
    }

    //actualizar el nombre de la categoria
    void updateElement(int position,String nameCategory){
        // Renames the shared Category object in place.
        Category category=categories.get(position);
        category.setName(nameCategory);
    }

    //actualizar el tiempo de juego
    void setTimeToPlay(int timeToPlay){
        this.timeToPlay=timeToPlay;
    }

    //clase que va a ser el CardView
    static class CategoryViewHolder extends RecyclerView.ViewHolder{

        private Button bnNameCategory;
        private ImageView ivEditCategory;
        private ImageView ivDeleteCategory;

        CategoryViewHolder(View itemView) {
            super(itemView);
            bnNameCategory=itemView.findViewById(R.id.bnCategory);
            ivEditCategory=itemView.findViewById(R.id.ivEditCategory);
            ivDeleteCategory=itemView.findViewById(R.id.ivDeleteCategory);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.category_presentation,parent,false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {

        Category category=categories.get(position);
        holder.bnNameCategory.setText(category.getName());
        // The id is boxed as an Integer tag and read back with an (int) cast in the click
        // handlers.
        holder.bnNameCategory.setTag(category.getId());
        // A single adapter-wide listener serves every name button and tells them apart by tag.
        holder.bnNameCategory.setOnClickListener(this);
        holder.ivEditCategory.setTag(category.getId());
        holder.ivDeleteCategory.setTag(category.getId());

        //el efecto animado y su direccion
        if(position>0){
            AnimationUtil.animate(holder,true);
        }
        else{
            AnimationUtil.animate(holder,false);
        }

        //mostrar el fragment DeleteCategory
        holder.ivDeleteCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound, not read again at click
                // time.
                int idCategory=(int)v.getTag();
                FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                DeleteCategory.newInstance(idCategory,position,helperDB).show(fragmentTransaction,"delete category");
            }
        });

        //mostrar el fragment EditCategory
        holder.ivEditCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int idCategory=(int)v.getTag();
                FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                EditCategory.newInstance(idCategory,position,helperDB).show(fragmentTransaction,"edit category");
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onClick(View v) {

        // Checked because onClick belongs to the adapter, and only the name button is handled
        // here.
        if(v.getId()==R.id.bnCategory){
            int idCategory=(int)v.getTag();

            SQLiteDatabase db=helperDB.getReadableDatabase();
            // Gathers every word of the tapped category into memory before the game opens.
            Cursor cursor=db.rawQuery("SELECT word FROM content WHERE id_category="+idCategory,null);
            ArrayList<String> listContent=new ArrayList<>();

            // The game opens only when the category has at least one word; otherwise a toast
            // explains why.
            if(cursor.moveToFirst()) {
                //almacenar el listado en memoria
                do{
                    listContent.add(cursor.getString(0));
                }
                while (cursor.moveToNext());
                FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                GameFragment.newInstance(timeToPlay,listContent,sensorManager).show(fragmentTransaction,"game");
            }
            else{
                Toast.makeText(context,"¡Esta categoría no contiene elementos!",Toast.LENGTH_SHORT).show();
            }
            // Cursor and database are closed on both branches after the list is built.
            cursor.close();
            db.close();
        }
    }
}
