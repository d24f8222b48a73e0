/*
 * Shows the levels of one section as a vertical list and opens a level when it is tapped. The
 * section number arrives in the launching intent and selects LevelRealm rows by their set field.
 * Those rows, sorted by levelNum, feed LevelListAdapter. The coin balance from shared preferences
 * is shown above the list and is seeded on the first read. One Realm instance is held from
 * onCreate to onDestroy, and onRestart reloads both the balance and the list, so values changed
 * while another screen was in front are shown again.
 */
package net.britenor.country.controller

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar

import io.realm.Realm

import kotlinx.android.synthetic.main.activity_level_list.*

import net.britenor.country.R
import net.britenor.country.adapter.LevelListAdapter
import net.britenor.country.model.LevelRealm
import net.britenor.country.utilities.COIN_START_AMOUNT

class LevelListActivity : AppCompatActivity() {

    private lateinit var adapter: LevelListAdapter
    lateinit var realm: Realm
    /**
     * Overwritten in onCreate from the "section" extra, which falls back to 0 when the extra is
     * missing.
     */
    var set: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_level_list)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val toolbar: Toolbar = findViewById(R.id.toolBar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        realm = Realm.getDefaultInstance()

        set = intent.getIntExtra("section", 0)
        fetchCoinAmount()
        makeList()

        var dividerItemDecoration = DividerItemDecoration(levelListRecyclerView.context, DividerItemDecoration.VERTICAL)
        var llm = LinearLayoutManager(this)
        levelListRecyclerView.addItemDecoration(dividerItemDecoration)
        levelListRecyclerView.layoutManager = llm
        levelListRecyclerView.setHasFixedSize(true)
    }

    /**
     * A stored value of -1 means the balance has never been written, so it is seeded with 100. The
     * text shows the stored value.
     */
    private fun fetchCoinAmount() {
        val sharedPreference = getSharedPreferences("net.britenor.country.prefs", Context.MODE_PRIVATE)
        // A default of -1 separates a missing key from any stored balance of zero or more.
        val coinCount = sharedPreference.getInt("coin_amount", -1)

        if (coinCount < 0) {

            // Never ran game before, initialize coins to 100
            val editor = sharedPreference.edit()
            editor.putInt("coin_amount", COIN_START_AMOUNT)
            editor.apply()
        }

        // Rereads the key instead of reusing coinCount, so a just-seeded balance is shown; apply
        // updates the in-memory preferences at once, so this read sees the new value.
        text_coin_level_list.text = getString(R.string.coin_prefix, sharedPreference.getInt("coin_amount", 0))
        toolbar_title_list.text = "Country".toUpperCase()
    }

    private fun makeList() {
        val results = realm.where(LevelRealm::class.java).equalTo("set", set)
                .sort("levelNum").findAll()

        // Each call builds a new adapter over a fresh query. The click lambda sends the tapped
        // level's levelNum to LevelActivity as the "levellist" extra.
        adapter = LevelListAdapter( this, results, { level ->
            val intent = Intent(this, LevelActivity::class.java)
            intent.putExtra("levellist", level.levelNum)
            startActivity(intent)
        })
        levelListRecyclerView.adapter = adapter
    }

    override fun onRestart() {
        super.onRestart()
        fetchCoinAmount()
        makeList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the instance opened in onCreate, which backs the results shown by the adapter.
        realm.close()
    }
}
