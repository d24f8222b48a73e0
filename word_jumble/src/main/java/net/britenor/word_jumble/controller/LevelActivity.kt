/*
 * Runs one level of a word jumble game. It loads the level's answer and scrambled word from Realm,
 * deals the letters onto a row of lower buttons, and lets the player move them into upper slots.
 * The main shared state is upperArray, which records for each upper slot whether it is a fixed
 * space, empty, or holds a given lower button. Every tap or hint changes upperArray and then calls
 * updateUIButton, which redraws the slots and calls won() once checkAnswer matches. Coins kept in
 * SharedPreferences are spent on hints and earned from wins and rewarded ads.
 */
package net.britenor.word_jumble.controller

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.Toolbar
import android.widget.ImageButton
import com.afollestad.materialdialogs.MaterialDialog
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.properties.SdkProperties
import io.realm.Realm
import kotlin.io.use
import kotlinx.android.synthetic.main.activity_level.*
import net.britenor.word_jumble.R
import net.britenor.word_jumble.model.LevelRealm
import net.britenor.word_jumble.utilities.*
import java.util.ArrayList
import java.util.Random

/**
 * Implements the Unity Ads listener so that a finished rewarded video can credit coins. Of the
 * four callbacks, only the finish callback does anything.
 */
class LevelActivity : AppCompatActivity(), IUnityAdsListener {

    override fun onUnityAdsFinish(placementId: String?, state: UnityAds.FinishState?) {
        // Only a fully watched video on the "rewardedVideo" placement pays. Skipped views, and the
        // "video" placement shown by won(), leave the balance unchanged.
        if (placementId == "rewardedVideo" && state == UnityAds.FinishState.COMPLETED) {
            val sharedPref = this.getSharedPreferences("net.britenor.word_jumble.prefs", Context.MODE_PRIVATE)
            // The balance is read again here rather than cached, so coins spent or won before the
            // ad are kept.
            val currentCoins = sharedPref.getInt("coin_amount", 0) + VIDEO_REWARD_AMOUNT
            val editor = sharedPref.edit()
            editor.putInt("coin_amount", currentCoins)
            editor.apply()
            text_coin_level.text = getString(R.string.coin_prefix, currentCoins)
        }
    }

    override fun onUnityAdsReady(placementId: String?) {
    }

    override fun onUnityAdsStart(placementId: String?) {
    }

    override fun onUnityAdsError(error: UnityAds.UnityAdsError?, message: String?) {
    }

    /**
     * Set from the loaded level. won() uses it together with packId to find the row to mark
     * solved.
     */
    private var levelNumber : Int = 1
    var packId : Int = 1

    /**
     * Counts the hints applied. updateUIButton checks hint locking only once this is above zero.
     */
    private var hintCount = 0
    private var space = mutableListOf<Int>()
    /**
     * Holds one entry per upper slot: -2 for a fixed space, -1 for an empty slot, or otherwise the
     * index of the lower button placed there, which is also its letter's index in finalCharArray.
     */
    private var upperArray  = mutableListOf<Int>()
    /**
     * Starts as a copy of upperArray. A hint writes the lower index it placed into this array, and
     * the slot stays locked while upperArray still holds that same index.
     */
    private var hintArray = mutableListOf<Int>()
    private val buttonSet = mutableListOf<AppCompatButton>()
    private val buttonSetTwo = mutableListOf<AppCompatButton>()

    /**
     * After onCreate, this holds the answer padded with '-' to NUMBER_OF_BUTTONS chars, so
     * checkAnswer and hintBrushAction compare against it slot by slot.
     */
    private var realAnswer = " "
    private var realAnswerUnchanged = ""
    /**
     * Holds the shuffled letters plus '_' fillers, one per lower button in buttonSetTwo order.
     */
    private var finalCharArray = mutableListOf<Char>()

