/*
 * Checks the level list for section 1: how many rows it has, their order by levelNum, and what a
 * tap does on unsolved and solved rows. Progress is set straight in Realm, and comeBack reruns the
 * list's onRestart query.
 */
package net.britenor.singer;

import static net.britenor.singer.Screens.follow;
import static net.britenor.singer.Screens.launch;
import static net.britenor.singer.Screens.row;
import static net.britenor.singer.Screens.rowTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import net.britenor.singer.controller.LevelActivity;
import net.britenor.singer.controller.LevelListActivity;
import net.britenor.singer.controller.SectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LevelListActivityTest {

    /** The set's levels in order; unsolved ones show the jumble and open, solved ones show the answer. */
    @Test
    public void listsTheSetInLevelOrderAndOpensOnlyUnsolvedLevels() {
        SectionActivity sections = launch();
        row(sections, R.id.sectionRecyclerView, 0).itemView.performClick();
        ActivityController<LevelListActivity> controller = follow(sections, LevelListActivity.class);
        LevelListActivity list = controller.get();
        // Section 1 holds 10 levels.
        assertEquals(10, ((RecyclerView) list.findViewById(R.id.levelListRecyclerView)).getAdapter().getItemCount());
        assertEquals("LEEDA", rowTitle(list, R.id.levelListRecyclerView, 0));
        assertEquals("DONNAMA", rowTitle(list, R.id.levelListRecyclerView, 1));

        // Marks level 2 as answered in Realm without playing it. comeBack then rebuilds the list,
        // so row 1 shows the answer.
        Screens.solve(2);
        Screens.comeBack(controller);
        assertEquals("MADONNA", rowTitle(list, R.id.levelListRecyclerView, 1));
        row(list, R.id.levelListRecyclerView, 1).itemView.performClick();
        // A solved row starts no activity.
        assertNull(shadowOf(list).getNextStartedActivity());

        row(list, R.id.levelListRecyclerView, 0).itemView.performClick();
        // Row 0 passes its levelNum, 1, as the "levellist" extra.
        assertEquals(1, follow(list, LevelActivity.class).get().getIntent().getIntExtra("levellist", 0));
    }
}
