/*
 * Supplies spinner entries that pair an image resource with a caption. Entry i takes slot i from
 * both arrays.
 */
package com.lorvovex.volleyball_scoreboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class CustomImageSpinnerAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    Context mContext;
    int[] mTypeImageList;
    String[] mTypeContent;

    public CustomImageSpinnerAdapter(Context context, int[] type_image, String[] type_content){
        mContext = context;
        mTypeImageList = type_image;
        mTypeContent = type_content;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from the image array alone, so mTypeContent must be at least as long, or
        // getView throws on the extra positions.
        return mTypeImageList.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns null here and id 0 for every entry, so callers track the chosen entry by its
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on each call; the passed view is not reused and no parent is
        // given.
        view = mInflater.inflate(R.layout.spinner_type_imageview_layout, null);

        ImageView img = view.findViewById(R.id.img_type_contest_layout);
        img.setImageResource(mTypeImageList[position]);

        TextView txt = view.findViewById(R.id.txtview_type_contest_layout);
        txt.setText(mTypeContent[position]);

        return view;
    }
}
