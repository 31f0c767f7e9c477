/*
 * Shows a list of MeridianPointModel rows in a RecyclerView, each row reading "nickname - name".
 * The owner supplies data through doRefresh, which replaces the list and redraws every row. Each
 * ViewHolder registers itself as the row's click handler. A click reports only the row position to
 * the OnItemClickListener passed in at construction, so the owner maps that position back to its
 * own data.
 */
package br.com.cytavel.aa.meridians;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.model.MeridianPointModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class MeridianUidListingAdapter extends RecyclerView.Adapter<MeridianUidListingAdapter.ViewHolder> {

  private Context context;
  private ArrayList<MeridianPointModel> meridianPointList;
  private OnItemClickListener onItemClickListener;

  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  public MeridianUidListingAdapter(Context context, OnItemClickListener listener) {
    this.context = context;
    onItemClickListener = listener;
  }

  /**
   * The list is stored by reference, not copied, so the caller's later changes to it show up after
   * the next notify. notifyDataSetChanged rebinds every visible row rather than animating
   * individual changes.
   */
  public void doRefresh(ArrayList<MeridianPointModel> mMeridianPointList) {
    this.meridianPointList = mMeridianPointList;
    this.notifyDataSetChanged();
  }

  @NonNull
  @Override
  public MeridianUidListingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_uid_meridians_list, parent, false);
    return new MeridianUidListingAdapter.ViewHolder(itemView, this);
  }

  @Override
  public void onBindViewHolder(@NonNull MeridianUidListingAdapter.ViewHolder holder, int position) {
    // The holder is passed both as the receiver and as an argument; setDataToView writes to the
    // argument's view.
    holder.setDataToView(meridianPointList.get(position), holder, position);
  }

  @Override
  public int getItemCount() {
    // The count comes straight from the list last given to doRefresh.
    return meridianPointList.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private MeridianUidListingAdapter meridianUidListingAdapter;

    @BindView(R.id.tv_title)
    AppCompatTextView tv_title;

    public ViewHolder(View itemView, MeridianUidListingAdapter mMeridianUidListingAdapter) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      this.meridianUidListingAdapter = mMeridianUidListingAdapter;
      itemView.setOnClickListener(this);
    }

    void setDataToView(MeridianPointModel mMeridianPointModel, MeridianUidListingAdapter.ViewHolder meridianViewHolder, final int position) {
      // A point with nickname "LU1" and name "Zhongfu" displays as "LU1 - Zhongfu"; a null value
      // appears as the text "null".
      meridianViewHolder.tv_title.setText(mMeridianPointModel.getNickname() + " - " +mMeridianPointModel.getName());
    }

    /**
     * ViewHolder is an inner class, so this reads the enclosing adapter's listener.
     * getAdapterPosition gives the row's current adapter position, not the position it had when it
     * was bound.
     */
    @Override
    public void onClick(View v) {
      // Pass the clicked item's position to the listener
      onItemClickListener.onItemClick(getAdapterPosition());
    }
  }
}