    /**
     * Opened in onCreate and closed in onDestroy.
     */
    lateinit var realm: Realm

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_level)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // initialize Unity Ads
        if (!SdkProperties.isInitialized()) {
            // Initialization happens once per process. Later launches only re-register this
            // activity, so that its onUnityAdsFinish receives the callbacks.
            UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", this)
        } else {
            UnityAds.setListener(this)
        }

        // Both extras default to 0 when missing.
        val levelNumIntent = intent.getIntExtra("levellist", 0)
        packId = intent.getIntExtra("levellist_pack_id", 0)

        realm = Realm.getDefaultInstance()


        // Configure toolbar
        val myToolbar : Toolbar = findViewById(R.id.toolBar)
        setSupportActionBar(myToolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        val sharedPref = this.getSharedPreferences(
                "net.britenor.word_jumble.prefs", Context.MODE_PRIVATE)
        // The default of -1 marks keys that were never written, which tells a first launch apart
        // from a real zero balance.
        val currentCoins = sharedPref.getInt("coin_amount", -1)
        val currentAdCount = sharedPref.getInt("count_ad", -1)
        if (currentCoins < 0)  {
            val editor = sharedPref.edit()
            editor.putInt("coin_amount", COIN_START_AMOUNT)
            editor.apply()
        }

        if (currentAdCount < 0)  {
            val editor = sharedPref.edit()
            editor.putInt("count_ad", COUNT_AD_START_VALUE)
            editor.apply()
        }

        // On a first launch currentCoins is still -1 here. onResume, which follows onCreate, reads
        // the stored balance again and rewrites this label.
        text_coin_level.text = getString(R.string.coin_prefix, currentCoins)


        val level : LevelRealm? = realm.where(LevelRealm::class.java)
                .equalTo("levelNum", levelNumIntent)
                .equalTo("packId", packId).findFirst()


        // If no row matches, realAnswer keeps its one-space default and levelNumber stays 1.
        if (level != null) {
            realAnswer = level.answer
            val mixButton: AppCompatButton = findViewById(R.id.buttonMix)
            // A '-' in the stored words marks a word break. Here it shows as a blank, and in the
            // answer it becomes a fixed space slot.
            mixButton.text = level.mixedWord.replace("-", " ")
            levelNumber = level.levelNum
        }

        toolbar_title_level.text = getString(R.string.level_number, levelNumber)

        // lowerTap reads buttonSetTwo[tag - 15], so each button's position in this list must equal
        // its tag minus 15. Its position is also its index in finalCharArray.
        buttonSetTwo.addAll(listOf(button16, button17, button18,
                button19, button20, button21,
                button15, button23, button24,
                button22, button26, button27,
                button28, button25))

        // updateUIButton pairs buttonSet[p] with upperArray[p], while upperTap indexes upperArray
        // by tag minus 1. So each upper button's tag must equal its position plus 1.
        buttonSet.addAll(listOf(button142, button10, button11, button12, button13,
                button8, button14, button2, btn, button4, button3,
                button6, button7, button5))

        realAnswerUnchanged = realAnswer

        // The listeners are set before the arrays below are filled, but they fire only on taps,
        // which come after onCreate returns.
        initButtonTappable()

        val charArray: MutableList<Char> = ArrayList()
        // If the answer already has NUMBER_OF_BUTTONS chars or more, deficit is zero or negative
        // and the padding loop runs no times.
        val deficit = NUMBER_OF_BUTTONS - realAnswer.length

        // Add space to the right as the solution is pinned to left always.
        for (i in deficit downTo 1) {
            realAnswer += "-"
        }

        // Get spaces to pin them to the right position on the upper button and
        // exclude them from the charArray
        for (i in realAnswer.indices) {
            if (realAnswer[i] != '-') {
                charArray.add(realAnswer[i])
            } else {
                // Collects both the word breaks inside the answer and the trailing padding. For
                // "NO-GO", slot 2 is collected, followed by every slot from 5 on.
                space.add(i)
            }
        }

        // Make random array of the rest of the buttons.
        for (i in generateRandomArray(charArray.size)) {
            charArray.add(i)
        }


        // Shuffle the characters into finalCharArray; the loop empties charArray.
        while (charArray.size > 0) {
            // random(0..size) returns 0 to size-1, so with 3 chars left the index is 0, 1 or 2.
            // Each pick is removed, so every char lands in finalCharArray once.
            val index = random(0..charArray.size)
            finalCharArray.add(charArray[index])
            charArray.removeAt(index)
        }

        updateUIButtonInit(finalCharArray)

        // Make a default array with spaces for the upper buttons to compare user input and answer
        for (i in 0 until buttonSetTwo.size) {
            if (space.contains(i)) {
                // lowerTap and the hint scan both skip -2 slots, so a space can never receive a
                // letter.
                upperArray.add(-2)
            } else {
                upperArray.add(-1)
            }
        }

        // Make an array to store positions of corrected chars
        for (i in upperArray) {
            hintArray.add(i)
        }

        // Deactivate the upper buttons and hide the spaces
        var ix = 0
        for (btn in buttonSet) {
            btn.isEnabled = false
            // Only the space slots vanish. Empty letter slots stay visible but disabled until a
            // letter fills them.
            if (upperArray[ix] == -2) btn.alpha = 0.0f
            ix += 1
        }

    }

    /**
     * Each tag is read as a string and parsed to Int, so every lower and upper button needs a
     * numeric tag.
     */
    private fun initButtonTappable() {

        // Enable the taps
        for (button in buttonSetTwo) {
            button.setOnClickListener {
                lowerTap(button.tag.toString().toInt())
            }
        }

        for (upperButton in buttonSet) {
            upperButton.setOnClickListener {
                upperTap(upperButton.tag.toString().toInt())
            }
        }

        val hintBrush : ImageButton = findViewById(R.id.imageButton2)
        hintBrush.setOnClickListener {
            // Passing false means the player is asked first and charged. hintBucket passes true
            // instead.
            hintBrush(false)
        }

        val hintBucket: ImageButton = findViewById(R.id.imageButton)
        hintBucket.setOnClickListener {
            hintBucket()
        }

        val shop : ImageButton = findViewById(R.id.imageButton3)
        shop.setOnClickListener {
            shop()
        }

        val rate : ImageButton = findViewById(R.id.imageButton4)
        rate.setOnClickListener {
            rate()
        }
    }

    /**
     * Shows a prompt whose RATE button opens this app's store listing.
     */
    private fun rate() {
        MaterialDialog.Builder(this)
                .cancelable(false)
                .typeface("nunito.ttf", "nunito_semibold.ttf")
                .title("LEAVE A RATING")
                .content("Rate the app.")
                .negativeText("CLOSE")
                .positiveText("RATE")
                .onPositive { _, _ ->
                    val uri = Uri.parse("market://details?id=" + this.packageName)
                    val gotoMarket = Intent(Intent.ACTION_VIEW, uri)
                    // FLAG_ACTIVITY_NEW_DOCUMENT exists from API 21. Older versions use the
                    // deprecated CLEAR_WHEN_TASK_RESET in its place, and NO_HISTORY keeps the
                    // store page out of the back stack.
                    if (Build.VERSION.SDK_INT >= 21) {
                        gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                    } else {
                        @Suppress("DEPRECATION")
                        gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
                    }
                    // When no app handles the market URI, the listing is opened as a web page
                    // instead.
                    try {
                        this.startActivity(gotoMarket)
                    } catch (e: ActivityNotFoundException) {
                        this.startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + this.packageName)))
                    }
                    val site = "http://play.google.com/store/apps/details?id=" + this.packageName
                    println(site)
                }
                .show()
    }

    /**
     * No reward is paid here. After a rewarded video finishes, UnityAds calls onUnityAdsFinish,
     * which adds VIDEO_REWARD_AMOUNT if the video completed.
     */
    private fun shop() {
        MaterialDialog.Builder(this)
                .cancelable(false)
                .typeface("nunito.ttf", "nunito_semibold.ttf")
                .title("EARN COINS")
                .content("Earn 100 coins watching a video ad.")
                .negativeText("CLOSE")
                .positiveText("WATCH VIDEO")
                .onPositive { _, _ ->
                    if (UnityAds.isReady("rewardedVideo")) {
                        UnityAds.show(this, "rewardedVideo")
                    } else {
                        MaterialDialog.Builder(this)
                                .cancelable(false)
                                .typeface("nunito.ttf", "nunito_semibold.ttf")
                                .title("NO VIDEO")
                                .content("Video ad not available right now, please try again in few seconds.")
                                .positiveText("OK")
                                .show()
                    }

                }
                .show()
    }
    /**
     * Called from updateUIButton once checkAnswer passes. It can run inside a hint's dialog
     * callback or inside hintBucket's loop.
     */
    private fun won(){

        val sharedPref = this.getSharedPreferences(
                "net.britenor.word_jumble.prefs", Context.MODE_PRIVATE)
        val adCount = sharedPref.getInt("count_ad", 0)
        // The counter grows by COUNT_AD_INC_VALUE on each win. Once it is above
        // COUNT_AD_RESET_VALUE, the next win shows "video" and resets it. If the ad is not ready,
        // the counter is left unchanged so the following win tries again.
        if (adCount > COUNT_AD_RESET_VALUE) {
            if (UnityAds.isReady("video")) {
                UnityAds.show(this, "video")
                val editor = sharedPref.edit()
                editor.putInt("count_ad", COUNT_AD_START_VALUE)
                editor.apply()
            }
        } else {
            val editor = sharedPref.edit()
            editor.putInt("count_ad", adCount + COUNT_AD_INC_VALUE)
            editor.apply()

        }

        // Marks the level solved in an async transaction on a background Realm, finding the row
        // with the same levelNum and packId query used in onCreate.
        Realm.getDefaultInstance().use {
            it.executeTransactionAsync({ bgRealm ->
                val dbLevelObj: LevelRealm? = bgRealm.where(LevelRealm::class.java).
                        equalTo("levelNum", levelNumber).
                        equalTo("packId", packId).findFirst()
                dbLevelObj?.answerState = true
            }, {

            }) { error ->
                println(error.stackTrace)
            }
        }

        // add coins
        val currentCoins = sharedPref.getInt("coin_amount", 0) + WON_COIN_AMOUNT
        val editor = sharedPref.edit()
        editor.putInt("coin_amount", currentCoins)
        editor.apply()
        text_coin_level.text = getString(R.string.coin_prefix, currentCoins)

        // Pressing OK finishes the activity and returns to the screen that started it.
        MaterialDialog.Builder(this)
                .cancelable(false)
                .typeface("nunito.ttf", "nunito_semibold.ttf")
                .title("LEVEL COMPLETE").content("You won 30 coins.")
                .positiveText("OK").onPositive { _, _ ->
                    finish()
                }
                .show()

    }

    /**
     * Does nothing if the level is already solved. Otherwise it charges HINT_COST_BUCKET and
     * completes the word with free brush hints.
     */
    private fun hintBucket() {
        if (!checkAnswer()) {
            val sharedPref = this.getSharedPreferences(
                    "net.britenor.word_jumble.prefs", Context.MODE_PRIVATE)
            val currentCoins = sharedPref.getInt("coin_amount", 0)
            if (currentCoins >= HINT_COST_BUCKET) {
                MaterialDialog.Builder(this)
                        .cancelable(false)
                        .typeface("nunito.ttf", "nunito_semibold.ttf")
                        .title("COMPLETE LEVEL").content("It will cost 100 coins to complete the level.")
                        .positiveText("OK").negativeText("CANCEL").onPositive { _, _ ->
                            val updatedBalance = currentCoins - HINT_COST_BUCKET
                            val editor = sharedPref.edit()
                            editor.putInt("coin_amount", updatedBalance)
                            editor.apply()
                            text_coin_level.text = getString(R.string.coin_prefix, updatedBalance)
                            // Each pass fixes or clears one slot through hintBrushAction with no
                            // extra charge. The pass that completes the word calls won() through
                            // updateUIButton, and the loop then stops.
                            while (!checkAnswer()) {
                                hintBrush(true)
                            }

                        }
                        .show()
            } else {
                MaterialDialog.Builder(this)
                        .cancelable(false)
                        .typeface("nunito.ttf", "nunito_semibold.ttf")
                        .title("INSUFFICIENT COINS").content("You don't have enough coins to perform this action.")
                        .positiveText("OK")
                        .show()
            }
        }
    }

    private fun hintBrush(skip : Boolean) {

        val sharedPref = this.getSharedPreferences("net.britenor.word_jumble.prefs", Context.MODE_PRIVATE)
        val currentCoins = sharedPref.getInt("coin_amount", 0)
        // Once the answer is solved, no dialog is shown and no coins are taken.
        if (!checkAnswer()) {
            if (!skip) {

                    if (currentCoins >= HINT_COST_BRUSH) {
                        MaterialDialog.Builder(this)
                                .cancelable(false)
                                .typeface("nunito.ttf", "nunito_semibold.ttf")
                                .title("EXPOSE A LETTER")
                                .content("It will cost 30 coins to expose a letter.")
                                .positiveText("OK")
                                .negativeText("CANCEL")
                                .onPositive { _, _ ->
                                    hintBrushAction()
                                    // Read again, since a hint that completes the level has paid the win.
                                    val updatedBalance = sharedPref.getInt("coin_amount", 0) - HINT_COST_BRUSH
                                    val editor = sharedPref.edit()
                                    editor.putInt("coin_amount", updatedBalance)
                                    editor.apply()
                                    text_coin_level.text = getString(R.string.coin_prefix, updatedBalance)

                                }
                                .show()
                    } else {
                        MaterialDialog.Builder(this)
                                .cancelable(false)
                                .typeface("nunito.ttf", "nunito_semibold.ttf")
                                .title("INSUFFICIENT COINS").content("You don't have enough coins to perform this action.")
                                .positiveText("OK")
                                .show()
                    }
            } else {
                // The skip path applies the hint directly, with no dialog and no charge.
                hintBrushAction()
            }
        }

    }

    /**
     * Picks the rightmost slot that is wrong or empty, then fills it with the right letter. It
     * takes a free lower button if one exists, and otherwise moves a misplaced copy of that letter
     * out of another slot.
     */
    private fun hintBrushAction(){
        // Every hint scans from slot 13, so a slot emptied after earlier hints is still found. For
        // "CAT" the scan passes the spaces and lands on slot 2.
        val lastSlot = 13
        var posToChange = 0
        val indexOfRealChar = mutableListOf<Int>()
        val indexOfExistingChar = mutableListOf<Int>()

        // Loop until we find a changed individual char in the answer,
        // Not correct or wrongly placed
        for (i in 0 until lastSlot) {
            // A slot qualifies when it holds a wrong letter or is empty, and -2 spaces never
            // qualify. The loop tests slots 13 down to 1, so slot 0 is the fallback when none of
            // those qualify.
            if (if (upperArray[lastSlot - i] >= 0)
                        realAnswer[lastSlot - i] != finalCharArray[upperArray[lastSlot - i]]
                else
                    upperArray[lastSlot - i] == -1
            ) {
                posToChange = lastSlot - i
                break
            }
        }
        println("upperArray: $upperArray")
        println("posToChange: $posToChange")

        // Checks if the correct char to the position exist in finalCharArray.
        // If true, adds the position to indexOfRealChar
        var index = 0
        // Repeated letters produce several candidates. In "TOOT", for example, each 'O' button is
        // listed for slots 1 and 2.
        for (char in finalCharArray) {
            if (char == realAnswer[posToChange]) {
                indexOfRealChar.add(index)
            }
            index += 1
        }

        // Checks if the correct char's position is tapped by user or not.
        // If false changes the posToChange tapped button and returns
        var realCharIndexPos = -1
        // Takes the first candidate not placed in any slot. Candidates already placed that come
        // before it are kept in indexOfExistingChar.
        for (i in indexOfRealChar) {
            if (!upperArray.contains(i)) {
                realCharIndexPos = i
                break
            } else {
                indexOfExistingChar.add(i)
            }
        }

        // Here every copy of the needed letter is already placed. Take "NO" with 'N' at index 3,
        // 'O' at 5 and upperArray [5,3,...]: slot 1 is picked, button 3 is restored, 5 moves from
        // slot 0 to slot 1, and slot 0 becomes -1.
        if (realCharIndexPos < 0) {
            if (upperArray[posToChange] >= 0) {
                buttonSetTwo[upperArray[posToChange]].alpha = 1.0f
                buttonSetTwo[upperArray[posToChange]].isEnabled = true
            }

            // The target slot is cleared first. If every placed copy sits in a slot where it is
            // correct, the loops end with this slot left empty and hintCount unchanged.
            upperArray[posToChange] = -1
            // Loops through the tapped char and checks if they can be used as replace char.
            // If all are already used, then do nothing.
            for (i in indexOfExistingChar) {
                for (j in 0..13) {
                    if (upperArray[j] == i) {

                        // If the tapped char is correct, then skip it.
                        if (finalCharArray[i] == realAnswer[j]) {
                            // This copy is correct where it sits, so the search moves on to the
                            // next candidate.
                            break
                        } else {
                            // The moved letter stays placed, so its lower button stays hidden.
                            // Only slot j becomes free.
                            upperArray[posToChange] = upperArray[j]
                            hintArray[posToChange] = upperArray[j]
                            upperArray[j] = -1
                            hintCount += 1
                            updateUIButton()
                            return
                        }
                    }
                }
            }
        } else {
            // A wrong letter already in the target slot has its lower button shown again before
            // the free copy takes its place.
            if (upperArray[posToChange] >= 0) {
                buttonSetTwo[upperArray[posToChange]].alpha = 1.0f
                buttonSetTwo[upperArray[posToChange]].isEnabled = true
            }
            buttonSetTwo[realCharIndexPos].alpha = 0.0f
            buttonSetTwo[realCharIndexPos].isEnabled = false
            upperArray[posToChange] = realCharIndexPos
            hintArray[posToChange] = realCharIndexPos
            hintCount += 1
            updateUIButton()
        }
    }

    /**
     * Upper tags start at 1 and lower tags at 15, so subtracting 15 gives the position in
     * buttonSetTwo and finalCharArray.
     */
    private fun lowerTap(sentTag: Int) {
        val index : Int = sentTag - 15
        // When every letter slot is filled, the tap is ignored.
        if (!upperArray.contains(-1)) {
            return
        } else {
            // Fills the leftmost empty slot. Space slots hold -2, so they are never chosen.
            for (i in 0..13) {
                if (upperArray[i] == -1) {
                    upperArray[i] = index
                    break
                }
            }
            buttonSetTwo[index].alpha = 0.0f
            buttonSetTwo[index].isEnabled = false
            updateUIButton()
        }
    }

    /**
     * Empty slots add nothing, so an unfinished answer comes out shorter than realAnswer. For
     * "CAT" with slot 2 empty, the built string is one char short and does not match.
     */
    private fun checkAnswer(): Boolean {
        var answer = ""
        for (upperPos in upperArray) {
            if (upperPos >= 0) {
                answer += finalCharArray[upperPos]
            } else if (upperPos == -2) {
                answer += "-"
            }
        }
        return answer == realAnswer
    }

    /**
     * Only filled, unlocked upper slots are enabled, so upperArray[useTag - 1] is a lower button
     * index here.
     */
    private fun upperTap(useTag : Int) {
        buttonSetTwo[upperArray[useTag - 1]].alpha = 1.0f
        buttonSetTwo[upperArray[useTag - 1]].isEnabled = true
        upperArray[useTag - 1] = -1
        updateUIButton()
    }

    /**
     * Fillers ('_') are hidden and disabled, and every other button shows its letter. chars must
     * have at least as many entries as buttonSetTwo.
     */
    fun updateUIButtonInit(chars: MutableList<Char>) {
        var p = 0
        for (bp in buttonSetTwo) {
            if (chars[p].toString() == "_") {
                bp.isEnabled = false
                bp.alpha = 0.0f
            } else {
                bp.text = chars[p].toString()
            }
            p += 1
        }
    }

    /**
     * Redraws every upper slot from upperArray, then checks for a win. Every tap and every hint
     * that changes a slot ends by calling this.
     */
    fun updateUIButton() {
        var p = 0
        for (ub in buttonSet) {
            if (hintCount > 0) {
                // A slot that still holds the index a hint put there is drawn in colorPrimary and
                // disabled, so upperTap cannot take it back.
                if (hintArray[p] == upperArray[p] && hintArray[p] >= 0) {
                    ub.text = finalCharArray[upperArray[p]].toString()
                    ub.isEnabled = false
                    ub.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                } else if (upperArray[p] >= 0) {
                    ub.text = finalCharArray[upperArray[p]].toString()
                    ub.isEnabled = true
                } else {
                    ub.text = " "
                    ub.isEnabled = false
                }
            } else {
                if (upperArray[p] >= 0) {
                    ub.text = finalCharArray[upperArray[p]].toString()
                    ub.isEnabled = true
                } else {
                    ub.text = " "
                    ub.isEnabled = false
                }
            }
            p += 1
        }

        // Disabling the slots here stops further taps once the word is complete.
        if (checkAnswer()) {
            for (ub in buttonSet) {
                ub.isEnabled = false
            }
            won()
        }
    }

    // Random number from start (inclusive) to endInclusive (exclusive)
    fun random(range: ClosedRange<Int>): Int =
            Random().nextInt(range.endInclusive - range.start) + range.start

    /**
     * Both entries of chars are '_', so every filler is '_'. It returns NUMBER_OF_BUTTONS minus
     * charCount fillers, or none when that is zero or less.
     */
    fun generateRandomArray(charCount: Int) : MutableList<Char>{
        val completedCharArray = mutableListOf<Char>()
        val chars = arrayOf('_', '_')
        val deficit = NUMBER_OF_BUTTONS - charCount
        for (i in 0 until deficit) {
            val char = chars[random(0..chars.size)]
            completedCharArray.add(char)
        }
        return completedCharArray
    }

    /**
     * Rereads the stored balance, which also corrects the label set during a first-launch
     * onCreate.
     */
    override fun onResume() {
        super.onResume()
        val sharedPref = this.getSharedPreferences(
                "net.britenor.word_jumble.prefs", Context.MODE_PRIVATE)
        val currentCoins : Int = sharedPref.getInt("coin_amount", 0)
        text_coin_level.text = getString(R.string.coin_prefix, currentCoins)

    }
    /**
     * Closes only the Realm opened in onCreate. won() opens and closes its own instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }
}
