/*
 * Binds a list of EffectItem entries to RecyclerView rows, each showing a thumbnail, a name and a
 * background color that marks the selected entry. onBindViewHolder runs a position-specific
 * ColorEffects call on the row's ImageView, then loads the item's drawable resource into that view
 * and colors the row from the item's selected flag. A tap on a row reports its adapter position to
 * the OnEffectClickListener given at construction. selectEffect moves the selected flag to one
 * item and rebinds every row. The adapter keeps a reference to the caller's list, so changes made
 * to that list elsewhere appear on the next bind.
 */
package alpine.group.autocutpaste;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {
    Context context;
    /**
     * This is the caller's list, not a copy; getItemCount and every bind read it directly, so its
     * size bounds the valid positions.
     */
    ArrayList<EffectItem> effects;

    /**
     * Set once in the constructor; receives the adapter position of each tapped row.
     */
    OnEffectClickListener listener;

    public EffectAdapter(Context context, ArrayList<EffectItem> effects, OnEffectClickListener listener) {
        this.context = context;
        this.effects = effects;
        this.listener = listener;
    }

    @Override
    public EffectAdapter.EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params for the inflated root.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_item, parent, false);
        return new EffectViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    /**
     * Clears every item's flag before setting one, so exactly one item is selected afterwards. A
     * pos outside 0 to size-1 throws from ArrayList.get after the flags are already cleared.
     * notifyDataSetChanged rebinds all rows, so the previous highlight is redrawn as well.
     */
    public void selectEffect(int pos) {
        for (int i = 0; i < effects.size(); i++) {
            effects.get(i).setSelected(false);
        }
        effects.get(pos).setSelected(true);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(EffectAdapter.EffectViewHolder holder, int position) {
        BitmapDrawable drawable = null;
        Bitmap bm = null;
        if (holder.effectImage != null) {
            drawable = (BitmapDrawable) holder.effectImage.getDrawable();
            bm = drawable.getBitmap();
        }

        // Item data is read at the bound position; for example, position 2 gets item 2's resource
        // and name, plus the Sepia call below.
        int drawableResourceId = this.effects.get(position).getImageResId();
        String effectName = effects.get(position).getName();
        // Positions 0 to 18 each have their own ColorEffects call; higher positions get none. These run
        // before the resource bitmap below replaces the image.
        if (position == 0) {
            ColorEffects.applyOriginal(holder.effectImage);
        }
        if (position == 1) {
            ColorEffects.applyGrey(holder.effectImage);
        }
        if (position == 2) {
            ColorEffects.applySepia(holder.effectImage);
        }
        if (position == 3) {
            ColorEffects.applyBloom(holder.effectImage);
        }
        if (position == 4) {
            ColorEffects.applyAkkao(holder.effectImage);
        }
        if (position == 5) {
            ColorEffects.applyOld(holder.effectImage);
        }
        if (position == 6) {
            ColorEffects.applyMoon(holder.effectImage);
        }
        if (position == 7) {
            ColorEffects.applyNight(holder.effectImage);
        }
        if (position == 8) {
            ColorEffects.applyGold(holder.effectImage);
        }
        if (position == 9) {
            ColorEffects.applyBlue(holder.effectImage);
        }
        if (position == 10) {
            ColorEffects.applyCharm(holder.effectImage);
        }
        if (position == 11) {
            ColorEffects.applyHappy(holder.effectImage);
        }
        if (position == 12) {
            ColorEffects.applyCandy(holder.effectImage);
        }
        if (position == 13) {
            ColorEffects.applySmoky(holder.effectImage);
        }
        if (position == 14) {
            ColorEffects.applyGreen(holder.effectImage);
        }
        if (position == 15) {
            ColorEffects.applyToon(holder.effectImage);
        }
        if (position == 16) {
            ColorEffects.applyMoonrise(holder.effectImage);
        }
        if (position == 17) {
            ColorEffects.applyMidnight(holder.effectImage);
        }
        if (position == 18) {
            ColorEffects.applyExtra(holder.effectImage);
        }
        // A fresh bitmap is decoded from resources on every bind, including the rebinds that
        // selectEffect triggers.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableResourceId);
        holder.effectImage.setImageBitmap(bitmap);
        holder.effectNameText.setText(effectName);

        // Each bind sets one of the two colors explicitly, so a recycled row never keeps the
        // highlight from the item it showed before.
        boolean isHighlight = this.effects.get(position).isSelected();
        Resources resources = context.getResources();
        if (isHighlight) {
            holder.effectContainer.setBackgroundColor(resources.getColor(R.color.news));
        } else {
            holder.effectContainer.setBackgroundColor(resources.getColor(R.color.colorPrimarys));
        }
    }

    /**
     * Receives the raw adapter position of the tapped row.
     */
    public interface OnEffectClickListener {
        public void onEffectSelected(int pos);
    }

    /**
     * An inner class rather than a static one, so the click handler can reach the adapter's
     * listener.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {
        ImageView effectImage;
        TextView effectNameText;
        LinearLayout effectContainer;

        public EffectViewHolder(View itemView) {
            super(itemView);

            this.effectImage = itemView.findViewById(R.id.effect_img);
            this.effectNameText = itemView.findViewById(R.id.effect_name);
            this.effectContainer = itemView.findViewById(R.id.layLinear);

            // The click target is the whole container, not just the image. getAdapterPosition is
            // read at click time, so the reported position follows any moves since binding; it is
            // RecyclerView.NO_POSITION (-1) when the holder has no current position.
            this.effectContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEffectSelected(getAdapterPosition());
                }
            });
        }
    }
}
