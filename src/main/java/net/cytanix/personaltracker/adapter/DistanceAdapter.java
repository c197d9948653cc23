/*
 * Lists one total distance per vehicle from DistanceReportModel items, showing the vehicle name
 * and the distance in each row. When an item's showdetail flag is set, a view-details text is made
 * visible. Tapping it opens DistanceDetail and passes the item's detail JSON array as text under
 * the extra "detailData". The list is kept by reference and read again both when binding and when
 * a tap happens.
 */
package net.cytanix.personaltracker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.cytanix.personaltracker.DistanceDetail;
import net.cytanix.personaltracker.R;
import net.cytanix.personaltracker.model.DistanceReportModel;

import org.json.JSONArray;

public class DistanceAdapter extends RecyclerView.Adapter<DistanceAdapter.MyHolder> {

    ArrayList<DistanceReportModel> list;
    Context context;
    /**
     * Set during binding to the detail of the most recently bound row that has details; the click
     * handler reads the list instead of this field.
     */
    JSONArray data;

    public DistanceAdapter(Context Context, ArrayList<DistanceReportModel> list) {
        this.context=Context;
        this.list=list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.distance_reportadapter,viewGroup,false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        holder.tvDistance.setText(list.get(position).getTotalDistance());
        holder.tvVehicleName.setText(list.get(position).getVehicleName());
        // When the flag is false nothing here changes the visibility of tvViewDetails, so it keeps
        // whatever the layout or an earlier bind on this holder gave it.
        if(list.get(position).isShowdetail()){

            holder.tvViewDetails.setVisibility(View.VISIBLE);
            data=list.get(position).getDetail();
            holder.tvViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, DistanceDetail.class);
                    // The listener captured position at bind time, so it opens the detail of the
                    // item at that index when tapped; toString turns the JSONArray into its JSON
                    // text.
                    intent.putExtra("detailData",list.get(position).getDetail().toString());
                    context.startActivity(intent);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Each position is its own view type, so a holder, with its visibility and listener, is only
     * reused for the same position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public class MyHolder extends RecyclerView.ViewHolder {


    TextView tvVehicleName,tvDistance,tvViewDetails;
        public MyHolder(View itemView) {
            super(itemView);

            tvVehicleName=itemView.findViewById(R.id.tvVehicleName);
            tvDistance=itemView.findViewById(R.id.tvDistance);
            tvViewDetails=itemView.findViewById(R.id.tvViewDetails);

        }
    }
}
