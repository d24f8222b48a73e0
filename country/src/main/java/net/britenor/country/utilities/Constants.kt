/*
 * Shared names and numbers for the app: the preference file and its key names, intent extra keys,
 * ad counter steps, starting and won coin amounts, and hint prices.
 */
package net.britenor.country.utilities

//Database
const val NUMBER_OF_LEVELS_IN_SECTION = 10

//Shared Preferences
const val PREFS_FILENAME = "net.britenor.country.prefs"
/**
 * Keys for values stored inside PREFS_FILENAME; each names a stored value, not the value itself.
 */
const val COIN_AMOUNT = "coin_amount"
const val COUNT_AD = "count_ad"

//Unity
const val UNITY_ID = "YOUR_UNITY_GAME_ID"

//Intent
const val EXTRA_SECTION = "section"
const val EXTRA_LEVELLIST = "levellist"

//Ads
const val COUNT_AD_START_VALUE = 0
const val COUNT_AD_INC_VALUE = 1
const val COUNT_AD_RESET_VALUE = 4

//Game Start
const val GAME_ID = 4
const val GAME_TITLE = "Country"
const val COIN_START_AMOUNT = 100
const val WON_COIN_AMOUNT = 20

//Video
const val VIDEO_REWARD_AMOUNT = 100

//Coin/Hint Values
const val HINT_COST_BRUSH = 20
const val HINT_COST_BUCKET = 100
const val NUMBER_OF_BUTTONS = 14


const val PRIVACY_POLICY_URL = "https://apps.example/privacy-policy/"
