/*
 * Binds drawable ids to background_item rows and forwards a row tap to an optional listener, along
 * with that row's position.
 */
package backgrounds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import alpine.group.autocutpaste.R;

/**
 * Horizontal list of background thumbnails, one per drawable id.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<Integer> images;
    /**
     * May be null, or set after the items are shown; the click handler reads it at click time.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public BackgroundAdapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.background_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the image changes on each bind; the click handler was attached once, when the
        // holder was made.
        holder.image.setImageResource(images.get(position));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.bg_item_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read when the click happens, so it follows moves. It can
                        // be RecyclerView.NO_POSITION (-1) while the item is being removed or
                        // before a pending layout, and the listener receives it unchanged.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
