/*
 * Drives the About tab: the app name with its version, the support text, and the language field.
 * It also checks that picking a language from the dialog finishes Home and restarts it with
 * translated tab titles. chooseLanguage shows the tab, lets two seconds of looper time pass, taps
 * the field, and taps a row of the latest MaterialDialog. It then uses startNext to build the
 * restarted Home from the intent it sent, so each call returns a new screen to chain on.
 */
package br.com.cytavel.aa.about;

import static br.com.cytavel.aa.AppTestSupport.click;
import static br.com.cytavel.aa.AppTestSupport.row;
import static br.com.cytavel.aa.AppTestSupport.showTab;
import static br.com.cytavel.aa.AppTestSupport.startHome;
import static br.com.cytavel.aa.AppTestSupport.startNext;
import static br.com.cytavel.aa.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.home.HomeActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * position is the row index in the language dialog. The returned Home is the one built from
     * the restart intent, not the old screen.
     */
    private static HomeActivity chooseLanguage(HomeActivity home, int position) {
        showTab(home, 3);
        // the field takes one tap in 2 s, counted from the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(home.findViewById(R.id.edt_lang));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        click(row(dialog.getRecyclerView(), position));
        // The old screen must close itself, and startNext then asserts that the next activity it
        // started is HomeActivity again.
        assertTrue(home.isFinishing());
        return startNext(home, HomeActivity.class);
    }

    private static String tabTitle(HomeActivity home, int position) {
        return ((TabLayout) home.findViewById(R.id.tl_home)).getTabAt(position).getText().toString();
    }

    @Test
    public void showsNameWithVersionAndSupportText() {
        HomeActivity home = startHome();
        showTab(home, 3);
        // The name and the version share one field, split by a newline.
        assertEquals("Assistente de Acupuntura\n1.0", text(home.getWindow().getDecorView(), R.id.tv_app_name));
        assertTrue(text(home.getWindow().getDecorView(), R.id.tv_app_web).endsWith("All rights reserved."));
        assertEquals("English", text(home.getWindow().getDecorView(), R.id.edt_lang));
    }

    @Test
    public void choosingPortugueseRestartsInPortugueseAndDefaultComesBack() {
        // Row 5 of the dialog picks Portuguese, so the tab titles and the language field switch to
        // it.
        HomeActivity portuguese = chooseLanguage(startHome(), 5);
        assertEquals("Meridianos", tabTitle(portuguese, 0));
        assertEquals("Sobre", tabTitle(portuguese, 3));
        showTab(portuguese, 3);
        assertEquals("Português", text(portuguese.getWindow().getDecorView(), R.id.edt_lang));

        // This call is chained from the already restarted screen, and row 0 brings back the
        // default English titles.
        HomeActivity byDefault = chooseLanguage(portuguese, 0);
        assertEquals("Meridians", tabTitle(byDefault, 0));
    }
}
