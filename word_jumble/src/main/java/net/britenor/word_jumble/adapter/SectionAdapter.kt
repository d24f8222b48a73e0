/*
 * Binds a list of Section records to rows built from base_list_item. Each row shows a lock or
 * unlock image and a progress label. onCreateViewHolder inflates a row and gives it the tap
 * callback that the caller supplied. onBindViewHolder passes the section at that position to
 * Holder.bindSection, which decides whether the row is unlocked and clickable.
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

import net.britenor.word_jumble.R
import net.britenor.word_jumble.model.Section

class SectionAdapter(val context: Context, val sections: List<Section>, val itemTap: (Section) -> Unit) : RecyclerView.Adapter<SectionAdapter.Holder>() {
    override fun onBindViewHolder(holder: Holder?, position: Int) {
        holder?.bindSection(sections[position], context)
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SectionAdapter.Holder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.base_list_item, parent, false)
        return Holder(view, itemTap)
    }

    /**
     * Holds one row's image and title views, looked up once when the holder is built so that
     * rebinding does not search the view tree again.
     */
    inner class Holder(itemView: View?, val itemTap: (Section) -> Unit) : RecyclerView.ViewHolder(itemView) {

        val baseImage = itemView?.findViewById<ImageView>(R.id.baseImage)
        val baseTitle = itemView?.findViewById<TextView>(R.id.baseTitle)

        fun bindSection(sectionBlock: Section, context: Context) {
            val lockedId = context.resources.getIdentifier("locked", "drawable", context.packageName)
            val unlockedId = context.resources.getIdentifier("unlocked", "drawable", context.packageName)
            val countComplete = sectionBlock.countComplete

            // A section unlocks when it is flagged open or when previousComplete is at least 8.
            // For example, previousComplete 8 unlocks it and a countComplete of 3 shows "3/10",
            // while previousComplete 7 leaves a closed section locked.
            if (sectionBlock.open ||sectionBlock.previousComplete >= 8) {
                baseTitle?.text = "$countComplete/10"
                baseTitle?.setTextColor(Color.argb(255,217,51,123))
                baseImage?.setImageResource(unlockedId)
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        itemTap(sectionBlock)
                        itemView.setBackgroundResource(R.color.colorLevelTap)
                    }
                })
            } else {
                baseTitle?.text = "LOCKED"
                baseTitle?.setTextColor(Color.argb(255,217,51,123))
                baseImage?.setImageResource(lockedId)
                // Clearing the listener matters because holders are recycled: a row last bound to
                // an unlocked section would otherwise keep that section's tap handler.
                itemView.setOnClickListener(null)
            }
        }
    }
}
