/*
 * Read-only list of summary detail entries. Each row shows the date, location, battery level and
 * status straight from the model at its position, with no click handling. MyHolder looks up the
 * four text views once, and onBindViewHolder only sets their text.
 */
package net.cytanix.personaltracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.cytanix.personaltracker.R;
import net.cytanix.personaltracker.model.SummaryDetailModel;

public class SummaryDetailAdapter extends RecyclerView.Adapter<SummaryDetailAdapter.MyHolder> {
    ArrayList<SummaryDetailModel> list;
    Context context;

    public SummaryDetailAdapter(Context context, ArrayList<SummaryDetailModel> list) {
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.summarydetail_adapter, parent, false);
        return new SummaryDetailAdapter.MyHolder(view);
    }

    /**
     * Sets all four fields on every bind, so a reused holder never shows values left over from
     * another entry.
     */
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.tvDateTime.setText(list.get(position).getDate());
        holder.tvLocation.setText(list.get(position).getLocation());
        holder.tvBattery.setText(list.get(position).getBatterylevel());
        holder.tvStatus.setText(list.get(position).getStatus());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Giving each position its own view type means a holder is only ever reused for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tvDateTime, tvLocation, tvBattery, tvStatus;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvLocation = itemView.findViewById(R.id.tvLocation);
            tvBattery = itemView.findViewById(R.id.tvBattery);
            tvStatus = itemView.findViewById(R.id.tvStatus);

        }
    }
}
