/*
 * Shows a FAQ screen as a ListView of section headers and question rows, where tapping a question
 * shows or hides its answer. initData sends a query request and fills items with two sections of
 * questions. It also records in titles which list positions hold a header, then wraps the items in
 * faqInfo. setupAdapter builds FaqAdapter once and afterwards only notifies it. The adapter maps
 * each list position to a header or an item by shifting the index past the headers before it. The
 * title bar's right icon opens FeedbackActivity.
 */
package com.altevia.cp.main.mine.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.altevia.utils.ApiClient;
import com.altevia.utils.net.HttpCallback;
import com.altevia.base.AbsBaseActivity;
import com.altevia.base.BaseListAdapter;
import com.altevia.cp.R;
import com.altevia.cp.entities.FAQInfo;
import com.altevia.cp.entities.ItemInfo;
import com.altevia.cp.main.bill.detail.FeedbackActivity;
import com.altevia.cp.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FAQActivity extends AbsBaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.lv_faq)
    ListView lvFaq;
    @BindView(R.id.bar_faq)
    TitleBar barFaq;

    private FaqAdapter adapter;
    private ArrayList<ItemInfo> items = new ArrayList<>();
    private FAQInfo faqInfo = new FAQInfo();
    /**
     * List position of the second header. It is one for the first header plus the four items under
     * it, so 5 with the data from initData. It is also that header's key in titles.
     */
    private int secondTitlePosition;
    /**
     * Header texts keyed by the list position at which FaqAdapter draws them; onBindViewHolder
     * reads them back by raw position.
     */
    private HashMap<Integer, String> titles = new HashMap<>();
    /** Questions whose answers are shown; rows are bound from it, as ListView reuses them. */
    private HashSet<ItemInfo> shownItems = new HashSet<>();

    private HttpCallback requestCallback = new HttpCallback(this) {
        @Override
        public void onReqStart() {

        }

        @Override
        public void onSuccess(String actualJson) {

        }

        @Override
        public void onReqFinish() {

        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.mine_faq_activity;
    }

    @Override
    protected void initData() {
        barFaq.setRightIcon(R.mipmap.revise).setRightIconListener(rightIconClickListener);
        httpUtil.request(ApiClient.buildUrl("question/query"),
                ApiClient.buildParams(false),
                requestCallback);
        // Position 0 is always a header, as getItemViewType and onBindViewHolder assume.
        titles.put(0, "账单管理服务");
        items.add(new ItemInfo().setQuestion("今天星期几?").setAnswer("今天周六，在加班"));
        items.add(new ItemInfo().setQuestion("今天是几号?").setAnswer("今天周六，8月6号"));
        items.add(new ItemInfo().setQuestion("明天是几号?").setAnswer("明天是周日，8月7号，会放假"));
        items.add(new ItemInfo().setQuestion("昨天是几号?").setAnswer("今天周五，好困，好累，好想睡觉。。。"));
        // The first title occupies position 0, so the second title follows the first section's items
        secondTitlePosition = items.size() + 1;
        titles.put(secondTitlePosition, "信用问题");
        items.add(new ItemInfo().setQuestion("我帅不帅?").setAnswer("灰常帅！！"));
        items.add(new ItemInfo().setQuestion("爸爸的爸爸叫什么?").setAnswer("爸爸的爸爸叫爷爷..."));
        items.add(new ItemInfo().setQuestion("爸爸的妈妈叫什么?").setAnswer("爸爸的妈妈叫奶奶..."));
        items.add(new ItemInfo().setQuestion("妈妈的姐姐叫什么？").setAnswer("妈妈的姐姐叫阿姨..."));
        items.add(new ItemInfo().setQuestion("妈妈的哥哥叫什么？").setAnswer("妈妈的哥哥叫舅舅"));
        items.add(new ItemInfo().setQuestion("你的妹妹叫什么？").setAnswer("叫你妹..."));
        faqInfo.setTitle("常识问题").setItems(items);
    }

    @Override
    protected void setupAdapter() {
        // The adapter is created once; later calls only redraw, so the data has to change inside
        // the list given at creation.
        if (adapter == null) {
            adapter = new FaqAdapter(this, faqInfo.getItems());
            lvFaq.setAdapter(adapter);
            lvFaq.setOnItemClickListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only question rows receive this tag in onBindViewHolder, so clicks on header rows do
        // nothing.
        Object tag = view.getTag(R.id.cb_item_tag);
        if (tag != null && tag instanceof ItemInfo) {
            LinearLayout llItemFaqAnswer = view
                    .findViewById(R.id.ll_item_faq_answer);
            ImageView iv_faq_item_arrow = view
                    .findViewById(R.id.iv_faq_item_arrow);
            // Toggles from the current state. A visible answer is hidden and the down arrow shown;
            // a hidden one is shown with the up arrow.
            boolean isShow = llItemFaqAnswer.getVisibility() == View.VISIBLE;
            if (isShow) shownItems.remove(tag); else shownItems.add((ItemInfo) tag);
            llItemFaqAnswer.setVisibility(isShow ? View.GONE
                    : View.VISIBLE);
            iv_faq_item_arrow.setImageResource(isShow ? R.mipmap.down_blue_arrow
                    : R.mipmap.up_blue_arrow);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Click handler that initData attaches to the title bar's right icon.
     */
    View.OnClickListener rightIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FeedbackActivity.launch(FAQActivity.this, FeedbackActivity.class);
        }
    };

    class FaqAdapter extends BaseListAdapter<ItemInfo, BaseListAdapter.BaseViewHolder> {
        private static final int VIEW_TYPE_ITEM = 0;
        private static final int VIEW_TYPE_TITLE = 1;

        private ItemInfo currentItem;

        public FaqAdapter(Context context, List<ItemInfo> list) {
            super(context, list);
        }

        @Override
        public int getItemViewType(int position) {
            // Exactly two header positions exist, 0 and secondTitlePosition; every other position
            // is a question.
            if(position == 0 ||
                    position == secondTitlePosition) {
                return VIEW_TYPE_TITLE;
            }
            return VIEW_TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep ListView from recycling a header view into a question row or the
            // other way round.
            return 2;
        }

        @Override
        public int getCount() {
            // Adds one row for each of the two headers; with 10 items this gives 12 positions, 0
            // to 11.
            return data.size() + 2;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder = null;
            switch (viewType) {
                case VIEW_TYPE_ITEM:
                    View itemView = LayoutInflater.from(context).inflate(R.layout.item_mime_faq_qa_layout, parent, false);
                    viewHolder = new FaqItemViewHolder(itemView);
                    break;
                case VIEW_TYPE_TITLE:
                    View titleView = LayoutInflater.from(context).inflate(R.layout.item_mime_faq_type_layout, parent, false);
                    viewHolder = new FaqTitleViewHolder(titleView);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, int index) {
            if(viewHolder instanceof FaqItemViewHolder) {
                // Positions after the second header skip two headers and earlier ones skip one.
                // Position 6 maps to data index 4, and position 1 to index 0.
                if(index >= secondTitlePosition) {
                    currentItem = data.get(index - 2);
                } else {
                    currentItem = data.get(index - 1);
                }
                FaqItemViewHolder holder = (FaqItemViewHolder)viewHolder;
                holder.tvFaqItemQuestion.setText(currentItem.getQuestion());
                holder.tvFaqItemAnswer.setText(currentItem.getAnswer());
                boolean isShow = shownItems.contains(currentItem);
                holder.llItemFaqAnswer.setVisibility(isShow ? View.VISIBLE : View.GONE);
                ((ImageView) holder.getConvertView().findViewById(R.id.iv_faq_item_arrow))
                        .setImageResource(isShow ? R.mipmap.up_blue_arrow : R.mipmap.down_blue_arrow);
                // Tagging the row with its item is what lets onItemClick tell question rows from
                // headers.
                viewHolder.getConvertView().setTag(R.id.cb_item_tag, currentItem);
            } else if (viewHolder instanceof FaqTitleViewHolder) {
                FaqTitleViewHolder holder = (FaqTitleViewHolder) viewHolder;
                // The raw position is the lookup key, matching the keys put into titles in
                // initData.
                holder.tvFaqTitleQuestion.setText(titles.get(index));
            }
        }

    }

    /**
     * Views of a question row; the answer container with this ID is the one onItemClick finds and
     * shows or hides.
     */
    static class FaqItemViewHolder extends BaseListAdapter.BaseViewHolder {
        @BindView(R.id.tv_faq_item_question)
        TextView tvFaqItemQuestion;
        @BindView(R.id.tv_faq_item_answer)
        TextView tvFaqItemAnswer;
        @BindView(R.id.ll_item_faq_question)
        LinearLayout llItemFaqQuestion;
        @BindView(R.id.ll_item_faq_answer)
        LinearLayout llItemFaqAnswer;

        public FaqItemViewHolder(View convertView) {
            super(convertView);
        }
    }

    /**
     * View of a header row, holding the section title text set in onBindViewHolder.
     */
    static class FaqTitleViewHolder extends BaseListAdapter.BaseViewHolder {
        @BindView(R.id.tv_faq_BillTitle)
        TextView tvFaqTitleQuestion;
        public FaqTitleViewHolder(View convertView) {
            super(convertView);
        }
    }
}
