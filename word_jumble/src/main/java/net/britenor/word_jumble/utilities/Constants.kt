package net.britenor.word_jumble.utilities

const val GAME_ID = 4
const val GAME_TITLE = "Word Jumble"
const val NUMBER_OF_BUTTONS = 14
/**
 * Levels are grouped ten per section, so section count is level count divided by 10, e.g. 35
 * levels give 3 full sections.
 */
const val NUMBER_OF_LEVELS_IN_SECTION = 10
const val HINT_COST_BUCKET = 100
const val HINT_COST_BRUSH = 30




//Extra Data Constants(key values)
const val EXTRA_SECTION = "section"
const val EXTRA_LEVELLIST = "levellist"
const val EXTRA_LEVELLIST_PACK_ID = "levellist_pack_id"
const val EXTRA_SECTION_PACK_ID = "section_pack_id"
const val EXTRA_PACK_TWO = "pack_two"

//Various Title Constants
const val PACKS_TITLE = "PACKS"
const val LEVELS_TITLE = "LEVELS"

const val EXTRA_PACK = "pack"
const val PRIVACY_POLICY_URL = "https://wordgames.example/privacy-policy/"

//Sharedpreferences and Keys
const val PREFS_FILENAME = "net.britenor.word_jumble.prefs"
/**
 * Key names inside PREFS_FILENAME; changing one loses the stored value for existing installs.
 */
const val COIN_AMOUNT = "coin_amount"
const val COUNT_AD = "count_ad"
const val COUNT_AD_INC_VALUE = 1 //Number amount to increase count
const val COUNT_AD_START_VALUE = 0 //Normal count value It will be zero
/**
 * COUNT_AD counts up by COUNT_AD_INC_VALUE from COUNT_AD_START_VALUE; at 4 presses it resets.
 */
const val COUNT_AD_RESET_VALUE = 4 //Number of times pressed on certain button
const val COIN_START_AMOUNT = 100 //Number of coins starts with
const val VIDEO_REWARD_AMOUNT = 100 //Number of coins received for watching video





const val WON_COIN_AMOUNT = 30
//UnityAds ID
const val UNITY_ID = "YOUR_UNITY_GAME_ID"
