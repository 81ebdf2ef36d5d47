/*
 * Lists the substances of a trade name, one row each. A row shows the substance name, its
 * prohibition condition codes, a hierarchy label from getWadaHierarchy, and an icon with a caption
 * chosen from the item's prohibition type. onBindViewHolder derives all of this from a
 * TradeNameSubstance and hides the condition and hierarchy labels when there is nothing to show.
 * setItems supplies the list and redraws all rows; until then there are no rows. Taps on the row,
 * the hierarchy label and the icon reach the adapter's TradeNameSubstanceAdapterClickListener
 * through the holder's onClick and a relay listener, with the tapped view's id and the row's
 * layout position.
 */
package fi.obtelin.kamu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beardedhen.androidbootstrap.BootstrapLabel;
import com.google.android.material.textview.MaterialTextView;

import fi.obtelin.kamu.R;
import fi.obtelin.kamu.entity.ProhibitionCondition;
import fi.obtelin.kamu.entity.Substance;
import fi.obtelin.kamu.entity.TradeNameSubstance;
import fi.obtelin.kamu.tools.StringUtils;

import java.util.List;

public class TradeNameSubstanceAdapter
        extends RecyclerView.Adapter<TradeNameSubstanceAdapter.TradeNameSubstanceViewHolder> {

    private static final String TAG = "SubstanceAdapter";

    private Context context;
    /**
     * Null until setItems; getItemCount makes that mean zero rows.
     */
    private List<TradeNameSubstance> items = null;

    private TradeNameSubstanceAdapterClickListener tradeNameSubstanceAdapterClickListener;

    public TradeNameSubstanceAdapter(Context context, TradeNameSubstanceAdapterClickListener tradeNameSubstanceAdapterClickListener) {
        this.context = context;
        this.tradeNameSubstanceAdapterClickListener = tradeNameSubstanceAdapterClickListener;
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @NonNull
    @Override
    public TradeNameSubstanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trade_name_substance_item, parent, false);
        TradeNameSubstanceViewHolder viewHolder = new TradeNameSubstanceViewHolder(view,
                new TradeNameSubstanceViewHolder.TradeNameSubstanceClickListener() {
                    @Override
                    public void substanceOnClick(int itemId, int position)
                    {
                        tradeNameSubstanceAdapterClickListener.substanceOnClick(itemId, position);
                    }
                });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TradeNameSubstanceViewHolder holder, int position) {
        TradeNameSubstance item = this.items.get(position);
        Substance substance = item.getSubstance();
        holder.text1.setText(substance.getName());

        // A missing prohibition type is treated as PROHIBITION_TYPE_NOT_DEFINED, which also keeps
        // the equals calls below from being made on null.
        Integer prohibitionType = item.getProhibitionType();
        if (prohibitionType == null) {
            prohibitionType = TradeNameSubstance.PROHIBITION_TYPE_NOT_DEFINED;
        }
        List<ProhibitionCondition> conditions = item.getProhibitionConditions();
        // The label is shown only for a non-empty condition list, and its visibility is set in
        // both branches because a recycled holder may still carry the state of another item.
        if (conditions != null && conditions.size() > 0) {
            holder.condition.setVisibility(View.VISIBLE);
            // Join all condition codes with commas
            String text = "";
            // Codes are joined with ", " and null codes are skipped without leaving a gap: codes
            // A, null, B give "A, B". If every code is null, the label is still visible but empty.
            for (ProhibitionCondition cond : conditions) {
                String condCode = cond.getCode();
                if (condCode != null) {
                    if (!text.isEmpty()) {
                        text += ", ";
                    }
                    text += condCode;
                }
            }
            holder.condition.setText(text);
        } else {
            holder.condition.setVisibility(View.GONE);
        }

        // The hierarchy label appears only when StringUtils.nullIfEmpty returns a non-null string;
        // GONE removes the label from the layout instead of leaving blank space.
        String strWadaHierarchy = StringUtils.nullIfEmpty(item.getWadaHierarchy());
        if (strWadaHierarchy != null) {
            holder.wadaHierarchy.setVisibility(View.VISIBLE);
            holder.wadaHierarchy.setText(strWadaHierarchy);
        } else {
            holder.wadaHierarchy.setVisibility(View.GONE);
        }

        String text;
        int id;
        // Maps the type to a drawable and a string. PROHIBITION_TYPE_PARTLY gets keltainen_single,
        // PROHIBITION_TYPE_ALWAYS gets punainen_single and PROHIBITION_TYPE_NOT_PROHIBITED gets
        // vihrea_single. Any other value, including PROHIBITION_TYPE_NOT_DEFINED, gets
        // valkea_single with the not-defined text.
        if (prohibitionType.equals(TradeNameSubstance.PROHIBITION_TYPE_PARTLY)) {
            id = R.drawable.keltainen_single;
            text = context.getString(R.string.activity_trade_name_prohibited_condition);
        } else if (prohibitionType.equals(TradeNameSubstance.PROHIBITION_TYPE_ALWAYS)) {
            id = R.drawable.punainen_single;
            text = context.getString(R.string.activity_trade_name_prohibited);
        } else if (prohibitionType.equals(TradeNameSubstance.PROHIBITION_TYPE_NOT_PROHIBITED)) {
            id = R.drawable.vihrea_single;
            text = context.getString(R.string.activity_trade_name_allowed);
        } else {
            id = R.drawable.valkea_single;
            text = context.getString(R.string.activity_trade_name_not_defined);
        }
        holder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), id, null));
        // The same string serves as the icon's content description and as the visible caption, so
        // screen readers and the screen give the same wording.
        holder.icon.setContentDescription(text);
        holder.iconText.setText(text);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setItems(List<TradeNameSubstance> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class TradeNameSubstanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public interface TradeNameSubstanceClickListener {

            void substanceOnClick(int itemId, int position);
        }
        MaterialTextView text1;
        BootstrapLabel condition, wadaHierarchy;
        AppCompatImageView icon;
        MaterialTextView iconText;

        TradeNameSubstanceClickListener tradeNameSubstanceClickListener;

        TradeNameSubstanceViewHolder(View itemView, TradeNameSubstanceClickListener tradeNameSubstanceClickListener) {
            super(itemView);
            // Three views report taps, each with its own id as itemId: the row, the hierarchy
            // label and the icon; the name and the condition label have no listener of their own.
            itemView.setOnClickListener(this);
            text1 = itemView.findViewById(R.id.trade_name_substance_item_text1);
            condition = itemView.findViewById(R.id.trade_name_substance_item_prohibition_conditions);
            wadaHierarchy = itemView.findViewById(R.id.trade_name_substance_item_wada_hierarchy);
            wadaHierarchy.setOnClickListener(this);
            icon = itemView.findViewById(R.id.trade_name_substance_item_icon);
            iconText = itemView.findViewById(R.id.trade_name_substance_item_icon_text);
            icon.setOnClickListener(this);
            this.tradeNameSubstanceClickListener = tradeNameSubstanceClickListener;
        }

        @Override
        public void onClick(View view) {
            int itemId = view.getId();
            // The layout position is read at tap time, reflecting where the row sits now.
            this.tradeNameSubstanceClickListener.substanceOnClick(itemId, getLayoutPosition());
        }
    }

    public interface TradeNameSubstanceAdapterClickListener {

        void substanceOnClick(int itemId, int position);
    }
}
