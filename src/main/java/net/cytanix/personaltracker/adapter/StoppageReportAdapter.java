/*
 * Lists each vehicle's name, stoppage count and total stoppage time. When the count is anything
 * other than "0", it shows a view-detail link that opens StoppageDetail with the vehicle's detail
 * array as JSON text under the "detailData" extra. Rows are inflated once and filled per position.
 * Because every position is its own view type, holders are not shared between rows.
 */
package net.cytanix.personaltracker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.cytanix.personaltracker.R;
import net.cytanix.personaltracker.StoppageDetail;
import net.cytanix.personaltracker.model.StoppageModel;

import org.json.JSONArray;

public class StoppageReportAdapter extends RecyclerView.Adapter<StoppageReportAdapter.MyHolder> {
    ArrayList<StoppageModel> list;
    Context context;
    JSONArray data;

    public StoppageReportAdapter(Context context, ArrayList<StoppageModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(@NonNull final ViewGroup parent, int i) {
        final View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.stoppage_reportadapter,parent,false);
        return new StoppageReportAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StoppageReportAdapter.MyHolder holder, final int position) {
        holder.tvVehicleName.setText(list.get(position).getVehicleName());
        holder.tvStoppage.setText(list.get(position).getStoppageCount());
        holder.tvTime.setText(list.get(position).getTotalStoppageTime());

        // The count is a string compared to "0". So "0" hides the link, "3" shows it, and any text
        // other than a literal zero, such as "00", also shows it. A null count throws here.
        if(!list.get(position).getStoppageCount().equalsIgnoreCase("0")){
            holder.tvViewDetail.setVisibility(View.VISIBLE);
            data=list.get(position).getDetail();

            holder.tvViewDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detail=new Intent(context,StoppageDetail.class);
                    // The JSONArray is turned into a string with toString so it can travel as an
                    // Intent extra, and the detail screen has to parse it back into JSON.
                    detail.putExtra("detailData", list.get(position).getDetail().toString());
                    context.startActivity(detail);
                }
            });
        }else {
            // A GONE view takes no clicks, so a listener left over from an earlier bind of this
            // holder cannot fire while the link is hidden.
            holder.tvViewDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * One view type per position keeps a holder tied to the row it was first built for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tvVehicleName,tvTime,tvStoppage,tvViewDetail;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvTime=itemView.findViewById(R.id.tvTime);
            tvStoppage=itemView.findViewById(R.id.tvStoppage);
            tvVehicleName=itemView.findViewById(R.id.tvVehicleName);
            tvViewDetail=itemView.findViewById(R.id.tvViewDetail);
        }
    }
}
