/*
 * Shows search results as two-line rows: the first line is the item's name followed by its
 * substances in italics, and the second joins the dosage form and the strength. setItems supplies
 * the list and redraws all rows; until then the adapter has no rows. A tap anywhere on a row goes
 * from the holder's onClick through a relay listener to the adapter's SearchAdapterClickListener.
 * It carries the tapped view's id and the row's layout position.
 */
package fi.obtelin.kamu.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fi.obtelin.kamu.R;
import fi.obtelin.kamu.entity.SearchItem;
import fi.obtelin.kamu.tools.StringUtils;

import java.util.List;

public class SearchAdapter
        extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    private static final String TAG = "SearchAdapter";

    private Context context;
    /**
     * Null before the first setItems call, which getItemCount turns into zero rows.
     */
    private List<SearchItem> items = null;
    private SearchAdapterClickListener searchAdapterClickListener;

    public SearchAdapter(Context context, SearchAdapterClickListener searchAdapterClickListener) {
        this.context = context;
        this.searchAdapterClickListener = searchAdapterClickListener;
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_item, parent, false);
        SearchViewHolder viewHolder = new SearchViewHolder(view,
                new SearchViewHolder.SearchClickListener() {
                    @Override
                    public void searchOnClick(int itemId, int position)
                    {
                        searchAdapterClickListener.searchOnClick(itemId, position);
                    }
                });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
       SearchItem item = this.items.get(position);
       String itemText = item.getName();
        // Logs every bind at info level with the raw name; a null name is logged as the text null.
        Log.i(TAG, "searchItem bind" + itemText);
        // Example: name "Aaa" and substances "bbb" give "Aaa bbb" on the first line, with only
        // "bbb" in italics.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString nameText = new SpannableString(StringUtils.emptyIfNull(item.getName()));
        // Concatenating the SpannableString with a String yields a plain String, so any spans on
        // nameText would be lost. Only the substances part carries styling.
        builder.append(nameText + " ");
        SpannableString substancesText = new SpannableString(item.getSubstances());
        // The span runs from 0 to the full length of the substances text, so all of it is italic;
        // INCLUSIVE_INCLUSIVE also extends the span to text later inserted at either end.
        substancesText.setSpan(new StyleSpan(Typeface.ITALIC), 0, item.getSubstances().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append(substancesText);
        holder.text1.setText(builder);
        // A single space is always placed between the dosage form and the strength, whatever the
        // two parts contain.
        holder.text2.setText(StringUtils.emptyIfNull(item.getDosageForm()) + " " +
                StringUtils.emptyIfNull(item.getStrengthText()));

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setItems(List<SearchItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public interface SearchClickListener {

            void searchOnClick(int itemId, int position);
        }
        TextView text1, text2, text3;

        SearchClickListener searchClickListener;

        SearchViewHolder(View itemView, SearchClickListener searchClickListener) {
            super(itemView);
            // Only the row view gets a listener, so itemId in the callback is always the row's own
            // id.
            itemView.setOnClickListener(this);
            text1 = itemView.findViewById(R.id.search_item_text1);
            text2 = itemView.findViewById(R.id.search_item_text2);
            this.searchClickListener = searchClickListener;
        }

        @Override
        public void onClick(View view) {
            int itemId = view.getId();
            // The position is read when the tap happens and refers to the current layout, not
            // necessarily the position at bind time.
            this.searchClickListener.searchOnClick(itemId, getLayoutPosition());
        }
    }

    public interface SearchAdapterClickListener {

        void searchOnClick(int itemId, int position);
    }
}
