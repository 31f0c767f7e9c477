/*
 * Checks the meridian data as the screens show it: the twelve rows of the Meridians tab, one
 * meridian's point list, the listing screen without a usable meridian, and the point detail pager.
 * Navigation taps a row from AppTestSupport.row, which lays the list out so its view holders
 * exist, and then builds the next screen from the recorded intent with startNext.
 */
package br.com.cytavel.aa.meridians;

import static br.com.cytavel.aa.AppTestSupport.page;
import static br.com.cytavel.aa.AppTestSupport.row;
import static br.com.cytavel.aa.AppTestSupport.startHome;
import static br.com.cytavel.aa.AppTestSupport.startNext;
import static br.com.cytavel.aa.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import br.com.cytavel.aa.AppTestSupport;
import br.com.cytavel.aa.R;
import br.com.cytavel.aa.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

@RunWith(RobolectricTestRunner.class)
public class MeridiansTest {

    @Test
    public void meridiansTabListsTheMeridiansOfTheData() {
        HomeActivity home = startHome();
        assertEquals(12, ((RecyclerView) home.findViewById(R.id.rv_meridians_list)).getAdapter().getItemCount());
        // Row 10 of the list is Gallbladder; its element, yin/yang label and time range are read
        // from the row's three text views.
        View gallbladder = row(home, R.id.rv_meridians_list, 10);
        assertEquals("Gallbladder", text(gallbladder, R.id.tv_title));
        assertEquals("Wood (Yang)", text(gallbladder, R.id.tv_sub_title));
        // The time range crosses midnight and is shown as written, not reordered.
        assertEquals("23:00 - 01:00", text(gallbladder, R.id.tv_time));
    }

    @Test
    public void tappingAMeridianListsExactlyItsPoints() {
        HomeActivity home = startHome();
        // No idle is needed before startNext, because it reads the intent the click already
        // recorded.
        row(home, R.id.rv_meridians_list, 0).performClick();
        MeridianUidListingActivity listing = startNext(home, MeridianUidListingActivity.class);

        assertEquals("Lung", ((Toolbar) listing.findViewById(R.id.tlb_title)).getTitle().toString());
        // The count of three and the three titles in order together show that only Lung's points
        // appear, in the order LU-1, LU-5, LU-7.
        assertEquals(3, ((RecyclerView) listing.findViewById(R.id.rv_uid_list)).getAdapter().getItemCount());
        assertEquals("LU-1 - Zhongfu", text(row(listing, R.id.rv_uid_list, 0), R.id.tv_title));
        assertEquals("LU-5 - Chize", text(row(listing, R.id.rv_uid_list, 1), R.id.tv_title));
        assertEquals("LU-7 - Lieque", text(row(listing, R.id.rv_uid_list, 2), R.id.tv_title));
    }

    @Test
    public void listingWithoutAMeridianShowsNoPoints() {
        // With no extras at all the listing finishes itself. When the "meridians_uid" extra is
        // present but null, it stays open and shows the empty text instead.
        MeridianUidListingActivity none = Robolectric.buildActivity(MeridianUidListingActivity.class).setup().get();
        assertEquals(true, none.isFinishing());
        Intent nullMeridian = new Intent(RuntimeEnvironment.getApplication(), MeridianUidListingActivity.class)
                .putExtra("meridians_uid", (Serializable) null);
        MeridianUidListingActivity empty = Robolectric.buildActivity(MeridianUidListingActivity.class, nullMeridian).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_no_list).getVisibility());
    }

    @Test
    public void detailShowsTheChosenPointAndSwipesToTheNext() {
        HomeActivity home = startHome();
        // Row 1 is the second meridian; its first point opens on Hegu.
        row(home, R.id.rv_meridians_list, 1).performClick();
        MeridianUidListingActivity listing = startNext(home, MeridianUidListingActivity.class);
        row(listing, R.id.rv_uid_list, 0).performClick();
        MeridianDetailActivity detail = startNext(listing, MeridianDetailActivity.class);

        View point = page(detail, R.id.vp_meridian_detail, 0);
        assertEquals("Hegu - Joining Valley", text(point, R.id.tv_title));
        TextView categories = point.findViewById(R.id.tv_categories);
        assertEquals(true, categories.getText().toString().startsWith("Categories: Yuan-source point"));
        // getSpans(0, 1) finds the style spans covering the first character, so the "Categories:"
        // label must start bold.
        StyleSpan[] bold = ((Spanned) categories.getText()).getSpans(0, 1, StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(true, text(point, R.id.tv_localization).startsWith("Localization: "));
        assertEquals(true, text(point, R.id.tv_target_area).startsWith("Target area: "));
        // Each of the three point images must have a background drawable set.
        assertNotNull(point.findViewById(R.id.iv_back).getBackground());
        assertNotNull(point.findViewById(R.id.iv_mid).getBackground());
        assertNotNull(point.findViewById(R.id.iv_front).getBackground());

        ((ViewPager) detail.findViewById(R.id.vp_meridian_detail)).setCurrentItem(1);
        AppTestSupport.idle();
        assertEquals("Quchi - Pool at the Crook", text(page(detail, R.id.vp_meridian_detail, 1), R.id.tv_title));
    }

}
