/*
 * Turns a push message's HTML content into text whose links are clickable and restyled. The HTML
 * is parsed, each URLSpan is swapped for a ClickableSpan over the same range, and a link movement
 * method is set so the TextView passes taps to those spans. On a tap the listener gets the first
 * chance; when there is no listener or it returns false, the link's URL is opened through an
 * ACTION_VIEW intent.
 */
package com.altevia.cp.utils;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.altevia.cp.main.adapters.MessageCenterRecyclerAdapter;
import com.altevia.cp.main.beans.PushMessageBean;
import com.altevia.cp.main.bases.BaseViewHolder;
import com.altevia.cp.view.spanable.CommonLinkMovementMethod;
import com.altevia.cp.view.spanable.SpannableTextView;

public class HtmlLinkUtils {

    /**
     * Returning true means the click was handled here, which suppresses the default ACTION_VIEW
     * intent.
     */
    public interface LinkClickListener {
        boolean onLinkClick(TextView textView, BaseViewHolder holder, URLSpan urlSpan);
    }

    public static void setMessageText(MessageCenterRecyclerAdapter.MessageHolder holder, final SpannableTextView textView, final LinkClickListener listener) {
        textView.setText(buildLinkedText(holder, textView, listener));
        // Without a link movement method the ClickableSpans would not receive touch events.
        textView.setMovementMethod(CommonLinkMovementMethod.getInstance());
    }

    public static CharSequence buildLinkedText(MessageCenterRecyclerAdapter.MessageHolder holder, SpannableTextView textView, LinkClickListener listener) {
        // The holder's data must be a PushMessageBean, or the cast throws.
        Spanned source = Html.fromHtml(((PushMessageBean) holder.getHolderData()).getMsgContent());
        SpannableStringBuilder stripper = new SpannableStringBuilder(source);
        // getSpans returns an array, so removing spans inside the loop does not disturb the
        // iteration.
        URLSpan[] spans = stripper.getSpans(0, source.length(), URLSpan.class);
        for (URLSpan span : spans) {
            applyLinkSpan(holder, textView, stripper, span, listener);
        }

        return stripper;
    }

    public static void applyLinkSpan(final BaseViewHolder holder, final SpannableTextView textView, SpannableStringBuilder stripper, final URLSpan span, final LinkClickListener listener) {
        int start = stripper.getSpanStart(span);
        int end = stripper.getSpanEnd(span);
        int flags = stripper.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (listener == null || !listener.onLinkClick(textView, holder, span)) {
                    Uri uri = Uri.parse(span.getURL());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK is needed when the view's context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去除下划线
                ds.setUnderlineText(false);
                // 设置文本颜色
                ds.setColor(Color.parseColor("#60a8ee"));
            }
        };
        // The new span takes the original range and flags; the URLSpan is removed afterwards so
        // only the custom span styles and handles the link.
        stripper.setSpan(clickable, start, end, flags);
        stripper.removeSpan(span);
    }

}
