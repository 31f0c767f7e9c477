/*
 * RecyclerView adapter that shows only the meridian points matching the current query. doRefresh
 * stores the fragment's full list; getFilter's filter builds a new list of matches and, on
 * publish, replaces the shown list, reports its size through OnItemClickListener.getListSize and
 * redraws. Each row shows "nickname - name", and a tap hands that row's nickname to onItemClick.
 */
package br.com.cytavel.aa.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.model.MeridianPointModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class SearchListingAdapter extends RecyclerView.Adapter<SearchListingAdapter.ViewHolder> implements Filterable {

    /**
     * Starts empty, so no rows are shown until a filter pass publishes results.
     */
    private List<MeridianPointModel> meridianPointFilteredList = new ArrayList<>();
    /**
     * The fragment's own list object rather than a copy, so in-place rebuilds there are seen here.
     */
    private List<MeridianPointModel> meridianPointList;
    private Context context;
    private OnItemClickListener onItemClickListener;


    public SearchListingAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void doRefresh(List<MeridianPointModel> meridianPointList) {
        this.meridianPointList = meridianPointList;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is created on every call; performFiltering runs off the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // The shown list is replaced only in publishResults, on the UI thread.
                List<MeridianPointModel> filteredList = new ArrayList<>();
                // An empty query produces an empty result, so clearing the search shows no rows at
                // all.
                if (!charString.isEmpty()) {

                    // Splitting on single spaces turns "lung  pain" into "lung", "" and "pain";
                    // the empty word is contained in every field and so matches any item.
                    String [] queryStringArray = charString.split(" ");

                    // an item matches only if every word is found in one of its fields
                    for (MeridianPointModel item : meridianPointList) {
                        boolean isDataMatch = false;
                        // The first word missing from every field stops the loop with isDataMatch
                        // false.
                        for (String word : queryStringArray) {
                            // Each word is matched as a case-insensitive substring against eleven
                            // text fields, and the word is lower-cased again for every field.
                            if (item.getNickname().toLowerCase().contains(word.toLowerCase()) ||
                                    item.getMeaning().toLowerCase().contains(word.toLowerCase()) ||
                                    item.getName().toLowerCase().contains(word.toLowerCase()) ||
                                    item.getActions().toLowerCase().contains(word.toLowerCase()) ||
                                    item.getCategories().toLowerCase().contains(word.toLowerCase()) ||
                                    item.getEnergeticlevel().toLowerCase().contains(word.toLowerCase()) ||
                                    item.getIndications().toLowerCase().contains(word.toLowerCase()) ||
                                    item.getLocalization().toLowerCase().contains(word.toLowerCase()) ||
                                    item.getTargetarea().toLowerCase().contains(word.toLowerCase()) ||
                                    item.getKeywords().toLowerCase().contains(word.toLowerCase()) ||
                                    item.getNotes().toLowerCase().contains(word.toLowerCase())) {
                                isDataMatch = true;
                            } else {
                                isDataMatch = false;
                                break;
                            }
                        }
                        if (isDataMatch) {
                            filteredList.add(item);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always stores an ArrayList.
                meridianPointFilteredList = (ArrayList<MeridianPointModel>) filterResults.values;
                // The fragment is told the match count before the rows redraw.
                onItemClickListener.getListSize(meridianPointFilteredList.size());
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Implemented by SearchFragment to receive row taps and the size of each filter result.
     */
    public interface OnItemClickListener {
        void onItemClick(String nickname);
        void getListSize(int size);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_uid_meridians_list, parent, false);
        // Every holder gets this adapter, though its click handler reads the adapter's fields
        // directly.
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setDataToView(meridianPointFilteredList.get(position), holder, position);
    }

    @Override
    public int getItemCount() {
        return meridianPointFilteredList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_title)
        AppCompatTextView tv_title;

        private SearchListingAdapter searchListingAdapter;

        public ViewHolder(View itemView, SearchListingAdapter searchListingAdapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.searchListingAdapter = searchListingAdapter;
            // The whole row is the tap target, not just the title text.
            itemView.setOnClickListener(this);            
        }

        void setDataToView(MeridianPointModel value, ViewHolder holder, int position) {
            holder.tv_title.setText(value.getNickname() + " - " + value.getName());
        }

        @Override
        public void onClick(View view) {
            // The click resolves through the holder's current position in the filtered list, so it
            // maps to the row now shown; a row that a filter pass removed has none.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(meridianPointFilteredList.get(getAdapterPosition()).getNickname());
            }
        }

    }

}
