/*
 * Binds a RealmResults list of LevelRealm rows to a RecyclerView, inflating base_list_item for
 * each row. onCreateViewHolder builds a Holder that carries the adapter's itemTap callback, and
 * onBindViewHolder hands the row at each position to Holder.bindSection. bindSection picks the
 * solved or unsolved look from answerState and either removes the click listener or sets one that
 * reports the level. The item count comes straight from the results' count.
 */
package net.britenor.word_jumble.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import io.realm.RealmResults
import net.britenor.word_jumble.R
import net.britenor.word_jumble.model.LevelRealm

class LevelListAdapter(val context: Context, val levels: RealmResults<LevelRealm>, val itemTap: (LevelRealm) -> Unit) : RecyclerView.Adapter<LevelListAdapter.Holder>() {

    override fun onBindViewHolder(holder: Holder?, position: Int) {
        // The safe call skips a null holder, which the nullable parameter type allows.
        holder?.bindSection(levels[position], context)
    }

    override fun getItemCount(): Int {
        return levels.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.base_list_item, parent,false)
        return Holder(view, itemTap)
    }

    inner class Holder(itemView: View?, val itemTap: (LevelRealm) -> Unit): RecyclerView.ViewHolder(itemView)  {

        val baseImage = itemView?.findViewById<ImageView>(R.id.baseImage)
        val baseTitle = itemView?.findViewById<TextView>(R.id.baseTitle)

        fun bindSection(levelBlock: LevelRealm?, context: Context) {
            itemView.background = null
            if (levelBlock != null && levelBlock.answerState) {
                // level solved: show the answer, no tap
                baseTitle?.text = levelBlock.answer.replace("-"," ")
                baseTitle?.setTextColor(Color.argb(255,217,51,123))
                baseImage?.alpha = 1.0f
                // getIdentifier finds the drawable by name at run time and returns 0 when no
                // drawable with that name exists.
                val resourceId = context.resources.getIdentifier("correct","drawable",context.packageName)
                baseImage?.setImageResource(resourceId)
                itemView.setOnClickListener(null)

            } else {
                // level unsolved: show the jumbled word, tap opens it
                val resourceId = context.resources.getIdentifier("cross", "drawable", context.packageName)
                baseImage?.setImageResource(resourceId)
                // The same hyphen-to-space swap as in the solved branch, applied here to the
                // jumbled word.
                baseTitle?.text = levelBlock?.mixedWord?.replace("-"," ")
                baseTitle?.setTextColor(Color.argb(255,217,51,123))
                // Each bind sets a new listener that replaces any earlier one on this recycled
                // view, so a tap always reports the level bound last.
                itemView.setOnClickListener {
                    itemTap(levelBlock!!)
                    // The background is tinted only after the tap callback runs, and cleared at
                    // the top of bindSection, as views are recycled.
                    itemView.setBackgroundResource(R.color.colorLevelTap)

                }
            }
        }
    }
}
