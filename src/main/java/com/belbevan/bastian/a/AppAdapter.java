package com.belbevan.bastian.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevan.bastian.R;
import com.belbevan.bastian.c.AppItem;
import com.belbevan.bastian.d.GlideApp;

import java.util.List;

/**
 * Rows of the other-apps list: title and image; a tap is handed to the listener.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {

    public interface OnAppClickListener {
        void onAppClick(int position, View view);
    }

    private final List<AppItem> apps;
    private final Context context;
    private OnAppClickListener onAppClickListener;

    public AppAdapter(List<AppItem> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    public void setOnAppClickListener(OnAppClickListener onAppClickListener) {
        this.onAppClickListener = onAppClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppItem app = apps.get(position);
        holder.tvTitle.setText(app.getTitle());
        GlideApp.with(context).asBitmap().load(app.getImage()).placeholder(R.drawable.no_image_thumbnail).into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView tvTitle;
        final ImageView ivImage;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivImage = itemView.findViewById(R.id.ivImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onAppClickListener != null) {
                onAppClickListener.onAppClick(getAdapterPosition(), view);
            }
        }
    }
}
