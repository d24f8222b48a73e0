/*
 * Shows a Realm query's levels in a RecyclerView, one base_list_item row per level.
 * onCreateViewHolder inflates a row and gives it the tap callback. onBindViewHolder passes the
 * level at that position to bindSection. Solved rows get the answer text and the correct drawable,
 * with clicks turned off. Unsolved rows get mixedWord, the cross drawable and a click handler.
 */
package net.britenor.singer.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import io.realm.RealmResults

import net.britenor.singer.R
import net.britenor.singer.model.LevelRealm

class LevelListAdapter(val context: Context, val levels: RealmResults<LevelRealm>, val itemTap: (LevelRealm) -> Unit): RecyclerView.Adapter<LevelListAdapter.Holder>() {

    override fun onBindViewHolder(holder: Holder?, position: Int) {
        holder?.bindSection(levels[position], context)
    }

    override fun getItemCount(): Int {
        return levels.count()
    }

    //for each item, do one of these
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.base_list_item, parent, false)
        return Holder(view, itemTap)
    }

    inner class Holder(itemView: View?, val itemTap: (LevelRealm) -> Unit) : RecyclerView.ViewHolder(itemView) {
        val baseImage = itemView?.findViewById<ImageView>(R.id.baseImage)
        val baseTitle = itemView?.findViewById<TextView>(R.id.baseTitle)

        //populate the list
        fun bindSection(levelBlock: LevelRealm?, context: Context) {
            itemView.background = null
            //set ans
            if(levelBlock != null && levelBlock.answerState){       //if already solved
                // Hyphens in stored text show as spaces, so a-b displays as a b.
                baseTitle?.text = levelBlock.answer.replace("-"," ");
                baseTitle?.setTextColor(Color.argb(255, 71, 205, 245));
                baseImage?.setAlpha(1.0f);

                // getIdentifier finds the drawable by name at runtime and returns 0 if it does not
                // exist.
                val resourceId = context.resources.getIdentifier("correct", "drawable", context.packageName);
                baseImage?.setImageResource(resourceId);

                // A recycled row may still hold the handler set for an unsolved level, so it is
                // cleared here.
                itemView.setOnClickListener(null);//disable clicks
            }else{      //if not
                val resourceId = context.resources.getIdentifier("cross", "drawable", context.packageName);
                baseImage?.setImageResource(resourceId);
                // If levelBlock is null, the safe calls set null text.
                baseTitle?.setText(levelBlock?.mixedWord?.replace("-"," "));
                baseTitle?.setTextColor(Color.argb(255, 37, 143, 188));

                itemView.setOnClickListener() {
                    // Throws if the row was bound with a null level.
                    itemTap(levelBlock!!)
                    // The highlight is cleared at the top of bindSection, as views are recycled.
                    itemView.setBackgroundResource(R.color.colorLevelBtnAnsText)
                }
            }
        }
    }
}
