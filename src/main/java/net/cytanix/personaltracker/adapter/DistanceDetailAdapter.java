/*
 * Lists the trip segments of one distance report, one DistanceDetailModel per row. Each row shows
 * the vehicle name, start and end time, distance travelled, cumulative distance, start location
 * and duration. The location icon in each row opens TrackerLiveLocation for that segment's start
 * point, passing its latitude, longitude and location text as extras. Besides the list it was
 * given, the adapter keeps only the Context that starts that activity.
 */
package net.cytanix.personaltracker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.cytanix.personaltracker.R;
import net.cytanix.personaltracker.TrackerLiveLocation;
import net.cytanix.personaltracker.model.DistanceDetailModel;

public class DistanceDetailAdapter extends RecyclerView.Adapter<DistanceDetailAdapter.MyHolder> {

    ArrayList<DistanceDetailModel> list;
    /**
     * Used only in the row click handler to start TrackerLiveLocation.
     */
    Context context;

    public DistanceDetailAdapter(Context Context, ArrayList<DistanceDetailModel> list) {
        this.context=Context;
        this.list=list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.distancedetail_adapter,viewGroup,false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        holder.tvVehicleName.setText(list.get(position).getVehicleName());
        holder.tvStartTime.setText(list.get(position).getStartDateTime());
        holder.tvEndTime.setText(list.get(position).getEndDateTime());
        holder.tvDistance.setText(list.get(position).getDistanceTravelled());
        holder.tvCumulative.setText(list.get(position).getCumulativeDistance());
        holder.tvLocation.setText(list.get(position).getStartLocation());
        holder.tvDuration.setText(list.get(position).getDuration());
        // A new listener is set on every bind, replacing the holder's earlier one, so a tap always
        // uses the position of the latest bind.
        holder.ivLiveLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, TrackerLiveLocation.class);
                // These extra keys match the ones LiveStatusAdapter sends, so TrackerLiveLocation
                // gets the same latitude, longitude and location extras from both lists, here
                // taken from the segment's start point.
                intent.putExtra("latitude",list.get(position).getStartLatitude());
                intent.putExtra("longitude",list.get(position).getStartLongitude());
                intent.putExtra("location",list.get(position).getStartLocation());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Every row gets its own view type, so holders are only recycled for the same position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
TextView tvVehicleName,tvStartTime,tvEndTime,tvDistance,tvCumulative,tvLocation,tvDuration;
ImageView ivLiveLocation;
        public MyHolder(View itemView) {
            super(itemView);

            tvVehicleName=itemView.findViewById(R.id.tvVehicleName);

            tvStartTime=itemView.findViewById(R.id.tvStartTime);
            tvEndTime=itemView.findViewById(R.id.tvEndTime);
            tvDistance=itemView.findViewById(R.id.tvDistance);
            tvCumulative=itemView.findViewById(R.id.tvCumulative);
            tvLocation=itemView.findViewById(R.id.tvLocation);
            tvDuration=itemView.findViewById(R.id.tvDuration);
            ivLiveLocation=itemView.findViewById(R.id.ivLiveLocation);
        }
    }
}
