/*
 * Shows an about screen with the app name and version, support text, a cloud sync switch and a
 * language picker. onCreateView inflates and binds the layout, then initProcess fills the texts,
 * restores the switch from the "Is_cloud_sync" preference, wires both listeners and shows the
 * stored language. Picking a language saves its code through CommonFunctions.saveCurrentLang,
 * applies it with LocaleHelper and restarts the host activity with its own intent. Turning sync on
 * asks HomeActivity to sign in, while turning it off clears AppConstant.drive_file_id and the
 * drive helper held by the singleton.
 */
package br.com.cytavel.aa.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.home.HomeActivity;
import br.com.cytavel.aa.model.NoteFileModel;
import br.com.cytavel.aa.utils.AppConstant;
import br.com.cytavel.aa.utils.CommonFunctions;
import br.com.cytavel.aa.utils.LocaleHelper;
import br.com.cytavel.aa.utils.UtilsPreferences;
import br.com.cytavel.aa.utils.mDriveServiceHelperSingleTon;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Locale;

public class AboutFragment extends Fragment {
    private String TAG = AboutFragment.class.getSimpleName();

    @BindView(R.id.edt_lang)
    AppCompatEditText edt_lang;
    @BindView(R.id.tv_app_name)
    AppCompatTextView tv_app_name;
    @BindView(R.id.tv_app_web)
    AppCompatTextView tv_app_web;
    @BindView(R.id.sw_sync)
    Switch sw_sync;

