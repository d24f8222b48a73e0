/*
 * Shows the sections of one game, each with how many of its levels are answered, and opens the
 * level list for a tapped section. The first launch is detected by having no stored coin count. On
 * that launch the game and level JSON in the raw resources is imported into Realm by an async
 * transaction, and the list is built only once the import succeeds. On later launches the unused
 * streams are closed and the list is built at once. The coin count lives in shared preferences,
 * and onRestart reloads it and rebuilds the section data from the Realm instance opened in
 * onCreate.
 */
package net.britenor.singer.controller

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.widget.ImageButton
import io.realm.Realm
import io.realm.RealmResults
import kotlinx.android.synthetic.main.activity_section.*
import net.britenor.singer.R
import net.britenor.singer.adapter.SectionAdapter
import net.britenor.singer.model.GameRealm
import net.britenor.singer.model.LevelRealm
import net.britenor.singer.model.Section
import net.britenor.singer.utilities.*
import java.io.InputStream

class SectionActivity : AppCompatActivity() {
    lateinit var realm: Realm
    /**
     * Filters only the total-level query in makeSectionPiece, which sets how many sections exist.
     */
    private val gameId: Int = GAME_ID
    private lateinit var adapter: SectionAdapter

    private lateinit var inputStream: InputStream
    private lateinit var inputStreamTwo: InputStream

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_section)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // toolbar button opens the popup menu
        val vertBtn: ImageButton = findViewById(R.id.vertBtn)
        vertBtn.setOnClickListener { v ->
            val popupMenu = PopupMenu(this@SectionActivity, v)
            popupMenu.setOnMenuItemClickListener {
                // True marks the menu item as handled; false lets other items fall through
                // unhandled.
                return@setOnMenuItemClickListener when (it.itemId) {
                    R.id.privacy -> {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://apps-privacy.example/privacy-policy/"))
                        startActivity(intent)
                        true
                    }
                    else -> false
                }
            }
            popupMenu.inflate(R.menu.the_menu)
            popupMenu.show()
        }

        realm = Realm.getDefaultInstance()

        // Both streams must be open before fillDB runs, because the transaction reads them.
        // Later launches don't import, so they close them.
        inputStream = this.resources.openRawResource(R.raw.game)
        inputStreamTwo = this.resources.openRawResource(R.raw.level)

        val sharedPref = this.getSharedPreferences("net.britenor.singer.prefs", Context.MODE_PRIVATE)
        // A value of -1 means no count has been stored yet, which is what marks the first launch.
        val coins = sharedPref.getInt("coin_amount", -1)

        if (coins < 0) {
            fillDB()
            val editor = sharedPref.edit()
            editor.putInt("coin_amount", COIN_START_AMOUNT)
            editor.apply()
            text_coin_section.text = getString(R.string.coin_prefix, COIN_START_AMOUNT)
        } else {
            text_coin_section.text = getString(R.string.coin_prefix, coins)
            inputStream.close()
            inputStreamTwo.close()
            makeSection()
        }

        toolbar_title_section.text = "Singer".toUpperCase()
    }

    private fun makeSection() {
        makeSectionPiece()
        val layoutManager = LinearLayoutManager(this)
        sectionRecyclerView.layoutManager = layoutManager
        sectionRecyclerView.setHasFixedSize(true)
        val dividerItemDecoration = DividerItemDecoration(sectionRecyclerView.context, layoutManager.orientation)
        sectionRecyclerView.addItemDecoration(dividerItemDecoration)
    }

    private fun makeSectionPiece() {
        val sections = mutableListOf<Section>()
        var previous = 0
        var countComplete: Int
        var answered: RealmResults<LevelRealm>
        val levels = realm.where(LevelRealm::class.java).equalTo("gameId", gameId).findAll()
        // Integer division sets the section count, so leftover levels make no section; with 25
        // levels and 10 per section, k runs 1..2.
        for(k in 1..levels.size / NUMBER_OF_LEVELS_IN_SECTION) {
            // Counts answered levels whose set equals k.
            answered = realm.where(LevelRealm::class.java).equalTo("set", k).equalTo("answerState", true).findAll()
            countComplete = answered.size
            // The first section is always open and has no predecessor, so its previousComplete is
            // 0.
            if (k <= 1) {
                sections.add(Section(k, countComplete, open = true, previousComplete = 0))
            } else {
                // Locked sections report as solved the count of answered levels in the section
                // before; with 7 answered in set 1, section 2 gets previousComplete = 7.
                sections.add(Section(k, countComplete, open = false, previousComplete = previous))
            }
            // Carries this section's answered count into the next iteration as the previous count.
            previous = answered.size
        }
        // A tap starts LevelListActivity with the section's set number passed as the "section"
        // extra.
        adapter = SectionAdapter(this, sections) {
            Intent(this, LevelListActivity::class.java).apply {
                putExtra("section", it.set)
                startActivity(this)
            }
        }
        sectionRecyclerView.adapter = adapter
    }

    /**
     * The transaction runs on a background thread and reads both streams. On success, makeSection
     * builds the list. The use block closes this second Realm instance as soon as the transaction
     * is queued.
     */
    private fun fillDB() {
        val r = Realm.getDefaultInstance()
        r.use {
            r.executeTransactionAsync(Realm.Transaction {
                it.createAllFromJson(GameRealm::class.java, inputStream)
                it.createAllFromJson(LevelRealm::class.java, inputStreamTwo)
            }, Realm.Transaction.OnSuccess {
                makeSection()
            }, Realm.Transaction.OnError {
                // On failure the stack trace is only printed, makeSection is not called, and no
                // list appears.
                println(it.stackTrace)
            })
        }
    }

    /**
     * Rereads the coin count. If it is missing, the start amount is stored and shown instead.
     */
    private fun fetchCoinAmount() {
        val sharedPref = this.getSharedPreferences("net.britenor.singer.prefs", Context.MODE_PRIVATE)
        var coins = sharedPref.getInt("coin_amount", -1)

        if (coins < 0) {
            val editor = sharedPref.edit()
            editor.putInt("coin_amount", COIN_START_AMOUNT)
            editor.apply()
            coins = COIN_START_AMOUNT
        }
        text_coin_section.text = getString(R.string.coin_prefix, coins)
    }

    /**
     * Runs on return from another activity, so the coin and answered counts reflect progress made
     * there. Only the adapter is replaced; the layout manager and divider from makeSection stay in
     * place.
     */
    override fun onRestart() {
        super.onRestart()
        fetchCoinAmount()
        makeSectionPiece()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the instance opened in onCreate; the section queries depend on it.
        realm.close()
    }
}
