/*
 * Checks that a note typed on the point detail screen is written to YourNotes.xml at once, shown
 * again when the screen is reopened, and dropped when emptied. It also checks that unusual note
 * content survives a round trip through the file and that the LDAP time conversion is exact.
 * noteField reaches a page's note field through page(), so it works for any pager position.
 */
package br.com.cytavel.aa.meridians;

import static br.com.cytavel.aa.AppTestSupport.openDetail;
import static br.com.cytavel.aa.AppTestSupport.page;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import br.com.cytavel.aa.AppTestSupport;
import br.com.cytavel.aa.R;
import br.com.cytavel.aa.model.NoteFileModel;
import br.com.cytavel.aa.utils.CommonFunctions;
import br.com.cytavel.aa.utils.NoteFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private EditText noteField(MeridianDetailActivity detail, int position) {
        return page(detail, R.id.vp_meridian_detail, position).findViewById(R.id.edt_add_notes);
    }

    @Test
    public void noteIsSavedAtOnceShownAgainAndRemovedWhenEmptied() {
        MeridianDetailActivity detail = openDetail(0, 0);
        noteField(detail, 0).setText("Needle gently");
        // The file is read right after setText with no idle, so the save must happen during the
        // text change itself.
        assertEquals(true, NoteFunctions.getNotesStringFile(context, "YourNotes.xml").contains("Needle gently"));
        ((ViewPager) detail.findViewById(R.id.vp_meridian_detail)).setCurrentItem(1);
        AppTestSupport.idle();
        noteField(detail, 1).setText("Cupping too");

        // A fresh detail screen reads the file again. Emptying LU1's note then removes its entry,
        // leaving only LU5 from page 1.
        MeridianDetailActivity again = openDetail(0, 0);
        assertEquals("Needle gently", noteField(again, 0).getText().toString());
        noteField(again, 0).setText("");

        ArrayList<NoteFileModel> notes = NoteFunctions.readNoteList(context, "YourNotes.xml");
        assertEquals(1, notes.size());
        assertEquals("LU5", notes.get(0).getName());
        assertEquals("Cupping too", notes.get(0).getContent());
    }

    @Test
    public void notesFileGivesBackAwkwardContentUnchanged() {
        NoteFileModel note = new NoteFileModel();
        note.setName("PC6");
        // The content mixes XML special characters, a CDATA terminator, a newline, non-Latin text
        // and an emoji outside the Basic Multilingual Plane; all of it must come back unchanged.
        note.setContent("a < b && \"c\" 'd' ]]>\nсвет 穴位 😀");
        note.setVersion(133000000000000000L);
        ArrayList<NoteFileModel> notes = new ArrayList<>();
        notes.add(note);
        NoteFunctions.saveNote(context, notes);

        NoteFileModel read = NoteFunctions.readNoteList(context, "YourNotes.xml").get(0);
        assertEquals("PC6", read.getName());
        assertEquals(note.getContent(), read.getContent());
        // The large long version must be read back exactly, with no loss from going through text.
        assertEquals(133000000000000000L, read.getVersion());
        // A file that does not exist reads as an empty list rather than an error.
        assertEquals(0, NoteFunctions.readNoteList(context, "Missing.xml").size());
    }

    @Test
    public void ldapTimeCountsHundredNanosecondsSince1601() {
        // Zero milliseconds gives the offset itself. For the second case, 946684800000 ms times
        // 10,000 is 9466848000000000, and adding the offset gives 125911584000000000.
        assertEquals(116444736000000000L, CommonFunctions.getLDAPLongFromMillisec(0));
        assertEquals(125911584000000000L, CommonFunctions.getLDAPLongFromMillisec(946684800000L));
    }
}
