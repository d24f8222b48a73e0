/*
 * Checks the pack screen on first run and the step from a pack into its sections, reading both the
 * views and the default Realm. The first test prints the toolbar title and each pack's title
 * before it asserts them, then checks the coin balance kept in the app's shared preferences. The
 * second test taps the second pack and checks the section screen's header, coins and section
 * count. It then counts LevelRealm rows per pack id, showing that only the opened pack gets levels
 * and that a second tap adds none.
 */
package net.britenor.word_jumble;

import static net.britenor.word_jumble.Screens.launch;
import static net.britenor.word_jumble.Screens.pack;
import static net.britenor.word_jumble.Screens.rowTitle;
import static net.britenor.word_jumble.Screens.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import io.realm.Realm;

import net.britenor.word_jumble.controller.PackActivity;
import net.britenor.word_jumble.controller.SectionActivity;
import net.britenor.word_jumble.model.LevelRealm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackActivityTest {

    /**
     * Counts the default Realm's levels with this packId; 0 means the pack has not been imported.
     */
    private static int levelsOfPack(int packId) {
        return Realm.getDefaultInstance().where(LevelRealm.class).equalTo("packId", packId).findAll().size();
    }

    /** The first start, also the README's start command: prints what the first screen shows. */
    @Test
    public void firstRunImportsThePacksAndShowsThem() {
        PackActivity activity = launch();
        int packs = ((RecyclerView) activity.findViewById(R.id.packRecyclerView)).getAdapter().getItemCount();
        // Printing happens before the asserts, so the screen's content is output even when a check
        // fails.
        System.out.println(text(activity, R.id.toolbar_title_pack));
        for (int i = 0; i < packs; i++) {
            System.out.println("pack " + (i + 1) + ": " + rowTitle(activity, R.id.packRecyclerView, i));
        }
        assertEquals("PACKS", text(activity, R.id.toolbar_title_pack));
        assertEquals(2, packs);
        assertEquals("Animals", rowTitle(activity, R.id.packRecyclerView, 1));
        // The default of -1 tells an unset key apart from a stored balance, which must be 100 on
        // first run.
        assertEquals(100, Screens.prefs().getInt("coin_amount", -1));
    }

    /** A tap opens the pack's sections, importing its levels the first time only. */
    @Test
    public void openingAPackImportsItsLevelsOnce() {
        PackActivity packs = launch();
        // Row position 1 holds pack id 2, which is why the count below uses levelsOfPack(2).
        SectionActivity sections = pack(packs, 1).get();
        assertEquals("ANIMALS", text(sections, R.id.toolbar_title_section));
        assertEquals("Coins: 100", text(sections, R.id.text_coin_section));
        assertEquals(2, ((RecyclerView) sections.findViewById(R.id.sectionRecyclerView)).getAdapter().getItemCount());
        assertEquals(20, levelsOfPack(2));
        // Pack 1 was never tapped, so it must still have no levels.
        assertEquals(0, levelsOfPack(1));

        pack(packs, 1);
        // The count staying at 20 shows the second tap imported no duplicates.
        assertEquals(20, levelsOfPack(2));
    }
}
