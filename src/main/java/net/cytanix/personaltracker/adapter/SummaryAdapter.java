/*
 * Lists tracker names. For a tracker whose detail array is not empty, it shows a view-details link
 * that opens SummeryDetail with that array as JSON text under the "detailData" extra. This adapter
 * does not override getItemViewType, so unlike its neighbours RecyclerView may reuse a holder
 * across positions. The visibility of the link is therefore set in both branches on every bind.
 */
package net.cytanix.personaltracker.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.cytanix.personaltracker.R;
import net.cytanix.personaltracker.SummeryDetail;
import net.cytanix.personaltracker.model.SummeryReportModel;

import org.json.JSONArray;

public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.MyHolder> {
    ArrayList<SummeryReportModel> list;
    Context context;
    /**
     * Shared scratch field, overwritten on every bind; it only holds the detail array of the row
     * bound most recently.
     */
    JSONArray data;

    public SummaryAdapter(Context context, ArrayList<SummeryReportModel> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public MyHolder onCreateViewHolder(@NonNull final ViewGroup parent, int i) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.summarylist_adapter,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {

        holder.tvName.setText(list.get(position).getTrackerName());

        // A null detail array would throw at the length check below.
        data=list.get(position).getDetail();

        // For example, [] has length 0, so the link is GONE; an array with two entries shows the
        // link.
        if (data.length()==0){
            holder.tvViewDetails.setVisibility(View.GONE);
        }else {
            holder.tvViewDetails.setVisibility(View.VISIBLE);

            // The listener reads the list again at tap time rather than using data, because data
            // will have been overwritten by later binds.
            holder.tvViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detail = new Intent(context, SummeryDetail.class);
                    detail.putExtra("detailData", list.get(position).getDetail().toString());
                    // Every tap writes the whole detail JSON to the log at error level under the
                    // tag "SummaryData".
                    Log.e("SummaryData",list.get(position).getDetail().toString());
                    context.startActivity(detail);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tvName,tvViewDetails;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.tvName);
            tvViewDetails =itemView.findViewById(R.id.tvViewDetails);
        }
    }
}
