/*
 * Runs one level of a letter-arranging puzzle. The level's answer is loaded from Realm and padded
 * with dashes, and its letters plus '_' fillers are shuffled onto a lower row of tiles that the
 * player taps into an upper row of answer slots. All game state lives in upperArray, which maps
 * each slot to a tile index. Every tap or hint changes it and then calls updateUIButton, which
 * redraws the slots and calls won() once checkAnswer matches. Hints spend coins kept in shared
 * preferences, which won() and the Unity Ads finish callback also credit; the Realm opened in
 * onCreate is closed in onDestroy.
 */
package net.britenor.singer.controller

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
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.properties.SdkProperties
import io.realm.Realm
import net.britenor.singer.R
import net.britenor.singer.model.LevelRealm
import net.britenor.singer.utilities.*
import java.util.Random

/**
 * The activity is its own Unity Ads listener, so ad results arrive in the callbacks below while
 * this level is open.
 */
class LevelActivity : AppCompatActivity(), IUnityAdsListener{

    /**
     * Counts hint placements; while it is zero, updateUIButton skips the check for locked hint
     * slots.
     */
    private var hintCount = 0


    lateinit var realm: Realm

    /**
     * Positions of the '-' padding in realAnswer; used only to mark those slots -2 in upperArray.
     */
    private val space = mutableListOf<Int>()
    /**
     * One entry per answer slot: a tile index into finalCharArray and buttonSetTwo, -1 for an
     * empty slot, or -2 for a padding slot that never takes a tile.
     */
    private val upperArray = mutableListOf<Int>()
    /**
     * Starts as a copy of upperArray; a hint writes its tile here as well, so a slot where both
     * lists agree on a tile index holds a hint letter and is drawn locked.
     */
    private val hintArray = mutableListOf<Int>()
    /**
     * Upper answer slots; a button's position is its slot index, and upperTap expects its tag to
     * be that position plus 1.
     */
    private val buttonSet= mutableListOf<AppCompatButton>()
    /**
     * Lower letter tiles; a button's position is its index in finalCharArray, and lowerTap expects
     * its tag to be that position plus 15.
     */
    private val buttonSetTwo= mutableListOf<AppCompatButton>()
    /**
     * Padded with '-' up to NUMBER_OF_BUTTONS in onCreate, so index k is the expected character
     * for slot k.
     */
    private var realAnswer = " "
    private var realAnswerUnchanged = ""
    /**
     * Shuffled letters and '_' fillers; entry i is the character on lower tile i.
     */
    private val finalCharArray = mutableListOf<Char>()
    private var levelNumber = 1

    override fun onUnityAdsReady(placementId: String?) {

    }

    /**
     * Credits VIDEO_REWARD_AMOUNT whenever a show ends COMPLETED, whichever placement was shown;
     * skipped or failed shows add nothing.
     */
    override fun onUnityAdsFinish(placementId: String?, state: UnityAds.FinishState?) {
        if(state == UnityAds.FinishState.COMPLETED){
            val sharedPreferences = getSharedPreferences("net.britenor.singer.prefs", Context.MODE_PRIVATE)
            val coin = sharedPreferences.getInt("coin_amount", 0) + VIDEO_REWARD_AMOUNT
            val editor = sharedPreferences.edit()
            editor.putInt("coin_amount", coin)
            editor.apply()
            val coinText = findViewById<TextView>(R.id.text_coin_level)
            coinText.text = getString(R.string.coin_prefix,coin)
        }
    }

    override fun onUnityAdsError(error: UnityAds.UnityAdsError?, message: String?) {

    }

    override fun onUnityAdsStart(placementId: String?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_level)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The SDK is initialized only once per process; later activities just re-register
        // themselves so finish callbacks reach the current instance.
        if(!SdkProperties.isInitialized()){
            UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", this)
        } else {
            UnityAds.setListener(this)
        }
        // Level number from the launching intent; 0 when the extra is absent.
        val levelNum: Int = this.intent.getIntExtra("levellist", 0)
        realm = Realm.getDefaultInstance()

