/*
 * Draws one bar row per vehicle, showing its name, its distance followed by " KM", and a progress
 * bar filled to the model's progress value. Each holder sets the bar's maximum when it is created,
 * from the list size at that moment plus four. Progress is therefore measured against that count
 * rather than against the largest distance. On API 24 and later the bar animates to its value.
 */
package net.cytanix.personaltracker.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.cytanix.personaltracker.R;
import net.cytanix.personaltracker.model.TopTravelledModel;

public class TopTravellAdapter extends RecyclerView.Adapter<TopTravellAdapter.MyHolder> {
    Context context;
    ArrayList<TopTravelledModel> list;

    public TopTravellAdapter(Context context, ArrayList<TopTravelledModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fleetgraph_adapter, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.tvLabel.setText(list.get(position).getVehicleName());
        // String concatenation turns any distance value into text; for example, 12.5 becomes "12.5
        // KM".
        holder.tvDistance.setText(list.get(position).getDistance()+" KM");

        // The animated setProgress(int, boolean) overload exists only from API 24 (N). Older
        // devices set the progress without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.progressBar.setProgress(list.get(position).getProgress(), true);
        } else {
            holder.progressBar.setProgress(list.get(position).getProgress());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Inner (non-static) class, so its constructor can read the adapter's list to size the bar.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tvLabel,tvDistance;
        ProgressBar progressBar;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            progressBar=itemView.findViewById(R.id.progressBar);
            tvDistance = itemView.findViewById(R.id.tvDistance);
            // With 6 vehicles the maximum is 10, so a progress of 5 fills half the bar. Holders
            // created before the list changes keep their older maximum.
            progressBar.setMax(list.size()+4);
            // Scaling stretches only how the bar is drawn, six times taller; the measured layout
            // height stays the same.
            progressBar.setScaleY(6f);
            tvLabel = itemView.findViewById(R.id.tvLabel);
        }
    }
}
