/*
 * Backs a ListView of rows, each a title with a checkbox, used to pick a language (mode 1) or a
 * location (mode 2). A row's box is checked only when its item's code equals the code saved in
 * Pref under "pref_language_code" or "pref_location_code". The adapter never writes those
 * preferences, so the ticked row always follows the saved value rather than the user's taps.
 */
package com.meldevio.hottubevideos.default_videos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meldevio.hottubevideos.R;
import com.meldevio.hottubevideos.default_videos.model.ContentBean;
import com.meldevio.hottubevideos.utils.Pref;
import com.meldevio.hottubevideos.widget.CheckableRelativeLayout;

import java.util.ArrayList;

public class ContentAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ContentBean> mArrayList;
    private LayoutInflater inflater = null;
    private TextView mTextView;
    /**
     * Picks which saved code the checkboxes mirror: 1 for language, 2 for location; any other
     * value leaves the check state as the recycled view already had it.
     */
    private int mode = 0;


    public ContentAdapter(Context mContext, ArrayList<ContentBean> mArrayList, TextView textView, int mode) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
        this.mTextView = textView;
        this.mode = mode;
        // The inflater is fetched once here and reused by getView for every newly created row.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an ID refers to the same item only while the list
        // order stays unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;

        // Rows are recycled: a view is inflated and its children cached in a ViewHolder tag only
        // when convertView is null; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_list_row, null);

            mViewHolder = new ViewHolder();
            mViewHolder.txtTitleContent = (TextView) convertView.findViewById(R.id.txtTitleContent);
            mViewHolder.cbContent = (CheckBox) convertView.findViewById(R.id.cbContent);
            mViewHolder.checkableRelativeLayout = (CheckableRelativeLayout) convertView.findViewById(R.id.checkableRelativeLayout);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.txtTitleContent.setText(mArrayList.get(position).mTitle);
        // The position is stored on the checkbox before any setChecked call, so a listener left
        // over from the view's previous row reads this row's position rather than the old one.
        mViewHolder.cbContent.setTag(position);
        if (mode == 1) {
            // Example: with "fr" saved as the language code, only the row whose mCode is "fr" is
            // checked and every other row is unchecked.
            if (mArrayList.get(position).mCode.equals(Pref.getValue(mContext, "pref_language_code", ""))) {//If content code equal then just checked it
                mViewHolder.cbContent.setChecked(true);
            } else if (!mArrayList.get(position).mCode.equals(Pref.getValue(mContext, "pref_language_code", ""))) {//If content code not equal then just unchecked it
                mViewHolder.cbContent.setChecked(false);
            }
        } else if (mode == 2) {
            if (mArrayList.get(position).mCode.equals(Pref.getValue(mContext, "pref_location_code", ""))) {
                mViewHolder.cbContent.setChecked(true);
            } else if (!mArrayList.get(position).mCode.equals(Pref.getValue(mContext, "pref_location_code", ""))) {
                mViewHolder.cbContent.setChecked(false);
            }
        }

        final ViewHolder holder = mViewHolder;

        // Keep the check state tied to the saved code, whatever the user taps
        mViewHolder.cbContent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The row is found through the checkbox tag, which getView updates on every bind.
                int pos = (Integer) holder.cbContent.getTag();
                // A tap flips the box, then this handler sets it back to the saved state;
                // setChecked with an unchanged state does not call the listener again, so the
                // cycle stops after one reset.
                if (mode == 1) {
                    if (mArrayList.get(pos).mCode.equals(Pref.getValue(mContext, "pref_language_code", ""))) {
                        holder.cbContent.setChecked(true);
                    } else {
                        holder.cbContent.setChecked(false);
                    }
                } else if (mode == 2) {
                    if (mArrayList.get(pos).mCode.equals(Pref.getValue(mContext, "pref_location_code", ""))) {
                        holder.cbContent.setChecked(true);
                    } else {
                        holder.cbContent.setChecked(false);
                    }
                }
            }
        });

        return convertView;
    }


    /**
     * Caches a row's child views so the layout lookup happens once per inflated row.
     */
    class ViewHolder {
        TextView txtTitleContent;
        CheckBox cbContent;
        CheckableRelativeLayout checkableRelativeLayout;
    }


}
