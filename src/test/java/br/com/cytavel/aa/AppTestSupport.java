package br.com.cytavel.aa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.cytavel.aa.home.HomeActivity;
import br.com.cytavel.aa.meridians.MeridianDetailActivity;
import br.com.cytavel.aa.meridians.MeridianUidListingActivity;
import br.com.cytavel.aa.utils.Timer_Service;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Drives the app's screens as a user would.
 */
public class AppTestSupport {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, for work that runs off the main thread.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        idle();
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals(true, condition.getAsBoolean());
    }

    /**
     * A tap, then the main looper's work; ButterKnife takes the next tap only after that.
     */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * The detail screen of a point, reached from the Meridians tab through the meridian's list.
     */
    public static MeridianDetailActivity openDetail(int meridianRow, int pointRow) {
        HomeActivity home = startHome();
        row(home, R.id.rv_meridians_list, meridianRow).performClick();
        idle();
        MeridianUidListingActivity listing = startNext(home, MeridianUidListingActivity.class);
        row(listing, R.id.rv_uid_list, pointRow).performClick();
        return startNext(listing, MeridianDetailActivity.class);
    }

    /**
     * Starts the first timer of the Timers tab and the service that its Start asks for.
     */
    public static Timer_Service startFirstTimer(HomeActivity home) {
        showTab(home, 2);
        click(row(home, R.id.rv_timer_list, 0).findViewById(R.id.btn_start));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Timer_Service.class.getName(), service.getComponent().getClassName());
        return Robolectric.buildService(Timer_Service.class, service).create().startCommand(0, 1).get();
    }

    public static void showTab(HomeActivity home, int position) {
        ((ViewPager) home.findViewById(R.id.vp_home)).setCurrentItem(position, false);
        idle();
    }

    /**
     * The screen that from started last, started with its intent.
     */
    public static <T extends Activity> T startNext(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    public static View row(Activity activity, int recyclerId, int position) {
        return row((RecyclerView) activity.findViewById(recyclerId), position);
    }

    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The view of the pager's page at position.
     */
    public static View page(Activity activity, int pagerId, int position) {
        ViewPager pager = activity.findViewById(pagerId);
        PagerAdapter adapter = pager.getAdapter();
        return ((Fragment) adapter.instantiateItem(pager, position)).getView();
    }
}