        val toolbar: Toolbar = findViewById(R.id.toolBar)
        this.setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val sharedPreferences = getSharedPreferences("net.britenor.singer.prefs", Context.MODE_PRIVATE)
        // A default of -1 tells a missing key apart from a stored zero, so the starting values
        // below are written only on first use.
        val coin = sharedPreferences.getInt("coin_amount", -1)
        val count = sharedPreferences.getInt("count_ad", -1)
        if(coin < 0){
            val editor = sharedPreferences.edit()
            editor.putInt("coin_amount", COIN_START_AMOUNT)
            editor.apply()
        }
        if(count < 0){
            val editor = sharedPreferences.edit()
            editor.putInt("count_ad", COUNT_AD_START_VALUE)
            editor.apply()
        }
        val coinText = findViewById<TextView>(R.id.text_coin_level)
        // Shows the value read before seeding; onResume, which runs after onCreate, redraws this
        // label from the stored balance.
        coinText.text = getString(R.string.coin_prefix,coin)
        // If no level matches, realAnswer keeps its default and levelNumber stays 1.
        val level: LevelRealm? = realm.where(LevelRealm::class.java).equalTo("levelNum", levelNum).findFirst()
            if (level != null){
                realAnswer = level.answer
                val buttonFirst = findViewById<AppCompatButton>(R.id.button9)
                buttonFirst.text = level.title
                val buttonWord = findViewById<AppCompatButton>(R.id.buttonMix)
                // The mixed-word hint is shown with its dashes turned into spaces.
                buttonWord.text = level.mixedWord.replace("-", " ")
                levelNumber = level.levelNum

            }
        val levelTitleTextView = findViewById<TextView>(R.id.toolbar_title_level)
        levelTitleTextView.text = getString(R.string.level_number, levelNumber)

        // The order of additions fixes each tile's index, which must line up with finalCharArray
        // and the tags used in lowerTap.
        buttonSetTwo.add(findViewById(R.id.button16))
        buttonSetTwo.add(findViewById(R.id.button17))
        buttonSetTwo.add(findViewById(R.id.button18))
        buttonSetTwo.add(findViewById(R.id.button19))
        buttonSetTwo.add(findViewById(R.id.button20))
        buttonSetTwo.add(findViewById(R.id.button21))
        buttonSetTwo.add(findViewById(R.id.button15))
        buttonSetTwo.add(findViewById(R.id.button23))
        buttonSetTwo.add(findViewById(R.id.button24))
        buttonSetTwo.add(findViewById(R.id.button22))
        buttonSetTwo.add(findViewById(R.id.button26))
        buttonSetTwo.add(findViewById(R.id.button27))
        buttonSetTwo.add(findViewById(R.id.button28))
        buttonSetTwo.add(findViewById(R.id.button25))
        // button add
        buttonSet.add(findViewById(R.id.button142))
        buttonSet.add(findViewById(R.id.button10))
        buttonSet.add(findViewById(R.id.button11))
        buttonSet.add(findViewById(R.id.button12))
        buttonSet.add(findViewById(R.id.button13))
        buttonSet.add(findViewById(R.id.button8))
        buttonSet.add(findViewById(R.id.button14))
        buttonSet.add(findViewById(R.id.button2))
        buttonSet.add(findViewById(R.id.btn))
        buttonSet.add(findViewById(R.id.button4))
        buttonSet.add(findViewById(R.id.button3))
        buttonSet.add(findViewById(R.id.button6))
        buttonSet.add(findViewById(R.id.button7))
        buttonSet.add(findViewById(R.id.button5))

        realAnswerUnchanged = realAnswer
        initButtonTappable()




        // Button inits
        val finalArray = mutableListOf<Char>()



        // Appends dashes until the answer has NUMBER_OF_BUTTONS characters; with 14 buttons and
        // "CAT", eleven dashes are added, and an answer already that long gets none.
        for(i in (NUMBER_OF_BUTTONS - realAnswer.length) downTo 1){
            realAnswer += "-"
        }

