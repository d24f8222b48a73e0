/*
 * Checks the first screen: first-run seeding and the coin label, locking section 2 until section 1
 * has enough solved levels, and the privacy item in the popup menu. Progress is written straight
 * into Realm by solve, and comeBack runs onRestart so the section rows are counted again.
 */
package net.britenor.singer;

import static net.britenor.singer.Screens.follow;
import static net.britenor.singer.Screens.launch;
import static net.britenor.singer.Screens.row;
import static net.britenor.singer.Screens.rowTitle;
import static net.britenor.singer.Screens.solve;
import static net.britenor.singer.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import net.britenor.singer.controller.LevelListActivity;
import net.britenor.singer.controller.SectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SectionActivityTest {

    /** The first start, also the README's start command: prints what the first screen shows. */
    @Test
    public void firstRunImportsTheLevelsAndShowsTheSections() {
        SectionActivity activity = launch();
        int sections = ((RecyclerView) activity.findViewById(R.id.sectionRecyclerView)).getAdapter().getItemCount();
        // Prints the title, the coins and each section row, so a run shows what the first screen
        // holds.
        System.out.println(text(activity, R.id.toolbar_title_section) + " | " + text(activity, R.id.text_coin_section));
        for (int i = 0; i < sections; i++) {
            System.out.println("section " + (i + 1) + ": " + rowTitle(activity, R.id.sectionRecyclerView, i));
        }
        assertEquals("SINGER", text(activity, R.id.toolbar_title_section));
        assertEquals("Coins: 100", text(activity, R.id.text_coin_section));
        assertEquals(100, Screens.prefs().getInt("coin_amount", -1));
        // makeSectionPiece divides the level count by the section size with integer division, so
        // the seeded levels make two whole sections and any partial section is dropped.
        assertEquals(2, sections);
    }

    /** The second section stays locked at 7 solved in the first and opens at 8. */
    @Test
    public void aSectionOpensWhenTheOneBeforeHasEightSolved() {
        // A controller is needed here so that comeBack can restart the screen after each solve.
        ActivityController<SectionActivity> controller = Robolectric.buildActivity(SectionActivity.class).setup();
        Screens.idle();
        SectionActivity activity = controller.get();
        solve(1, 2, 3, 4, 5, 6, 7);
        Screens.comeBack(controller);
        // Seven answered levels in set 1 show as 7 of 10.
        assertEquals("7/10", rowTitle(activity, R.id.sectionRecyclerView, 0));
        row(activity, R.id.sectionRecyclerView, 1).itemView.performClick();
        // Section 2 is built with previousComplete = 7, and tapping it starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        solve(8);
        Screens.comeBack(controller);
        assertEquals("8/10", rowTitle(activity, R.id.sectionRecyclerView, 0));
        row(activity, R.id.sectionRecyclerView, 1).itemView.performClick();
        // At 8 solved, tapping section 2 starts the level list with "section" = 2.
        assertEquals(2, follow(activity, LevelListActivity.class).get().getIntent().getIntExtra("section", 0));
    }

    /** The menu button's popup item opens the privacy policy in a browser. */
    @Test
    public void privacyItemOpensThePolicyPage() {
        SectionActivity activity = launch();
        activity.findViewById(R.id.vertBtn).performClick();
        Screens.idle();
        // The popup menu has no view in the activity, so it is found through the application's
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = findList(popup.getContentView());
        // Builds item 0's view from the adapter and clicks it, the way the list's own click would.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://apps-privacy.example/privacy-policy/", page.getDataString());
    }

    /**
     * Searches the tree depth first and returns the first ListView it finds, or null if the tree
     * has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
