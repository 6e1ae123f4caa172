/*
 * Feeds a fixed list of option items into a RecyclerView: each row inflates the option layout, its
 * holder looks up the title, subtitle and icon views, and binding copies the item at that position
 * into them.
 */
package app.ui.dialogs.options;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wallet.services.LayoutIds;
import app.wallet.services.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {
    /**
     * Holds its own copy of the items, so clearing or changing the source list later does not
     * alter what the adapter shows or counts.
     */
    public final List<OptionItem> items = new ArrayList<>();

    public OptionAdapter(List<OptionItem> list) {
        this.items.addAll(list);
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.optionItem, viewGroup, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder optionViewHolder, int position) {
        OptionItem item = this.items.get(position);
        optionViewHolder.titleText.setText(item.title);
        optionViewHolder.subtitleText.setText(item.subtitle);
        optionViewHolder.iconView.setImageResource(item.iconRes);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView subtitleText;
        public ImageView iconView;

        /**
         * Views are looked up once here and reused on every rebind of this holder.
         */
        public OptionViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(ViewIds.optionItemTitle);
            this.subtitleText = (TextView) itemView.findViewById(ViewIds.optionItemSubtitle);
            this.iconView = (ImageView) itemView.findViewById(ViewIds.optionItemIcon);
        }
    }
}
