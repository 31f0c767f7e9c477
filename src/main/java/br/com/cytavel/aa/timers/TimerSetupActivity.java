/*
 * Screen for creating or editing one timer's name and length in minutes. The caller passes the
 * timer list and, for an edit, the item's index. The screen answers through setResult with a new
 * model, a delete request, or empty extras, which TimerFunctions.deleteAddTimer reads. Minutes are
 * kept between 1 and 60 by an input filter, the plus and minus buttons, and validation on save.
 */
package br.com.cytavel.aa.timers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.WindowManager;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.home.BaseActivity;
import br.com.cytavel.aa.model.TimerModel;
import br.com.cytavel.aa.utils.CommonFunctions;
import br.com.cytavel.aa.utils.InputFilterMinMax;
import br.com.cytavel.aa.utils.LocaleHelper;
import br.com.cytavel.aa.utils.Toaster;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

public class TimerSetupActivity extends BaseActivity {
    @BindView(R.id.btn_cancel)
    AppCompatButton btn_cancel;
    @BindView(R.id.edt_min)
    AppCompatEditText edt_min;
    @BindView(R.id.tv_delete_timer)
    AppCompatButton tv_delete_timer;
    @BindView(R.id.edt_timer_name)
    AppCompatEditText edt_timer_name;
    @BindView(R.id.btn_minus)
    AppCompatButton btn_minus;
    @BindView(R.id.btn_plus)
    AppCompatButton btn_plus;
    @BindView(R.id.btn_save)
    AppCompatButton btn_save;
    @BindView(R.id.tlb_title)
    Toolbar tlb_title;

    /**
     * Launch extras; they stay null when the screen is started without any.
     */
    private Bundle extras;
    private ArrayList<TimerModel> timerList;
    /**
     * -1 means a new timer is being created; any other value is the index of the timer being
     * edited in timerList.
     */
    private int timer_pos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_timer_detail);
        // Binds the annotated view fields and click handlers; fields must be bound before
        // initProcess uses them.
        ButterKnife.bind(this);

        extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("timer_array_list")) {
                timerList = (ArrayList<TimerModel>) extras.getSerializable("timer_array_list");
            }
            if (extras.containsKey("timer_item_pos")) {
                timer_pos = extras.getInt("timer_item_pos");
            }
        }
        initProcess();

    }

    private void initProcess() {
        setSupportActionBar(tlb_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            tlb_title.setTitle(getString(R.string.app_name));
        }

        // For an edit, the form is filled from the timer at timer_pos, so the list extra must be
        // present too.
        if (timer_pos > -1) {
            edt_timer_name.setText(timerList.get(timer_pos).getName());
            edt_min.setText(timerList.get(timer_pos).getMin() + "");
        } else {
            if (timerList != null) {
                // A new timer gets a default name from the list size; with three timers it is
                // "Timer 4".
                edt_timer_name.setText("Timer " + (timerList.size() + 1));
            } else
                edt_timer_name.setText("Timer 1");
        }

        // The filter limits what can be typed to values from 1 to 60.
        edt_min.setFilters(new InputFilter[]{new InputFilterMinMax("1", "60")});
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @OnClick(R.id.btn_cancel)
    public void cancelClick() {
        onBackPressed();
    }

    @OnClick(R.id.tv_delete_timer)
    public void delTimerClick() {

        Intent intent = new Intent();
        // Delete extras are added only when editing. For a new timer, the result has no extras and
        // the caller changes nothing.
        if (timer_pos > -1) {
            intent.putExtra("is_delete_timer", true);
            intent.putExtra("timer_item_pos", timer_pos);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.btn_minus)
    public void minusClick() {

        // An empty field is set to "1" instead of being decremented, so parseInt never sees an
        // empty string.
        String mTxt = edt_min.getText().toString();
        if (mTxt.isEmpty()) {
            edt_min.setText("1");
            return;
        }

        int minutes = Integer.parseInt(mTxt);
        int minMinutes = 1;
        // 1 is the floor; "2" becomes "1" and a further press leaves it unchanged.
        if (minutes == minMinutes) {
            return;

        } else {
            edt_min.setText(String.valueOf(--minutes));
        }
    }

    @OnClick(R.id.btn_plus)
    public void plusClick() {

        String mTxt = edt_min.getText().toString();
        if (mTxt.isEmpty()) {
            edt_min.setText("1");
            return;
        }

        int minutes = Integer.parseInt(mTxt);
        int maxMinutes = 60;
        // 60 is the ceiling; "59" becomes "60" and a further press leaves it unchanged.
        if (minutes == maxMinutes) {
            return;

        } else {
            edt_min.setText(String.valueOf(++minutes));
        }
    }

    @OnClick(R.id.btn_save)
    public void saveClick() {

        saveProcess();

    }

    private void saveProcess() {

        // Every save, including an edit, builds a new model with a fresh unique id and start set
        // to false. The display is reset to the full length, for example 15 gives "15:00".
        if (isValid()) {

            int minutes = Integer.parseInt(edt_min.getText().toString().trim());
            TimerModel mModel = new TimerModel();
            mModel.setUniqueId(CommonFunctions.generateRandomUUID());
            mModel.setName(edt_timer_name.getText().toString().trim());
            mModel.setMin(minutes);
            mModel.setStart(false);
            String time = String.format("%02d:%02d", minutes, 0);
            mModel.setTime(time);

            Intent intent = new Intent();
            intent.putExtra("new_timer_model", mModel);
            // The position tells deleteAddTimer to replace the timer at that index instead of
            // appending.
            if (timer_pos > -1)
                intent.putExtra("timer_item_pos", timer_pos);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private boolean isValid() {

        // The empty check comes first, so the parseInt below is not given an empty string.
        if (edt_min.getText().toString().isEmpty()) {
            Toaster.shortToast(getString(R.string.validation_enter_minute));
            return false;
        }
        if (Integer.parseInt(edt_min.getText().toString().trim()) > 60) {
            Toaster.shortToast(getString(R.string.select_min_60));
            return false;
        }

        if (edt_timer_name.getText().toString().trim().isEmpty()) {
            Toaster.shortToast(getString(R.string.validation_enter_timer_name));
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with no extras, so the caller treats back and cancel as a result that
        // changes nothing.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // LocaleHelper wraps the base context before the activity uses it, so the screen's
        // resources come from the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }



    private Activity getThisActivity() {
        return this;
    }

    private Context getThisContext() {
        return this;
    }
}
