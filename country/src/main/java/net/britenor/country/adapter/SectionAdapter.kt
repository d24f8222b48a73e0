/*
 * Lists Section items from a plain List in the shared base_list_item layout. Each row is titled
 * with its completed count out of 10 and is marked locked or unlocked. onBindViewHolder passes the
 * section at a position to Holder.bindSection. Only unlocked rows respond to taps, which call
 * itemTap and highlight the row.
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

import net.britenor.country.R
import net.britenor.country.model.Section

class SectionAdapter(val context: Context, val sections: List<Section>, val itemTap: (Section)->Unit): RecyclerView.Adapter<SectionAdapter.Holder>() {

    override fun onBindViewHolder(holder: Holder?, position: Int) {
        holder?.bindSection(sections[position], context)
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.base_list_item, parent, false)
        return Holder(view, itemTap)
    }

    inner class Holder(itemView: View?, val itemTap: (Section)->Unit): RecyclerView.ViewHolder(itemView) {
        val baseImage = itemView?.findViewById<ImageView>(R.id.baseImage)
        val baseTitle = itemView?.findViewById<TextView>(R.id.baseTitle)

        fun bindSection(sectionBlock: Section, context: Context) {
            // Both drawables are looked up by name on every bind, whichever branch runs.
            // getIdentifier gives 0 for a missing name.
            val drawableLocked = context.resources.getIdentifier("locked", "drawable", context.packageName)
            val drawableUnlocked = context.resources.getIdentifier("unlocked", "drawable", context.packageName)
            val countComplete = sectionBlock.countComplete

            // Locked unless already open or the previous section has at least 8 completed
            if (!sectionBlock.open && sectionBlock.previousComplete < 8) {
                // With open false and previousComplete 7 the row is locked. With previousComplete
                // 8, or open true, it takes the unlocked branch. A countComplete of 3 is shown as
                // "3/10".
                baseTitle?.text = "$countComplete/10"
                baseTitle?.setTextColor(Color.argb(255, 4, 199, 138))
                baseImage?.setImageResource(drawableLocked)
                // Clears any listener that a recycled holder kept from an unlocked row, so locked
                // rows cannot be tapped.
                itemView.setOnClickListener(null)

            } else {
                baseTitle?.text = "$countComplete/10"
                baseTitle?.setTextColor(Color.argb(255, 0, 255, 178))
                baseImage?.setImageResource(drawableUnlocked)
                // The listener captures this sectionBlock, so a tap reports the section bound at
                // that moment.
                itemView.setOnClickListener {
                    itemTap(sectionBlock)
                    itemView.setBackgroundResource(R.color.colorLevelBtnAnsText)
                }
            }
        }
    }
}