    /**
     * Elapsed-realtime timestamp of the last accepted click on the language field, used to drop
     * repeat clicks within two seconds.
     */
    private long mLastClickTime = 0;
    ArrayList<NoteFileModel> noteFileList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Binding has to come before initProcess, which reads every bound view.
        ButterKnife.bind(this, view);
        Log.e(TAG, Locale.getDefault().toString());
        initProcess();
        return view;
    }

    private void initProcess() {
        String versionName = "";
        try {
            // If the package lookup fails, versionName stays empty and the name line is followed
            // by a blank line.
            versionName = getThisContext().getPackageManager().getPackageInfo(getThisContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tv_app_name.setText(getString(R.string.app_name) + "\n" + versionName);
        tv_app_web.setText(getString(R.string.web_support_url) + "\n\n" + getString(R.string.all_rights_reserved));

        // The saved state is applied before the listener is attached, so restoring it does not
        // rewrite preferences or start a sign-in.
        sw_sync.setChecked(UtilsPreferences.getBoolean(getThisContext(), "Is_cloud_sync", false));
        sw_sync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This flag is cleared on every toggle, whether sync is turned on or off.
                UtilsPreferences.setBoolean(getThisContext(), "show_add_notes_features_first_time", false);

                if(isChecked) {
                    UtilsPreferences.setBoolean(getThisContext(), "Is_cloud_sync", true);
                    // getActivity is null once the fragment is detached; otherwise the host must
                    // be a HomeActivity for this cast to hold.
                    if(getActivity() != null) {
                        ((HomeActivity)getActivity()).requestSignIn(true);
                    }
                } else {
                    UtilsPreferences.setBoolean(getThisContext(), "Is_cloud_sync", false);
                    AppConstant.drive_file_id = "";
                    mDriveServiceHelperSingleTon.getInstance().setmDriveServiceHelper(null);
                }
            }
        });

        edt_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks less than 2000 ms after the last accepted one are ignored and do not move
                // the timestamp; for example, accepted at 10000, ignored at 11500, accepted at
                // 12100.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                showLangAlertListDialog();
            }
        });

        doLastLanguageSelection();
    }

    /**
     * Maps the stored code, "en" when unset, to its label; an unknown code leaves the field with
     * its layout text.
     */
    private void doLastLanguageSelection() {
        String lang_text = UtilsPreferences.getString(getThisContext(), "lang_code", "en");
        if(lang_text.equalsIgnoreCase("en")) {
            edt_lang.setText(getString(R.string.lang_english));
        } else if(lang_text.equalsIgnoreCase("fr")) {
            edt_lang.setText(getString(R.string.lang_french));
        } else if(lang_text.equalsIgnoreCase("de")) {
            edt_lang.setText(getString(R.string.lang_german));
        } else if(lang_text.equalsIgnoreCase("it")) {
            edt_lang.setText(getString(R.string.lang_italian));
        } else if(lang_text.equalsIgnoreCase("pt")) {
            edt_lang.setText(getString(R.string.lang_portuguese));
        } else if(lang_text.equalsIgnoreCase("ru")) {
            edt_lang.setText(getString(R.string.lang_russian));
        } else if(lang_text.equalsIgnoreCase("es")) {
            edt_lang.setText(getString(R.string.lang_spanish));
        }
    }

    private void showLangAlertListDialog() {
        // The title repeats the current label, and the positive button, labelled cancel, only
        // closes the list.
        new MaterialDialog.Builder(getThisContext())
                .title(edt_lang.getText().toString().trim())
                .titleColor(getResources().getColor(android.R.color.black))
                .items(R.array.lang_list)
                .itemsColor(getResources().getColor(android.R.color.black))
                .backgroundColor(getResources().getColor(android.R.color.white))
                .positiveColor(getResources().getColor(android.R.color.black))
                .positiveText(R.string.cancel)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                        edt_lang.setText(text);
                        // Items are matched by their displayed label; "default" saves the
                        // "default_lang_code" preference (falling back to "en"), and a label
                        // matching no branch saves nothing.
                        if(text.toString().equalsIgnoreCase(getString(R.string.lang_default))) {
                            CommonFunctions.saveCurrentLang(getThisContext(), UtilsPreferences.getString(getThisContext(), "default_lang_code", "en"));
                        } else if(text.toString().equalsIgnoreCase(getString(R.string.lang_english))) {
                            CommonFunctions.saveCurrentLang(getThisContext(), "en");
                        } else if(text.toString().equalsIgnoreCase(getString(R.string.lang_french))) {
                            CommonFunctions.saveCurrentLang(getThisContext(), "fr");
                        } else if(text.toString().equalsIgnoreCase(getString(R.string.lang_german))) {
                            CommonFunctions.saveCurrentLang(getThisContext(), "de");
                        } else if(text.toString().equalsIgnoreCase(getString(R.string.lang_italian))) {
                            CommonFunctions.saveCurrentLang(getThisContext(), "it");
                        } else if(text.toString().equalsIgnoreCase(getString(R.string.lang_portuguese))) {
                            CommonFunctions.saveCurrentLang(getThisContext(), "pt");
                        } else if(text.toString().equalsIgnoreCase(getString(R.string.lang_russian))) {
                            CommonFunctions.saveCurrentLang(getThisContext(), "ru");
                        } else if(text.toString().equalsIgnoreCase(getString(R.string.lang_spanish))) {
                            CommonFunctions.saveCurrentLang(getThisContext(), "es");
                        }
                        // The code is read back from the "lang_code" preference instead of being
                        // taken from the branch above.
                        updateViews(UtilsPreferences.getString(getThisContext(), "lang_code", "en"));
                    }
                }).show();
    }

    private void updateViews(String languageCode) {
        // The localized context is only queried here; the visible change comes from restartApp
        // recreating the activity.
        Context context = LocaleHelper.setLocale(getThisContext(), languageCode);
        context.getResources();
        restartApp();
    }

    /**
     * Reuses the activity's own intent so it reopens with the same extras, finishing the current
     * instance first.
     */
    private void restartApp () {
        Intent i = getThisActivity().getIntent();
        getThisActivity().finish();
        startActivity(i);
    }

    /**
     * Both helpers return the host activity, which is null while the fragment is detached.
     */
    private Context getThisContext() {
        return getActivity();
    }

    private Activity getThisActivity() {
        return getActivity();
    }
}
