/*
 * Binds a list of AdOption entries to checkbox rows. Each bind copies the option's name and
 * checked flag into the CheckBox and installs a SelectToggleListener that holds this adapter and
 * the option, so the option object, not the view, records the selection. Rows are recycled, so the
 * checked state has to be set again on every bind.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldeto.MoonlitNight.R;

import java.util.ArrayList;

import model.AdOption;

/**
 * The checkable option grid of the ad form (InsAds): a tap toggles the option's checked flag.
 */
public final class CheckOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ArrayList<AdOption> items;

    public CheckOptionAdapter(Context context, ArrayList<AdOption> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final long getItemId(int i) {
        // The id is the option's hashCode; RecyclerView uses item ids only when stable ids are
        // turned on.
        return items.get(i).hashCode();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
        AdOption adOption = this.items.get(i);
        optionViewHolder.check.setText(adOption.name);
        // setChecked runs before the new listener is installed, and the listener is a click
        // listener, not a change listener, so resetting a recycled row cannot fire a toggle.
        optionViewHolder.check.setChecked(adOption.checked);
        optionViewHolder.check.setOnClickListener(new SelectToggleListener(this, adOption));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated with no parent, so the root's layout params are dropped; the next line supplies
        // full-width, wrap-content params instead.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_opt_check, null);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OptionViewHolder(inflate);
    }

    public final class OptionViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox check;

        public OptionViewHolder(View view) {
            super(view);
            this.check = view.findViewById(R.id.item_opt_check);
        }
    }
}
