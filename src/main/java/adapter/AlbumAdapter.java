/*
 * Shows saved images from file paths in a RecyclerView grid. Each cell is a plain ImageView built
 * in code and filled by Glide from the path at its position. A tap passes the holder's current
 * adapter position to the listener given at construction, which must not be null.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the saved images: one cell per path, showing that image scaled down to the cell; a tap
 * reports the cell's position to the ImageClickListener.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    public interface ImageClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ImageClickListener listener;
    /**
     * Read on every bind and by getItemCount. The adapter keeps the caller's list itself, so a
     * change to that list needs the matching notify call before it shows.
     */
    private final ArrayList<String> imagePaths;

    public AlbumAdapter(Context context, ImageClickListener listener, ArrayList<String> imagePaths) {
        this.context = context;
        this.listener = listener;
        this.imagePaths = imagePaths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Cell height is 160 dp converted to pixels, so at density 2.0 it is 320 px; the width
        // fills the column.
        int size = (int) (160 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(4, 4, 4, 4);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Glide.with(context).load(new File(imagePaths.get(position))).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than the bound one, so a cell moved
                // since it was bound reports where it is now.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
