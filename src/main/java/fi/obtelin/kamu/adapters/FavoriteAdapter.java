/*
 * Shows a list of Favorite items in a RecyclerView, one row per item with a title, a secondary
 * text and a star icon that is filled when the item is checked. The list stays empty until
 * setItems hands over a list, which also redraws every row. Each row's view holder passes taps on
 * the row and on its icon through a holder-level listener to the adapter's
 * FavoriteAdapterClickListener. It sends the tapped view's id and the row's layout position, so
 * the caller can tell the two targets apart.
 */
package fi.obtelin.kamu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import fi.obtelin.kamu.R;
import fi.obtelin.kamu.domain.Favorite;
import fi.obtelin.kamu.tools.StringUtils;

import java.util.List;

public class FavoriteAdapter
        extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder>{

    private static final String TAG = "FavoriteAdapter";

    private FavoriteAdapterClickListener favoriteAdapterClickListener;

    private Context context;
    /**
     * Null until setItems is called; getItemCount reports 0 in that state, so onBindViewHolder
     * never reads the list while it is null.
     */
    private List<Favorite> items = null;

    public FavoriteAdapter(Context context, FavoriteAdapterClickListener favoriteAdapterClickListener) {
        this.context = context;
        this.favoriteAdapterClickListener = favoriteAdapterClickListener;
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @NonNull
    @Override
    public FavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favorite_item, parent, false);
        // The anonymous listener only relays to the adapter's listener, so the static holder needs
        // no reference to the adapter itself.
        FavoriteViewHolder viewHolder = new FavoriteViewHolder(view,
                new FavoriteViewHolder.FavoriteClickListener() {
                    @Override
                    public void favoriteOnClick(int itemId, int position)
                    {
                        favoriteAdapterClickListener.favoriteOnClick(itemId, position);
                    }
                });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteViewHolder holder, int position) {
       Favorite item = this.items.get(position);
        holder.text1.setText(item.getTitle());
        holder.text2.setText(StringUtils.emptyIfNull(item.getText()));
        // Both branches set a drawable because holders are reused; a holder that showed a filled
        // star must be reset when it is bound to an unchecked item.
        if (item.getChecked()) {
            holder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_action_star, null));
        } else {
            holder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_action_star_border, null));
        }

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Keeps the given list itself and refreshes all rows; changes made to that list afterwards
     * appear only after another notify call.
     */
    public void setItems(List<Favorite> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public interface FavoriteClickListener {

            void favoriteOnClick(int itemId, int position);
        }
        TextView text1, text2;
        ImageView icon;

        FavoriteClickListener favoriteClickListener;

        FavoriteViewHolder(View itemView, FavoriteClickListener favoriteClickListener) {
            super(itemView);
            itemView.setOnClickListener(this);
            text1 = itemView.findViewById(R.id.favorite_item_text1);
            text2 = itemView.findViewById(R.id.favorite_item_text2);
            icon = itemView.findViewById(R.id.favorite_item_icon);
            // The icon gets the same listener as the row, so a tap on it reports
            // R.id.favorite_item_icon as itemId, while a tap elsewhere reports the row view's id.
            icon.setOnClickListener(this);
            this.favoriteClickListener = favoriteClickListener;
        }

        @Override
        public void onClick(View view) {
            int itemId = view.getId();
            // getLayoutPosition is read at tap time, so it reflects the row's current place in the
            // layout rather than the position it was bound at.
            this.favoriteClickListener.favoriteOnClick(itemId, getLayoutPosition());
        }
    }

    public interface FavoriteAdapterClickListener {

        void favoriteOnClick(int itemId, int position);
    }
}
