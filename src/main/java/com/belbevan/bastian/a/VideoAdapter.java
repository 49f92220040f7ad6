package com.belbevan.bastian.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevan.bastian.R;
import com.belbevan.bastian.c.VideoItem;
import com.belbevan.bastian.d.GlideApp;

import java.util.List;

/**
 * Rows of the video list: title, thumbnail and the buttons that fit the video's state.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    public interface OnVideoClickListener {
        void onItemClick(int position, View view);
    }

    public interface OnVideoLongClickListener {
        void onItemLongClick(int position, View view);
    }

    private final List<VideoItem> videos;
    private final Context context;
    private OnVideoClickListener onVideoClickListener;
    private OnVideoLongClickListener onVideoLongClickListener;

    public VideoAdapter(List<VideoItem> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        this.onVideoClickListener = onVideoClickListener;
    }

    public void setOnVideoLongClickListener(OnVideoLongClickListener onVideoLongClickListener) {
        this.onVideoLongClickListener = onVideoLongClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoItem video = videos.get(position);
        holder.tvTitle.setText(video.getTitle());
        GlideApp.with(context).asBitmap().load(video.getImage()).placeholder(R.drawable.no_image_thumbnail).into(holder.ivImage);
        holder.btnDownload.setVisibility(video.isOnline() && !video.isDownloaded() && video.getDownloadId() == 0 ? View.VISIBLE : View.GONE);
        holder.btnCancel.setVisibility(video.getDownloadId() != 0 ? View.VISIBLE : View.GONE);
        holder.btnDelete.setVisibility(video.isOnline() && video.isDownloaded() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        final TextView tvTitle;
        final ImageView ivImage;
        final Button btnDownload, btnCancel, btnDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivImage = itemView.findViewById(R.id.ivImage);
            btnDownload = itemView.findViewById(R.id.btnDownload);
            btnCancel = itemView.findViewById(R.id.btnCancel);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            for (View button : new View[]{itemView.findViewById(R.id.btnWatch), btnDownload, btnCancel, btnDelete}) {
                button.setOnClickListener(this);
                button.setOnLongClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            if (onVideoClickListener != null) {
                onVideoClickListener.onItemClick(getAdapterPosition(), view);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (onVideoLongClickListener != null) {
                onVideoLongClickListener.onItemLongClick(getAdapterPosition(), view);
            }
            return true;
        }
    }
}
