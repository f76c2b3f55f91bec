/*
 * Shows push messages in a RecyclerView for the message center screen, one row per bean of a list
 * it shares with the caller. Each row holder fills in title, body and date, shows a red dot while
 * the message is unread, and expands or collapses the body on a tap. The first tap on an unread
 * row marks it read, both in the bean and through PushMessageHelper. A swipe reaches onItemDismiss
 * through ItemTouchAdapter, which asks for confirmation before removing the bean from the list and
 * deleting it through PushMessageHelper.
 */
package com.altevia.cp.main.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.altevia.cp.R;
import com.altevia.cp.main.activities.MessageCenterActivity;
import com.altevia.cp.main.adapters.touch.ItemTouchAdapter;
import com.altevia.cp.main.bases.BaseViewHolder;
import com.altevia.cp.main.beans.PushMessageBean;
import com.altevia.cp.utils.DateUtils;
import com.altevia.cp.utils.HtmlLinkUtils;
import com.altevia.cp.utils.LayoutUtils;
import com.altevia.cp.utils.navigation.PushMessageHelper;
import com.altevia.cp.view.spanable.SpannableTextView;

import java.util.List;

public class MessageCenterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {

    private MessageCenterActivity activity;
    /**
     * This is the caller's own list object, so a confirmed delete shrinks the caller's list too; a
     * null list shows zero rows.
     */
    private List<PushMessageBean> messages;

    public MessageCenterRecyclerAdapter(MessageCenterActivity activity, List<PushMessageBean> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutUtils.inflateLayout(R.layout.item_message_center_recycler_adapter, parent);
        return new MessageHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder only ever builds MessageHolder rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MessageHolder) holder).bindData(messages.get(position), position);
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * Row moves leave the message list in its current order.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

    /**
     * The swipe has already moved the row away on screen, so both buttons, and back or a tap
     * outside the dialog, call notifyDataSetChanged() to redraw the list. Unless the message was
     * deleted, that brings the row back.
     */
    @Override
    public void onItemDismiss(RecyclerView.ViewHolder holder) {
        // The bean is taken from the holder rather than by position; remove(Object) later takes
        // out the first list element equal to it, even if positions have shifted while the dialog
        // is open.
        final PushMessageBean messageBean = (PushMessageBean) ((MessageHolder) holder).getHolderData();
        new AlertDialog.Builder(activity).
                setTitle("确认删除消息？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyDataSetChanged();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        notifyDataSetChanged();
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The bean leaves the adapter's list before the redraw, so the redraw does
                        // not bring its row back.
                        messages.remove(messageBean);
                        PushMessageHelper.deleteMessage(activity, messageBean);
                        notifyDataSetChanged();
                    }
                }).show();
    }

    public class MessageHolder extends BaseViewHolder {

        /**
         * These fields are filled by MessageCenterRecyclerAdapter$MessageHolder_ViewBinding and
         * set back to null by its unbind.
         */
        @BindView(R.id.imcra_iv_red_dot)
        ImageView imcraIvRedDot;
        @BindView(R.id.imcra_tv_title)
        TextView imcraTvTitle;
        @BindView(R.id.imcra_tv_msg)
        SpannableTextView imcraTvMsg;
        @BindView(R.id.imcra_tv_date)
        TextView imcraTvDate;

        @Override
        protected void setData(Object data, int position) {
            bindMessage((PushMessageBean) data, position);
        }

        public MessageHolder(View view) {
            super(view);
        }

        /**
         * Listeners are set again on every bind because holders are reused for other rows;
         * toggleExpand reads holderData at click time, so a tap acts on the message the row shows
         * now.
         */
        protected void bindMessage(PushMessageBean message, final int position) {
            setRedDotVisible(message.isRead());
            imcraTvTitle.setText(message.getMsgTitle());
            HtmlLinkUtils.setMessageText(this, imcraTvMsg, new HtmlLinkUtils.LinkClickListener() {
                @Override
                public boolean onLinkClick(TextView view, BaseViewHolder holder, URLSpan span) {
                    return false;
                }
            });
            imcraTvMsg.setTag(message);
            imcraTvDate.setText(DateUtils.format(message.getCreateTime()));
            imcraTvMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleExpand();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleExpand();
                }
            });
        }

        public void toggleExpand() {
            // getMaxLines exists only from API 16 (JELLY_BEAN); below that maxline is taken as 2,
            // so on older devices every tap takes the expand branch.
            int maxline = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? imcraTvMsg.getMaxLines() : 2;
            // Exactly 2 lines counts as collapsed and expands to Integer.MAX_VALUE lines; any
            // other count collapses back to 2, with setExpandable switched off while expanded and
            // on while collapsed.
            if (2 == maxline) {
                imcraTvMsg.setExpandable(false);
                imcraTvMsg.setMaxLines(Integer.MAX_VALUE);
            } else {
                imcraTvMsg.setExpandable(true);
                imcraTvMsg.setMaxLines(2);
            }
            PushMessageBean message = (PushMessageBean) holderData;
            if (!message.isRead()) {
                message.setRead(true);
                // The argument is the read flag, so true hides the dot; this block runs only on
                // the first tap of an unread message.
                setRedDotVisible(true);

                PushMessageHelper.markMessageRead(mRootView.getContext(), message);
            }
        }

        /**
         * true gives INVISIBLE, which hides the dot but keeps its space in the layout; false shows
         * it.
         */
        private void setRedDotVisible(boolean hasRead) {
            imcraIvRedDot.setVisibility(hasRead ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
