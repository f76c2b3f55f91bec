/*
 * Shows a list in a dialog with a title and a close button, built from layout_pop_list. The
 * constructor inflates and binds the views at once, so withTitle and withAdapter can be chained
 * before show. show then installs that view and sizes the window.
 */
package com.altevia.cp.main.bill;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.utils.AppLog;
import com.altevia.cp.R;

public class BillPopWindow extends AlertDialog {
    protected @BindView(R.id.pop_btn_close)
    ImageView popBtnClose;
    protected @BindView(R.id.pop_tv_title)
    TextView mTitle;
    protected @BindView(R.id.pop_lv_content)
    ListView popLvContent;

    protected View contentView;
    public BillPopWindow(Context context) {
        super(context);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        window.setAttributes(lp);
        // Inflated with no parent, so the view is attached only when show calls setContentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop_list, null);
        ButterKnife.bind(this, contentView);
        // initContent runs from this constructor, so a subclass override runs before that
        // subclass's own field initializers.
        initContent();
    }

    protected void initContent(){

    }

    /**
     * ButterKnife wires the close button to call dismiss.
     */
    @OnClick(R.id.pop_btn_close)
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public BillPopWindow withTitle(String title){
        mTitle.setText(title);
        return this;
    }

    public BillPopWindow withAdapter(ListAdapter adapter){
        popLvContent.setAdapter(adapter);
        return this;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // This is set after super.show() because the first show runs AlertDialog's create step,
        // which installs its own layout and would replace a view set earlier.
        setContentView(contentView);// 设置显示的视图
        WindowManager.LayoutParams lp = window.getAttributes();
        // This fixed size replaces the MATCH_PARENT values set in the constructor.
        lp.width = AppLog.dpToPx(getContext(), 320.0F);
        lp.height = AppLog.dpToPx(getContext(), 400.0F);
        window.setAttributes(lp);// 设置对话框的大小
        window.setBackgroundDrawableResource(R.drawable.shape_corner4_white_normal);
    }
}
