/*
 * Renders a list of TimerModel rows, each with a name, a time, a start/stop button and an edit
 * button, and forwards taps to an OnItemClickListener by position. The list arrives only through
 * doRefresh, which stores the caller's reference and redraws every row, so changes the caller
 * makes to that list appear on the next refresh. doRefresh must be called before the adapter is
 * attached, because getItemCount reads the list without a null check.
 */
package br.com.cytavel.aa.timers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.model.TimerModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class TimersListAdapter extends RecyclerView.Adapter<TimersListAdapter.ViewHolder> {
    private Context context;
    /**
     * Null until doRefresh is first called.
     */
    private ArrayList<TimerModel> timersList;
    private OnItemClickListener onItemClickListener;

    public TimersListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Implemented by TimersFragment; each position passed in is the adapter position at the moment
     * of the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);

        void onTimerStartStop(int pos, boolean isStart);

        void onTimerEdit(int pos);
    }

    public void doRefresh(ArrayList<TimerModel> timersList) {
        this.timersList = timersList;
        // Full redraw with no item-level change events, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_timers_list,
                        parent,
                        false);

        return new ViewHolder(view, TimersListAdapter.this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setDataToView(timersList.get(position), holder, position);
    }

    @Override
    public int getItemCount() {
        return timersList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_timer_name)
        AppCompatTextView tv_timer_name;
        @BindView(R.id.tv_timer_time)
        AppCompatTextView tv_timer_time;

        @BindView(R.id.btn_edit)
        AppCompatButton btn_edit;
        @BindView(R.id.btn_start)
        AppCompatButton btn_start;

        private TimersListAdapter timersListAdapter;

        public ViewHolder(View itemView, TimersListAdapter timersListAdapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.timersListAdapter = timersListAdapter;
            itemView.setOnClickListener(this);
        }

        void setDataToView(TimerModel mItem, ViewHolder holder, int pos) {
            holder.tv_timer_name.setText(mItem.getName());
            holder.tv_timer_time.setText(mItem.getTime());
            // The label names the action a tap will take: stop for a running timer, start
            // otherwise.
            holder.btn_start.setText(mItem.isStart() ? context.getString(R.string.stop) : context.getString(R.string.start));
            // Listeners are replaced on every bind, so a recycled holder acts on its current item
            // rather than the previous one.
            holder.btn_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time instead of the bound pos, so the
                    // index stays right if rows shift; isStart is inverted, so tapping a running
                    // timer sends false and the fragment stops it.
                    onItemClickListener.onTimerStartStop(getAdapterPosition(), !mItem.isStart());
                }
            });
            holder.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onTimerEdit(getAdapterPosition());
                }
            });

            // Running timers show their time in dark red, stopped ones in black; both branches set
            // a color because a recycled row would otherwise keep its last one.
            if (mItem.isStart()) {
                holder.tv_timer_time.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            } else {
                holder.tv_timer_time.setTextColor(context.getResources().getColor(android.R.color.black));
            }
        }

        @Override
        public void onClick(View v) {
            // Taps on the row outside the two buttons go to onItemClick.
            onItemClickListener.onItemClick(getAdapterPosition());
        }
    }
}
