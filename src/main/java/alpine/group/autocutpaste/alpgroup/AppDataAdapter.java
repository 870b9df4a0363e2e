/*
 * RecyclerView adapter for the promoted apps on ALGMainScreen. Each row shows the app's name and
 * icon. Tapping the row or its get button opens the app's link with ACTION_VIEW. The list passed
 * in is used directly, not copied.
 */
package alpine.group.autocutpaste.alpgroup;

import alpine.group.autocutpaste.R;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import model.AppItem;

public class AppDataAdapter extends RecyclerView.Adapter<AppDataAdapter.AppViewHolder> {
    LayoutInflater inflater;
    Context context;
    /**
     * Replaced by the list given to the constructor.
     */
    ArrayList<AppItem> items=new ArrayList<>();

    public AppDataAdapter(Context ctx, ArrayList<AppItem> items){

        this.context=ctx;
        this.items=items;
        inflater= LayoutInflater.from(this.context);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.appdata_ad_items,parent,false);
        return new AppViewHolder(view);
    }
    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {

        holder.nameText.setText(items.get(position).getAppName());
        // Glide loads the icon as a bitmap and shows the launcher icon until it arrives.
        Glide.with(context).asBitmap().load(items.get(position).getAppIcon()).placeholder(R.mipmap.ic_launcher).into(holder.logo);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView nameText;
        LinearLayout getApkButton,appLayout;

        public AppViewHolder(View itemView) {
            super(itemView);
            logo=itemView.findViewById(R.id.applogo);
            nameText=itemView.findViewById(R.id.appname);
            getApkButton=itemView.findViewById(R.id.getapk);
            appLayout=itemView.findViewById(R.id.ll_app);

            // A TextView set to marquee ellipsizing scrolls only while selected, so this lets long
            // names scroll.
            nameText.setSelected(true);
            getApkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getAdapterPosition is read at click time, so the link matches the item
                        // now bound to this holder; if no app can open it, the toast is shown
                        // instead.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(getAdapterPosition()).getAppLink())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

            appLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same action as the button, so a tap anywhere in the row opens the link.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(getAdapterPosition()).getAppLink())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }
}
