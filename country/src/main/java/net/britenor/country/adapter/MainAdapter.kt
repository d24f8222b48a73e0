package net.britenor.country.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import io.realm.RealmResults

import net.britenor.country.R
import net.britenor.country.model.GameRealm

class MainAdapter(val context: Context, val games: RealmResults<GameRealm>, val itemTap: (GameRealm)->Unit): RecyclerView.Adapter<MainAdapter.Holder>() {

    override fun onBindViewHolder(holder: Holder?, position: Int) {
        // The game is read from the RealmResults at bind time, so the row reflects the query's
        // current contents.
        holder?.bindSection(games[position], context)
    }

    override fun getItemCount(): Int {
        return games.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.base_list_item, parent, false)
        return Holder(view, itemTap)
    }

    inner class Holder(itemView: View?, val itemTap: (GameRealm)->Unit): RecyclerView.ViewHolder(itemView) {
        val baseImage = itemView?.findViewById<ImageView>(R.id.baseImage)
        val baseTitle = itemView?.findViewById<TextView>(R.id.baseTitle)

        fun bindSection(gameBlock: GameRealm?, context: Context) {
            // A null game leaves the title text null.
            baseTitle?.text = gameBlock?.name
            // The listener is replaced on every bind, so a recycled holder always reports the game
            // bound to it now.
            itemView.setOnClickListener {
                itemTap(gameBlock!!)
            }
        }
    }
}
