/*
 * Lists the games from a Realm query in a RecyclerView, reusing the base_list_item layout. Each
 * row shows only the game's name. Tapping a row passes that GameRealm to the adapter's itemTap
 * callback, which decides what happens next.
 */
package net.britenor.singer.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import io.realm.RealmResults

import net.britenor.singer.R
import net.britenor.singer.model.GameRealm

class MainAdapter(val context: Context, val games: RealmResults<GameRealm>, val itemTap: (GameRealm) -> Unit): RecyclerView.Adapter<MainAdapter.Holder>() {

    override fun onBindViewHolder(holder: Holder?, position: Int) {
        holder?.bindSection(games[position], context)
    }

    override fun getItemCount(): Int {
        return games.count()
    }

    //for each item, do one of these
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.base_list_item, parent, false)
        return Holder(view, itemTap)
    }

    inner class Holder(itemView: View?, val itemTap: (GameRealm) -> Unit) : RecyclerView.ViewHolder(itemView) {
        val baseImage = itemView?.findViewById<ImageView>(R.id.baseImage)
        val baseTitle = itemView?.findViewById<TextView>(R.id.baseTitle)
        fun bindSection(gameBlock: GameRealm?, context: Context) {
            //set name
            baseTitle?.text = gameBlock?.name

            // The listener is set again on each bind, so a recycled row reports its current game;
            // the !! throws if the row was bound with null.
            itemView.setOnClickListener() { itemTap(gameBlock!!)
            }
        }
    }
}
