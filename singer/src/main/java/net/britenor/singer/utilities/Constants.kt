/*
 * Gathers the shared settings as top-level constants: a preferences file name, string keys, button
 * and level counts, coin and hint amounts, an ads game ID, intent extra names, a game id and a
 * policy URL.
 */
package net.britenor.singer.utilities

const val PREFS_FILENAME = "net.britenor.singer.prefs"

const val GAME_TITLE = "Singer"

/**
 * Every constant here is a const val, so each use is inlined at compile time and a changed value
 * takes effect only after its users are rebuilt.
 */
const val NUMBER_OF_BUTTONS = 14
const val NUMBER_OF_LEVELS_IN_SECTION = 10

const val COIN_AMOUNT = "coin_amount"

const val COUNT_AD = "count_ad"
const val COUNT_AD_INC_VALUE = 1
const val COUNT_AD_START_VALUE = 0
const val COUNT_AD_RESET_VALUE = 4

//unity ads game ID
const val UNITY_ID = "YOUR_UNITY_GAME_ID"

const val EXTRA_SECTION = "section"
const val EXTRA_LEVELLIST = "levellist"

const val COIN_START_AMOUNT = 100
const val WON_COIN_AMOUNT = 20
const val VIDEO_REWARD_AMOUNT = 100

//hint costs
const val HINT_COST_BRUSH = 20
const val HINT_COST_BUCKET = 100
//game id
const val GAME_ID = 2
//privacy policy web page link
const val PRIVACY_POLICY_URL = "https://policy.example/privacy-policy/"
