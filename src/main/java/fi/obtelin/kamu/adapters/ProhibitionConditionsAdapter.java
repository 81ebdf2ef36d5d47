/*
 * Lists ProhibitionCondition items in a RecyclerView, showing each one's description as text next
 * to its code in a label. Rows are display-only: no click listener is set anywhere. Data comes in
 * through setItems, which replaces the list and redraws all rows. Before that the list is null and
 * the adapter reports no rows.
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
import fi.obtelin.kamu.entity.ProhibitionCondition;
import fi.obtelin.kamu.tools.AndroidUtils;

import java.util.List;

public class ProhibitionConditionsAdapter
        extends RecyclerView.Adapter<ProhibitionConditionsAdapter.ProhibitionConditionViewHolder> {

    private static final String TAG = "ConditionsAdapter";

    private Context context;
    /**
     * Stays null until setItems; getItemCount guards it, so binding only happens once a list is
     * present.
     */
    private List<ProhibitionCondition> items = null;

    public ProhibitionConditionsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @NonNull
    @Override
    public ProhibitionConditionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.prohibition_condition_item, parent, false);
        ProhibitionConditionViewHolder viewHolder = new ProhibitionConditionViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProhibitionConditionViewHolder holder, int position) {
       ProhibitionCondition item = this.items.get(position);
        // The description goes through AndroidUtils.fromHtml with the context before display,
        // while the code is set on the label unchanged.
        holder.description.setText(AndroidUtils.fromHtml(context, item.getDescription()));
        holder.code.setText(item.getCode());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Stores the list reference and refreshes every row; passing null makes getItemCount return 0
     * again, which empties the view.
     */
    public void setItems(List<ProhibitionCondition> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class ProhibitionConditionViewHolder extends RecyclerView.ViewHolder {

        TextView description;
        BootstrapLabel code;

        ProhibitionConditionViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.prohibition_condition_item_description);
            code = itemView.findViewById(R.id.prohibition_condition_item_code);
        }
    }

}