        // Real characters become tiles; each dash position is recorded so its slot can be marked
        // as padding.
        for(j in 0 until realAnswer.count()){
            if(realAnswer[j] != '-'){
                finalArray.add(realAnswer[j])
            }else space.add(j)

        }
        // Adds NUMBER_OF_BUTTONS minus the letter count in fillers, so finalArray holds exactly
        // NUMBER_OF_BUTTONS entries when the answer fits.
        for(char in generateRandomArray(finalArray.count())){
            finalArray.add(char)
        }
        // Shuffles by removing a random element each round; (0..n).random() yields 0 to n-1, so
        // with 3 entries left the index is 0, 1 or 2.
        while (finalArray.count() > 0){
            val index = (0..finalArray.count()).random()
            finalCharArray.add(finalArray[index])
            finalArray.removeAt(index)
        }

        // Must run after the shuffle, because tile i is labelled with finalCharArray[i].
        updateUIButtonInit(finalCharArray)
        // Looks for "-"
        for (k in 0 until NUMBER_OF_BUTTONS){
            // Padding slots get -2 so taps, hints and checkAnswer never place a tile there; every
            // other slot starts empty at -1.
            if (space.contains(k)){
                upperArray.add(-2)
            }else upperArray.add(-1)
        }
        // hintArray starts equal to upperArray, which is why updateUIButton also requires a tile
        // index of 0 or more before locking a slot.
        for(l in upperArray){
            hintArray.add(l)
        }

        //disable button

