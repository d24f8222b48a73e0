/*
 * Robolectric tests that drive the app from the pack screen down to one level and check what each
 * player action does to the stored coin balance, the stored ad counter, the Realm answer state and
 * the dialog shown. Screens helpers build each path: launch gives the pack screen, pack gives a
 * section screen's controller, open gives a level's controller, and follow picks up the activity
 * that an earlier screen started. Most assertions read preferences or Realm rows after the action,
 * so they check persisted state as well as views.
 */
package net.britenor.word_jumble;

import static net.britenor.word_jumble.Screens.assertUp;
import static net.britenor.word_jumble.Screens.button;
import static net.britenor.word_jumble.Screens.dialogTitle;
import static net.britenor.word_jumble.Screens.follow;
import static net.britenor.word_jumble.Screens.launch;
import static net.britenor.word_jumble.Screens.level;
import static net.britenor.word_jumble.Screens.open;
import static net.britenor.word_jumble.Screens.pack;
import static net.britenor.word_jumble.Screens.press;
import static net.britenor.word_jumble.Screens.prefs;
import static net.britenor.word_jumble.Screens.row;
import static net.britenor.word_jumble.Screens.rowTitle;
import static net.britenor.word_jumble.Screens.text;
import static net.britenor.word_jumble.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;

import net.britenor.word_jumble.controller.LevelActivity;
import net.britenor.word_jumble.controller.LevelListActivity;
import net.britenor.word_jumble.controller.PackActivity;
import net.britenor.word_jumble.controller.SectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    /**
     * Ad state is reset before every test, so a load made by one test cannot change the dialogs or
     * the counter in the next.
     */
    @Before
    public void freshAds() throws ReflectiveOperationException {
        Screens.resetAds();
    }

    /** From the launcher: letters go to the slots and back; the right answer wins in its own pack only. */
    @Test
    public void theRightAnswerWinsTheLevel() {
        // Both packs are opened, presumably so Realm holds levels from more than one pack; the
        // later answer-state checks can then show that the win marks only the level that was
        // played.
        PackActivity packs = launch();
        pack(packs, 1);
        ActivityController<SectionActivity> sections = pack(packs, 0);
        row(sections.get(), R.id.sectionRecyclerView, 0).itemView.performClick();
        ActivityController<LevelListActivity> list = follow(sections.get(), LevelListActivity.class);
        row(list.get(), R.id.levelListRecyclerView, 0).itemView.performClick();
        LevelActivity level = follow(list.get(), LevelActivity.class).get();
        // The mix button shows the letters of APPLE in a jumbled order, and the title shows the
        // level number.
        assertEquals("PLEAP", text(level, R.id.buttonMix));
        assertEquals("Level 1", text(level, R.id.toolbar_title_level));

        // A typed letter fills the first free slot, and clicking that slot gives the letter back
        // and leaves a blank.
        type(level, "A");
        assertEquals("A", button(level, 1).getText().toString());
        button(level, 1).performClick();
        assertEquals(" ", button(level, 1).getText().toString());

        type(level, "APPLE");
        // Slot 5 is disabled once the word is complete. The balance is the starting 100 plus the
        // 30 paid for a win, and the ad counter goes from 0 to 1.
        assertFalse(button(level, 5).isEnabled());
        assertEquals("LEVEL COMPLETE", dialogTitle());
        assertEquals(130, prefs().getInt("coin_amount", 0));
        assertEquals(1, prefs().getInt("count_ad", 0));
        assertTrue(level(1, 1).getAnswerState());
        assertFalse(level(2, 1).getAnswerState());
        press(DialogAction.POSITIVE);
        assertTrue(level.isFinishing());

        // Coming back runs onRestart, which rebuilds the list and the coin text, so the solved
        // answer and the new balance appear without reopening the screen.
        Screens.comeBack(list);
        assertEquals("APPLE", rowTitle(list.get(), R.id.levelListRecyclerView, 0));
        assertEquals("Coins: 130", text(list.get(), R.id.text_coin_level_list));
        Screens.comeBack(sections);
        // The row reads solved levels over the ten levels in a section, here one of ten.
        assertEquals("1/10", rowTitle(sections.get(), R.id.sectionRecyclerView, 0));
        assertEquals("Coins: 130", text(sections.get(), R.id.text_coin_section));
    }

    /** A confirmed brush costs 30 and places one right letter, locked; too few coins are refused. */
    @Test
    public void exposingALetterCostsThirtyCoins() {
        pack(launch(), 0);
        LevelActivity level = open(1, 1).get();
        level.findViewById(R.id.imageButton2).performClick();
        assertEquals("EXPOSE A LETTER", dialogTitle());
        press(DialogAction.POSITIVE);
        // 100 less the 30 for a hint leaves 70. The hint puts the right letter E in slot 5 and
        // locks it.
        assertEquals(70, prefs().getInt("coin_amount", 0));
        assertEquals("Coins: 70", text(level, R.id.text_coin_level));
        assertEquals("E", button(level, 5).getText().toString());
        assertFalse(button(level, 5).isEnabled());

        // 29 is one coin below the price, so the hint is refused and the balance does not change.
        prefs().edit().putInt("coin_amount", 29).apply();
        level.findViewById(R.id.imageButton2).performClick();
        assertEquals("INSUFFICIENT COINS", dialogTitle());
        assertEquals(29, prefs().getInt("coin_amount", 0));
    }

    /** A hint fills a slot that the player emptied right of earlier hints, and the hint that wins keeps the win's 30 coins. */
    @Test
    public void hintsRepairALateSlotAndKeepTheWinsCoins() {
        pack(launch(), 1);
        // The balance is raised so that all eight hints below can be paid for.
        prefs().edit().putInt("coin_amount", 1000).apply();
        LevelActivity level = open(11, 2).get();
        // Emptying slots 3, 4, 5, 7 and 8, and later slot 10, leaves gaps both left and right of
        // where hints land.
        type(level, "OPLARBEAR");
        for (int tag : new int[] {3, 4, 5, 7, 8}) {
            button(level, tag).performClick();
        }
        brush(level, 5);
        button(level, 10).performClick();
        brush(level, 1);
        assertEquals("R", button(level, 10).getText().toString());
        brush(level, 2);
        assertEquals("LEVEL COMPLETE", dialogTitle());
        // Eight hints at 30 each cost 240, and the win pays 30, so 1000 − 240 + 30 = 790.
        assertEquals(790, prefs().getInt("coin_amount", 0));
    }

    /** A confirmed bucket costs 100 and solves the level, which pays the win; too few coins are refused. */
    @Test
    public void completingTheLevelCostsAHundredCoins() {
        pack(launch(), 0);
        LevelActivity level = open(1, 1).get();
        level.findViewById(R.id.imageButton).performClick();
        assertEquals("COMPLETE LEVEL", dialogTitle());
        press(DialogAction.POSITIVE);
        assertEquals("LEVEL COMPLETE", dialogTitle());
        // 100 less the 100 for completing the level is 0, and the win's 30 brings it to 30.
        assertEquals(30, prefs().getInt("coin_amount", 0));
        assertTrue(level(1, 1).getAnswerState());

        // With 30 coins the 100-coin completion is refused, and the level stays unsolved.
        open(2, 1).get().findViewById(R.id.imageButton).performClick();
        assertEquals("INSUFFICIENT COINS", dialogTitle());
        assertFalse(level(1, 2).getAnswerState());
    }

    /** No video until the ad stand-in has loaded; a completed rewarded video pays 100. */
    @Test
    public void watchingAVideoPaysAHundredCoins() {
        pack(launch(), 0);
        LevelActivity level = open(1, 1).get();
        level.findViewById(R.id.imageButton3).performClick();
        assertEquals("EARN COINS", dialogTitle());
        press(DialogAction.POSITIVE);
        // Before any ad has loaded, the dialog says no video is available and the balance stays at
        // 100.
        assertEquals("NO VIDEO", dialogTitle());
        press(DialogAction.POSITIVE);
        assertEquals(100, prefs().getInt("coin_amount", 0));

        Screens.adsLoad();
        level.findViewById(R.id.imageButton3).performClick();
        press(DialogAction.POSITIVE);
        // Once ads have loaded, a completed video adds 100, so 100 + 100 = 200, and the coin text
        // updates at once.
        assertEquals(200, prefs().getInt("coin_amount", 0));
        assertEquals("Coins: 200", text(level, R.id.text_coin_level));
    }

    /** RATE opens the store app's page, or the web page where no store app answers. */
    @Test
    public void rateOpensTheStorePage() {
        pack(launch(), 0);
        LevelActivity level = open(1, 1).get();
        level.findViewById(R.id.imageButton4).performClick();
        assertEquals("LEAVE A RATING", dialogTitle());
        press(DialogAction.POSITIVE);
        // With no checks on activities, the store-app intent is started as it is.
        assertEquals("market://details?id=net.britenor.word_jumble", shadowOf(level).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/apps/details?id=net.britenor.word_jumble";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the web page intent is given a resolver. Once checkActivities is on, starting the
        // store-app intent fails, so the level falls back to the web address.
        shadowOf(level.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        level.findViewById(R.id.imageButton4).performClick();
        press(DialogAction.POSITIVE);
        assertEquals(web, shadowOf(level).getNextStartedActivity().getDataString());
    }

    /** Wins count up to five; the sixth shows the interstitial, which pays nothing, and resets the count. */
    @Test
    public void everySixthWinShowsTheInterstitial() throws ReflectiveOperationException {
        pack(launch(), 0);
        // Setting the counter to 4 means this win brings it to 5, which is still short of showing
        // the interstitial.
        prefs().edit().putInt("count_ad", 4).apply();
        LevelActivity level = open(1, 1).get();
        Screens.adsLoad();
        type(level, "APPLE");
        assertEquals(5, prefs().getInt("count_ad", 0));
        assertEquals(130, prefs().getInt("coin_amount", 0));

        // At 5 the next win shows the interstitial and resets the counter to 0. The balance grows
        // only by the win's 30, to 160, so the ad pays nothing.
        type(open(1, 1).get(), "APPLE");
        assertEquals(0, prefs().getInt("count_ad", -1));
        assertEquals(160, prefs().getInt("coin_amount", 0));

        // With ads unloaded again, a win at count 5 shows no interstitial, and the counter stays
        // at 5.
        Screens.resetAds();
        prefs().edit().putInt("count_ad", 5).apply();
        type(open(1, 1).get(), "APPLE");
        assertEquals(5, prefs().getInt("count_ad", 0));
    }

    /** The coins shown are read again when the level comes back. */
    @Test
    public void coinsAreReadAgainOnResume() {
        pack(launch(), 0);
        ActivityController<LevelActivity> level = open(1, 1);
        // The balance is changed while the level is paused, so the text shown after resume can
        // only come from reading preferences again.
        level.pause();
        prefs().edit().putInt("coin_amount", 55).apply();
        level.resume();
        assertEquals("Coins: 55", text(level.get(), R.id.text_coin_level));
    }

    /** The Up arrow goes back to the screen before, as it was. */
    @Test
    public void upReturnsToTheScreenBefore() throws Exception {
        SectionActivity sections = pack(launch(), 0).get();
        row(sections, R.id.sectionRecyclerView, 0).itemView.performClick();
        LevelListActivity list = follow(sections, LevelListActivity.class).get();
        row(list, R.id.levelListRecyclerView, 0).itemView.performClick();
        // Each screen's Up arrow is checked, from the level back to the pack screen.
        assertUp(follow(list, LevelActivity.class).get(), LevelListActivity.class);
        assertUp(list, SectionActivity.class);
        assertUp(sections, PackActivity.class);
    }

    /**
     * Each round taps the hint button and confirms it, so every round costs 30 coins if the
     * balance allows.
     */
    private static void brush(LevelActivity level, int times) {
        for (int i = 0; i < times; i++) {
            level.findViewById(R.id.imageButton2).performClick();
            press(DialogAction.POSITIVE);
        }
    }
}
