/*
 * Shows language names in a RecyclerView, one row per string with a label and a radio button, and
 * tracks which row the user picks. Two fields hold the pick: languageIndex keeps the picked
 * position and rb_language_before keeps the button that is checked now. A tap on a row or a change
 * of its button unchecks that stored button and records the new one. Callers read the result
 * through getLanguageIndex or getLanguage once the user has picked.
 */
package daldania.com.wit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import daldania.com.wit.R;
import daldania.com.wit.util.MyLogUtil;

public class SetLanguageDataAdapter extends RecyclerView.Adapter<SetLanguageDataAdapter.MyViewHolder>{

    Context context;
    ArrayList<String> data;
    RadioButton rb_language_before=null;
    public SetLanguageDataAdapter(Context context,ArrayList<String> data){
        this.data=data;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        MyViewHolder holder=new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_set_language,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_language.setText(data.get(position));
        MyLogUtil.e(holder.itemView+"-------");
        // A recycled row shows the pick of its new position, and the checked row's button is the one
        // to uncheck next.
        holder.rb_language.setOnCheckedChangeListener(null);
        holder.rb_language.setChecked(position==languageIndex);
        if(position==languageIndex)
            rb_language_before=holder.rb_language;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row checks its button. If the button was unchecked, this
                // also fires the listener set below, which already does the bookkeeping, so the
                // lines after this find the same button stored and only repeat the assignments.
                holder.rb_language.setChecked(true);
                if(rb_language_before!=null&&!rb_language_before.equals(holder.rb_language))
                rb_language_before.setChecked(false);
                rb_language_before=holder.rb_language;
                languageIndex=position;
            }
        });
        // The listener ignores isChecked, so unchecking the old button runs that button's listener
        // too. Trace with row 0 picked and a tap on row 1: B's listener unchecks A, A's listener
        // leaves before=A and index=0, then B's listener sets before=B and index=1, so the last
        // writes win.
        holder.rb_language.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(rb_language_before!=null&&!rb_language_before.equals(holder.rb_language))
                    rb_language_before.setChecked(false);
                rb_language_before=holder.rb_language;
                languageIndex=position;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return data==null?0:data.size();
    }

    /**
     * Finds the label and radio button once per inflated row, so a rebind only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_language;
        RadioButton rb_language;
        public MyViewHolder(View itemView) {
            super(itemView);
             tv_language=(TextView)itemView.findViewById(R.id.tv_language);
             rb_language=(RadioButton)itemView.findViewById(R.id.rb_language);
        }
    }
    /**
     * -1 means no row has been picked yet.
     */
    int languageIndex=-1;

    public int getLanguageIndex() {
        return languageIndex;
    }
    /**
     * Call only after a pick: with languageIndex still -1, ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public String getLanguage(){
        return data.get(languageIndex);
    }
}
