/*
 * Lists the points of one meridian and opens a point's detail screen on tap. onCreate takes the
 * meridian from the intent and reads a pipe-separated table of all points into sixteen parallel
 * column lists. It turns each row into a MeridianPointModel, drops the first row, and keeps only
 * rows whose uid is in the meridian's point list, in that list's order. The result goes to a
 * RecyclerView adapter, or an empty-state text is shown. A click passes the filtered list and the
 * clicked position to MeridianDetailActivity.
 */
package br.com.cytavel.aa.meridians;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.home.BaseActivity;
import br.com.cytavel.aa.model.MeridianPointModel;
import br.com.cytavel.aa.model.MeridiansItemModel;
import br.com.cytavel.aa.utils.CommonFunctions;
import br.com.cytavel.aa.utils.LocaleHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own item click listener; the adapter reports positions within
 * meridianPointList.
 */
public class MeridianUidListingActivity extends BaseActivity implements MeridianUidListingAdapter.OnItemClickListener {

  @BindView(R.id.tlb_title)
  Toolbar tlb_title;

  @BindView(R.id.pg_load_url)
  ProgressBar pg_load_url;

  @BindView(R.id.tv_no_list)
  AppCompatTextView tv_no_list;

  @BindView(R.id.rv_uid_list)
  RecyclerView rv_uid_list;

  private MeridiansItemModel meridiansItemModel;

  /**
   * Every table row turned into a model, before filtering by the meridian's points.
   */
  ArrayList<MeridianPointModel> meridianPointList_temp = new ArrayList<>();
  /**
   * Points of the chosen meridian in the meridian's order. The adapter shows this list, and click
   * positions index into it.
   */
  ArrayList<MeridianPointModel> meridianPointList = new ArrayList<>();

  /**
   * Parallel columns of the table: index i in each list holds that field of the same line, so all
   * sixteen lists grow together.
   */
  private List<String> nickname = new ArrayList<>();
  private List<String> extra_nicknames = new ArrayList<>();
  private List<String> meridian = new ArrayList<>();
  private List<String> name = new ArrayList<>();
  private List<String> meaning = new ArrayList<>();
  private List<String> categories = new ArrayList<>();
  private List<String> localization = new ArrayList<>();
  private List<String> actions = new ArrayList<>();
  private List<String> indications = new ArrayList<>();
  private List<String> targetarea = new ArrayList<>();
  private List<String> energeticlevel = new ArrayList<>();
  private List<String> keywords = new ArrayList<>();
  private List<String> uid = new ArrayList<>();
  private List<String> back_img = new ArrayList<>();
  private List<String> front_img = new ArrayList<>();
  private List<String> pos = new ArrayList<>();

  private MeridianUidListingAdapter meridianUidListingAdapter;
  private MeridianUidListingAdapter.OnItemClickListener onItemClickListener;

  private Bundle extras;


