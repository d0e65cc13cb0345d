/*
 * Binds three parallel string lists (links, icons and names) into a RecyclerView of app tiles.
 * onCreateViewHolder inflates the splash tile layout, and onBindViewHolder sets the name and loads
 * the icon through Glide. The link list alone sets the item count. Icons and names are read by the
 * same position, so they must be at least as long as links or binding throws
 * IndexOutOfBoundsException.
 */
package com.hk.welvarel.maxplayer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hk.welvarel.maxplayer.R;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class AppList_Adapter_splash1 extends RecyclerView.Adapter<AppList_Adapter_splash1.MyViewHolder> {

    ArrayList<String> dIcon = new ArrayList<String>();
    ArrayList<String> dLink = new ArrayList<String>();
    ArrayList<String> dName = new ArrayList<String>();
    SparseBooleanArray mSparseBooleanArray;
    int width;
    private Context context;
    private static LayoutInflater inflater = null;
    public AppList_Adapter_splash1(Context con, ArrayList<String> links,ArrayList<String> icons,ArrayList<String> names) {
        this.context = con;
        this.dLink = links;
        this.dName = names;
        this.dIcon = icons;

        // The capacity hint is sized to the link count, so the links list must be non-null when
        // the adapter is built.
        mSparseBooleanArray = new SparseBooleanArray(dLink.size());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_appstore_splash, viewGroup, false);

        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {

        myViewHolder.txtname.setText(dName.get(i));
        // Selecting the TextView is what lets a marquee-ellipsized label scroll when a name is
        // longer than the tile.
        myViewHolder.txtname.setSelected(true);

        // Each icon entry is a location Glide can load. The launcher icon shows until the load
        // completes, and then the image fades in.
        Glide.with(context).load(dIcon.get(i)).placeholder(R.mipmap.ic_launcher).crossFade().into(myViewHolder.imgIcon);

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        System.gc();
    }

    @Override
    public int getItemCount() {
        // Only the link list sets the count, e.g. 5 links with 5 names and 5 icons gives 5 tiles.
        return dLink.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtname;
        public ImageView imgIcon;
        public int position ;

        /**
         * The two child views are looked up once per holder, so each bind only sets their content.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            position = this.getAdapterPosition();
            imgIcon = itemView.findViewById(R.id.imglogo);
            txtname = itemView.findViewById(R.id.txtname);

        }
    }
}
