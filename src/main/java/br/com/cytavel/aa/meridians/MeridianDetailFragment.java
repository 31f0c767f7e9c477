/*
 * Shows one meridian point's details and lets the user keep a free-text note for it. newInstance
 * stores the point in the arguments, onCreate reads it back, and onCreateView fills labelled text
 * fields and three images from it, then loads any saved note. Each edit rewrites the local notes
 * file at once through addNote, while a delayed runnable asks the host activity to upload the
 * notes once typing pauses. A broadcast received while the fragment is resumed reloads the note,
 * and reloadingNote keeps that reload from being saved or uploaded again.
 */
package br.com.cytavel.aa.meridians;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.home.BaseActivity;
import br.com.cytavel.aa.model.MeridianPointModel;
import br.com.cytavel.aa.model.NoteFileModel;
import br.com.cytavel.aa.utils.AppConstant;
import br.com.cytavel.aa.utils.CommonFunctions;
import br.com.cytavel.aa.utils.NoteFunctions;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MeridianDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MeridianDetailFragment extends Fragment {
    private String TAG = MeridianDetailFragment.class.getSimpleName();
    /**
     * Point shown by this fragment. It is read from the arguments in onCreate and stays null when
     * there are none; onCreateView uses it without a check, so the fragment must be built through
     * newInstance.
     */
    private MeridianPointModel meridianPointDetail;
    @BindView(R.id.tv_title)
    AppCompatTextView tv_title;
    @BindView(R.id.tv_categories)
    AppCompatTextView tv_categories;
    @BindView(R.id.tv_energetic_level)
    AppCompatTextView tv_energetic_level;
    @BindView(R.id.tv_localization)
    AppCompatTextView tv_localization;
    @BindView(R.id.tv_actions)
    AppCompatTextView tv_actions;
    @BindView(R.id.tv_indications)
    AppCompatTextView tv_indications;
    @BindView(R.id.tv_target_area)
    AppCompatTextView tv_target_area;
    @BindView(R.id.edt_add_notes)
    AppCompatEditText edt_add_notes;
    @BindView(R.id.iv_back)
    AppCompatImageView iv_back;
    @BindView(R.id.iv_mid)
    AppCompatImageView iv_mid;
    @BindView(R.id.iv_front)
    AppCompatImageView iv_front;

    /**
     * Cache of the notes file contents. setInitialValue and addNote each replace it with a fresh
     * read instead of relying on earlier contents, so changes made to the file elsewhere are
     * picked up.
     */
    ArrayList<NoteFileModel> noteFileList = new ArrayList<>();

    /**
     * input_finish_checker also uses this value in its threshold, so changing it moves both the
     * upload wait and the check.
     */
    long delay = 1000; // 1 second after the user stops typing
    /**
     * Time of the last saved edit in milliseconds. afterTextChanged sets it just before posting
     * the runnable.
     */
    long last_text_edit = 0;
    /**
     * True while a sync reloads the note, so the watcher neither saves nor uploads it.
     */
    boolean reloadingNote = false;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment, and input_finish_checker runs there.
     */
    Handler handler = new Handler();

    // the argument key holding the meridian point model
    private static final String ARG_MERIDIAN_PARAM = "meridian_param";

    /**
     * The framework re-creates fragments through this no-argument constructor, which is why the
     * point travels in the arguments bundle instead.
     */
    public MeridianDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param _meridianPointModel A Meridian Point Model.
     * @return A new instance of fragment MeridianDetailFragment.
     */
    public static MeridianDetailFragment newInstance(MeridianPointModel _meridianPointModel) {
        MeridianDetailFragment fragment = new MeridianDetailFragment();
        Bundle args = new Bundle();
        // The arguments bundle is kept across re-creation, so onCreate finds the point again; the
        // model must therefore be Serializable.
        args.putSerializable(ARG_MERIDIAN_PARAM, _meridianPointModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            meridianPointDetail = (MeridianPointModel) getArguments().getSerializable(ARG_MERIDIAN_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meridian_detail, container, false);
        ButterKnife.bind(this, view);

        tv_title.setText(MessageFormat.format("{0} - {1}", meridianPointDetail.getName(), meridianPointDetail.getMeaning()));

        SpannableStringBuilder str_categories = new SpannableStringBuilder(MessageFormat.format("{0}: {1}", getString(R.string.categories), meridianPointDetail.getCategories()));
        // Only the label is bold. The span runs from 0 to the label's length, so for a
        // 10-character label indexes 0 to 9 are bold, while the colon, space and value stay plain.
        // The same pattern repeats for each field below.
        str_categories.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.categories).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_categories.setText(str_categories);

        SpannableStringBuilder str_energetic_level = new SpannableStringBuilder(MessageFormat.format("{0}: {1}", getString(R.string.energetic_level), meridianPointDetail.getEnergeticlevel()));
        str_energetic_level.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.energetic_level).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_energetic_level.setText(str_energetic_level);

        SpannableStringBuilder str_localization = new SpannableStringBuilder(MessageFormat.format("{0}: {1}", getString(R.string.localization), meridianPointDetail.getLocalization()));
        str_localization.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.localization).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_localization.setText(str_localization);

        SpannableStringBuilder str_actions = new SpannableStringBuilder(MessageFormat.format("{0}: {1}", getString(R.string.actions), meridianPointDetail.getActions()));
        str_actions.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.actions).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_actions.setText(str_actions);

        SpannableStringBuilder str_indications = new SpannableStringBuilder(MessageFormat.format("{0}: {1}", getString(R.string.indications), meridianPointDetail.getIndications()));
        str_indications.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.indications).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_indications.setText(str_indications);

        SpannableStringBuilder str_targetarea = new SpannableStringBuilder(MessageFormat.format("{0}: {1}", getString(R.string.target_area), meridianPointDetail.getTargetarea()));
        str_targetarea.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.target_area).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_target_area.setText(str_targetarea);

        // Image names are stored with an extension, and everything from the last dot on is cut off
        // before the asset lookup, so "a.b.png" becomes "a.b". A name with no dot leaves the view
        // without a background.
        if (meridianPointDetail.getBack_img() != null && !meridianPointDetail.getBack_img().isEmpty()) {
            String temp_back_img = meridianPointDetail.getBack_img();
            if (temp_back_img != null && !temp_back_img.isEmpty()) {
                if (temp_back_img.contains(".")) {
                    temp_back_img = temp_back_img.substring(0, temp_back_img.lastIndexOf("."));
                    iv_back.setBackgroundDrawable(CommonFunctions.getDrawableFromAssetsImageResources(getThisContext(), temp_back_img, AppConstant.backimg));
                }
            }
        }

        // The middle image is looked up by the point's uid in lower case, so uid "LI4" asks for
        // "li4".
        if (meridianPointDetail.getUid() != null && !meridianPointDetail.getUid().isEmpty()) {
            String temp_mid_img = meridianPointDetail.getUid();
            if (temp_mid_img != null && !temp_mid_img.isEmpty()) {
                temp_mid_img = temp_mid_img.toLowerCase();
                iv_mid.setBackgroundDrawable(CommonFunctions.getDrawableFromAssetsImageResources(getThisContext(), temp_mid_img, AppConstant.midimg));
            }
        }

        if (meridianPointDetail.getFront_img() != null && !meridianPointDetail.getFront_img().isEmpty()) {
            String temp_front_img = meridianPointDetail.getFront_img();
            if (temp_front_img != null && !temp_front_img.isEmpty()) {
                if (temp_front_img.contains(".")) {
                    temp_front_img = temp_front_img.substring(0, temp_front_img.lastIndexOf("."));
                    iv_front.setBackgroundDrawable(CommonFunctions.getDrawableFromAssetsImageResources(getThisContext(), temp_front_img, AppConstant.frontimg));
                }
            }
        }

        // This runs before the text watcher is attached, so filling the field with the saved note
        // triggers neither a save nor an upload.
        setInitialValue();

        edt_add_notes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every change cancels the pending upload check, so only the runnable posted after
                // the last change is left to run.
                handler.removeCallbacks(input_finish_checker);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The broadcast receiver sets this flag around its reload; the early return skips
                // both the local save and the upload timer.
                if (reloadingNote) {
                    return;
                }
                // The trimmed text is saved locally on every change, so an all-whitespace note
                // counts as empty and removes the stored entry.
                addNote(edt_add_notes.getText().toString().trim());

                last_text_edit = System.currentTimeMillis();
                // Recording the time before posting lets input_finish_checker compare against this
                // edit. With delay at 1000, the check runs about one second later.
                handler.postDelayed(input_finish_checker, delay);
            }
        });

        // While the note field has focus, the parent is told not to intercept touches, so drags
        // scroll the field's text instead of the surrounding layout.
        edt_add_notes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // it matters in a ScrollView
                if (edt_add_notes.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            // A scroll action hands interception back to the parent and is
                            // reported as consumed.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                // Returning false leaves the touch to the field's own handling, so cursor
                // placement and selection keep working.
                return false;
            }
        });

        return view;
    }

    private Context getThisContext() {
        return getActivity();
    }

    private Activity getThisActivity() {
        return getActivity();
    }

    /**
     * Looks up a drawable resource id by name in the app's package; Resources.getIdentifier
     * returns 0 when no drawable has that name.
     */
    private int getImageResources(String _sub_img) {
        return  getThisContext().getResources().getIdentifier(_sub_img, "drawable", getThisContext().getPackageName());
    }

    /**
     * Puts the saved note for this point into the field. Names are compared with the uid ignoring
     * case. The loop never breaks, so when several entries match, the last one wins; with no match
     * the field keeps its text.
     */
    private void setInitialValue() {
        // Read saved notes list
        noteFileList = NoteFunctions.readNoteList(getThisContext(), "YourNotes.xml");

        if (noteFileList != null && noteFileList.size() > 0) {
            for (int i = 0; i < noteFileList.size(); i++) {
                if (noteFileList.get(i).getName().equalsIgnoreCase(meridianPointDetail.getUid())) {
                    edt_add_notes.setText(noteFileList.get(i).getContent());
                }
            }
        }
    }

    /**
     * Rewrites the notes file with this point's entry changed: a fresh list is read, the entry is
     * changed in memory, and the whole list is saved. Each call is one full read and write, and it
     * runs on every text change.
     */
    private void addNote(String _content) {
        // Read saved notes list
        noteFileList = NoteFunctions.readNoteList(getThisContext(), "YourNotes.xml");

        boolean fileNameExists = false;

        // An empty note removes the entry, otherwise the entry is added or updated
        if (_content.isEmpty()) {
            // Only the first entry whose name matches ignoring case is removed; the break also
            // stops the index loop from running on after the list has shifted.
            if (noteFileList != null && noteFileList.size() > 0) {
                for (int i = 0; i < noteFileList.size(); i++) {
                    if (noteFileList.get(i).getName().equalsIgnoreCase(meridianPointDetail.getUid())) {
                        noteFileList.remove(i);
                        break;
                    }
                }
            }
        } else {
            NoteFileModel noteFileModel = new NoteFileModel();
            noteFileModel.setName(meridianPointDetail.getUid());
            noteFileModel.setContent(_content);
            // The version comes from the current time, so each save stamps the entry with the
            // moment of the edit.
            noteFileModel.setVersion(CommonFunctions.getLDAPLongFromMillisec(System.currentTimeMillis()));

            // When the read returns null, no entry is added.
            if (noteFileList != null) {
                if (noteFileList.size() > 0) {
                    for (int i = 0; i < noteFileList.size(); i++) {
                        // Update the entry
                        if (noteFileList.get(i).getName().equalsIgnoreCase(meridianPointDetail.getUid())) {
                            // Replacing the whole object at the matching index keeps the entry's
                            // place in the list and carries the new content and version.
                            noteFileList.set(i, noteFileModel);
                            fileNameExists = true;
                            break;
                        }
                    }
                    // New entry is not available in the older file
                    if (!fileNameExists) {
                        // A point with no entry yet gets one appended at the end of the list.
                        noteFileList.add(noteFileModel);
                    }
                } else {
                    // Add new entry into list
                    noteFileList.add(noteFileModel);
                }
            }
        }
        // Save the notes list into the file
        NoteFunctions.saveNote(getThisContext(), noteFileList);
    }

    /**
     * Runs on the handler after typing pauses and asks the host activity to upload the notes. The
     * threshold is last_text_edit plus 500 ms. For an edit at 10 000 ms the runnable is posted for
     * about 11 000, which is past 10 500, so the upload goes ahead.
     */
    private Runnable input_finish_checker = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                // The fragment may be detached by the time this fires. The host must be a
                // MeridianDetailActivity for the cast to succeed.
                if (getActivity() != null) {
                    ((MeridianDetailActivity) getActivity()).saveDriveNoteXML();
                }
            }
        }
    };

    /**
     * Creating broadcast Receiver
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        // setText here fires the text watcher, which skips the reloaded note, so the synced file
        // is neither rewritten nor uploaded again.
        @Override
        public void onReceive(Context context, Intent _intent) {
            //Set the value
            reloadingNote = true;
            // setText notifies the watcher synchronously within this call, so the flag can be
            // reset right after it.
            setInitialValue();
            reloadingNote = false;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The receiver listens for the sync action named on BaseActivity, and only while the
        // fragment is resumed.
        getThisContext().registerReceiver(broadcastReceiver, new IntentFilter(BaseActivity.str_sync_details_receiver));
    }

    @Override
    public void onPause() {
        super.onPause();
        // This must stay paired with the registration in onResume, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        getThisContext().unregisterReceiver(broadcastReceiver);
    }
}
