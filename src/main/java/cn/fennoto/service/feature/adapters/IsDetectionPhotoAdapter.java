/*
 * Shows photos in a RecyclerView. Each row's ImageView receives the relative path of the Avatar at
 * that position through Glide. The given context both inflates the rows and drives Glide.
 */
package cn.fennoto.service.feature.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import cn.fennoto.service.R;
import cn.fennoto.service.model.entities.response.Avatar;

/**
 * Read-only grid of an order's photos. The list is kept by reference: change it in place and
 * notify.
 */
public class IsDetectionPhotoAdapter extends RecyclerView.Adapter<IsDetectionPhotoAdapter.ViewHolder> {
    private Context context;
    private List<Avatar> list;

    public IsDetectionPhotoAdapter(Context context, List<Avatar> list) {
        this.context = context;
        // Held by reference, not copied, so the caller's list is what gets displayed.
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_detection_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Avatar avatar = list.get(position);
        // A null entry gives Glide a null model instead of reading a path from it.
        Glide.with(context).load(avatar == null ? null : avatar.getRelativePath()).into(holder.photo);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;

        public ViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.detection_photo);
        }
    }
}
