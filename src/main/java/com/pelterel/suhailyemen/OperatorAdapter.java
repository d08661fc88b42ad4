/*
 * Shows a list of category items as rows with a title and a logo, and opens another activity when
 * a row is tapped. The layout manager calls onCreateViewHolder, which hands off to createHolder to
 * inflate the row and build an OperatorViewHolder. onBindViewHolder casts the holder and forwards
 * to bindHolder, which copies the item's name, id and 1-based position into the holder and picks
 * the logo from the id. The holder's click listener reads those fields back at tap time and
 * launches through the static activity field of AddOrderByCardView.
 */
package com.pelterel.suhailyemen;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class OperatorAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference, not copied; the size and each item are read from it on every call, so
     * this list is the live dataset.
     */
    private List<AddOrderByCardView.CategoryItem> items;
    Context context;

    // Provide a suitable constructor (depends on the kind of dataset)
    public OperatorAdapter(Context con, List<AddOrderByCardView.CategoryItem> list) {
        this.items = list;
        this.context = con;
    }//constructor End

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }//getItemCount End

    /**
     * Passing parent with attachToRoot false lets the row take its layout params from the
     * RecyclerView, which attaches the row itself.
     */
    public OperatorViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_items, parent, false);
        OperatorViewHolder holder = new OperatorViewHolder(view);
        return holder;
    }//createHolder End

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast only holds because onCreateViewHolder always builds an OperatorViewHolder; any
        // other holder type would throw ClassCastException here.
        bindHolder((OperatorViewHolder)viewHolder,position);
    }//onBindViewHolder End

    public void bindHolder(OperatorViewHolder holder, int position) {
        // position comes from the RecyclerView and must lie in 0..getItemCount()-1.
        AddOrderByCardView.CategoryItem p = items.get(position);
        holder.titleView.setText(p.getName());
        holder.cateId = p.getId();
        holder.cateName = p.getName();
        // Turns the 0-based adapter position into a 1-based string, so position 0 gives "1" and
        // position 4 gives "5".
        holder.cateIndex = String.valueOf(position+1);
        // Pick the logo for the category id
        if(holder.cateId.equals("2")){
             holder.logoView.setImageResource(R.mipmap.yemenmobilebaqat);
        }else if(holder.cateId.equals("3")){
            holder.logoView.setImageResource(R.mipmap.yemenmobile);
        }else if(holder.cateId.equals("4")){
            holder.logoView.setImageResource(R.mipmap.sims);
        }else if(holder.cateId.equals("5")){
            holder.logoView.setImageResource(R.mipmap.hatfi);
        }else if(holder.cateId.equals("6")){
            holder.logoView.setImageResource(R.mipmap.teleyemen);
        }else if(holder.cateId.equals("7")){
            holder.logoView.setImageResource(R.mipmap.yemennet);
        }else if(holder.cateId.equals("8")){
            holder.logoView.setImageResource(R.mipmap.yemenmobilebaqatrr);
        }else if(holder.cateId.equals("9")){
            holder.logoView.setImageResource(R.mipmap.mtn);
        }else if(holder.cateId.equals("10")){
            holder.logoView.setImageResource(R.mipmap.net3g1x);
        }else if(holder.cateId.equals("11")){
            holder.logoView.setImageResource(R.mipmap.sabafon);
        }else if(holder.cateId.equals("12")){
            holder.logoView.setImageResource(R.mipmap.sims);
        }else if(holder.cateId.equals("13")){
            holder.logoView.setImageResource(R.mipmap.mtnfw);
        }else if(holder.cateId.equals("14")){
            holder.logoView.setImageResource(R.mipmap.mtnsc);
        }else if(holder.cateId.equals("15")){
            holder.logoView.setImageResource(R.mipmap.mtnoffers);
        }else if(holder.cateId.equals("16")){
            holder.logoView.setImageResource(R.mipmap.mtnfw);
        }else if(holder.cateId.equals("17")){
            holder.logoView.setImageResource(R.mipmap.mtnoffers);
        }else if(holder.cateId.equals("18")){
            holder.logoView.setImageResource(R.mipmap.sabafon);
        }else if(holder.cateId.equals("19")){
            holder.logoView.setImageResource(R.mipmap.yemenmobile);
        }else if(holder.cateId.equals("20")){
            holder.logoView.setImageResource(R.mipmap.other);
        }else if(holder.cateId.equals("21")){
            holder.logoView.setImageResource(R.mipmap.mtnoffers);
        }else if(holder.cateId.equals("22")){
            holder.logoView.setImageResource(R.mipmap.mtnfw);
        }else if(holder.cateId.equals("23")){
            holder.logoView.setImageResource(R.mipmap.sabafonbaqat);
        }else if(holder.cateId.equals("25")){
            holder.logoView.setImageResource(R.mipmap.ymobile);
        }else if(holder.cateId.equals("26")){
            holder.logoView.setImageResource(R.mipmap.yemennet);
        }else {
            holder.logoView.setImageResource(R.drawable.suhailyemenlogo);
        }
    }//bindHolder End

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }//onCreateViewHolder End

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class OperatorViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView logoView;
        /**
         * Set in bindHolder and overwritten whenever the holder is recycled for another position,
         * so a tap always sends the most recently bound item.
         */
        public String cateId;
        public String cateName;
        public String cateIndex;

        public OperatorViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textview1);
            logoView = (ImageView) itemView.findViewById(R.id.imageView);
            // Registered once per holder rather than on each bind; it reads the holder's fields at
            // click time instead of capturing them here.
            itemView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Pass the selected category id and index with the Intent
                        Intent i = new Intent(AddOrderByCardView.activity, AddOrderByCateActivity.class);
                        i.putExtra("SelectedCateId", OperatorViewHolder.this.cateId);
                        i.putExtra("SelectedCateIndexId", OperatorViewHolder.this.cateIndex);
                        // Request code 0; any result is delivered to the onActivityResult of the
                        // activity stored in AddOrderByCardView.activity.
                        AddOrderByCardView.activity.startActivityForResult(i, 0);
                    } catch (Exception e) {
                        // Any failure, such as that static activity being null, is only printed,
                        // so the tap does nothing visible.
                        System.err.println(e);
                    }//try End
                }//onClick End
            }//View.OnClickListener End
            );//setOnClickListener End
        }//constructor End

    } // OperatorViewHolder End

} //OperatorAdapter End
