/*
 * Holds the views of a simpler message row: content text, an icon and a time. The content view
 * sits in a field named tvSubTitle, as the subtitle does in RichMessageHolder.
 */
package com.altevia.cp.main.mine.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.altevia.base.BaseListAdapter;
import com.altevia.cp.R;

public class SingleMessageHolder extends BaseListAdapter.BaseViewHolder {

    @BindView(R.id.msg_content)
    protected TextView tvSubTitle;
    @BindView(R.id.msg_icon)
    protected ImageView ivIcon;
    @BindView(R.id.msg_time)
    protected TextView tvTime;

    public SingleMessageHolder(View convertView) {
        super(convertView);
    }
}
