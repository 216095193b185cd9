/*
 * Shows service categories (AllType), each with a title, an all-select icon and a flow layout of
 * child type tags (ChildrenType) that can be toggled one by one. Selection state lives on the
 * AllType and ChildrenType objects, not in the views, so binding redraws from the model and clicks
 * change the model first and then repaint. Tapping a tag flips that child and recomputes the
 * category's all-selected flag. Tapping the icon flips the flag, copies it to every child and
 * rebinds the row through notifyItemChanged.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.base.BaseRecyclerAdapter;
import com.garderio.repairmerchant.bean.AllType;
import com.garderio.repairmerchant.bean.ChildrenType;
import com.garderio.repairmerchant.view.RepairFlowLayout;

import java.util.List;

public class BusinessAdapter extends BaseRecyclerAdapter<AllType> {
    private List<ChildrenType> mAlreadySelect;

    public BusinessAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new BusinessHolder(mInflater.inflate(R.layout.layout_business_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, final AllType allType, final int position) {
        BusinessHolder businessHolder = (BusinessHolder) holder;
        //服务范围
        businessHolder.tvTitle.setText(allType.getType_name());

        // The category counts as all-selected only if every child is selected; the loop stops at
        // the first unselected child. With no children the loop never runs, so the flag is left as
        // it was and the icon shows it.
        businessHolder.ivSelect.setImageResource(allType.isAllSelect() ? R.mipmap.select_icon : R.mipmap.unselect_icon);
        for (ChildrenType childrenType : allType.getChildrens()) {
            if (childrenType.isSelect()) {
                allType.setAllSelect(true);
                businessHolder.ivSelect.setImageResource(allType.isAllSelect() ? R.mipmap.select_icon : R.mipmap.unselect_icon);
            } else {
                allType.setAllSelect(false);
                businessHolder.ivSelect.setImageResource(allType.isAllSelect() ? R.mipmap.select_icon : R.mipmap.unselect_icon);
                break;
            }
        }

        // One MarginLayoutParams is built per bind and passed to every tag added below; the
        // margins and padding are raw pixel values, not dp.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 5;
        layoutParams.topMargin = 8;
        layoutParams.rightMargin = 25;
        layoutParams.bottomMargin = 8;
        // Tags are rebuilt from scratch on every bind; without clearing, a recycled holder would
        // keep the previous category's tags next to the new ones.
        businessHolder.flowLayout.removeAllViews();
        for (int i = 0; i < allType.getChildrens().size(); i++) {
            // finalI and textView are captured by the click listener, and finalI indexes
            // getChildrens(), so that list must not be reordered while the row is shown.
            final int finalI = i;
            final TextView textView = new TextView(mContext);
            final boolean select = allType.getChildrens().get(i).isSelect();
            String key = allType.getChildrens().get(i).getType_name();
            textView.setText(key);
            textView.setTextSize(13);
            textView.setTextColor(select ? ContextCompat.getColor(mContext, R.color.light_text_color) : ContextCompat.getColor(mContext, R.color.center_text_color));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(30, 0, 30, 0);
            textView.setBackgroundResource(select ? R.drawable.flow_select_bg : R.drawable.flow_unselct_bg);
            businessHolder.flowLayout.addView(textView, layoutParams);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap flips only this child and repaints only this tag, then reruns the same
                    // all-selected scan as binding so the header icon follows. For example, with
                    // three children and two selected, selecting the third sets the flag true, and
                    // deselecting any one sets it false.
                    boolean isSelect = allType.getChildrens().get(finalI).isSelect();
                    allType.getChildrens().get(finalI).setSelect(!isSelect);
                    boolean select = allType.getChildrens().get(finalI).isSelect();
                    textView.setBackgroundResource(select ? R.drawable.flow_select_bg : R.drawable.flow_unselct_bg);
                    textView.setTextColor(select ? ContextCompat.getColor(mContext, R.color.light_text_color) : ContextCompat.getColor(mContext, R.color.center_text_color));
                    for (ChildrenType childrenType : allType.getChildrens()) {
                        if (childrenType.isSelect()) {
                            allType.setAllSelect(true);
                            businessHolder.ivSelect.setImageResource(allType.isAllSelect() ? R.mipmap.select_icon : R.mipmap.unselect_icon);
                        } else {
                            allType.setAllSelect(false);
                            businessHolder.ivSelect.setImageResource(allType.isAllSelect() ? R.mipmap.select_icon : R.mipmap.unselect_icon);
                            break;
                        }
                    }
                }
            });
        }

        businessHolder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the icon forces every child to the new flag, so a partly selected
                // category (flag false) becomes fully selected in one tap.
                allType.setAllSelect(!allType.isAllSelect());
                for (ChildrenType childrenType : allType.getChildrens()) {
                    childrenType.setSelect(allType.isAllSelect());
                }
                // The tags are cleared and the row is rebound, which rebuilds the tags with their
                // new colors; position is the value captured when this row was last bound.
                businessHolder.flowLayout.removeAllViews();
                notifyItemChanged(position);


            }
        });

    }

    private class BusinessHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivSelect;
        RepairFlowLayout flowLayout;

        private BusinessHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.business_title);
            ivSelect = itemView.findViewById(R.id.scope_select_icon);
            flowLayout = itemView.findViewById(R.id.business_flow);
        }
    }
}
