/*
 * Shows one row per stop with its start time, stop time, place and duration, and opens the
 * live-location screen for a stop when that row's icon is tapped. The adapter keeps the caller's
 * context and list. onCreateViewHolder inflates a row and MyHolder looks up its views once.
 * onBindViewHolder then fills those views from the model at the given position and attaches the
 * tap handler, which passes that stop's latitude, longitude and location text as intent extras.
 */
package net.cytanix.personaltracker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.cytanix.personaltracker.R;
import net.cytanix.personaltracker.TrackerLiveLocation;
import net.cytanix.personaltracker.model.StoppageDetailModel;

public class StoppageDetailAdapter extends RecyclerView.Adapter<StoppageDetailAdapter.MyHolder> {
    /**
     * Assignment does not copy, so the adapter reads the caller's list itself and the row count
     * follows whatever that list holds when getItemCount is called.
     */
    ArrayList<StoppageDetailModel> list;
    Context context;

    public StoppageDetailAdapter(Context context, ArrayList<StoppageDetailModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(@NonNull final ViewGroup parent, int i) {
        final View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.stoppagedetail_adapter,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {
        holder.tvStartDate.setText(list.get(position).getStartDate());
        holder.tvStopDate.setText(list.get(position).getStopDate());
        holder.tvLocation.setText(list.get(position).getLocation());
        holder.tvDuration.setText(list.get(position).getDuration());

        // Each bind sets a new listener, replacing the one from any earlier bind of this holder,
        // so a tap reads the model at the position from the latest bind.
        holder.ivLiveLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent liveLocation = new Intent(context, TrackerLiveLocation.class);
                // The screen being started has to read these same three keys: "latitude",
                // "longitude" and "location".
                liveLocation.putExtra("latitude", list.get(position).getLatitude());
                liveLocation.putExtra("longitude", list.get(position).getLongitude());
                liveLocation.putExtra("location", list.get(position).getLocation());
                context.startActivity(liveLocation);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returning the position gives every row its own view type, so a holder built for one position
     * is only reused for that same position and never for another row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        /**
         * The holder looks up its views by id once, when it is created, so binding only sets text.
         */
        TextView tvVehicleName, tvStartDate, tvStopDate, tvDuration, tvLocation;
        ImageView ivLiveLocation;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvVehicleName=itemView.findViewById(R.id.tvVehicleName);
            tvStartDate=itemView.findViewById(R.id.tvStartDate);
            tvStopDate=itemView.findViewById(R.id.tvStopDate);
            tvLocation=itemView.findViewById(R.id.tvLocation);
            tvDuration=itemView.findViewById(R.id.tvDuration);
            ivLiveLocation=itemView.findViewById(R.id.ivLiveLocation);
        }
    }
}
