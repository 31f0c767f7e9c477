/*
 * Shows a list of meridian points, passed as a serializable intent extra, as a swipeable pager
 * with one MeridianDetailFragment per point, opened at the index passed with it. The toolbar shows
 * only an up arrow, which behaves like the back key. saveDriveNoteXML pushes the local notes file
 * through BaseActivity's sync methods, and only does so when the "Is_cloud_sync" preference is on.
 */
package br.com.cytavel.aa.meridians;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.home.BaseActivity;
import br.com.cytavel.aa.model.MeridianPointModel;
import br.com.cytavel.aa.utils.AppConstant;
import br.com.cytavel.aa.utils.LocaleHelper;
import br.com.cytavel.aa.utils.NoteFunctions;
import br.com.cytavel.aa.utils.UtilsPreferences;

import java.util.ArrayList;

/**
 * The detail of each point of a list, one page a point, opened at the chosen one.
 */
public class MeridianDetailActivity extends BaseActivity {

    /**
     * Starts as an empty list, so an intent without the list extra gives a pager with zero pages
     * instead of a null list.
     */
    private ArrayList<MeridianPointModel> meridianPointList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meridian_detail);

        Toolbar tlb_title = findViewById(R.id.tlb_title);
        setSupportActionBar(tlb_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The toolbar carries no title and shows only the up arrow.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        Bundle extras = getIntent().getExtras();
        int pointer = 0;
        // Both extras are read only when the list key is present. If the pointer key is missing,
        // getInt returns 0, the first page.
        if (extras != null && extras.containsKey("meridians_uid_list")) {
            // Unchecked cast: the extra must hold an ArrayList of MeridianPointModel, which is why
            // that model is Serializable.
            meridianPointList = (ArrayList<MeridianPointModel>) extras.getSerializable("meridians_uid_list");
            pointer = extras.getInt("meridians_uid_list_pointer");
        }

        ViewPager vp_meridian_detail = findViewById(R.id.vp_meridian_detail);
        // FragmentStatePagerAdapter removes fragments that leave the view and keeps only their
        // saved state, so a long list does not hold every page in memory.
        vp_meridian_detail.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MeridianDetailFragment.newInstance(meridianPointList.get(position));
            }

            @Override
            public int getCount() {
                return meridianPointList.size();
            }
        });
        // Must come after setAdapter: before that the pager has no pages to select.
        vp_meridian_detail.setCurrentItem(pointer);
    }

    /**
     * With cloud sync on, uploads the local notes file; signs in and syncs first when no Drive file
     * is known yet.
     */
    public void saveDriveNoteXML() {
        // A missing preference counts as off, so nothing is uploaded until cloud sync is switched
        // on.
        if (!UtilsPreferences.getBoolean(this, "Is_cloud_sync", false))
            return;
        // The empty string is the starting value of AppConstant.drive_file_id, so this branch runs
        // until a sync has found or created the Drive file.
        if (AppConstant.drive_file_id == null || AppConstant.drive_file_id.isEmpty()) {
            requestSignIn(true);
        } else {
            // Sends the full text of the local notes file, which is empty when the file does not
            // exist, to the known Drive file id.
            syncDriveFile(AppConstant.drive_file_id, NoteFunctions.getNotesStringFile(this, "YourNotes.xml"), false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow. Handling it as back closes this screen, and
        // returning true stops further handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the stored language to this screen, in the same way as HomeActivity.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
