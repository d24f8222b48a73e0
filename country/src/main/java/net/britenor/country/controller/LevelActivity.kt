/*
 * Runs one word-puzzle level: the answer read from Realm is padded, its letters plus '_' fillers
 * are shuffled onto a lower row of buttons, and the player moves them into an upper row of answer
 * slots. Slot state lives in upperArray: each entry is -2 for a '-' slot, -1 for an empty slot, or
 * an index into finalCharArray and buttonSetTwo. lowerTap, upperTap and hintBrushAction change
 * that state and then call updateUIButton. updateUIButton redraws the upper row and calls won once
 * checkAnswer matches the padded answer. Coins and an ad counter live in shared preferences: hints
 * spend coins, while a win or a completed Unity video adds them.
 */
package net.britenor.country.controller

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.Toolbar
import android.widget.ImageButton
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.properties.SdkProperties
import io.realm.Realm
import net.britenor.country.R
import net.britenor.country.model.LevelRealm
import net.britenor.country.utilities.*
import java.util.Random

class LevelActivity :
        AppCompatActivity(),
        IUnityAdsListener {
    /**
     * Only a COMPLETED finish pays, and placementId is not checked, so any placement finished to
     * the end adds VIDEO_REWARD_AMOUNT. The new total is stored and shown at once.
     */
    override fun onUnityAdsFinish(placementId: String?, result: UnityAds.FinishState?) {
        if (result == UnityAds.FinishState.COMPLETED) {
            val prefs = getSharedPreferences("net.britenor.country.prefs", Context.MODE_PRIVATE)
            val amount = prefs.getInt("coin_amount", 0) + VIDEO_REWARD_AMOUNT
            val editor = prefs.edit()
            editor.putInt("coin_amount", amount)
            editor.apply()
            val tv = findViewById<TextView>(R.id.text_coin_level)
            tv.text = getString(R.string.coin_prefix, amount)
        }
    }

    override fun onUnityAdsReady(placementId: String?) {
    }

    override fun onUnityAdsStart(placementId: String?) {
    }

    override fun onUnityAdsError(error: UnityAds.UnityAdsError?, message: String?) {
    }

    /**
     * Counts letters placed by hints. While it is zero, updateUIButton skips the hint-lock check
     * entirely.
     */
    private var hintCount = 0
    lateinit var realm: Realm
    /**
     * Indexes in the padded realAnswer that hold '-'. These become -2 slots in upperArray.
     */
    private var space: MutableList<Int> = mutableListOf()
    /**
     * One entry per upper slot: -2 is a '-' slot, -1 is empty, and 0 or more is the index of the
     * placed letter in finalCharArray, which is also its index in buttonSetTwo.
     */
    private var upperArray: MutableList<Int> = mutableListOf()
    /**
     * Starts as a copy of upperArray and only gets an index of 0 or more when a hint fills a slot.
     * A slot stays locked while upperArray still holds that same index.
     */
    private var hintArray: MutableList<Int> = mutableListOf()
    /**
     * Upper row of answer slots, ordered by slot index. Its order must match upperArray, since
     * updateUIButton pairs them by position.
     */
    private val buttonSet: MutableList<AppCompatButton> = mutableListOf()
    /**
     * Lower row of shuffled letters, ordered by the index used in finalCharArray.
     */
    private val buttonSetTwo: MutableList<AppCompatButton> = mutableListOf()
    /**
     * The answer padded with '-' up to the button count. Every comparison in checkAnswer and
     * hintBrushAction uses this padded form.
     */
    private var realAnswer = " "
    private var realAnswerUnchanged = ""
    /**
     * The shuffled letters and '_' fillers. Position i is shown on buttonSetTwo[i].
     */
    private var finalCharArray: MutableList<Char> = mutableListOf()
    private var levelNumber = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_level)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Initializes Unity Ads only once per process. Later activities just re-register this one
        // as listener, so reward and finish callbacks reach the current screen.
        if (!SdkProperties.isInitialized()) {
            UnityAds.initialize(this, "UNITY_GAME_ID", this)
        } else {
            UnityAds.setListener(this)
        }

        // The level number comes from the "levellist" extra. If no Realm row matches, realAnswer
        // stays " " and levelNumber stays 1.
        val num = intent.getIntExtra("levellist", 0)
        realm = Realm.getDefaultInstance()

        setSupportActionBar(findViewById<Toolbar>(R.id.toolBar))

        supportActionBar?.setDisplayShowTitleEnabled(false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val prefs = getSharedPreferences("net.britenor.country.prefs", Context.MODE_PRIVATE)
        val coinCount = prefs.getInt("coin_amount", -1)
        val adCount = prefs.getInt("count_ad", -1)
        // Seeds the coin and ad-counter keys the first time, using -1 as the "missing" marker,
        // since stored values are never negative here.
        if (coinCount < 0) {
            val editor = prefs.edit()
            editor.putInt("coin_amount", COIN_START_AMOUNT)
            editor.apply()
        }
        if (adCount < 0) {
            val editor = prefs.edit()
            editor.putInt("count_ad", COUNT_AD_START_VALUE)
            editor.apply()
        }
        val tv = findViewById<TextView>(R.id.text_coin_level)
        tv.text = getString(R.string.coin_prefix, coinCount)


        val level = realm.where(LevelRealm::class.java).equalTo("levelNum", num).findFirst()

        if (level != null) {
            realAnswer = level.answer
            findViewById<AppCompatButton>(R.id.button9).text = level.title
            // The mixed word's '-' separators are shown as spaces.
            findViewById<AppCompatButton>(R.id.buttonMix).text = level.mixedWord.replace("-", " ")
            levelNumber = level.levelNum
        }
        findViewById<TextView>(R.id.toolbar_title_level).text = getString(R.string.level_number, levelNumber)

        buttonSetTwo.addAll(
                listOf(findViewById<AppCompatButton>(R.id.button16), findViewById<AppCompatButton>(R.id.button17),
                        findViewById<AppCompatButton>(R.id.button18), findViewById<AppCompatButton>(R.id.button19),
                        findViewById<AppCompatButton>(R.id.button20), findViewById<AppCompatButton>(R.id.button21),
                        findViewById<AppCompatButton>(R.id.button15), findViewById<AppCompatButton>(R.id.button23),
                        findViewById<AppCompatButton>(R.id.button24), findViewById<AppCompatButton>(R.id.button22),
                        findViewById<AppCompatButton>(R.id.button26), findViewById<AppCompatButton>(R.id.button27),
                        findViewById<AppCompatButton>(R.id.button28), findViewById<AppCompatButton>(R.id.button25))
        )

        buttonSet.addAll(
                listOf(
                        findViewById<AppCompatButton>(R.id.button142), findViewById<AppCompatButton>(R.id.button10),
                        findViewById<AppCompatButton>(R.id.button11), findViewById<AppCompatButton>(R.id.button12),
                        findViewById<AppCompatButton>(R.id.button13), findViewById<AppCompatButton>(R.id.button8),
                        findViewById<AppCompatButton>(R.id.button14), findViewById<AppCompatButton>(R.id.button2),
                        findViewById<AppCompatButton>(R.id.btn), findViewById<AppCompatButton>(R.id.button4),
                        findViewById<AppCompatButton>(R.id.button3), findViewById<AppCompatButton>(R.id.button6),
                        findViewById<AppCompatButton>(R.id.button7), findViewById<AppCompatButton>(R.id.button5)
                )
        )

        // Keeps the answer as read, before the padding below changes realAnswer.
        realAnswerUnchanged = realAnswer

        //run tap detect
        initButtonTappable()

        val initHolder = mutableListOf<Int>()

        // Pads to 14 with '-'. For example, "PERU" gets ten '-', giving spaces 4..13, four letters
        // and ten fillers. Answers of 14 or more chars get no padding.
        for (i in (NUMBER_OF_BUTTONS - realAnswer.length) downTo 1)
            realAnswer += "-"

        for (p in 0 until realAnswer.length) {
            // Every '-' in the padded answer, whether from the answer itself or from padding,
            // becomes a slot the player never fills. Only the other characters become tiles.
            if (realAnswer[p] == '-') space.add(p) else initHolder.add(realAnswer[p].toInt())
        }
        // One filler is made for each button the letters leave free. For "PERU" that is 4 letters,
        // so 10 '_' fillers make 14 tiles in all.
        val genNum = generateRandomArray(initHolder.size)

        var n = 0
        while (n < genNum.size) {
            initHolder.add(genNum[n].toInt())
            n += 1
        }

        // This drains initHolder into finalCharArray in random order, giving a random permutation
        // of all 14 chars.
        while (initHolder.size > 0) {
            // random(0..size) yields 0 to size-1, so the index is always valid. For example, with
            // 3 left, it picks 0, 1 or 2.
            val ranInt = random(0..initHolder.size)

            finalCharArray.add(initHolder[ranInt].toChar())
            initHolder.removeAt(ranInt)
        }


        // Must run after the shuffle, since tile i shows finalCharArray[i].
        updateUIButtonInit(finalCharArray)

        for (i in 0 until NUMBER_OF_BUTTONS) {
            // Slots start empty (-1) except '-' slots (-2). For "PERU", slots 0..3 are -1 and
            // slots 4..13 are -2.
            if (i in space) upperArray.add(-2) else upperArray.add(-1)
        }

        for (i in upperArray) {
            hintArray.add(i)
        }

        var posCount = 0
        for (btn in buttonSet) {

            // Upper slots start disabled because they are empty. '-' slots are also dimmed so the
            // visible answer length shows.
            btn.isEnabled = false
            if (upperArray[posCount] == -2) {
                btn.alpha = 0.2f
            }
            posCount += 1
        }

    }

    private fun initButtonTappable() {
        for (btn in buttonSetTwo) {
            // The lower handler turns a button's tag into an index by subtracting 15, and the
            // upper handler into a slot by subtracting 1. So the layout tags must follow those
            // offsets.
            btn.setOnClickListener { lowerTap(btn.tag.toString().toInt()) }
        }

        for (btn in buttonSet) {
            btn.setOnClickListener { upperTap(btn.tag.toString().toInt()) }
        }

        // The brush button asks before spending coins, which is why it passes skip = false.
        findViewById<ImageButton>(R.id.imageButton2).setOnClickListener { hintBrush(false) }

        findViewById<ImageButton>(R.id.imageButton).setOnClickListener { hintBucket() }

        findViewById<ImageButton>(R.id.imageButton3).setOnClickListener { shop() }

        findViewById<ImageButton>(R.id.imageButton4).setOnClickListener { rate() }
    }

    private fun rate() {
        MaterialDialog.Builder(this)
                .cancelable(false)
                .typeface("nunito.ttf", "nunito_semibold.ttf")
                .title("LEAVE A RATING")
                .content("""Rate the app.""")
                .negativeText("CLOSE")
                .positiveText("RATE")
                .onPositive { _, _ ->
                    val uri = Uri.parse("market://details?id=" + this.packageName)
                    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                    // If no app handles the market URI, the catch below opens the same listing
                    // over http.
                    goToMarket.addFlags((Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK))
                    try {
                        startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + this.packageName)))
                    }

                    val link = "http://play.google.com/store/apps/details?id=" + this.packageName
                    println(link)
                }.show()
    }

    private fun shop() {
        MaterialDialog.Builder(this)
                .cancelable(false)
                .typeface("nunito.ttf", "nunito_semibold.ttf")
                .title("EARN COINS")
                .content("""Earn 100 coins watching a video ad.""")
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
                                .content("""Video ad not available right now, please try again in few seconds.""")
                                .positiveText("OK")
                                .show()
                    }
                }
                .show()
    }

    private fun won() {
        val prefs = getSharedPreferences("net.britenor.country.prefs", Context.MODE_PRIVATE)
        // Wins are counted in "count_ad". Once the count passes COUNT_AD_RESET_VALUE, the next win
        // shows the "video" placement and resets the count. If that ad is not ready, the count is
        // left as is and the next win tries again.
        val adCount = prefs.getInt("count_ad", 0)

        if (adCount > COUNT_AD_RESET_VALUE) {
            if (UnityAds.isReady("video")) {
                UnityAds.show(this, "video")
                val editor = prefs.edit()
                editor.putInt("count_ad", COUNT_AD_START_VALUE)
                editor.apply()
            }
        } else {
            val editor = prefs.edit()
            editor.putInt("count_ad", adCount + COUNT_AD_INC_VALUE)
            editor.apply()
        }

        // Marks the level solved in a background Realm transaction, looked up again by levelNumber
        // inside that transaction.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransactionAsync(Realm.Transaction {
                val realmObject = it.where(LevelRealm::class.java).equalTo("levelNum",
                        levelNumber).findFirst()
                realmObject?.answerState = true
            }, Realm.Transaction.OnSuccess {

            }, Realm.Transaction.OnError {
                val stack = it.stackTrace
                println(stack)
            })
        }
        // Re-reads the coins so a cost just written by a hint is included before the win reward is
        // added.
        val amount = prefs.getInt("coin_amount", 0) + WON_COIN_AMOUNT

        val editor = prefs.edit()
        editor.putInt("coin_amount", amount)
        editor.apply()
        val tv = findViewById<TextView>(R.id.text_coin_level)
        tv.text = getString(R.string.coin_prefix, amount)

        MaterialDialog.Builder(this)
                .cancelable(false)
                .typeface("nunito.ttf", "nunito_semibold.ttf")
                .title("LEVEL COMPLETE")
                .content("""You won 20 coins.""")
                .positiveText("OK")
                .onPositive { _, _ ->
                    finish()
                }.show()
    }

    private fun hintBucket() {
        // Nothing happens if the level is already solved.
        if (!checkAnswer()) {
            val prefs = getSharedPreferences("net.britenor.country.prefs", Context.MODE_PRIVATE)
            val coinCount = prefs.getInt("coin_amount", 0)
            if (coinCount >= HINT_COST_BUCKET) {
                MaterialDialog.Builder(this)
                        .cancelable(false)
                        .typeface("nunito.ttf", "nunito_semibold.ttf")
                        .title("COMPLETE LEVEL")
                        .content("""It will cost 100 coins to complete the level.""")
                        .positiveText("OK")
                        .negativeText("CANCEL")
                        .onPositive { _, _ ->
                            val amount = coinCount - HINT_COST_BUCKET
                            val editor = prefs.edit()
                            editor.putInt("coin_amount", amount)
                            editor.apply()
                            val tv = findViewById<TextView>(R.id.text_coin_level)
                            tv.text = getString(R.string.coin_prefix, amount)
                            // Each forced hint fills or corrects one slot. When the last one
                            // matches, updateUIButton calls won, which then adds the win reward to
                            // the lowered total.
                            while (!checkAnswer()) {
                                hintBrush(true)
                            }
                        }.show()
            } else {
                MaterialDialog.Builder(this)
                        .cancelable(false)
                        .typeface("nunito.ttf", "nunito_semibold.ttf")
                        .title("INSUFFICIENT COINS")
                        .content("""You don't have enough coins to perform this action.""")
                        .positiveText("OK").show()
            }

        }
    }

    private fun hintBrush(skip: Boolean) {
        //get coins first
        val prefs = getSharedPreferences("net.britenor.country.prefs", Context.MODE_PRIVATE)
        val coinCount = prefs.getInt("coin_amount", 0)
        // The coin count is read before the solved check, but it is only used when a paid hint is
        // offered.
        if (!checkAnswer()) {
            if (!skip) {
                //check coins count
                if (coinCount >= HINT_COST_BRUSH) {
                    MaterialDialog.Builder(this)
                            .cancelable(false)
                            .typeface("nunito.ttf", "nunito_semibold.ttf")
                            .title("EXPOSE A LETTER")
                            .content("""It will cost 20 coins to expose a letter.""")
                            .positiveText("OK")
                            .negativeText("CANCEL")
                            .onPositive { _, _ ->
                                hintBrushAction()
                                // Read again, since a hint that completes the level has paid the win.
                                val amount = prefs.getInt("coin_amount", 0) - HINT_COST_BRUSH
                                val editor = prefs.edit()
                                editor.putInt("coin_amount", amount)
                                editor.apply()
                                val tv = findViewById<TextView>(R.id.text_coin_level)
                                tv.text = getString(R.string.coin_prefix, amount)
                            }.show()
                } else {
                    MaterialDialog.Builder(this)
                            .cancelable(false)
                            .typeface("nunito.ttf", "nunito_semibold.ttf")
                            .title("INSUFFICIENT COINS")
                            .content("""You don't have enough coins to perform this action.""")
                            .positiveText("OK").show()
                }

            } else {
                // The skip path, used by hintBucket, places a letter without any dialog or charge.
                hintBrushAction()
            }
        }
    }

    private fun hintBrushAction() {


        // Every hint scans from slot 13, so a slot emptied after earlier hints is still found. The
        // loop stops at 0 without testing slot 0, so slot 0 is the fallback target.
        var posToChange = 13

        //find first 'useless' char, scanning backwards from the last position

        while (posToChange > 0) {
            // A slot needs help if it is empty (-1) or holds a letter that differs from the padded
            // answer there. '-' slots (-2) are passed over. For "PERU" with slots 0..2 right and
            // slot 3 empty, the scan skips 13..4 and stops at 3.
            var check = false
            if (upperArray[posToChange] >= 0) {
                if (realAnswer[posToChange] != finalCharArray[upperArray[posToChange]]) {
                    check = true
                }
            } else {
                if (upperArray[posToChange] == -1) {
                    check = true
                }
            }

            if (check) break
            posToChange -= 1
        }
        if (posToChange < 0) posToChange = 0

        println("upperArray: $upperArray")
        println("posToChange: $posToChange")

        //search for the position of the letter realAnswer[posToChange]
        val matchingTags = mutableListOf<Int>()
        val placedTags = mutableListOf<Int>()

        var index = 0
        // Collects every tile position whose letter equals the one needed, since an answer can
        // repeat a letter.
        for (char in finalCharArray) {
            if (char == realAnswer[posToChange]) {
                matchingTags.add(index)
            }
            index += 1
        }

        var positionOfLetterInLower = -1
        for (tag in matchingTags) {
            // The first matching tile that is not in any upper slot is free to place.
            if (!upperArray.contains(tag)) {
                positionOfLetterInLower = tag
                break
            } else {
                placedTags.add(tag)
            }
        }
        if (positionOfLetterInLower >= 0) {
            // A wrong letter already in the target slot goes back to the lower row before the
            // hinted one takes its place.
            if (upperArray[posToChange] >= 0) {
                buttonSetTwo[upperArray[posToChange]].alpha = 1f
                buttonSetTwo[upperArray[posToChange]].isEnabled = true
            }
            buttonSetTwo[positionOfLetterInLower].alpha = 0f
            buttonSetTwo[positionOfLetterInLower].isEnabled = false
            upperArray[posToChange] = positionOfLetterInLower
            // Recording the same index in hintArray locks this slot in updateUIButton as long as
            // the letter stays there.
            hintArray[posToChange] = positionOfLetterInLower
            hintCount += 1
            updateUIButton()

        } else {
            if (upperArray[posToChange] >= 0) {
                buttonSetTwo[upperArray[posToChange]].alpha = 1f
                buttonSetTwo[upperArray[posToChange]].isEnabled = true
            }

            // Every copy of the needed letter is already placed, so the target is cleared and one
            // misplaced copy is pulled into it.
            upperArray[posToChange] = -1
            // Every copy of the needed letter is already placed. One that sits in a wrong slot is
            // moved to posToChange. placedTags only holds tags present in upperArray, so slot is
            // always found.
            for (tag in placedTags) {
                // stays 14 when the tag is not placed in the upper row
                var slot = 14
                for (i in 0 until NUMBER_OF_BUTTONS) {
                    if (upperArray[i] == tag) {
                        slot = i
                        break
                    }
                }

                // A copy that already sits in a slot wanting that letter is left alone. Only a
                // copy in a wrong slot is moved.
                if (finalCharArray[tag] != realAnswer[slot]) {
                    upperArray[posToChange] = upperArray[slot]
                    hintArray[posToChange] = upperArray[slot]
                    upperArray[slot] = -1
                    hintCount += 1
                    updateUIButton()
                    return
                }
            }
        }

    }

    private fun lowerTap(sentTag: Int) {
        // For example, tag 15 maps to tile 0.
        val index = sentTag - 15

        // A tap is ignored when no slot is empty. The letter goes into the leftmost -1 slot, and
        // -2 slots are never filled.
        if (upperArray.contains(-1)) {
            for (i in 0 until NUMBER_OF_BUTTONS) {
                if (upperArray[i] == -1) {
                    upperArray[i] = index
                    break
                }
            }
            // The tile is hidden and disabled, not removed, so upperTap and hints can bring it
            // back by index.
            buttonSetTwo[index].alpha = 0f
            buttonSetTwo[index].isEnabled = false

            updateUIButton()
        }
    }

    private fun checkAnswer(): Boolean {
        var check = ""
        // Empty slots add nothing, so the string is shorter than realAnswer and cannot match until
        // every non-'-' slot is filled with the right letter.
        for (f in upperArray) {
            if (f >= 0) {
                check += finalCharArray[f]
            } else {
                if (f == -2) {
                    check += "-"
                }
            }
        }
        return check == realAnswer
    }

    private fun upperTap(useTag: Int) {
        // This relies on a slot button being enabled only while it holds a letter, so the index
        // read here is 0 or more.
        buttonSetTwo[upperArray[useTag - 1]].alpha = 1f
        buttonSetTwo[upperArray[useTag - 1]].isEnabled = true
        upperArray[useTag - 1] = -1
        updateUIButton()
    }

    fun updateUIButtonInit(chars: List<Char>) {
        var index = 0
        for (btn in buttonSetTwo) {
            // '_' fillers are decoys that can never be picked: they are dimmed and disabled and
            // keep no text.
            if (chars[index].toString() == "_") {
                btn.isEnabled = false
                btn.alpha = 0.2f
            } else {
                btn.text = chars[index].toString()
            }
            index += 1
        }
    }

    fun updateUIButton() {
        var index = 0
        for (btn in buttonSet) {
            if (hintCount > 0) {
                // With hints in play, a slot whose current tile is the one a hint put there shows
                // in the primary colour and is disabled, so it cannot be taken back.
                if ((hintArray[index] == upperArray[index]) and (hintArray[index] >= 0)) {
                    btn.text = finalCharArray[upperArray[index]].toString()
                    btn.isEnabled = false
                    btn.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                } else {
                    if (upperArray[index] >= 0) {
                        btn.text = finalCharArray[upperArray[index]].toString()
                        btn.isEnabled = true
                    } else {
                        btn.text = " "
                        btn.isEnabled = false
                    }
                }
            } else {
                if (upperArray[index] >= 0) {
                    btn.text = finalCharArray[upperArray[index]].toString()
                    btn.isEnabled = true
                } else {
                    btn.text = " "
                    btn.isEnabled = false
                }
            }
            index += 1
        }

        // Every tap and hint goes through here, so this is the one place a win is detected.
        // Disabling the upper row stops further changes before won runs.
        if (checkAnswer()) {
            for (i in buttonSet) {
                i.isEnabled = false
            }
            won()
        }
    }

    fun random(range: ClosedRange<Int>): Int {
        // nextInt excludes its bound, so the range end is never returned. random(0..n) needs n > 0
        // and gives 0 to n-1.
        return (Random().nextInt(range.endInclusive - range.start) + range.start)
    }

    fun generateRandomArray(numberOfChars: Int): MutableList<Char> {
        val finalArray = mutableListOf<Char>()
        // Both choices are '_', so every filler is '_', the marker updateUIButtonInit disables.
        val charCode = arrayOf('_', '_')
        var n = 0
        // Returns NUMBER_OF_BUTTONS minus numberOfChars fillers. For example, 4 letters give 10.
        while (n < (NUMBER_OF_BUTTONS - numberOfChars)) {
            finalArray.add(charCode[random(0..charCode.size)])
            ++n
        }
        return finalArray
    }

    override fun onResume() {
        super.onResume()
        val prefs = getSharedPreferences("net.britenor.country.prefs", Context.MODE_PRIVATE)
        // Refreshes the coin display on every return to this screen, since other screens may have
        // changed the stored count.
        val amount = prefs.getInt("coin_amount", 0)
        val tv = findViewById<TextView>(R.id.text_coin_level)
        tv.text = getString(R.string.coin_prefix, amount)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the Realm instance opened in onCreate, which was kept open for the life of the
        // activity.
        realm.close()
    }
}
