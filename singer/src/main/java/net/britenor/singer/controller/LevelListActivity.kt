/*
 * Lists the levels of one set, read from Realm and sorted by levelNum, and shows the player's coin
 * count from shared preferences. Tapping a level starts LevelActivity with that level's number.
 * The Realm instance opened in onCreate is used by makeList and closed in onDestroy, so it must be
 * assigned before makeList runs. onRestart re-reads the coins and rebuilds the list, so both are
 * refreshed on return from another screen.
 */
package net.britenor.singer.controller

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.TextView
import io.realm.Realm
import net.britenor.singer.R
import net.britenor.singer.adapter.LevelListAdapter
import net.britenor.singer.model.LevelRealm
import net.britenor.singer.utilities.COIN_START_AMOUNT

class LevelListActivity : AppCompatActivity() {

    private var adapter: LevelListAdapter? = null
    lateinit var realm: Realm
    var set: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_level_list)

        //lock to portrait
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        realm = Realm.getDefaultInstance()

        // When the "section" extra is missing, this gives 0 and replaces the field's default of 1,
        // so the query then looks for levels whose set is 0.
        set = intent.getIntExtra("section", 0)


        fetchCoinAmount()

        makeList()

        findViewById<RecyclerView>(R.id.levelListRecyclerView).addItemDecoration(DividerItemDecoration(findViewById<RecyclerView>(R.id.levelListRecyclerView).context, DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.levelListRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.levelListRecyclerView).setHasFixedSize(true)
    }

    private fun fetchCoinAmount() {
        val prefs = getSharedPreferences("net.britenor.singer.prefs", Context.MODE_PRIVATE)
        // The -1 default tells a missing key apart from a stored balance of zero, so only a first
        // run is given COIN_START_AMOUNT.
        var coins = prefs.getInt("coin_amount", -1)

        if (coins < 0) {
            // For the first run, set 100 coins
            val editor = prefs.edit()
            editor.putInt("coin_amount", COIN_START_AMOUNT)
            editor.apply()
        }

        // Reload the coin count before showing the main view
        coins = prefs.getInt("coin_amount", 0)
        findViewById<TextView>(R.id.text_coin_level_list).text = getString(R.string.coin_prefix, coins)

        findViewById<TextView>(R.id.toolbar_title_list).text = "Singer".toUpperCase()
    }

    private fun makeList() {
        // The query results come from this activity's realm and are only usable while it stays
        // open, which is why it is closed only in onDestroy.
        val levels = realm.where(LevelRealm::class.java).equalTo("set", set).sort("levelNum").findAll()
        adapter = LevelListAdapter(this, levels) { item: LevelRealm ->
            val intent = Intent(this, LevelActivity::class.java)
            intent.putExtra("levellist", item.levelNum)
            startActivity(intent)
        }
        findViewById<RecyclerView>(R.id.levelListRecyclerView).run {
            // Inside run, a bare adapter would be the RecyclerView's own property, so the
            // qualified this is needed to read the activity's field.
            adapter = this@LevelListActivity.adapter
        }
    }

    override fun onRestart() {
        super.onRestart()

        fetchCoinAmount()

        makeList()
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }
}
