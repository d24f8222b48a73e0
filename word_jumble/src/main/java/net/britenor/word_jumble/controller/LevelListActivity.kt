/*
 * Shows the levels of one section of one pack, with the player's coin balance in the toolbar.
 * onCreate reads the section number and pack id from the launching intent. It opens a Realm that
 * stays open until onDestroy, because the listed results are live Realm data, then fills the coin
 * label and builds the list. Tapping a level starts LevelActivity with that level's number and
 * pack id. onRestart repeats the coin and list steps, so data changed there is shown on return.
 */
package net.britenor.word_jumble.controller

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.TextView

import io.realm.Realm

import net.britenor.word_jumble.R
import net.britenor.word_jumble.adapter.LevelListAdapter
import net.britenor.word_jumble.model.LevelRealm
import net.britenor.word_jumble.utilities.COIN_START_AMOUNT

@Suppress("DEPRECATION")
class LevelListActivity : AppCompatActivity() {

    private var adapter: LevelListAdapter? = null
    var set = 1
    var packId = 1
    lateinit var realm: Realm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_level_list)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val toolBar = findViewById<Toolbar>(R.id.toolBar)
        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        realm = Realm.getDefaultInstance()

        // Missing extras fall back to 0, so the query in makeList would then match only levels
        // stored with set or packId 0.
        set = intent.getIntExtra("section", 0)
        packId = intent.getIntExtra("section_pack_id", 0)

        fetchCoinAmount()
        makeList()
        val layoutManager = LinearLayoutManager(this)
        val divider = findViewById<RecyclerView>(R.id.levelListRecyclerView).context.let {
            DividerItemDecoration(it, DividerItemDecoration.VERTICAL)
        }
        findViewById<RecyclerView>(R.id.levelListRecyclerView).addItemDecoration(divider)
        findViewById<RecyclerView>(R.id.levelListRecyclerView).layoutManager = layoutManager

        findViewById<RecyclerView>(R.id.levelListRecyclerView).setHasFixedSize(true)
    }

    private fun fetchCoinAmount(){
        val sharedPreferences: SharedPreferences = getSharedPreferences(
                "net.britenor.word_jumble.prefs",
                Context.MODE_PRIVATE)
        val coinAmount = sharedPreferences.getInt("coin_amount", -1)

        // A negative value means no balance has been saved yet, so the starting amount is stored.
        // apply updates the in-memory preferences at once, so the read below already sees the new
        // value.
        if (coinAmount < 0) {
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            editor.putInt("coin_amount", COIN_START_AMOUNT)
            editor.apply()
        }
        findViewById<TextView>(R.id.text_coin_level_list).text = getString(R.string.coin_prefix, sharedPreferences.getInt("coin_amount", 0))
        findViewById<TextView>(R.id.toolbar_title_list).text = "LEVELS"
    }

    private fun makeList(){
        // Levels are filtered by both pack and section and sorted by levelNum, so row order
        // follows level order rather than storage order.
        val levelRealmList = realm
                .where(LevelRealm::class.java)
                .equalTo("packId", packId)
                .equalTo("set", set)
                .sort("levelNum")
                .findAll()

        adapter = LevelListAdapter(this, levelRealmList) { levelData ->
            val intent = Intent(this, LevelActivity::class.java)
            intent.putExtra("levellist", levelData.levelNum)
            intent.putExtra("levellist_pack_id", packId)
            startActivity(intent)
        }

        findViewById<RecyclerView>(R.id.levelListRecyclerView).adapter = adapter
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
