/*
 * Entry screen that lists sections of levels. On first launch it also imports game and level data
 * from raw JSON resources into Realm. onCreate treats a missing coin balance in shared preferences
 * as first launch. In that case fillDB imports the data asynchronously and builds the list once
 * the transaction succeeds. Otherwise the already opened streams are closed and the list is built
 * at once. Each section row is derived by counting LevelRealm rows, and tapping a row opens
 * LevelListActivity for that set. onRestart refreshes the balance and rebuilds only the adapter.
 */
package net.britenor.country.controller

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu

import io.realm.Realm

import java.io.InputStream

import kotlinx.android.synthetic.main.activity_section.*

import net.britenor.country.R
import net.britenor.country.adapter.SectionAdapter
import net.britenor.country.model.GameRealm
import net.britenor.country.model.LevelRealm
import net.britenor.country.model.Section
import net.britenor.country.utilities.*

class SectionActivity : AppCompatActivity() {

    private lateinit var adapter: SectionAdapter
    lateinit var realm: Realm
    private lateinit var inputStream: InputStream
    private lateinit var inputStreamTwo: InputStream
    // Only levels with this gameId are counted when deciding how many sections exist.
    private val gameId: Int = GAME_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_section)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Only the privacy item is handled, and it returns true to consume the click. Any other
        // item returns false.
        vertBtn.setOnClickListener { v ->
            val popup = PopupMenu(this, v)

            // Set a listener so we are notified if a menu item is clicked
            popup.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.privacy -> {
                        val privacy = Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://apps.example/privacy-policy/"))
                        startActivity(privacy)
                        true
                    }
                    else -> false
                }
            }

            // Inflate the menu resource file.
            popup.inflate(R.menu.the_menu)

            // Display the menu
            popup.show()
        }
        realm = Realm.getDefaultInstance()
        // Both streams are opened here because fillDB reads them later inside the transaction.
        // Later launches don't import, so they close them.
        inputStream = resources.openRawResource(R.raw.game)
        inputStreamTwo = resources.openRawResource(R.raw.level)

        val sharedPreference = getSharedPreferences("net.britenor.country.prefs", Context.MODE_PRIVATE)
        val coinCount = sharedPreference.getInt("coin_amount", -1)

        // The balance is seeded only in this branch, so every later launch takes the else branch
        // and skips the import.
        if (coinCount < 0) {
            fillDB()

            // Never ran game before, initialize coins to 100
            val editor = sharedPreference.edit()
            editor.putInt("coin_amount", COIN_START_AMOUNT)
            editor.apply()
            // Shows the start amount directly rather than rereading preferences.
            text_coin_section.text = getString(R.string.coin_prefix, COIN_START_AMOUNT)
        } else {
            text_coin_section.text = getString(R.string.coin_prefix, coinCount)
            inputStream.close()
            inputStreamTwo.close()
            // The data is already stored, so the list can be built without waiting.
            makeSection()
        }
        toolbar_title_section.text = "Country".toUpperCase()
    }

    private fun makeSection() {
        // Layout and dividers are set up here only once. onRestart calls just makeSectionPiece
        // because each addItemDecoration call adds another divider.
        makeSectionPiece()

        val llm = LinearLayoutManager(this)
        sectionRecyclerView.layoutManager = llm
        sectionRecyclerView.setHasFixedSize(true)
        val dividerItemDecoration = DividerItemDecoration(sectionRecyclerView.context, DividerItemDecoration.VERTICAL)
        sectionRecyclerView.addItemDecoration(dividerItemDecoration)
    }

    private fun makeSectionPiece(){

        var sectionList = ArrayList<Section>()
        var countComplete: Int
        var previousComplete: Int = 0
        val results = realm.where(LevelRealm::class.java).equalTo("gameId", gameId).findAll()
        // Each section holds ten levels
        var sections = results.size / NUMBER_OF_LEVELS_IN_SECTION

        for (i in 1..sections){
            // This query filters by set and answer state only, not by gameId.
            val answered = realm.where(LevelRealm::class.java).equalTo("set", i).equalTo("answerState", true).findAll()
            countComplete = answered.size

            // Example: answered counts 10, 4 and 0 for sets 1 to 3 give Section(1,10,true,0),
            // Section(2,4,false,10) and Section(3,0,false,4). Each later section carries the
            // previous section's count.
            if (i <= 1){
                sectionList.add(Section(i, countComplete, true, 0 ))
                previousComplete = countComplete
            } else {
                sectionList.add(Section(i, countComplete, false, previousComplete ))
                previousComplete = countComplete
            }
        }

        // The tapped section's set goes out as the "section" extra that LevelListActivity reads.
        adapter = SectionAdapter( this, sectionList, { section ->
            val intent = Intent(this, LevelListActivity::class.java)
            intent.putExtra("section", section.set)
            startActivity(intent)
        })
        sectionRecyclerView.adapter = adapter
    }

    private fun fillDB() {
        val realm = Realm.getDefaultInstance()
        realm.use {
            // The transaction body runs on a background thread with its own Realm. On success
            // makeSection runs on the calling thread. On failure the stack trace is printed and no
            // list is built.
            it.executeTransactionAsync({ realm ->
                realm.createAllFromJson(GameRealm::class.java, inputStream)
                realm.createAllFromJson(LevelRealm::class.java, inputStreamTwo)
            }, { makeSection() }, { error ->
                println(error.stackTrace)
            })
        }

    }

    // Follows the same seeding rule as onCreate but without the import; it only keeps the
    // displayed balance current when returning to this screen.
    private fun fetchCoinAmount() {
        val sharedPreference = getSharedPreferences("net.britenor.country.prefs", Context.MODE_PRIVATE)
        val coinCount = sharedPreference.getInt("coin_amount", -1)

        if (coinCount < 0) {

            // Never ran game before, initialize coins to 100
            val editor = sharedPreference.edit()
            editor.putInt("coin_amount", COIN_START_AMOUNT)
            editor.apply()
        }
        text_coin_section.text = getString(R.string.coin_prefix, sharedPreference.getInt("coin_amount", 0))
    }

    override fun onRestart() {
        super.onRestart()
        fetchCoinAmount()
        makeSectionPiece()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the instance opened in onCreate, which the section queries run against.
        realm.close()
    }
}
