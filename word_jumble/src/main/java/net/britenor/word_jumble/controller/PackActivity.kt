/*
 * Lists all stored game packs in a three-column grid and opens SectionActivity for the tapped
 * pack, passing its id and title. A missing coin balance marks a first launch. On first launch the
 * bundled raw game JSON is imported into GameRealm by an asynchronous transaction, whose success
 * callback builds the grid, and the starting coin amount is saved. On later launches the grid is
 * built straight away from the existing records.
 */
package net.britenor.word_jumble.controller

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import io.realm.Realm

import java.io.InputStream

import kotlin.io.use

import net.britenor.word_jumble.R
import net.britenor.word_jumble.adapter.PackAdapter
import net.britenor.word_jumble.model.GameRealm
import net.britenor.word_jumble.utilities.COIN_START_AMOUNT

//region This is the main activity. On start, it checks whether a coin amount has been stored yet.
//      If not, it fills the DB with all of our standard packs. This is then used for the
//      structure of the game.
//endregion
class PackActivity : AppCompatActivity() {

    lateinit var inputStream: InputStream
    private var adapter: PackAdapter? = null
    lateinit var realm: Realm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pack)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        realm = Realm.getDefaultInstance()

        // Opened on every create but read only by fillDB on first launch; later launches close it.
        inputStream = resources.openRawResource(R.raw.game)

        val title = findViewById<TextView>(R.id.toolbar_title_pack)
        title.setText("PACKS")

        val sharedPreferences: SharedPreferences = getSharedPreferences(
                "net.britenor.word_jumble.prefs",
                Context.MODE_PRIVATE)
        // The -100 default only serves to make a missing key negative; any negative stored value
        // would also trigger the import.
        val coinAmount = sharedPreferences.getInt("coin_amount", -100)

        if (coinAmount < 0) {
            fillDB()
            // The balance is saved as soon as the import is started, without waiting for its
            // result, so from then on onCreate takes the else branch.
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            editor.putInt("coin_amount", COIN_START_AMOUNT)
            editor.apply()
        } else {
            inputStream.close()
            makePack()
        }
    }

    private fun makePack(){

        makePackPiece()

        val layoutManager = GridLayoutManager(this,3)
        findViewById<RecyclerView>(R.id.packRecyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.packRecyclerView).setHasFixedSize(true)
    }

    private fun makePackPiece() {

        val gameRealmList = realm.where(GameRealm::class.java).findAll()

        adapter = PackAdapter(this, gameRealmList) { gameRealm ->
            val intent = Intent(this, SectionActivity::class.java)

            intent.putExtra("pack", gameRealm.id)
            intent.putExtra("pack_two", gameRealm.title)
            startActivity(intent)
        }
        findViewById<RecyclerView>(R.id.packRecyclerView).adapter = adapter
    }


    /**
     * createAllFromJson reads the stream on Realm's background thread. The success callback runs
     * back on this activity's thread, where makePack can touch views. Errors are only printed.
     */
    private fun fillDB() {

        Realm.getDefaultInstance().use { realm ->
            realm.executeTransactionAsync(
                    { bgRealm -> bgRealm.createAllFromJson(GameRealm::class.java, inputStream) },
                    { makePack() },
                    { error ->
                        println(error.stackTrace)
                    })
        }
    }

    /**
     * Re-queries the packs and sets a fresh adapter, so the grid is rebuilt when the user returns
     * from SectionActivity.
     */
    override fun onRestart() {
        super.onRestart()
        makePackPiece()
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }
}
