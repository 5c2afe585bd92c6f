/*
 * Shows emojicon groups as pages of a ViewPager. init stores the groups, applies the column count,
 * and calls getGroupGridViews for each group. That call inflates one page holding a grid of the
 * group's emojicons, padded with blank markers, plus delete and send controls. The pages go to an
 * EmojiconPagerAdapter, and the listener, if already set, receives the largest page count and the
 * first group's page count. Taps on cells, delete and send all go to that same listener.
 */
package com.hyphenate.helpdesk.easeui.emojicon;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.easeui.adapter.CustomEmojiconGridAdapter;
import com.hyphenate.helpdesk.easeui.adapter.EmojiconPagerAdapter;
import com.hyphenate.helpdesk.emojicon.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class CustomEmojiconPagerView extends ViewPager {

    private List<EmojiconGroupEntity> groupEntities;
    private androidx.viewpager.widget.PagerAdapter pagerAdapter;

    private int emojiconRows = 5;
    /**
     * Overwritten by init; used both as the grid's column count and as the unit for blank padding.
     */
    private int emojiconColumns = 7;
    private int bigEmojiconRows = 2;
    private int bigEmojiconColumns = 4;

    /**
     * Page count of the first group; since each group yields exactly one page, this is 1 whenever
     * init gets a non-empty list.
     */
    private int firstGroupPageSize;
    private int maxPageCount = 0;

    private Context context;
    private EmojiconPagerView.EaseEmojiconPagerViewListener pagerViewListener;

    private List<View> viewpages;

    /**
     * Collects every group's emojicons in order, across all init calls.
     */
    private List<Emojicon> totalEmojiconList = new ArrayList<>();

    public CustomEmojiconPagerView(Context context) {
        this(context, null);
    }

    public CustomEmojiconPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        int navigationBarHeight = getNavigationBarHeight();
    }

    /**
     * Looks up the platform dimension navigation_bar_height by name and returns its size in
     * pixels.
     */
    private int getNavigationBarHeight() {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    public List<View> getGroupGridViews(EmojiconGroupEntity emojiconGroupEntity) {

        List<Emojicon> totalEmojiconList = emojiconGroupEntity.getEmojiconList();
        int emojiconSize = totalEmojiconList.size();
        // Despite the name this is a row count: 23 emojicons in 7 columns give ceil(23/7) = 4
        // rows.
        int pageCount = (int) Math.ceil(emojiconSize * 1.0 / emojiconColumns);

        // pad with blank items to fill the last row, plus one extra
        int emptySize = pageCount * emojiconColumns + 1 - emojiconSize;
        // Worked example: 4 × 7 + 1 − 23 = 6 blanks, for 29 cells in total; an empty group gets 0
        // rows and one blank.
        List<Emojicon> needEmojiconList = new ArrayList<>();
        needEmojiconList.addAll(totalEmojiconList);
        for (int i = 0; i < emptySize; i++) {
            // Blank cells carry only the marker text, which the adapter draws as empty and the
            // click handler ignores.
            Emojicon emojicon = new Emojicon();
            emojicon.setEmojiText("em_bank_expression");
            needEmojiconList.add(emojicon);
        }

        final List<View> gridViewLists = new ArrayList<>();
        Emojicon.Type emojiconGroupType = emojiconGroupEntity.getType();

        // A single inflated view per group holds the grid together with the delete and send
        // controls.
        View view = View.inflate(context, R.layout.custom_expression_gridview, null);
        GridView gridview = (GridView) view.findViewById(R.id.gridview);

        gridview.setNumColumns(emojiconColumns);

        LinearLayout operationLayout = (LinearLayout) view.findViewById(R.id.ll_operation_layout);

        RelativeLayout rl_delete_layout = (RelativeLayout) view.findViewById(R.id.rl_delete);
        // These listeners call pagerViewListener without a null check, so it must be set before
        // the user can tap.
        rl_delete_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pagerViewListener.onDeleteImageClicked();
            }
        });
        RelativeLayout rl_send_layout = (RelativeLayout) view.findViewById(R.id.rl_send);
        rl_send_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pagerViewListener.onSendClicked();
            }
        });

        final CustomEmojiconGridAdapter gridAdapter = new CustomEmojiconGridAdapter(context, 1, needEmojiconList, emojiconGroupType);
        gridview.setAdapter(gridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The delete marker triggers a delete, the blank marker does nothing, and any
                // other text is reported as a chosen expression; a null text or a missing listener
                // makes the tap a no-op.
                Emojicon emojicon = (Emojicon) gridAdapter.getItem(position);
                if (pagerViewListener != null) {
                    String emojiconText = emojicon.getEmojiText();
                    if (emojiconText != null) {
                        if(emojiconText.equals("em_delete_delete_expression")){
                            pagerViewListener.onDeleteImageClicked();
                        }else if(emojiconText.equals("em_bank_expression")){
                            //do nothing
                        }else{
                            pagerViewListener.onExpressionClicked(emojicon);
                        }
                    }
                }
            }
        });
        // Always a one-element list, so each group adds exactly one page.
        gridViewLists.add(view);
        return gridViewLists;
    }

    public void init(List<EmojiconGroupEntity> emojiconGroupEntities, int columns, int rows) {
        if (emojiconGroupEntities == null) {
            throw new RuntimeException("emojiconGroupList is null");
        }
        this.groupEntities = emojiconGroupEntities;
        // Must be set before the loop, since getGroupGridViews reads emojiconColumns for both the
        // grid width and the padding.
        emojiconColumns = columns;
        viewpages = new ArrayList<>();
        for (int i = 0; i < groupEntities.size(); i++) {
            EmojiconGroupEntity entity = groupEntities.get(i);

            List<Emojicon> totalEmojiconList = entity.getEmojiconList();
            this.totalEmojiconList.addAll(totalEmojiconList);
            List<View> gridViewList = getGroupGridViews(entity);

            if (i == 0) {
                firstGroupPageSize = gridViewList.size();
            }
            // The largest page list among the groups, reported to the listener together with
            // firstGroupPageSize.
            maxPageCount = Math.max(gridViewList.size(), this.maxPageCount);
            viewpages.addAll(gridViewList);
        }

        pagerAdapter = new EmojiconPagerAdapter(viewpages);
        this.setAdapter(pagerAdapter);
        // Fires only if the listener was set before init was called.
        if(pagerViewListener != null) {
            pagerViewListener.onPagerViewInited(maxPageCount, firstGroupPageSize);
        }
    }

    public void setPagerViewListener(EmojiconPagerView.EaseEmojiconPagerViewListener listener){
        pagerViewListener = listener;
    }

}
