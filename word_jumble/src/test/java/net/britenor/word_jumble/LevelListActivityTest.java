/*
 * Drives the level list under Robolectric: it launches the pack screen, taps the first pack and
 * then its first section through the Screens helpers, and checks the level rows. Levels are marked
 * solved straight in Realm, outside the activity. The screen is then put through pause, stop,
 * restart and resume so the list shows the change. Finally, a tap on a solved row must start
 * nothing, and a tap on an unsolved row must start LevelActivity with the level number and pack id
 * as extras.
 */
package net.britenor.word_jumble;

import static net.britenor.word_jumble.Screens.follow;
import static net.britenor.word_jumble.Screens.launch;
import static net.britenor.word_jumble.Screens.pack;
import static net.britenor.word_jumble.Screens.row;
import static net.britenor.word_jumble.Screens.rowTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import net.britenor.word_jumble.controller.LevelActivity;
import net.britenor.word_jumble.controller.LevelListActivity;
import net.britenor.word_jumble.controller.SectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LevelListActivityTest {

    /** The set's levels in order; unsolved ones show the jumble and open, solved ones show the answer. */
    @Test
    public void listsTheSetInLevelOrderAndOpensOnlyUnsolvedLevels() {
        SectionActivity sections = pack(launch(), 0).get();
        row(sections, R.id.sectionRecyclerView, 0).itemView.performClick();
        // follow asserts that the last started intent targets LevelListActivity and builds the
        // list from that intent, so the list receives the section's extras.
        ActivityController<LevelListActivity> controller = follow(sections, LevelListActivity.class);
        LevelListActivity list = controller.get();
        assertEquals(10, ((RecyclerView) list.findViewById(R.id.levelListRecyclerView)).getAdapter().getItemCount());
        assertEquals("PLEAP", rowTitle(list, R.id.levelListRecyclerView, 0));
        assertEquals("NEDRAG", rowTitle(list, R.id.levelListRecyclerView, 1));

        // Runs an async Realm transaction and idles the main looper, so level 2 of pack 1 is
        // committed as solved before the screen comes back.
        Screens.solve(1, 2);
        Screens.comeBack(controller);
        assertEquals("GARDEN", rowTitle(list, R.id.levelListRecyclerView, 1));
        row(list, R.id.levelListRecyclerView, 1).itemView.performClick();
        // A null result means the tap on the solved row started no activity.
        assertNull(shadowOf(list).getNextStartedActivity());

        row(list, R.id.levelListRecyclerView, 0).itemView.performClick();
        Intent level = follow(list, LevelActivity.class).get().getIntent();
        // Row position 0 is level 1 of pack 1; the default 0 makes a missing extra fail both
        // checks.
        assertEquals(1, level.getIntExtra("levellist", 0));
        assertEquals(1, level.getIntExtra("levellist_pack_id", 0));
    }
}