  @Override
  protected void onCreate(Bundle _savedInstanceState) {
    super.onCreate(_savedInstanceState);
    // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    setContentView(R.layout.activity_meridian_uid_listing);

    ButterKnife.bind(this);

    onItemClickListener = this;

    /**
     * Setting the toolbar
     */
    setSupportActionBar(tlb_title);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Read meridians model from the previous screen
     */
    extras = getIntent().getExtras();
    // Without the meridian extra the activity finishes, but onCreate still runs to its end with
    // meridiansItemModel null, so the list ends up empty.
    if (extras != null && extras.containsKey("meridians_uid")) {
      meridiansItemModel = (MeridiansItemModel) extras.getSerializable("meridians_uid");
      if (meridiansItemModel != null) {
        tlb_title.setTitle(meridiansItemModel.getMeridian());
      }
    } else {
      finish();
    }

    /**
     * Split CSV file
     */

    InputStream inputStream = CommonFunctions.getCSVRawFiles(getThisContext(), true);
    // The finally block below closes the underlying stream whether or not reading succeeds.
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

    String line;

    try {
      while ((line = reader.readLine()) != null) {
        // use pipe as separator
        String[] _value = line.split("\\|", -1);

        nickname.add(_value[0]);
        extra_nicknames.add(_value[1]);
        meridian.add(_value[2]);
        name.add(_value[3]);
        meaning.add(_value[4]);
        categories.add(_value[5]);
        localization.add(_value[6]);
        actions.add(_value[7]);
        indications.add(_value[8]);
        targetarea.add(_value[9]);
        energeticlevel.add(_value[10]);
        keywords.add(_value[11]);
        uid.add(_value[12]);
        back_img.add(_value[13]);
        front_img.add(_value[14]);
        pos.add(_value[15]);
      }

    } catch (IOException e) {
      // A read failure aborts onCreate with an unchecked exception carrying the IOException's
      // text.
      throw new RuntimeException("Error in reading CSV file: " + e);
    } finally {
      try {
        inputStream.close();
      } catch (IOException e) {
        throw new RuntimeException("Error while closing input stream: " + e);
      }
    }

    meridianPointList.clear();

    if (nickname != null && nickname.size() > 0) {
      for (int i = 0; i < nickname.size(); i++) {
        // Fields go to the constructor in column order, and the last argument is always the empty
        // string here.
        meridianPointList_temp.add(new MeridianPointModel(nickname.get(i), extra_nicknames.get(i), meridian.get(i),
                name.get(i), meaning.get(i), categories.get(i), localization.get(i), actions.get(i),
                indications.get(i), targetarea.get(i), energeticlevel.get(i), keywords.get(i), uid.get(i),
                back_img.get(i), front_img.get(i), pos.get(i), ""));
      }

      // drop the header row
      meridianPointList_temp.remove(0);

      // Output order follows getPoints(), not CSV order. Uids match ignoring case, unmatched uids
      // add nothing, and a uid matching several rows adds each of them. Without a meridian the
      // list stays empty.
      if (meridiansItemModel != null && meridiansItemModel.getPoints() != null && meridiansItemModel.getPoints().size() > 0) {
        // For example, points ["LI4", "ST36"] with table rows whose uids are "st36" then "li4" put
        // the li4 row first and the st36 row second.
        for (int i = 0; i < meridiansItemModel.getPoints().size(); i++) {
          for (int j = 0; j < meridianPointList_temp.size(); j++) {
            if (meridianPointList_temp.get(j).getUid().equalsIgnoreCase(meridiansItemModel.getPoints().get(i))) {
              meridianPointList.add(meridianPointList_temp.get(j));
            }
          }
        }
      }
    }

    // This runs even when the list is empty, so that case shows the empty-state text.
    setMeridiansPointsAdapter();
  }

  /**
   * The adapter is built once and refreshed with the current list on each call. The layout manager
   * and adapter are attached only while the RecyclerView has none, so later calls just refresh the
   * data.
   */
  private void setMeridiansPointsAdapter() {
    if (meridianPointList != null) {
      if (meridianUidListingAdapter == null) {
        meridianUidListingAdapter = new MeridianUidListingAdapter(getThisContext(), onItemClickListener);
      }
      meridianUidListingAdapter.doRefresh(meridianPointList);

      if (rv_uid_list.getAdapter() == null) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getThisContext());
        rv_uid_list.setLayoutManager(layoutManager);
        rv_uid_list.setAdapter(meridianUidListingAdapter);
      }

    }
    handleMeridiansEmptyList();
  }

  /**
   * The empty case uses INVISIBLE, which keeps the list's space in the layout, while the filled
   * case hides the text with GONE.
   */
  private void handleMeridiansEmptyList() {
    if (meridianPointList != null && meridianPointList.size() > 0) {
      showMeridiansList();
    } else {
      showNoMeridiansListText();
    }
  }

  private void showNoMeridiansListText() {
    rv_uid_list.setVisibility(View.INVISIBLE);
    tv_no_list.setVisibility(View.VISIBLE);
  }

  private void showMeridiansList() {
    tv_no_list.setVisibility(View.GONE);
    rv_uid_list.setVisibility(View.VISIBLE);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // LocaleHelper wraps the base context before the activity uses it, so resources resolve in the
    // locale it applies.
    super.attachBaseContext(LocaleHelper.onAttach(newBase));
  }

  @Override
  public void onItemClick(int _position) {
    // The adapter was given meridianPointList, so this position indexes that same list.
    openMeridianDetailScreen(_position);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {

      case android.R.id.home:
        // The toolbar's up arrow acts like the back button and returns to the previous screen.
        onBackPressed();
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void openMeridianDetailScreen(int _position) {
    Intent intent = new Intent(getThisContext(), MeridianDetailActivity.class);
    // The whole filtered list travels with the position that indexes into it, so each
    // MeridianPointModel must be serializable.
    intent.putExtra("meridians_uid_list_pointer", _position);
    intent.putExtra("meridians_uid_list", meridianPointList);
    startActivity(intent);
  }

  private Activity getThisActivity() {
    return this;
  }

  private Context getThisContext() {
    return this;
  }
}
