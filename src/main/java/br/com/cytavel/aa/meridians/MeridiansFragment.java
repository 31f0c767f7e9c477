/*
 * Loads the meridian table from a raw pipe-delimited CSV, turns each row into a
 * MeridiansItemModel, and lists them in a RecyclerView. Loading happens in onCreateView. The
 * reader fills five parallel column lists, which are then zipped by index into models, and the
 * header row is dropped. setMeridiansAdapter attaches the list and swaps between the list and the
 * empty-text view. A tap maps the row position back to meridiansItemList and opens
 * MeridianUidListingActivity with that item as an extra.
 */
package br.com.cytavel.aa.meridians;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.home.BaseFragment;
import br.com.cytavel.aa.model.MeridiansItemModel;
import br.com.cytavel.aa.utils.CommonFunctions;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MeridiansFragment extends BaseFragment implements MeridiansAdapter.OnItemClickListener {

    private String TAG = MeridiansFragment.class.getSimpleName();

    private MeridiansAdapter meridiansAdapter;
    /**
     * The adapter holds this same list object, so positions from clicks index it directly.
     */
    private ArrayList<MeridiansItemModel> meridiansItemList = new ArrayList<>();
    @BindView(R.id.rv_meridians_list)
    RecyclerView rv_meridians_list;
    @BindView(R.id.tv_no_list)
    AppCompatTextView tv_no_list;
    @BindView(R.id.pg_load_url)
    ProgressBar pg_load_url;
    private MeridiansAdapter.OnItemClickListener onItemClickListener;
    /**
     * These five lists are parallel columns: index i in each one comes from the same CSV line.
     */
    List<String> uidList = new ArrayList<>();
    List<String> meridianList = new ArrayList<>();
    List<String> pointsList = new ArrayList<>();
    List<String> elementList = new ArrayList<>();
    List<String> timeList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View thisView = inflater.inflate(R.layout.fragment_meridians, container, false);
        // Binding must happen before setMeridiansAdapter, which uses rv_meridians_list and
        // tv_no_list.
        ButterKnife.bind(this, thisView);

        // The fragment is its own click listener; the adapter is built with this reference.
        onItemClickListener = this;

        // The false flag selects which raw CSV CommonFunctions returns; the meaning of the flag is
        // decided there.
        InputStream csvRawFiles = CommonFunctions.getCSVRawFiles(getThisContext(), false);
        BufferedReader reader = new BufferedReader(new InputStreamReader(csvRawFiles));

        String line = "";
        // The fragment instance survives view recreation, so without clearing, each new
        // onCreateView would append a second copy of every row.
        meridiansItemList.clear();
        uidList.clear();
        meridianList.clear();
        pointsList.clear();
        elementList.clear();
        timeList.clear();

        try {
            // Every line, including the header, becomes one entry in each column list.
            while ((line = reader.readLine()) != null) {
                // The -1 limit keeps trailing empty fields, so "1|LU|11|Metal|" yields five tokens
                // with an empty time. A line with fewer than five fields throws
                // ArrayIndexOutOfBoundsException.
                String[] tokens = line.split("\\|", -1);
                uidList.add(tokens[0]);
                meridianList.add(tokens[1]);
                pointsList.add(tokens[2]);
                elementList.add(tokens[3]);
                timeList.add(tokens[4]);
                }

        } catch (IOException e) {
            // Read failures are rethrown unchecked, which aborts view creation. The finally block
            // still closes the stream first.
            throw new RuntimeException("Error in reading CSV file: " + e);
        } finally {
            try {
                csvRawFiles.close();
            } catch (IOException e) {
                throw new RuntimeException("Error while closing input stream: " + e);
            }
        }

        // When the file is empty, nothing is built, and there is no header to remove.
        if(meridianList != null && meridianList.size() > 0) {
            for (int i = 0; i < meridianList.size(); i++) {
                // This zips the columns by index; for a 13-line file it builds 13 models, and
                // removing the header leaves 12.
                MeridiansItemModel meridiansItemModel = new MeridiansItemModel(uidList.get(i), meridianList.get(i), pointsList.get(i), elementList.get(i), timeList.get(i));
                meridiansItemList.add(meridiansItemModel);
            }
            // The first CSV row is the header
            meridiansItemList.remove(0);
        }

        // This runs on every onCreateView, because each new view needs its adapter attached again.
        setMeridiansAdapter();

        return thisView;
    }

    private void setMeridiansAdapter() {
        if (meridiansItemList != null) {
            // The adapter is created once per fragment and reused across view recreations.
            if (meridiansAdapter == null) {
                meridiansAdapter = new MeridiansAdapter(getThisContext(), onItemClickListener);
            }
            meridiansAdapter.doRefresh(meridiansItemList);
            // A freshly inflated RecyclerView has no adapter, so it gets a layout manager and the
            // shared adapter; an already attached one is left alone.
            if (rv_meridians_list.getAdapter() == null){
                final LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getThisContext());
                rv_meridians_list.setLayoutManager(recyclerLayoutManager);
                rv_meridians_list.setAdapter(meridiansAdapter);
            }
        }

        handleMeridiansEmptyList();
    }

    private void handleMeridiansEmptyList() {
        // A file holding only the header leaves the list empty, which shows the no-list text.
        if (meridiansItemList != null && meridiansItemList.size() > 0)
            showMeridiansList();
        else
            showNoMeridiansListText();
    }

    /**
     * To show no meridians list text
     */
    private void showNoMeridiansListText() {
        // INVISIBLE keeps the list's layout space, whereas showMeridiansList uses GONE to collapse
        // the text view entirely.
        rv_meridians_list.setVisibility(View.INVISIBLE);
        tv_no_list.setVisibility(View.VISIBLE);
    }

    /**
     * To show meridians list
     */
    private void showMeridiansList() {
        tv_no_list.setVisibility(View.GONE);
        rv_meridians_list.setVisibility(View.VISIBLE);
    }

    private void openMeridianUidListingScreen(MeridiansItemModel meridianItem){
        Intent meridianUidListing = new Intent(getThisContext(), MeridianUidListingActivity.class);
        // Putting an object extra requires MeridiansItemModel to be Serializable or Parcelable;
        // the receiving activity reads it under the key "meridians_uid".
        meridianUidListing.putExtra("meridians_uid", meridianItem);
        startActivity(meridianUidListing);
    }

    private Context getThisContext() {
        return getActivity();
    }

    private Activity getThisActivity() {
        return getActivity();
    }

    @Override
    public void onItemClick(int position) {
        // The position is the adapter position, which indexes this same list because the adapter
        // shares it.
        openMeridianUidListingScreen(meridiansItemList.get(position));

    }

}
