/*
 * Renders emojicon cells for a grid. Each cell's layout is fixed by the adapter's emojicon type.
 * Its picture comes from the first source that applies: the delete marker, the blank marker, a
 * bundled resource id, a local small file, a local big file, a remote small path, a remote big
 * path, or a default drawable.
 */
package com.hyphenate.helpdesk.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.emojicon.Emojicon;

import java.io.File;
import java.util.List;

public class CustomEmojiconGridAdapter extends ArrayAdapter<Emojicon> {

    /**
     * Set once per adapter, so every recycled convertView already has the layout this adapter
     * inflates.
     */
    private Emojicon.Type emojiconType;
    
    public CustomEmojiconGridAdapter(Context context, int textViewResourceId, List<Emojicon> objects, Emojicon.Type emojiconType) {
        super(context, textViewResourceId, objects);
        this.emojiconType = emojiconType;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        if (convertView == null) {
            if(emojiconType == Emojicon.Type.BIG_EXPRESSION){
                convertView = View.inflate(getContext(), R.layout.hd_row_big_expression, null);
            }else{
                convertView = View.inflate(getContext(), R.layout.custom_row_expression, null);
            }
        }
        
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        // May be null when the inflated layout has no tv_name, so the name is set only when both
        // the view and the name exist.
        TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
        Emojicon emojicon = getItem(position);
        if(textView != null && emojicon.getName() != null){
            textView.setText(emojicon.getName());
        }
        // Marker texts: the delete marker shows the delete icon, and the blank marker, which
        // CustomEmojiconPagerView adds as grid padding, shows nothing.
        if ("em_delete_delete_expression".equals(emojicon.getEmojiText())) {
            imageView.setImageResource(R.drawable.hd_delete_expression);
        } else if("em_bank_expression".equals(emojicon.getEmojiText())){
            imageView.setImageDrawable(null);
        } else if (emojicon.getIcon() != 0) {
            imageView.setImageResource(emojicon.getIcon());
        } else {
            File smallIconFile = null;
            File bigIconFile = null;
            if(!TextUtils.isEmpty(emojicon.getIconPath())){
                smallIconFile = new File(emojicon.getIconPath());
            }

            if(!TextUtils.isEmpty(emojicon.getBigIconPath())){
                bigIconFile = new File(emojicon.getBigIconPath());
            }
            // Local files are tried before remote paths, and only when they exist, so a stale path
            // falls through to the next source.
            if(smallIconFile != null && smallIconFile.exists()){
                Glide.with(getContext())
                        .load(emojicon.getIconPath())
                        .apply(RequestOptions.placeholderOf(R.drawable.hd_default_expression))
                        .into(imageView);
            }else if(bigIconFile != null && bigIconFile.exists()){
                Glide.with(getContext())
                        .load(emojicon.getBigIconPath())
                        .apply(RequestOptions.placeholderOf(R.drawable.hd_default_expression))
                        .into(imageView);
            }else if(!TextUtils.isEmpty(emojicon.getIconRemotePath())){
                Glide.with(getContext())
                        .load(emojicon.getIconRemotePath())
                        .apply(RequestOptions.placeholderOf(R.drawable.hd_default_expression))
                        .into(imageView);
            }else if(!TextUtils.isEmpty(emojicon.getBigIconRemotePath())){
                Glide.with(getContext())
                        .load(emojicon.getBigIconRemotePath())
                        .apply(RequestOptions.placeholderOf(R.drawable.hd_default_expression))
                        .into(imageView);
            }else{
                // With no source at all the cell shows the default picture, the same one Glide
                // uses as a placeholder while loading.
                imageView.setImageResource(R.drawable.hd_default_expression);
            }
        }
        
        return convertView;
    }
    
}
