/*
 * Shows each category as a tappable title in a RecyclerView list; tapping one saves the search
 * type "video" through Pref and opens SearchedVideoListing, passing the category's ID and title as
 * Intent extras.
 */
package com.meldevio.hottubevideos.default_videos.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldevio.hottubevideos.R;
import com.meldevio.hottubevideos.default_videos.SearchedVideoListing;
import com.meldevio.hottubevideos.default_videos.model.CategoryModel;
import com.meldevio.hottubevideos.utils.Pref;

import java.util.ArrayList;

public class AllCategoryAdapter extends RecyclerView.Adapter<AllCategoryAdapter.ViewHolder> {

    private ArrayList<CategoryModel> mArrayList;
    private Context mContext;

    public AllCategoryAdapter(Context context, ArrayList<CategoryModel> arrayList) {
        this.mArrayList = arrayList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be created before any categories are
        // loaded.
        return (mArrayList != null ? mArrayList.size() : 0);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder mHolder, final int position) {
        if (!TextUtils.isEmpty(mArrayList.get(position).mCategoryTitle)) {
            mHolder.txtTitle.setText(mArrayList.get(position).mCategoryTitle);
        }

        mHolder.txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search type is saved before the activity starts; PlayListAdapter reads this
                // same "pref_search_type" key to choose its row fields and click target.
                Pref.setValue(mContext, "pref_search_type", "video");//Set video type
                Intent mIntent = new Intent(mContext, SearchedVideoListing.class);
                // The "COME_FROM" extra marks this launch as coming from a category; the ID and
                // title are read from the list only when tapped, at the position captured when the
                // row was bound.
                mIntent.putExtra("COME_FROM", "CATEGORY");
                mIntent.putExtra("CATEGORY_ID", mArrayList.get(position).mCategory_ID);
                mIntent.putExtra("CATEGORY_TITLE", mArrayList.get(position).mCategoryTitle);
                mContext.startActivity(mIntent);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.category_item, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtTitle;

        public ViewHolder(@NonNull View view) {
            super(view);
            // The title view is looked up once per holder, so binding does not repeat the
            // findViewById call.
            txtTitle = (TextView) view.findViewById(R.id.txtCategories);
        }
    }
}
