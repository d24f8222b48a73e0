package net.britenor.country;

import static net.britenor.country.Screens.idle;
import static net.britenor.country.Screens.rowTitle;
import static net.britenor.country.Screens.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import net.britenor.country.controller.SectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SectionActivityTest {

    @Test
    public void firstRunImportsTheLevelsAndShowsTheSections() {
        SectionActivity activity = Robolectric.buildActivity(SectionActivity.class).setup().get();
        idle();
        RecyclerView sections = activity.findViewById(R.id.sectionRecyclerView);
        System.out.println(text(activity, R.id.toolbar_title_section) + " | " + text(activity, R.id.text_coin_section));
        for (int i = 0; i < sections.getAdapter().getItemCount(); i++) {
            System.out.println("section " + (i + 1) + ": " + rowTitle(activity, R.id.sectionRecyclerView, i));
        }
        assertEquals("COUNTRY", text(activity, R.id.toolbar_title_section));
        assertEquals("Coins: 100", text(activity, R.id.text_coin_section));
        assertEquals(2, sections.getAdapter().getItemCount());
    }
}
