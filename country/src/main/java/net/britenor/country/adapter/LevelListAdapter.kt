/*
 * Shows LevelRealm rows from live Realm results in a RecyclerView, each inflated from the shared
 * base_list_item layout. onCreateViewHolder inflates a row and hands the tap callback to a Holder,
 * and onBindViewHolder passes the level at that position to Holder.bindSection. Answered levels
 * show the answer with a "correct" image and do nothing when tapped. Any other level shows its
 * mixed word with a "cross" image, and a tap calls itemTap and highlights the row.
 */
package net.britenor.country.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import io.realm.RealmResults

import net.britenor.country.R
import net.britenor.country.model.LevelRealm

class LevelListAdapter(val context: Context, val levels: RealmResults<LevelRealm>, val itemTap: (LevelRealm)->Unit): RecyclerView.Adapter<LevelListAdapter.Holder>() {

    override fun onBindViewHolder(holder: Holder?, position: Int) {
        // The level is read from the RealmResults at bind time, so the row shows the query's
        // current data.
        holder?.bindSection(levels[position], context)
    }

    override fun getItemCount(): Int {
        // The row count follows the RealmResults size, so the list length matches whatever the
        // query holds now.
        return levels.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.base_list_item, parent, false)
        return Holder(view, itemTap)
    }

    inner class Holder(itemView: View?, val itemTap: (LevelRealm)->Unit): RecyclerView.ViewHolder(itemView) {
        val baseImage = itemView?.findViewById<ImageView>(R.id.baseImage)
        val baseTitle = itemView?.findViewById<TextView>(R.id.baseTitle)

        fun bindSection(levelBlock: LevelRealm?, context: Context) {
            // Holders are recycled, so a highlight set by an earlier tap is cleared before the row
            // is styled again.
            itemView.background = null

            if (levelBlock != null && levelBlock.answerState) {
                // Dashes are shown as spaces, so "a-b" is shown as "a b".
                baseTitle?.text = levelBlock.answer.replace("-", " ")
                baseTitle?.setTextColor(Color.argb(255, 0, 255, 178))
                baseImage?.alpha = 1f
                // The drawable is found by name at runtime. getIdentifier returns 0 when no such
                // resource exists.
                val drawableResourceId = context.resources.getIdentifier("correct", "drawable", context.packageName)
                baseImage?.setImageResource(drawableResourceId)
                // Drops any listener that a recycled holder kept from an unanswered row.
                itemView.setOnClickListener(null)

            } else {
                val drawableResourceId = context.resources.getIdentifier("cross", "drawable", context.packageName)
                baseImage?.setImageResource(drawableResourceId)
                // A null levelBlock also lands in this branch and leaves the title text null.
                baseTitle?.text = levelBlock?.mixedWord?.replace("-", " ")
                baseTitle?.setTextColor(Color.argb(255, 4, 199, 138))
                itemView.setOnClickListener {
                    itemTap(levelBlock!!)
                    // The highlight is set on tap and cleared at the top of bindSection.
                    itemView.setBackgroundResource(R.color.colorLevelBtnAnsText)
                }
            }
        }
    }
}
