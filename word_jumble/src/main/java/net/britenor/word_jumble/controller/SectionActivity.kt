/*
 * Shows the sections of one level pack as a list, loading the pack's levels into a Realm database
 * from a raw JSON resource the first time that pack is opened. onCreate picks the raw file by pack
 * number. It then either imports the file in the background with fillDB, whose success callback
 * builds the list, or closes the stream and builds the list from levels already stored. Each row's
 * counts come from LevelRealm queries by pack and set. The coin balance in shared preferences is
 * shown on create and refreshed, along with the rows, on restart.
 */
package net.britenor.word_jumble.controller

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import io.realm.Realm
import io.realm.kotlin.where

import java.io.InputStream
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_section.*

import net.britenor.word_jumble.R
import net.britenor.word_jumble.adapter.SectionAdapter
import net.britenor.word_jumble.model.LevelRealm
import net.britenor.word_jumble.model.Section
import net.britenor.word_jumble.utilities.*

class SectionActivity : AppCompatActivity() {

    // Opened in onCreate and closed in onDestroy; every query in this activity runs on it.
    lateinit var realm: Realm
    // Raw JSON for the current pack, read by the import in fillDB or closed unread when the pack's
    // levels are already stored.
    private lateinit var inputStream: InputStream
    private lateinit var inputStreamTwo: InputStream
    private lateinit var adapter: SectionAdapter
    // Replaced in onCreate by the pack extra, which falls back to 0 when it is absent.
    var packId = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_section)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        packId = intent.getIntExtra("pack", 0)

        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        realm = Realm.getDefaultInstance()

        // Pack 1 and below, including the fallback 0, read the raw resource named level; higher
        // packs read level_N, so pack 3 opens level_3.
        when {
            packId > 1 -> {
                val level = "level_$packId"
                val resourceID =
                    resources.getIdentifier(level, "raw", packageName) //fetch resource id
                inputStream = resources.openRawResource(resourceID)// fetch the resource
            }
            else -> {
                val level = "level"
                val resourceID =
                    resources.getIdentifier(level, "raw", packageName) //fetch resource id
                inputStream = resources.openRawResource(resourceID)// fetch the resource
            }
        }

        // check if the database exist.. if exist don't populate.. just retrieve
        if (!levelExist()) {
            fillDB()
        } else {
            inputStream.close()
            makeSection()
        }

        //retrieve the users coin value from shared pref
        val prefs = getSharedPreferences("net.britenor.word_jumble.prefs", Context.MODE_PRIVATE)
        // -1 marks a balance that was never saved, so a first visit stores and shows the starting
        // amount.
        var coins = prefs.getInt("coin_amount", -1)
        if (coins < 0) {
            coins = COIN_START_AMOUNT
            val editor = prefs.edit()
            editor.putInt("coin_amount", coins)
            editor.apply()
        }

        text_coin_section.text = getString(R.string.coin_prefix, coins)

        toolbar_title_section.text = intent.getStringExtra("pack_two").toUpperCase()

    }

    fun levelExist(): Boolean {
        // Any stored level for this pack counts as the pack already being imported.
        val levels = realm.where<LevelRealm>().equalTo("packId", packId).findAll()
        return levels.size > 0
    }

    private fun makeSection() {
        makeSectionPiece()
        val layoutManager = LinearLayoutManager(this)
        sectionRecyclerView.layoutManager = layoutManager
        sectionRecyclerView.setHasFixedSize(true)
        val itemDecorator = DividerItemDecoration(
            sectionRecyclerView.context,
            DividerItemDecoration.VERTICAL
        )
        sectionRecyclerView.addItemDecoration(itemDecorator)
    }

    private fun makeSectionPiece() {
        val sectionList = ArrayList<Section>()
        val levels = realm.where<LevelRealm>().equalTo("packId", packId).findAll()

        var previousComplete =  0

        // every section holds ten levels
        val sections = levels.size / NUMBER_OF_LEVELS_IN_SECTION
        // Integer division drops leftover levels, so a partial last section gets no row; with 10
        // per section, 25 levels give sections 1 and 2.
        for (i in 1..sections) {

            val solved = realm.where<LevelRealm>().equalTo("packId", packId)
                .equalTo("set", i).equalTo("answerState",true).findAll()

            // Section 1 gets true and a previous count of 0; every later section gets false and
            // the solved count of the set before it, so section 3 receives section 2's count.
            if (i <= 1) {
                sectionList.add(Section(i, solved.size, true, 0))
                previousComplete = solved.size
            } else {
                sectionList.add(Section(i, solved.size, false, previousComplete))
                previousComplete = solved.size
            }
        }

       // Passes the set number and pack id so the level list can query the same levels.
       val sectionClickHandler: (Section) -> Unit = { item ->
            val intent = Intent(this, LevelListActivity::class.java)
            intent.putExtra("section", item.set)
            intent.putExtra("section_pack_id",packId)
            startActivity(intent)
       }

        adapter = SectionAdapter(this, sectionList, sectionClickHandler)
        sectionRecyclerView.adapter = adapter
    }

    private fun fillDB() {
        // The transaction runs on a background Realm; on success the list is built from the main
        // instance, and on failure the error is only printed.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransactionAsync({ bgRealm ->
                bgRealm.createAllFromJson(LevelRealm::class.java, inputStream)
            }, {
                makeSection()
            }, { error ->
                println(error.stackTrace)
            })
        }
    }

    private fun fetchCoinAmount(){
        val prefs = getSharedPreferences("net.britenor.word_jumble.prefs", Context.MODE_PRIVATE)
        var coins = prefs.getInt("coin_amount", -1)
        if (coins < 0) {
            coins = COIN_START_AMOUNT
            val editor = prefs.edit()
            editor.putInt("coin_amount", coins)
            editor.apply()
        }

        text_coin_section.text = getString(R.string.coin_prefix, coins)
    }

    // Rebuilds the rows and the coin count so that levels solved and coins changed in later
    // screens show on return.
    override fun onRestart() {
        super.onRestart()
        fetchCoinAmount()
        makeSectionPiece()
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }
}
