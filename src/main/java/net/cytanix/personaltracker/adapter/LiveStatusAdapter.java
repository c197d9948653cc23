/*
 * Shows the live state of each tracker: name, type, status title, last date, location and alert
 * text. Each row also loads three icons from the tracker server. Each icon path is the first
 * "~"-separated token of a model field, appended to the server host. Picasso loads the battery and
 * type icons and Glide loads the status icon. Tapping a row's location icon opens
 * TrackerLiveLocation at that tracker's coordinates.
 */
package net.cytanix.personaltracker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.StringTokenizer;

import net.cytanix.personaltracker.R;
import net.cytanix.personaltracker.TrackerLiveLocation;
import net.cytanix.personaltracker.model.LiveStatusModel;

public class LiveStatusAdapter extends RecyclerView.Adapter<LiveStatusAdapter.MyHolder> {

    ArrayList<LiveStatusModel> list;
    /**
     * Needed by Glide and for starting TrackerLiveLocation from the row click handler.
     */
    Context context;

    public LiveStatusAdapter(Context Context, ArrayList<LiveStatusModel> list) {
        this.context=Context;
        this.list=list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.livestatuslisting,viewGroup,false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        holder.tvVehicleName.setText(list.get(position).getTrackerName());
        holder.tvType.setText(list.get(position).getTrackerType());
        holder.tvStatus.setText(list.get(position).getStatusTitle());
            holder.tvDate.setText(list.get(position).getLastdate());
            holder.tvLocation.setText(list.get(position).getLocation());
            // The alert text goes into tvBatteryStatus, while the battery icon comes from the
            // separate getBatterystatus field below.
            holder.tvBatteryStatus.setText(list.get(position).getAlert());
        // Icon fields hold "~"-separated text and only the part before the first "~" is used; for
        // example "a~b" gives "a". An empty string, or one made only of "~", has no token and
        // gives "". A null field throws NullPointerException.
        StringTokenizer stringTokenizer=new StringTokenizer(list.get(position).getTrackerTypeIcon(),"~");
        String iconTypeImage=stringTokenizer.hasMoreTokens() ? stringTokenizer.nextToken() : "";
       StringTokenizer stringTokenizer1=new StringTokenizer(list.get(position).getBatterystatus(),"~");
        String iconBatteryImage=stringTokenizer1.hasMoreTokens() ? stringTokenizer1.nextToken() : "";
       StringTokenizer stringTokenizer2=new StringTokenizer(list.get(position).getStatus(),"~");
        String iconStatusImage=stringTokenizer2.hasMoreTokens() ? stringTokenizer2.nextToken() : "";
        // The token is appended to the host as is, so it must start with "/" to form a path; for
        // example "/img/b.png" loads the host plus "/img/b.png", and an empty token loads the bare
        // host.
        Picasso.get().load("http://tracker.example"+iconBatteryImage).into(holder.ivBatteryIcon);

        Picasso.get().load("http://tracker.example"+iconTypeImage).into(holder.ivTypeIcon);
        // Glide is bound to the adapter's context, so its request follows that context's
        // lifecycle, while the two Picasso loads above use the shared Picasso instance.
        Glide.with(context).load("http://tracker.example"+iconStatusImage).into(holder.ivStatusicon);

        // A fresh listener replaces the one from any earlier bind; it reads the list at tap time
        // using the position captured here.
        holder.ivLiveLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, TrackerLiveLocation.class);
                // The same latitude, longitude and location keys are sent by
                // DistanceDetailAdapter.
                intent.putExtra("latitude",list.get(position).getLatitude());
                intent.putExtra("longitude",list.get(position).getLongitude());
                intent.putExtra("location",list.get(position).getLocation());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Returning the position gives each row its own view type, so images and listeners set on a
     * holder are only reused for the same position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tvVehicleName,tvType,tvStatus,tvDate,tvLocation,tvBatteryStatus;
        ImageView ivBatteryIcon,ivTypeIcon,ivStatusicon,ivLiveLocation;

        LinearLayout llLayout;

        public MyHolder(View itemView) {
            super(itemView);

            tvVehicleName=itemView.findViewById(R.id.tvVehicleName);
            ivBatteryIcon=itemView.findViewById(R.id.ivBatteryIcon);
            tvType=itemView.findViewById(R.id.tvType);
            ivTypeIcon=itemView.findViewById(R.id.ivTypeIcon);
            tvStatus=itemView.findViewById(R.id.tvStatus);
            tvDate=itemView.findViewById(R.id.tvDate);
            tvLocation=itemView.findViewById(R.id.tvLocation);
            tvBatteryStatus=itemView.findViewById(R.id.tvBatteryStatus);
            ivStatusicon=itemView.findViewById(R.id.ivStatusicon);
            ivLiveLocation=itemView.findViewById(R.id.ivLiveLocation);
            llLayout=itemView.findViewById(R.id.llLayout);


        }
    }
}
