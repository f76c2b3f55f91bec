/*
 * Holds the views of one message row with a title, subtitle, picture and time. The fields are
 * annotated for Butter Knife, and the constructor only passes the row view to
 * BaseListAdapter.BaseViewHolder.
 */
package com.altevia.cp.main.mine.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.altevia.base.BaseListAdapter;
import com.altevia.cp.R;

public class RichMessageHolder extends BaseListAdapter.BaseViewHolder {

    @BindView(R.id.msg_title)
    protected TextView tvTitle;
    @BindView(R.id.msg_sub_title)
    protected TextView tvSubTitle;
    @BindView(R.id.msg_pic)
    protected ImageView ivPic;
    @BindView(R.id.msg_time)
    protected TextView tvTime;

    public RichMessageHolder(View convertView) {
        super(convertView);
    }
}
