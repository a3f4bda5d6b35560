/*
 * Shows a grid of up to five picked photo paths in `item_photo` tiles. An extra add tile follows
 * while fewer than five are present. Photo tiles show a delete icon; the add tile hides it and
 * shows a placeholder image. Clicks report the tile's layout position through
 * `OnItemClickListener`, and the caller decides whether that position is a photo or the add tile.
 */
package cn.fennoto.service.feature.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.fennoto.service.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<String> list;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Both callbacks receive the position, so `position == list.size()` marks the add tile.
     */
    public interface OnItemClickListener {
        //添加图片
        void onItem(int position);

        //删除
        void onItemDel(int position);
    }

    /**
     * `list` is read on every bind and count, so adding or removing paths in it takes effect on
     * the next refresh.
     */
    public PhotoAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Positions past the end of the list form the add tile, which hides the delete icon and
        // shows the placeholder.
        if (list.size() > position) {
            String path = list.get(position);
            Glide.with(context).load(path).into(holder.imgPhoto);
            holder.imgDel.setVisibility(View.VISIBLE);
        } else {
            holder.imgDel.setVisibility(View.GONE);
            Glide.with(context).load(R.mipmap.icon_eat_service).into(holder.imgPhoto);
        }

    }

    /**
     * Worked cases: 0 photos gives 1 tile (add only), and 3 photos give 4 tiles. At 5 photos the
     * size is capped to 4, so 4 + 1 = 5 tiles, all photos and no add tile. At 6 photos there are
     * still 5 tiles, showing the first five paths.
     */
    @Override
    public int getItemCount() {
        int size = list.size();
        if (size >= 5) {
            size = 4;
        }
        return size + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgPhoto;
        ImageView imgDel;

        public ViewHolder(View itemView) {
            super(itemView);
            imgPhoto = (ImageView) itemView.findViewById(R.id.img_photo);
            imgDel = (ImageView) itemView.findViewById(R.id.del);
            // The listener is checked when the holder is created. Setting it after holders exist
            // leaves those holders without click handling.
            if (onItemClickListener != null) {
                imgPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItem(getLayoutPosition());
                    }
                });

                imgDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemDel(getLayoutPosition());
                    }
                });
            }

        }
    }
}
