/*
 * Tests the Search tab, where text typed into edt_keywords filters rv_search_list. search() sets
 * the words and then waits for the expected row count, because filtering finishes off the main
 * thread. The tests cover narrowing by every word regardless of case, opening the tapped match,
 * the no-match text and the cancel icon, filtering that leaves shown rows untouched, a tap on a
 * stale row, and matches found only in a saved note.
 */
package br.com.cytavel.aa.search;

import static br.com.cytavel.aa.AppTestSupport.click;
import static br.com.cytavel.aa.AppTestSupport.page;
import static br.com.cytavel.aa.AppTestSupport.row;
import static br.com.cytavel.aa.AppTestSupport.showTab;
import static br.com.cytavel.aa.AppTestSupport.startHome;
import static br.com.cytavel.aa.AppTestSupport.startNext;
import static br.com.cytavel.aa.AppTestSupport.text;
import static br.com.cytavel.aa.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.home.HomeActivity;
import br.com.cytavel.aa.meridians.MeridianDetailActivity;
import br.com.cytavel.aa.model.NoteFileModel;
import br.com.cytavel.aa.utils.NoteFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * waitFor asserts at the end, so a wrong count fails after about five seconds of polling.
     */
    private static void search(HomeActivity home, String words, int expectedCount) throws InterruptedException {
        ((EditText) home.findViewById(R.id.edt_keywords)).setText(words);
        RecyclerView list = home.findViewById(R.id.rv_search_list);
        waitFor(() -> list.getAdapter().getItemCount() == expectedCount);
    }

    @Test
    public void everyWordNarrowsTheMatchesAndATapOpensThePoint() throws InterruptedException {
        HomeActivity home = startHome();
        showTab(home, 1);
        // "neck" matches 5 points. Adding "Headache" and changing the case narrows this to 4, so
        // every word must match and case is ignored.
        search(home, "neck", 5);
        search(home, "Headache NECK", 4);
        assertEquals("LU-7 - Lieque", text(row(home, R.id.rv_search_list, 0), R.id.tv_title));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_cancel).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_no_match_found).getVisibility());

        // Row 1 of the narrowed list opens Houxi, so a tap uses the current filtered rows.
        row(home, R.id.rv_search_list, 1).performClick();
        MeridianDetailActivity detail = startNext(home, MeridianDetailActivity.class);
        assertEquals("Houxi - Back Stream", text(page(detail, R.id.vp_meridian_detail, 0), R.id.tv_title));
    }

    @Test
    public void aWordFoundNowhereShowsTheNoMatchTextAndCancelClears() throws InterruptedException {
        HomeActivity home = startHome();
        showTab(home, 1);
        search(home, "neck", 5);
        EditText keywords = home.findViewById(R.id.edt_keywords);
        keywords.setText("neck zebra");
        // Passing IME_ACTION_SEARCH acts like the keyboard's search key. One unmatched word
        // empties the list and shows the no-match text.
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> home.findViewById(R.id.tv_no_match_found).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.rv_search_list)).getAdapter().getItemCount());

        // Cancel empties the words, hides the no-match text and hides its own icon.
        click(home.findViewById(R.id.iv_cancel));
        waitFor(() -> home.findViewById(R.id.tv_no_match_found).getVisibility() == View.GONE);
        assertEquals("", keywords.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.iv_cancel).getVisibility());
    }

    @Test
    public void clearingTheWordsEmptiesTheRowsOnlyOnTheMainThreadAndAStaleRowTapDoesNothing() throws InterruptedException {
        HomeActivity home = startHome();
        showTab(home, 1);
        search(home, "neck", 5);
        // This row view is kept from before clearing so it can be tapped once its data is gone.
        View stale = row(home, R.id.rv_search_list, 0);
        RecyclerView list = home.findViewById(R.id.rv_search_list);
        // On a device this part runs on a worker thread, so it must leave the shown rows alone
        ReflectionHelpers.callInstanceMethod(((SearchListingAdapter) list.getAdapter()).getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, ""));
        // performFiltering, which is private, is called by reflection with empty text; the count
        // staying at 5 shows that only publishing the results changes the rows.
        assertEquals(5, list.getAdapter().getItemCount());
        ((EditText) home.findViewById(R.id.edt_keywords)).setText("");
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        // A tap on a row whose data was cleared must start no activity.
        stale.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aWordOnlyInANoteFindsThatPoint() throws InterruptedException {
        NoteFileModel note = new NoteFileModel();
        note.setName("KI3");
        note.setContent("Grandmother's favourite");
        ArrayList<NoteFileModel> notes = new ArrayList<>();
        notes.add(note);
        // KI3's note gets no version. The word appears only in this note and not in the point's
        // own text.
        NoteFunctions.saveNote(RuntimeEnvironment.getApplication(), notes);

        HomeActivity home = startHome();
        showTab(home, 1);
        // The lowercase "grandmother" must match "Grandmother's" inside the note.
        search(home, "grandmother", 1);
        assertEquals("KI-3 - Taixi", text(row(home, R.id.rv_search_list, 0), R.id.tv_title));
    }
}
