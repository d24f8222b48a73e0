/*
 * Drives the level screen through Robolectric as a player would, using the Screens helpers to tap
 * letter buttons and press dialog actions, then checks coins and the ad counter in shared
 * preferences and solved flags in Realm. Most tests call launch first, so the first-run JSON
 * import fills the database and seeds 100 coins before a level is opened by number. Ad state is
 * reset before every test, so no ad is ready until a test calls adsLoad.
 */
package net.britenor.country;

import static net.britenor.country.Screens.assertUp;
import static net.britenor.country.Screens.button;
import static net.britenor.country.Screens.dialogTitle;
import static net.britenor.country.Screens.follow;
import static net.britenor.country.Screens.launch;
import static net.britenor.country.Screens.open;
import static net.britenor.country.Screens.press;
import static net.britenor.country.Screens.prefs;
import static net.britenor.country.Screens.row;
import static net.britenor.country.Screens.rowTitle;
import static net.britenor.country.Screens.text;
import static net.britenor.country.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;

import io.realm.Realm;

import net.britenor.country.controller.LevelActivity;
import net.britenor.country.controller.LevelListActivity;
import net.britenor.country.controller.SectionActivity;
import net.britenor.country.model.LevelRealm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    /**
     * Runs before each test because the ad fields are static and would otherwise carry a ready ad
     * or a listener over from the previous test in the same JVM.
     */
    @Before
    public void freshAds() throws ReflectiveOperationException {
        Screens.resetAds();
    }

    /**
     * Reads the stored answerState of the level with this levelNum; the level must exist in the
     * imported data, since findFirst returns null otherwise and the call would throw.
     */
    private static boolean solved(int levelNum) {
        return Realm.getDefaultInstance().where(LevelRealm.class).equalTo("levelNum", levelNum).findFirst().getAnswerState();
    }

    /** From the launcher: letters go to the slots and back; the right answer wins, and the lists show it. */
    @Test
    public void theRightAnswerWinsTheLevel() {
        // Built here rather than through launch so the controller can be restarted later with
        // comeBack; idle lets the asynchronous import finish and its success callback build the
        // section list.
        ActivityController<SectionActivity> sections = org.robolectric.Robolectric.buildActivity(SectionActivity.class).setup();
        Screens.idle();
        row(sections.get(), R.id.sectionRecyclerView, 0).itemView.performClick();
        ActivityController<LevelListActivity> list = follow(sections.get(), LevelListActivity.class);
        row(list.get(), R.id.levelListRecyclerView, 0).itemView.performClick();
        LevelActivity level = follow(list.get(), LevelActivity.class).get();
        assertEquals("Home of Machu Picchu", text(level, R.id.button9));
        assertEquals("UERP", text(level, R.id.buttonMix));
        assertEquals("Level 1", text(level, R.id.toolbar_title_level));

        // A single tap moves P into slot 1, and tapping that slot sends it back, leaving the slot
        // showing a blank.
        type(level, "P");
        assertEquals("P", button(level, 1).getText().toString());
        button(level, 1).performClick();
        assertEquals(" ", button(level, 1).getText().toString());

        // Filling the slots with PERU wins: slot 4 locks, the win adds 20 to the seeded 100, the
        // interstitial counter goes from 0 to 1, and level 1 is stored as solved.
        type(level, "PERU");
        assertFalse(button(level, 4).isEnabled());
        assertEquals("LEVEL COMPLETE", dialogTitle());
        assertEquals(120, prefs().getInt("coin_amount", 0));
        assertEquals(1, prefs().getInt("count_ad", 0));
        assertTrue(solved(1));
        press(DialogAction.POSITIVE);
        assertTrue(level.isFinishing());

        // comeBack runs onRestart, which rebuilds the list and coin text, so the solved row shows
        // the answer instead of the jumble and the section row counts 1 of 10.
        Screens.comeBack(list);
        assertEquals("PERU", rowTitle(list.get(), R.id.levelListRecyclerView, 0));
        assertEquals("Coins: 120", text(list.get(), R.id.text_coin_level_list));
        Screens.comeBack(sections);
        assertEquals("1/10", rowTitle(sections.get(), R.id.sectionRecyclerView, 0));
        assertEquals("Coins: 120", text(sections.get(), R.id.text_coin_section));
    }

    /** A confirmed brush costs 20 and places one right letter, locked; too few coins are refused. */
    @Test
    public void exposingALetterCostsTwentyCoins() {
        launch();
        LevelActivity level = open(1).get();
        // Worked cost: 100 seeded minus 20 gives 80; the placed letter U lands in slot 4 disabled,
        // so the player cannot take it out.
        level.findViewById(R.id.imageButton2).performClick();
        assertEquals("EXPOSE A LETTER", dialogTitle());
        press(DialogAction.POSITIVE);
        assertEquals(80, prefs().getInt("coin_amount", 0));
        assertEquals("Coins: 80", text(level, R.id.text_coin_level));
        assertEquals("U", button(level, 4).getText().toString());
        assertFalse(button(level, 4).isEnabled());

        // With 19 coins, one short of the 20 needed, the brush is refused and the balance is left
        // as it was.
        prefs().edit().putInt("coin_amount", 19).apply();
        level.findViewById(R.id.imageButton2).performClick();
        assertEquals("INSUFFICIENT COINS", dialogTitle());
        assertEquals(19, prefs().getInt("coin_amount", 0));
    }

    /** A hint fills a slot that the player emptied right of earlier hints, and the hint that wins keeps the win's 20 coins. */
    @Test
    public void hintsRepairALateSlotAndKeepTheWinsCoins() {
        launch();
        // Worked total: five brushes at 20 each take 100 from 1000, and the win adds 20, giving
        // 920.
        prefs().edit().putInt("coin_amount", 1000).apply();
        LevelActivity level = open(20).get();
        type(level, "NUTIEDSTATES");
        brush(level, 2);
        // After two hints, tapping slot 13 empties it, and the next hint is checked to have put S
        // back there.
        button(level, 13).performClick();
        brush(level, 1);
        assertEquals("S", button(level, 13).getText().toString());
        brush(level, 2);
        assertEquals("LEVEL COMPLETE", dialogTitle());
        assertEquals(920, prefs().getInt("coin_amount", 0));
    }

    /** A confirmed bucket costs 100 and solves the level, which pays the win; too few coins are refused. */
    @Test
    public void completingTheLevelCostsAHundredCoins() {
        // Worked coins: the seeded 100 pay for the bucket exactly, leaving 0, and the win it
        // triggers adds 20, so the balance is 20.
        launch();
        LevelActivity level = open(1).get();
        level.findViewById(R.id.imageButton).performClick();
        assertEquals("COMPLETE LEVEL", dialogTitle());
        press(DialogAction.POSITIVE);
        assertEquals("LEVEL COMPLETE", dialogTitle());
        assertEquals(20, prefs().getInt("coin_amount", 0));
        assertTrue(solved(1));

        // Level 2 then finds 20 coins, below the 100 needed, so it is refused and stays unsolved.
        LevelActivity next = open(2).get();
        next.findViewById(R.id.imageButton).performClick();
        assertEquals("INSUFFICIENT COINS", dialogTitle());
        assertFalse(solved(2));
    }

    /** No video until the ad stand-in has loaded; a completed rewarded video pays 100. */
    @Test
    public void watchingAVideoPaysAHundredCoins() {
        launch();
        LevelActivity level = open(1).get();
        // Before adsLoad no video is ready, so confirming the offer shows NO VIDEO and the balance
        // stays at 100.
        level.findViewById(R.id.imageButton3).performClick();
        assertEquals("EARN COINS", dialogTitle());
        press(DialogAction.POSITIVE);
        assertEquals("NO VIDEO", dialogTitle());
        press(DialogAction.POSITIVE);
        assertEquals(100, prefs().getInt("coin_amount", 0));

        // After the looper idles two seconds a video is ready, and confirming it adds 100, giving
        // 200 in preferences and on screen.
        Screens.adsLoad();
        level.findViewById(R.id.imageButton3).performClick();
        press(DialogAction.POSITIVE);
        assertEquals(200, prefs().getInt("coin_amount", 0));
        assertEquals("Coins: 200", text(level, R.id.text_coin_level));
    }

    /** RATE opens the store app's page, or the web page where no store app answers. */
    @Test
    public void rateOpensTheStorePage() {
        launch();
        LevelActivity level = open(1).get();
        level.findViewById(R.id.imageButton4).performClick();
        assertEquals("LEAVE A RATING", dialogTitle());
        press(DialogAction.POSITIVE);
        assertEquals("market://details?id=net.britenor.country", shadowOf(level).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/apps/details?id=net.britenor.country";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the web link gets a resolving activity; with checkActivities on, the market link
        // finds no match and throws ActivityNotFoundException, so the next started intent is the
        // web page.
        shadowOf(level.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        level.findViewById(R.id.imageButton4).performClick();
        press(DialogAction.POSITIVE);
        assertEquals(web, shadowOf(level).getNextStartedActivity().getDataString());
    }

    /** Wins count up to five; the sixth shows the interstitial and resets the count, unless no ad is ready. */
    @Test
    public void everySixthWinShowsTheInterstitial() throws ReflectiveOperationException {
        launch();
        // Starting at 4, this win brings the count to 5 and the balance from 100 to 120.
        prefs().edit().putInt("count_ad", 4).apply();
        LevelActivity level = open(1).get();
        Screens.adsLoad();
        type(level, "PERU");
        assertEquals(5, prefs().getInt("count_ad", 0));
        assertEquals(120, prefs().getInt("coin_amount", 0));

        // Reopening level 1 and winning again with an ad ready makes this the sixth win, so the
        // counter resets to 0.
        type(open(1).get(), "PERU");
        assertEquals(0, prefs().getInt("count_ad", -1));
        assertEquals(240, prefs().getInt("coin_amount", 0));

        // With the ad state cleared nothing is ready, so a win at count 5 leaves it at 5 instead
        // of resetting.
        Screens.resetAds();
        prefs().edit().putInt("count_ad", 5).apply();
        type(open(1).get(), "PERU");
        assertEquals(5, prefs().getInt("count_ad", 0));
    }

    /** The coins shown are read again when the level comes back. */
    @Test
    public void coinsAreReadAgainOnResume() {
        launch();
        ActivityController<LevelActivity> level = open(1);
        // The balance changes while the level is paused, so only a re-read on resume can show 55.
        level.pause();
        prefs().edit().putInt("coin_amount", 55).apply();
        level.resume();
        assertEquals("Coins: 55", text(level.get(), R.id.text_coin_level));
    }

    /** The Up arrow goes back to the screen before, as it was. */
    @Test
    public void upReturnsToTheScreenBefore() throws Exception {
        SectionActivity sections = launch();
        row(sections, R.id.sectionRecyclerView, 0).itemView.performClick();
        LevelListActivity list = follow(sections, LevelListActivity.class).get();
        row(list, R.id.levelListRecyclerView, 0).itemView.performClick();
        assertUp(follow(list, LevelActivity.class).get(), LevelListActivity.class);
        assertUp(list, SectionActivity.class);
    }

    /**
     * Each round taps the brush button and confirms its dialog, costing 20 coins per round.
     */
    private static void brush(LevelActivity level, int times) {
        for (int i = 0; i < times; i++) {
            level.findViewById(R.id.imageButton2).performClick();
            press(DialogAction.POSITIVE);
        }
    }
}
