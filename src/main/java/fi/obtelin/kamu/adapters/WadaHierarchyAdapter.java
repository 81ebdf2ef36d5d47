/*
 * Shows a list of plain strings, each as a label plus a text line. The text line is built from a
 * string resource that takes the item and the value of DateUtils.now(). setItems supplies the list
 * and redraws all rows; before that there are no rows. Row taps pass from the holder's onClick
 * through a relay listener to the adapter's WadaHierarchyAdapterClickListener, with the row view's
 * id and its layout position.
 */
package fi.obtelin.kamu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beardedhen.androidbootstrap.BootstrapLabel;

import fi.obtelin.kamu.R;
import fi.obtelin.kamu.tools.DateUtils;

import java.util.List;

public class WadaHierarchyAdapter
        extends RecyclerView.Adapter<WadaHierarchyAdapter.WadaHierarchyViewHolder> {

    private static final String TAG = "WadaAdapter";

    private Context context;
    /**
     * Null until setItems; getItemCount turns that into zero rows.
     */
    private List<String> items = null;
    private WadaHierarchyAdapterClickListener wadaAdapterClickListener;

    public WadaHierarchyAdapter(Context context, WadaHierarchyAdapterClickListener wadaAdapterClickListener) {
        this.context = context;
        this.wadaAdapterClickListener = wadaAdapterClickListener;
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @NonNull
    @Override
    public WadaHierarchyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wada_hierarchy_item, parent, false);
        WadaHierarchyViewHolder viewHolder = new WadaHierarchyViewHolder(view,
                new WadaHierarchyViewHolder.WadaHierarchyClickListener() {
                    @Override
                    public void wadaHierarchyOnClick(int itemId, int position)
                    {
                        wadaAdapterClickListener.wadaHierarchyOnClick(itemId, position);
                    }
                });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull WadaHierarchyViewHolder holder, int position) {
        String item = this.items.get(position);
        holder.label.setText(item);
        // DateUtils.now() is evaluated on every bind, so the text shows the value from the time
        // the row was last bound, not from when the list was set. Rows bound at different times
        // can therefore show different values.
        holder.text.setText(context.getString(R.string.wada_hierarchy_item_text, item, DateUtils.now()));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Keeps the given list and redraws every row, which also runs the now() call again for each
     * visible row.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class WadaHierarchyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public interface WadaHierarchyClickListener {

            void wadaHierarchyOnClick(int itemId, int position);
        }
        TextView text;
        BootstrapLabel label;

        WadaHierarchyClickListener wadaHierarchyClickListener;

        WadaHierarchyViewHolder(View itemView, WadaHierarchyClickListener wadaHierarchyClickListener) {
            super(itemView);
            // Only the row itself gets a listener, so itemId is always the row view's id.
            itemView.setOnClickListener(this);
            text = itemView.findViewById(R.id.wada_hierarchy_text);
            label = itemView.findViewById(R.id.wada_hierarchy_label);
            this.wadaHierarchyClickListener = wadaHierarchyClickListener;
        }

        @Override
        public void onClick(View view) {
            int itemId = view.getId();
            // The layout position is read at tap time, reflecting where the row sits now rather
            // than where it was bound.
            this.wadaHierarchyClickListener.wadaHierarchyOnClick(itemId, getLayoutPosition());
        }
    }

    public interface WadaHierarchyAdapterClickListener {

        void wadaHierarchyOnClick(int itemId, int position);
    }
}
