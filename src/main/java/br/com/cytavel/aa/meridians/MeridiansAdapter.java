/*
 * Feeds MeridiansItemModel entries into a RecyclerView, one row per meridian, showing its
 * meridian, element and time. The owning fragment sets the data with doRefresh and receives clicks
 * through OnItemClickListener as bare positions. Those positions line up with the fragment's own
 * list only because doRefresh keeps the same list object. Each row's ViewHolder binds its views
 * with ButterKnife and registers itself as the row's click listener.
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
import br.com.cytavel.aa.model.MeridiansItemModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class MeridiansAdapter extends RecyclerView.Adapter<MeridiansAdapter.ViewHolder> {

  private Context context;
  private ArrayList<MeridiansItemModel> meridianList;
  private OnItemClickListener onItemClickListener;

  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  public MeridiansAdapter(Context context, OnItemClickListener listener) {
    this.context = context;
    onItemClickListener = listener;
  }

  /**
   * The list is kept by reference. The fragment passes in its own meridiansItemList, so a position
   * here is the same position there.
   */
  public void doRefresh(ArrayList<MeridiansItemModel> mMeridianList) {
    this.meridianList = mMeridianList;
    this.notifyDataSetChanged();
  }

  @NonNull
  @Override
  public MeridiansAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meridians_list, parent, false);
    return new MeridiansAdapter.ViewHolder(itemView, this);
  }

  @Override
  public void onBindViewHolder(@NonNull MeridiansAdapter.ViewHolder holder, int position) {
    // The position indexes the list last passed to doRefresh.
    holder.setDataToView(meridianList.get(position), holder, position);
  }

  @Override
  public int getItemCount() {
    // The row count is the size of the stored list, which the fragment sets in onCreateView before
    // the RecyclerView is attached.
    return meridianList.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private MeridiansAdapter meridiansAdapter;

    @BindView(R.id.tv_title)
    AppCompatTextView tv_title;

    @BindView(R.id.tv_sub_title)
    AppCompatTextView tv_sub_title;

    @BindView(R.id.tv_time)
    AppCompatTextView tv_time;

    /**
     * Binding runs before the click listener is set, so the text fields are ready before any row
     * can be tapped.
     */
    public ViewHolder(View itemView, MeridiansAdapter mMeridiansAdapter) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      this.meridiansAdapter = mMeridiansAdapter;
      itemView.setOnClickListener(this);
    }

    void setDataToView(MeridiansItemModel mMeridiansModel, MeridiansAdapter.ViewHolder meridianViewHolder, final int position) {
      // The getter values are set as given, with no formatting; only meridian, element and time
      // are shown, not uid or points.
      meridianViewHolder.tv_title.setText(mMeridiansModel.getMeridian());
      meridianViewHolder.tv_sub_title.setText(mMeridiansModel.getElement());
      meridianViewHolder.tv_time.setText(mMeridiansModel.getTime());
    }

    /**
     * This is an inner class, so the listener belongs to the enclosing adapter and is shared by
     * all rows.
     */
    @Override
    public void onClick(View v) {
      // Pass the clicked item's position to the listener
      onItemClickListener.onItemClick(getAdapterPosition());
    }
  }
}
