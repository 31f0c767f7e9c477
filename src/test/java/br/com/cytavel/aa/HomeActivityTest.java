/*
 * Checks that the app's launcher intent resolves to HomeActivity. It then builds that activity
 * from the resolved intent and checks its four tab titles and the Meridians list it shows first.
 */
package br.com.cytavel.aa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import br.com.cytavel.aa.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherIntentStartsHomeWithFourTabsAndMeridians() throws Exception {
        // setPackage limits the query to this app, so get(0) returns this app's own launcher entry
        // and not one from another installed app.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("br.com.cytavel.aa");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(HomeActivity.class.getName(), info.activityInfo.name);

        // The activity is built from the same resolved intent a launcher would send, so the test
        // covers a real launch rather than a bare start.
        Activity activity = Robolectric.buildActivity(HomeActivity.class, launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name))
                .setup().get();
        // Idling runs the work posted during setup, such as filling the pager and the list, before
        // any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tl_home);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Meridians", "Search", "Timers", "About"};
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        RecyclerView meridians = activity.findViewById(R.id.rv_meridians_list);
        assertEquals(View.VISIBLE, meridians.getVisibility());
        // The Meridians tab must list exactly twelve meridians.
        assertEquals(12, meridians.getAdapter().getItemCount());
    }
}
