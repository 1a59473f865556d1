package com.zallarix.prototipoactika2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

//fragment para eliminar una categoria
public class DeleteCategory extends DialogFragment implements View.OnClickListener{

    private Button bnDelete;
    private HelperDB helperDB;
    private int idCategory;
    private int position;
    private boolean deleted;

    public void setIdCategory(int idCategory) {
        this.idCategory = idCategory;
    }

    public void setHelperDB(HelperDB helperDB) {
        this.helperDB = helperDB;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * position is the adapter index removed from the main list when the dialog closes after a
     * successful delete.
     */
    public static DeleteCategory newInstance(int idCategory,int position,HelperDB helperDB){
        DeleteCategory deleteCategory=new DeleteCategory();
        deleteCategory.setHelperDB(helperDB);
        deleteCategory.setIdCategory(idCategory);
        deleteCategory.setPosition(position);
        return deleteCategory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (after a rotation, say): the category comes back from the saved
        // state, and the helper is made again for the same database.
        if(savedInstanceState!=null){
            helperDB=new HelperDB(getContext());
            idCategory=savedInstanceState.getInt("idCategory");
            position=savedInstanceState.getInt("position");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("idCategory",idCategory);
        outState.putInt("position",position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_delete_category,container);

        //capturar los controles
        bnDelete=view.findViewById(R.id.bnDeleteCategory);
        Button bnCancel=view.findViewById(R.id.bnCancelDeleting);

        //asignar los onClick
        bnDelete.setOnClickListener(this);
        bnCancel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==bnDelete.getId()){ //eliminar la categoria

            SQLiteDatabase db=helperDB.getWritableDatabase();
            // delete returns the number of rows removed, so 0 means no category with that id
            // existed.
            int flag=db.delete("category","id="+idCategory,null);

            if(flag!=0){ //se tuvo que eliminar si o si la categoria

                // Set before the words are deleted, so the card is removed from the list even if
                // that second delete reports an error.
                deleted=true; //para cuando se destruya el fragment se elimina el elemento

                //se elimina el listado relacionado con la categoria
                flag=db.delete("content","id_category="+idCategory,null);
                // A count of 0 is a success, since a category may have no words.
                if(flag>=0){ //sin excepciones
                    Toast.makeText(getContext(),getText(R.string.category_deleted),Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(getContext(),getText(R.string.can_not_delete_category_content),Toast.LENGTH_SHORT).show();
                }
            }
            else{//error al eliminar la categoria
                Toast.makeText(getContext(),getText(R.string.could_not_delete_category),Toast.LENGTH_SHORT).show();
            }

            db.close();
            this.dismiss();
        }
        else{//destruir el fragment
            this.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs for both buttons, but the list changes only when the category row was actually
        // deleted.
        if(deleted){//remover el elemento del RecyclerView

            MainActivity ma=(MainActivity) getActivity();
            RecyclerView recyclerView=ma.getRecyclerViewCategories();
            CategoryAdapter categoryAdapter=(CategoryAdapter) recyclerView.getAdapter();//obtener el adaptador
            categoryAdapter.removeElement(position);
            categoryAdapter.notifyDataSetChanged();
            categoryAdapter.notifyItemRemoved(position);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog=super.onCreateDialog(savedInstanceState);
        // Removes the title bar so only the inflated layout is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
