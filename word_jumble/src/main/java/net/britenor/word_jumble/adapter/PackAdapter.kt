/*
 * Shows a RealmResults list of GameRealm rows as RecyclerView items inflated from base_grid_item.
 * onBindViewHolder passes the row at each position to Holder.bindSection, which sets the icon and
 * title and wires a tap to the itemTap callback given to the adapter.
 */
package net.britenor.word_jumble.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import io.realm.RealmResults
import net.britenor.word_jumble.R
import net.britenor.word_jumble.model.GameRealm

class PackAdapter(val context: Context, val games: RealmResults<GameRealm>, val itemTap: (GameRealm) -> Unit) : RecyclerView.Adapter<PackAdapter.Holder>() {

    override fun onBindViewHolder(holder: Holder?, position: Int) {
        holder?.bindSection(games[position], context)
    }

    override fun getItemCount(): Int {
        return games.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.base_grid_item, parent,false)
        return Holder(view, itemTap)
    }

    inner class Holder(itemView: View?, val itemTap: (GameRealm) -> Unit): RecyclerView.ViewHolder(itemView)  {
        val baseImage = itemView?.findViewById<ImageView>(R.id.baseImage)
        val baseTitle = itemView?.findViewById<TextView>(R.id.baseTitle)

        fun bindSection(gameBlock: GameRealm?, context: Context) {
            // The icon is found by name from the game id, so id 3 looks up the drawable icon_3.
            val resourceId = context.resources.getIdentifier("icon_" + gameBlock?.id, "drawable", context.packageName)
            baseImage?.setImageResource(resourceId)
            baseTitle?.text = gameBlock?.title
            // Each bind replaces the view's listener, so a recycled view only ever reports the
            // game bound to it last.
            itemView.setOnClickListener {
                itemTap(gameBlock!!)
            }
        }
    }
}
