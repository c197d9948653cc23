/*
 * Shows a list of BatteryModel rows in a RecyclerView. onCreateViewHolder inflates the
 * batteryadapter_list row and MyHolder looks up its four TextViews once. onBindViewHolder then
 * copies the tracker name, tracker id, date and days of the item at that position into them. The
 * adapter keeps the list it was given rather than a copy, so the caller must notify the adapter
 * after changing that list.
 */
package net.cytanix.personaltracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.cytanix.personaltracker.R;
import net.cytanix.personaltracker.model.BatteryModel;

import org.json.JSONArray;

public class BatteryStatusAdapter extends RecyclerView.Adapter<BatteryStatusAdapter.MyHolder> {

    ArrayList<BatteryModel> list;
    Context context;
    JSONArray data;

    public BatteryStatusAdapter(Context Context, ArrayList<BatteryModel> list) {
        this.context=Context;
        this.list=list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.batteryadapter_list,viewGroup,false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        // The text views are looked up once in MyHolder, so binding only sets text and does no
        // view lookups per row.
        holder.tvVehicleName.setText(list.get(position).getTracker());
        holder.tvtrackerId.setText(list.get(position).getTrackerid());
        holder.tvDate.setText(list.get(position).getDatadate());
        holder.tvdays.setText(list.get(position).getDays());


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Returning the position makes every row its own view type, so RecyclerView only hands back a
     * recycled holder for the row at the same position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public class MyHolder extends RecyclerView.ViewHolder {


        TextView tvVehicleName,tvtrackerId,tvDate,tvdays;
        public MyHolder(View itemView) {
            super(itemView);

            tvVehicleName=itemView.findViewById(R.id.tvVehicleName);
            tvtrackerId=itemView.findViewById(R.id.tvtrackerId);
            tvDate=itemView.findViewById(R.id.tvDate);
            tvdays=itemView.findViewById(R.id.tvdays);

        }
    }
}
