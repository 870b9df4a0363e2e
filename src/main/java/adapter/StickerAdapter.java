/*
 * Supplies a square ImageView for each drawable id in the list to any AdapterView, and uses
 * positions as item ids.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Sticker list items: one image view per drawable id.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> stickerIds;

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        this.context = context;
        this.stickerIds = stickerIds;
    }

    @Override
    public int getCount() {
        return stickerIds.size();
    }

    @Override
    public Object getItem(int position) {
        return stickerIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView. Its size, padding and image are
        // all reset below, so nothing carries over from its last item.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        // Padding is an eighth of the side: at density 3.0 the side is 168 px and the padding is
        // 21 px.
        int pad = size / 8;
        imageView.setPadding(pad, pad, pad, pad);
        imageView.setImageResource(stickerIds.get(position));
        return imageView;
    }
}
