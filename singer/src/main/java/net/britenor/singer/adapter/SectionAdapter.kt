/*
 * Shows each Section as a list row with its completed count out of 10 and a lock or unlock image,
 * and hands taps on unlocked rows to the itemTap callback. onCreateViewHolder inflates a row and
 * gives the callback to a new Holder. onBindViewHolder then passes the section at that position to
 * Holder.bindSection, which sets the row's text, color, image and click listener.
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
import net.britenor.singer.R
import net.britenor.singer.model.Section

class SectionAdapter(val context: Context, val sections: List<Section>, val itemTap: (Section) -> Unit) : RecyclerView.Adapter<SectionAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        val v = LayoutInflater.from(context).inflate(R.layout.base_list_item, parent, false)
        return Holder(v, itemTap)
    }

    override fun onBindViewHolder(holder: Holder?, position: Int) {
        // If the holder is null, the safe call skips binding and the row keeps whatever it showed
        // before.
        holder?.bindSection(sections[position], context)
    }

    inner class Holder(itemView: View?, val itemTap: (Section) -> Unit) : RecyclerView.ViewHolder(itemView) {

        val baseImage = itemView?.findViewById<ImageView>(R.id.baseImage)
        val baseTitle = itemView?.findViewById<TextView>(R.id.baseTitle)

        fun bindSection(sectionBlock: Section, context: Context) {
            val stateLocked = context.resources.getIdentifier("locked", "drawable", context.packageName)
            val stateUnlocked = context.resources.getIdentifier("unlocked", "drawable", context.packageName)
            val countComplete = sectionBlock.countComplete

            // A row is locked only when the section is not open and fewer than 8 items of the
            // previous section are complete. For example, open false with previousComplete 7 locks
            // the row, while previousComplete 8 unlocks it even though open is false.
            if (!sectionBlock.open && sectionBlock.previousComplete < 8) {
                baseTitle?.text = "$countComplete/10"
                baseTitle?.setTextColor(Color.argb(255, 37, 143, 188))
                baseImage?.setImageResource(stateLocked)
                itemView.setOnClickListener(null)   //must be null cus recycling
            } else {
                baseTitle?.text = "$countComplete/10"
                baseTitle?.setTextColor(Color.argb(255, 71, 205, 245))
                baseImage?.setImageResource(stateUnlocked)
                // On a tap, the callback runs first and the row's background color changes
                // afterwards.
                itemView.setOnClickListener {
                    itemTap(sectionBlock)
                    itemView.setBackgroundResource(R.color.colorLevelBtnAnsText)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return sections.size
    }
}
