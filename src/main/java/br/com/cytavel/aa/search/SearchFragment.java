/*
 * Search screen over meridian points read from a pipe-separated raw file and narrowed as the user
 * types. onCreateView binds the views and wires the text and keyboard listeners. Each onResume
 * rereads the file into meridianPointList, attaches saved notes whose name matches a point's uid,
 * and hands that same list to SearchListingAdapter. The adapter's filter reports its result size
 * back through getListSize, which shows or hides the no-match text. Tapping a row gathers every
 * point with that nickname and opens MeridianDetailActivity on them.
 */
package br.com.cytavel.aa.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.meridians.MeridianDetailActivity;
import br.com.cytavel.aa.model.MeridianPointModel;
import br.com.cytavel.aa.model.NoteFileModel;
import br.com.cytavel.aa.utils.CommonFunctions;
import br.com.cytavel.aa.utils.NoteFunctions;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements SearchListingAdapter.OnItemClickListener {

    @BindView(R.id.rv_search_list)
    RecyclerView rv_search_list;

    @BindView(R.id.iv_search)
    AppCompatImageView iv_search;
    @BindView(R.id.edt_keywords)
    AppCompatEditText edt_keywords;
    @BindView(R.id.iv_cancel)
    AppCompatImageView iv_cancel;
    @BindView(R.id.tv_no_match_found)
    AppCompatTextView tv_no_match_found;

    /**
     * Rebuilt in place on each resume rather than replaced, and the adapter holds this same list
     * object through doRefresh.
     */
    ArrayList<MeridianPointModel> meridianPointList = new ArrayList<>();
    /**
     * Replaced wholesale by each setNotesValueInList call.
     */
    ArrayList<NoteFileModel> noteFileList = new ArrayList<>();

    private SearchListingAdapter searchListingAdapter;
    private SearchListingAdapter.OnItemClickListener onItemClickListener;
    private Unbinder unbinder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_search, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Passed to the adapter when setSearchListAdapter first creates it, so filter results and
        // row taps come back to this fragment.
        onItemClickListener = this;
        initProcess();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The views of this layout are let go with it; onCreateView binds the next one.
        unbinder.unbind();
        super.onDestroyView();
    }

    private void initProcess() {

        edt_keywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Before the first onResume there is no adapter, so typed text neither filters nor
                // changes the cancel button.
                if (searchListingAdapter != null && searchListingAdapter.getFilter() != null) {
                    // Filtering finishes asynchronously; the match count arrives later through
                    // getListSize.
                    searchListingAdapter.getFilter().filter(edt_keywords.getText().toString().trim());
                    setCancelButton(edt_keywords.getText().toString().trim());
                }
            }
        });

        edt_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's search key hides the keyboard and reruns the filter; returning
                // true marks the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchClickProcess();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so notes written to the notes file since the last visit appear in
        // the searchable data.
        fetchCSVData();
        // doRefresh only swaps the source list; the rows on screen stay those of the last filter
        // pass until the filter runs again.
        setSearchListAdapter();
    }

    private void fetchCSVData() {
            InputStream inputStream = CommonFunctions.getCSVRawFiles(getThisContext(), true);
            // No charset is given, so the platform default is used to decode the file.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            // One list per column; index i in every list belongs to the same row of the file.
            String line;
            List<String> nicknames = new ArrayList<>();
            List<String> extraNicknames = new ArrayList<>();
            List<String> meridians = new ArrayList<>();
            List<String> names = new ArrayList<>();
            List<String> meanings = new ArrayList<>();
            List<String> categories = new ArrayList<>();
            List<String> localizations = new ArrayList<>();
            List<String> actions = new ArrayList<>();
            List<String> indications = new ArrayList<>();
            List<String> targetareas = new ArrayList<>();
            List<String> energeticlevels = new ArrayList<>();
            List<String> keywords = new ArrayList<>();
            List<String> uids = new ArrayList<>();
            List<String> backImages = new ArrayList<>();
            List<String> frontImages = new ArrayList<>();
            List<String> positions = new ArrayList<>();

        try {
            while ((line = bufferedReader.readLine()) != null) {
                // The -1 limit keeps trailing empty fields, so "a|b|" splits into three entries,
                // the last one empty. A row with fewer than 16 fields throws
                // ArrayIndexOutOfBoundsException on a missing index.
                String [] rowData = line.split("\\|", -1);
                nicknames.add(rowData[0]);
                extraNicknames.add(rowData[1]);
                meridians.add(rowData[2]);
                names.add(rowData[3]);
                meanings.add(rowData[4]);
                categories.add(rowData[5]);
                localizations.add(rowData[6]);
                actions.add(rowData[7]);
                indications.add(rowData[8]);
                targetareas.add(rowData[9]);
                energeticlevels.add(rowData[10]);
                keywords.add(rowData[11]);
                uids.add(rowData[12]);
                backImages.add(rowData[13]);
                frontImages.add(rowData[14]);
                positions.add(rowData[15]);
            }

        } catch (IOException ex) {
            // A read failure becomes an unchecked exception that propagates out of onResume.
            throw new RuntimeException("Error in reading CSV file: " + ex);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                throw new RuntimeException("Error while closing input stream: " + e);
            }
        }


        // Clearing first keeps repeated resumes from adding the same points twice.
        meridianPointList.clear();
        if (nicknames.size() > 0){

            for (int i = 0; i < nicknames.size(); i++) {
                // Notes start as an empty string and are filled afterwards from the notes file.
                meridianPointList.add(new MeridianPointModel(
                        nicknames.get(i),
                        extraNicknames.get(i),
                        meridians.get(i),
                        names.get(i),
                        meanings.get(i),
                        categories.get(i),
                        localizations.get(i),
                        actions.get(i),
                        indications.get(i),
                        targetareas.get(i),
                        energeticlevels.get(i),
                        keywords.get(i),
                        uids.get(i),
                        backImages.get(i),
                        frontImages.get(i),
                        positions.get(i),
                        ""));
            }

            // The first parsed row is dropped and never becomes a search result; this branch runs
            // only when at least one row was read, so the list cannot be empty here.
            meridianPointList.remove(0);
            setNotesValueInList();
        }

    }

    private void setNotesValueInList() {
        // Notes are read from "YourNotes.xml" each time this runs.
        noteFileList = NoteFunctions.readNoteList(
                getThisContext(),
                "YourNotes.xml");

        if (meridianPointList != null && meridianPointList.size() > 0) {
            for (int i = 0; i < meridianPointList.size(); i++) {
                if (noteFileList != null && noteFileList.size() > 0) {
                    for (int j = 0; j < noteFileList.size(); j++) {
                        // A note belongs to a point when the note's name equals the point's uid,
                        // ignoring case; if several notes match, the last one in the list wins.
                        if (noteFileList.get(j).getName().equalsIgnoreCase(meridianPointList.get(i).getUid())) {
                            meridianPointList.get(i).setNotes(noteFileList.get(j).getContent());
                        }
                    }
                }
            }
        }
    }

    @OnClick(R.id.iv_cancel)
    public void cancelClick() {
        CommonFunctions.hideKeyboard(getThisActivity());
        // Emptying the field fires afterTextChanged, which filters with an empty query, so no rows
        // remain, and hides the cancel button.
        edt_keywords.setText("");
    }

    @OnClick(R.id.iv_search)
    public void searchClick() {
        searchClickProcess();
    }

    private void setCancelButton(String text) {
        // The cancel icon shows only while the trimmed text is non-empty.
        if (text.isEmpty())
            iv_cancel.setVisibility(View.GONE);
        else
            iv_cancel.setVisibility(View.VISIBLE);
    }

    private void setSearchListAdapter(){
        if (meridianPointList != null) {
            // One adapter per fragment instance, reused across resumes and across recreated views.
            if (searchListingAdapter == null) {
                searchListingAdapter = new SearchListingAdapter(getThisContext(), onItemClickListener);
            }
            searchListingAdapter.doRefresh(meridianPointList);
            // A RecyclerView from a newly inflated view has no adapter yet, so it gets the
            // existing adapter and a fresh layout manager; later resumes skip this step.
            if (rv_search_list.getAdapter() == null) {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getThisContext());
                rv_search_list.setLayoutManager(mLayoutManager);
                rv_search_list.setAdapter(searchListingAdapter);
            }
        }

        // The choice depends on the full point list, not on the filtered rows.
        handleSearchEmptyList();
    }

    private void handleSearchEmptyList() {
        if (meridianPointList != null && meridianPointList.size() > 0) {
            showSearchList();
        } else {
            showNoSearchListText();
        }
    }

    private void showNoSearchListText() {
        rv_search_list.setVisibility(View.INVISIBLE);
        tv_no_match_found.setVisibility(View.VISIBLE);
    }

    private void showSearchList() {
        tv_no_match_found.setVisibility(View.GONE);
        rv_search_list.setVisibility(View.VISIBLE);
    }

    private void searchClickProcess() {
        CommonFunctions.hideKeyboard(getThisActivity());
        if (searchListingAdapter != null) {
            // Unlike afterTextChanged, this path leaves the cancel button as it is.
            searchListingAdapter.getFilter().filter(edt_keywords.getText().toString().trim());
        }
    }

    private Context getThisContext() {
        // getActivity returns null while the fragment is not attached to an activity.
        return getActivity();
    }

    private Activity getThisActivity() {
        return getActivity();
    }


    @Override
    public void onItemClick(String nickname) {
        openMeridianDetailScreen(nickname);
    }

    private void openMeridianDetailScreen(String nickname) {
        // Nicknames are compared ignoring case, so several points can be collected and passed
        // together.
        ArrayList<MeridianPointModel> meridianPointModels = new ArrayList<>();
        for (int i=0; i<meridianPointList.size(); i++) {
            if (meridianPointList.get(i).getNickname().equalsIgnoreCase(nickname)) {
                meridianPointModels.add(meridianPointList.get(i));
            }
        }
        Intent meridian_detail_screen_intent = new Intent(getThisContext(), MeridianDetailActivity.class);
        // The detail screen starts at the first collected point.
        meridian_detail_screen_intent.putExtra("meridians_uid_list_pointer", 0);
        meridian_detail_screen_intent.putExtra("meridians_uid_list", meridianPointModels);
        meridian_detail_screen_intent.putExtra("from_search", true);
        startActivity(meridian_detail_screen_intent);
    }

    @Override
    public void getListSize(int size) {
        // With a blank query the filter returns nothing, yet the message stays hidden. For
        // example, "xyz" with zero matches shows the message, while an empty field never does.
        if (edt_keywords.getText().toString().trim().isEmpty()) {
            tv_no_match_found.setVisibility(View.GONE);
        } else {
            tv_no_match_found.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