        var index = 0
        // All slots start empty, so all are disabled; padding slots are also dimmed.
        buttonSet.forEach { button ->
            button.isEnabled = false
            if (upperArray[index] == -2){
                button.alpha = 0.2f
            }
            index++
        }



    }

    /**
     * Handlers parse each button's tag as an integer, so every tile and slot button needs a
     * numeric tag.
     */
    private fun initButtonTappable(){
        buttonSetTwo.forEach { b ->
            b.setOnClickListener {
                lowerTap(b.tag.toString().toInt())
            }
        }
        buttonSet.forEach { b ->
            b.setOnClickListener {
                upperTap(b.tag.toString().toInt())
            }
        }
        val hintBtn = findViewById<ImageButton>(R.id.imageButton2)
        hintBtn.setOnClickListener{
            hintBrush(false)
        }
        val bucket = findViewById<ImageButton>(R.id.imageButton)
        bucket.setOnClickListener {
            hintBucket()
        }
        val shop = findViewById<ImageButton>(R.id.imageButton3)
        shop.setOnClickListener{
            shop()
        }
        val rate = findViewById<ImageButton>(R.id.imageButton4)
        rate.setOnClickListener {
            rate()
        }
    }

    /**
     * Offers to open the store page for this package.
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
                    val uri: Uri = Uri.parse("market://details?id=$packageName")
                    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                    // The flags keep the store out of this task's back stack; API 21 added
                    // FLAG_ACTIVITY_NEW_DOCUMENT, and older versions use the task-reset flag.
                    if (Build.VERSION.SDK_INT >= 21)
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    else
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET or
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    // Falls back to the web store page when no app handles the market scheme.
                    try {
                        startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + packageName)))
                    }

                    val link = "http://play.google.com/store/apps/details?id=$packageName"
                    println(link)
                }
                .show()
    }

    /**
     * Offers a rewarded video; coins are credited only by onUnityAdsFinish, not in this dialog.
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
                    if(UnityAds.isReady("rewardedVideo")){
                        UnityAds.show(this@LevelActivity, "rewardedVideo")
                        // contains deposit in onunityfinish
                    }else{
                        // When the placement is not ready nothing is charged or queued; the player
                        // must retry.
                        MaterialDialog.Builder(this@LevelActivity)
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
     * Called from updateUIButton once the answer matches.
     */
    private fun won(){
        val sharedPreferences = getSharedPreferences("net.britenor.singer.prefs", Context.MODE_PRIVATE)
        val adCount = sharedPreferences.getInt("count_ad", 0)
        // Shows an interstitial only after the win counter passes COUNT_AD_RESET_VALUE. The
        // counter resets only if the ad was actually shown, so an unready ad is retried on the
        // next win; otherwise the counter grows by COUNT_AD_INC_VALUE.
        if(adCount > COUNT_AD_RESET_VALUE) {
            if (UnityAds.isReady("video")) {
                UnityAds.show(this, "video")
                val editor = sharedPreferences.edit()
                editor.putInt("count_ad", COUNT_AD_START_VALUE)
                editor.apply()
            }
        }else{
            val editor = sharedPreferences.edit()
            editor.putInt("count_ad", adCount + COUNT_AD_INC_VALUE)
            editor.apply()
        }
        // Marks the level solved on a background Realm; the lookup uses levelNumber as loaded in
        // onCreate.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransactionAsync({bgRealm ->
                val level: LevelRealm? = bgRealm.where(LevelRealm::class.java).equalTo("levelNum", levelNumber).findFirst()
                level?.answerState = true
            }, Realm.Transaction.OnSuccess {
            }, Realm.Transaction.OnError { error ->
                val stackTrace = error.stackTrace
                println(stackTrace)
            })
        }
        // Reads the stored balance afresh, so a deduction applied just before, as in hintBucket,
        // is kept.
        val coin = sharedPreferences.getInt("coin_amount", 0) + WON_COIN_AMOUNT
        val editor = sharedPreferences.edit()
        editor.putInt("coin_amount", coin)
        editor.apply()
        val coinText = findViewById<TextView>(R.id.text_coin_level)
        coinText.text = getString(R.string.coin_prefix,coin)
        // The activity closes only after the player acknowledges the win.
        MaterialDialog.Builder(this)
                .cancelable(false)
                .typeface("nunito.ttf", "nunito_semibold.ttf")
                .title("LEVEL COMPLETE")
                .content("You won 20 coins.")
                .positiveText("OK")
                .onPositive { _, _ ->
                    finish()
                }
                .show()
    }
    /**
     * Buys a full solution with HINT_COST_BUCKET coins; does nothing if the level is already
     * solved.
     */
    private fun hintBucket(){
        if(!checkAnswer()){
            val sharedPreferences = getSharedPreferences("net.britenor.singer.prefs", Context.MODE_PRIVATE)
            val coin = sharedPreferences.getInt("coin_amount", 0)
            if(coin >= HINT_COST_BUCKET){
                MaterialDialog.Builder(this)
                        .cancelable(false)
                        .typeface("nunito.ttf", "nunito_semibold.ttf")
                        .title("COMPLETE LEVEL")
                        .content("It will cost 100 coins to complete the level.")
                        .positiveText("OK")
                        .negativeText("CANCEL")
                        .onPositive { _, _ ->
                            val newCoin = coin - HINT_COST_BUCKET
                            // The cost is written before the slots are filled, because the last
                            // hint triggers won(), which reads this reduced balance and adds the
                            // reward to it.
                            val editor = sharedPreferences.edit()
                            editor.putInt("coin_amount", newCoin)
                            editor.apply()
                            val coinText = findViewById<TextView>(R.id.text_coin_level)
                            coinText.text = getString(R.string.coin_prefix,newCoin)
                            // Each automatic hint fixes or fills one slot, free of charge, until
                            // checkAnswer matches.
                            while (!checkAnswer()){
                                hintBrush(true)
                            }
                        }
                        .show()
            }else{
                MaterialDialog.Builder(this)
                        .cancelable(false)
                        .typeface("nunito.ttf", "nunito_semibold.ttf")
                        .title("INSUFFICIENT COINS")
                        .content("You don't have enough coins to perform this action.")
                        .positiveText("OK")
                        .show()
            }
        }
    }
    // used to get hints
    private fun hintBrush(isFromAuto: Boolean) {

        // With isFromAuto false, asks for and charges HINT_COST_BRUSH per letter; with true,
        // hintBucket has already paid, so no dialog or charge.
        val sharedPreferences = getSharedPreferences("net.britenor.singer.prefs", Context.MODE_PRIVATE)
        val coin = sharedPreferences.getInt("coin_amount", 0)
        if(!checkAnswer()) {
            if(!isFromAuto){
                if(coin >= HINT_COST_BRUSH){
                    MaterialDialog.Builder(this)
                            .cancelable(false)
                            .typeface("nunito.ttf", "nunito_semibold.ttf")
                            .title("EXPOSE A LETTER")
                            .content("It will cost 20 coins to expose a letter.")
                            .positiveText("OK")
                            .negativeText("CANCEL")
                            .onPositive { _, _ ->
                                hintBrushAction()
                                // Read again, since a hint that completes the level has paid the win.
                                val newCoin = sharedPreferences.getInt("coin_amount", 0) - HINT_COST_BRUSH
                                val editor = sharedPreferences.edit()
                                editor.putInt("coin_amount", newCoin)
                                editor.apply()
                                val coinText = findViewById<TextView>(R.id.text_coin_level)
                                coinText.text = getString(R.string.coin_prefix,newCoin)
                            }
                            .show()
                }else{
                    MaterialDialog.Builder(this)
                            .cancelable(false)
                            .typeface("nunito.ttf", "nunito_semibold.ttf")
                            .title("INSUFFICIENT COINS")
                            .content("You don't have enough coins to perform this action.")
                            .positiveText("OK")
                            .show()
                }
            }else{
                hintBrushAction()
            }

        }
    }
    /**
     * Puts the correct tile into one empty or wrong slot, taking a free tile with the needed
     * letter if one exists, otherwise moving one from a slot where it is misplaced.
     */
    private fun hintBrushAction() {
        // The scan starts at slot 13 on every hint, so a slot emptied after earlier hints is still
        // found, and moves down to slot 1. Slot 0 is never examined; it is used only as the
        // default when no other slot is empty or wrong.
        val lastSlot = 13
        var posToChange = 0
        val valuesToCheck = mutableListOf<Int>()
        val valuesToChange = mutableListOf<Int>()

        // walks back from the last slot to find one that is empty or wrong
        for(k in 0 until lastSlot) {
            // Example: if slot 13 holds its correct letter and slot 12 is -1, the loop stops with
            // posToChange 12; padding slots (-2) are passed over.
            if(upperArray[lastSlot-k] >= 0){
                if(realAnswer[lastSlot-k] != finalCharArray[upperArray[lastSlot-k]]){
                    posToChange = lastSlot-k
                    break
                }
            }else if(upperArray[lastSlot-k] == -1){
                posToChange = lastSlot-k
                break
            }

        }


        println("upperArray: $upperArray")
        println("posToChange: $posToChange")

        // Collects every tile index whose character equals the letter slot posToChange needs, in
        // tile order.
        var indexCounter = 0
        finalCharArray.forEach{
            char ->
            if(char == realAnswer[posToChange]){
                valuesToCheck.add(indexCounter)
            }
            indexCounter++
        }
        var foundAny = -1
        // The first such tile not placed in any slot is used; tiles already in slots before it are
        // kept in valuesToChange for the fallback below.
        for (z in valuesToCheck) {
            if (upperArray.contains(z)) {
                valuesToChange.add(z)
            } else {
                foundAny = z
                break
            }

        }
        // A free tile exists: any wrong tile in the target slot goes back to the lower row, then
        // the free tile is placed and recorded in hintArray so it is drawn locked.
        if(foundAny >= 0){
            if(upperArray[posToChange] >= 0){
                buttonSetTwo[upperArray[posToChange]].alpha = 1f
                buttonSetTwo[upperArray[posToChange]].isEnabled = true
            }

            buttonSetTwo[foundAny].alpha = 0.0f
            buttonSetTwo[foundAny].isEnabled = false
            upperArray[posToChange] = foundAny
            hintArray[posToChange] = foundAny
            hintCount++
            updateUIButton()
        }else{
            // Every matching tile is placed somewhere. The target slot is emptied, and the first
            // matching tile found in a slot that needs a different letter is moved into the target
            // slot.
            if(upperArray[posToChange] >= 0){
                buttonSetTwo[upperArray[posToChange]].alpha = 1f
                buttonSetTwo[upperArray[posToChange]].isEnabled = true
            }

            upperArray[posToChange] = -1
            for(value in valuesToChange){
                for (q in 0..13){
                    if(upperArray[q] == value){
                        // A matching tile already sitting in a slot that wants its letter is left
                        // alone.
                        if(finalCharArray[value] != realAnswer[q]){
                            upperArray[posToChange] = upperArray[q]
                            hintArray[posToChange] = upperArray[q]
                            upperArray[q] = -1
                            hintCount++
                            updateUIButton()
                            return
                        }
                    }
                }
            }

         }
    }


    /**
     * Places tile tag-15 into the leftmost empty slot; when no slot is -1 the tap is ignored and
     * the tile stays in the lower row.
     */
    private fun lowerTap(sentTag: Int){
        val tag = sentTag - 15
        if(upperArray.contains(-1)){
            for(i in 0..13){
                if(upperArray[i] == -1){
                    upperArray[i] = tag
                    break
                }
            }

            buttonSetTwo[tag].alpha = 0.0f
            buttonSetTwo[tag].isEnabled = false
            updateUIButton()
        }
    }

    /**
     * Rebuilds the word from the slots. An empty slot adds nothing, so the word is too short to
     * match until every slot is filled. Letters are compared as characters, so duplicate letters
     * may sit in either slot.
     */
    private fun checkAnswer(): Boolean{
        var word = ""
        upperArray.forEach {
            if(it >= 0){
                word += finalCharArray[it]
            }else if(it == -2) word += "-"
        }
        return word == realAnswer

    }

    /**
     * Returns the slot's tile to the lower row; only filled, unlocked slots are enabled, so
     * upperArray holds a tile index here.
     */
    private fun upperTap(sentTag: Int){
        buttonSetTwo[upperArray[sentTag-1]].alpha = 1f
        buttonSetTwo[upperArray[sentTag-1]].isEnabled = true
        upperArray[sentTag-1] = -1
        updateUIButton()
    }

    /**
     * Tile u shows chars[u]; '_' fillers stay unlabelled, disabled and dimmed so they can never be
     * placed.
     */
    fun updateUIButtonInit(chars: List<Char>){
        var u = 0
        buttonSetTwo.forEach {
            if (chars[u].toString()=="_"){
                it.isEnabled = false
                it.alpha = 0.2f
            }else{
                it.text = chars[u].toString()
            }
            u++
        }
    }

    /**
     * Redraws every slot from upperArray and hintArray, then ends the level if the answer matches.
     */
    fun updateUIButton(){
        var j = 0

        buttonSet.forEach {
            if(hintCount>0){
                // A slot still holding the tile a hint put there keeps its letter but is disabled
                // and recoloured, so the player cannot remove it.
                if(hintArray[j] == upperArray[j] && hintArray[j] >= 0){
                    it.text = finalCharArray[upperArray[j]].toString()
                    it.isEnabled = false
                    it.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                }else if(upperArray[j] >= 0){
                    it.text = finalCharArray[upperArray[j]].toString()
                    it.isEnabled = true
                }else{
                    it.text = " "
                    it.isEnabled = false
                }
            }else{
                if(upperArray[j] >= 0){
                    it.text = finalCharArray[upperArray[j]].toString()
                    it.isEnabled = true
                }else{
                    it.text = " "
                    it.isEnabled = false
                }
            }

            j++
        }

        // Slots are locked before won() so no tap can change the solved answer while its dialog is
        // open.
        if(checkAnswer()){
           buttonSet.forEach {
               it.isEnabled = false
           }
            won()
        }
    }

    /**
     * The end value is excluded: (0..3).random() is nextInt(3) + 0, giving 0, 1 or 2, which suits
     * list indices.
     */
    fun ClosedRange<Int>.random() = Random().nextInt(endInclusive - start) + start

    /**
     * Returns NUMBER_OF_BUTTONS minus numberOfChars fillers; both entries of charArray are '_', so
     * every filler is '_', and (0..2).random() picks index 0 or 1.
     */
    fun generateRandomArray(numberOfChars: Int): MutableList<Char>{
        val tempList = mutableListOf<Char>()
        val charArray = arrayOf('_','_')

        for(i in 0 until (NUMBER_OF_BUTTONS-numberOfChars)){
            tempList.add(charArray[(0..charArray.size).random()])
        }
        return tempList

    }

    /**
     * Refreshes the coin label whenever the activity returns, for example after an ad or the
     * store.
     */
    override fun onResume() {
        super.onResume()
        val sharedPreferences = getSharedPreferences("net.britenor.singer.prefs", Context.MODE_PRIVATE)
        val coin = sharedPreferences.getInt("coin_amount", 0)
        val coinText = findViewById<TextView>(R.id.text_coin_level)
        coinText.text = getString(R.string.coin_prefix,coin)
    }
    /**
     * Closes the Realm instance opened in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }

}
