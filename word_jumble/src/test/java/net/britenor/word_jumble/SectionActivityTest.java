/*
 * Checks section unlocking in the first pack. With seven of section 1's levels solved, row two
 * shows LOCKED and a tap on it starts nothing. After level 8 is solved and the screen is cycled,
 * row two shows its own count, "0/10". A tap then opens the level list with the section number and
 * pack id as extras. Each solve writes to Realm outside the activity, so Screens.comeBack
 * re-resumes the screen before each check.
 */
package net.britenor.word_jumble;

import static net.britenor.word_jumble.Screens.follow;
import static net.britenor.word_jumble.Screens.launch;
import static net.britenor.word_jumble.Screens.pack;
import static net.britenor.word_jumble.Screens.row;
import static net.britenor.word_jumble.Screens.rowTitle;
import static net.britenor.word_jumble.Screens.solve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.britenor.word_jumble.controller.LevelListActivity;
import net.britenor.word_jumble.controller.SectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SectionActivityTest {

    /** "n/10" per section; the second shows LOCKED and ignores taps until the first has 8 solved. */
    @Test
    public void aSectionIsLockedUntilTheOneBeforeHasEightSolved() {
        ActivityController<SectionActivity> controller = pack(launch(), 0);
        SectionActivity sections = controller.get();
        // Levels 1 to 7 of pack 1 fall in the first section, as its "7/10" title confirms, which
        // is one short of the eight needed.
        solve(1, 1, 2, 3, 4, 5, 6, 7);
        Screens.comeBack(controller);
        assertEquals("7/10", rowTitle(sections, R.id.sectionRecyclerView, 0));
        assertEquals("LOCKED", rowTitle(sections, R.id.sectionRecyclerView, 1));
        row(sections, R.id.sectionRecyclerView, 1).itemView.performClick();
        // A null result means the tap on the locked row started no activity.
        assertNull(shadowOf(sections).getNextStartedActivity());

        // The eighth solved level reaches the threshold that unlocks section 2.
        solve(1, 8);
        Screens.comeBack(controller);
        assertEquals("0/10", rowTitle(sections, R.id.sectionRecyclerView, 1));
        row(sections, R.id.sectionRecyclerView, 1).itemView.performClick();
        Intent list = follow(sections, LevelListActivity.class).get().getIntent();
        // Row position 1 is section 2; the default 0 makes a missing extra fail both checks.
        assertEquals(2, list.getIntExtra("section", 0));
        assertEquals(1, list.getIntExtra("section_pack_id", 0));
    }
}
