/*
 * Shows the user's credit card bills as a swipeable pager of cards and as a plain list, with
 * totals, a next-due tip and a banner. initViews wires both adapters, the pull-to-refresh handler
 * and the banner. initData first shows whatever BillSycService already holds. loadBills starts a
 * sync, and the synced data comes back through the main-thread event onBillsSynced. Every path
 * ends in showBills, which refills the shared bills and banners lists and redraws the dots,
 * headers, tip and banner from them. Both adapters and the header popups read those same two
 * lists, so the lists must be refilled before the adapters are notified.
 */
package com.altevia.cp.main.bill;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altevia.base.AbsBaseActivity;
import com.altevia.base.AbsBaseFragment;
import com.altevia.cp.R;
import com.altevia.cp.entities.BillListResult;
import com.altevia.cp.entities.BillListResult.Bill;
import com.altevia.cp.main.bill.viewpagercards.ShadowTransformer;
import com.altevia.cp.main.common.AddBillBlueWebViewActivity;
import com.altevia.cp.main.common.BanKaWebViewActivity;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.cp.syc.BillSycService;
import com.altevia.cp.view.BillHeaderView;
import com.altevia.cp.view.TipsView;
import com.altevia.cp.view.TitleBar;
import com.altevia.global.App;
import com.altevia.global.Refreshable;
import com.altevia.utils.DialogUtils;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 账单 tab: the user's credit cards as cards (with a dot per card) and as a list, the totals due
 * now, not billed yet and the longest interest-free period; an empty page with the add-bill button
 * when there is no bill. Pull down to sync again.
 */
public class BillFragment extends AbsBaseFragment implements Refreshable {
    TitleBar titleBar;
    ViewPager mViewPager;
    RecyclerView lvContent;
    View layoutAll;
    View layoutNull;
    TipsView tipsView;
    PtrClassicFrameLayout mRefreshView;
    BillHeaderView bhvBill;
    BillHeaderView bhvOutBill;
    BillHeaderView bhvMaxFree;
    NestedScrollView scrollView;
    ImageView mbfIvCustom;
    Banner mbfBannerTop;
    TextView mbfTvBillCurrent;
    TextView mbfTvBillFuture;
    TextView mbfTvLongestFree;
    RecyclerView mbfRvBillContent;
    RadioGroup selectNull;

    /**
     * Single source for the card pager, the list and the header popups. It is cleared and refilled
     * in place by showBills, so the adapters never hold a stale copy.
     */
    private final List<Bill> bills = new ArrayList<>();
    /**
     * Kept in the same order as the image list passed to the banner, so a banner click position
     * indexes straight into this list.
     */
    private final List<BillListResult.BannerItem> banners = new ArrayList<>();
    private final BillListAdapter listAdapter = new BillListAdapter();
    private final BillCardAdapter cardAdapter = new BillCardAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.main_bill_fragment;
    }

    @Override
    protected void initViews() {
        titleBar.setMiddleTitleText(getString(R.string.bill_tab_title)).setLeftBack(false);
        mViewPager.setAdapter(cardAdapter);
        // The dot group is handed to the transformer as well, which links the checked dot to the
        // shown card.
        mViewPager.setPageTransformer(false, new ShadowTransformer(activity, mViewPager, selectNull));
        mbfRvBillContent.setLayoutManager(new LinearLayoutManager(activity));
        // The list does not take nested scrolls itself and leaves scrolling to its parents.
        mbfRvBillContent.setNestedScrollingEnabled(false);
        mbfRvBillContent.setAdapter(listAdapter);
        mRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Measures against scrollView rather than the content view passed in, so a pull
                // starts a refresh only when that scroll view is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadBills();
            }
        });
        mbfBannerTop.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(String.valueOf(path)).placeholder(R.drawable.bill_banner_placeholder).into(imageView);
            }
        }).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Position counts from 0 in the same order that showBills added the images, so it
                // picks the tapped banner's item.
                BillListResult.BannerItem banner = banners.get(position);
                Intent intent = new Intent(activity, BanKaWebViewActivity.class);
                intent.putExtra("string_title", banner.getTitle());
                intent.putExtra("string_url", banner.getUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Shows the cached bills at once. A sync is started only when nothing is cached and the
        // user is logged in, so reopening the tab with cached data does not hit the network.
        BillListResult.Data data = BillSycService.getBills();
        showBills(data);
        if (data == null && App.isLogined) loadBills();
    }

    /** Reselecting the bill tab syncs the bills again. */
    @Override
    public void refresh() {
        loadBills();
    }

    private void loadBills() {
        // A logged-out user gets the empty page, and the pull header is closed at once because no
        // sync will run to close it.
        if (!App.isLogined) {
            showBills(null);
            mRefreshView.refreshComplete();
            return;
        }
        BillSycService.sync(activity, () -> {
            // The callback can run after the view is gone, so the refresh view is checked for null
            // before the header is closed.
            if (mRefreshView != null) mRefreshView.refreshComplete();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillsSynced(BillListResult.Data data) {
        // The event can arrive while the fragment has no view. showBills touches views, so it is
        // skipped then, and initData reads the cache again when a view is next created.
        if (getView() != null) showBills(data);
    }

    private void showBills(BillListResult.Data data) {
        // The card shown stays shown while it still exists (clearCheck below turns the pager to 0).
        int shown = mViewPager.getCurrentItem();
        bills.clear();
        banners.clear();
        // Null data leaves both lists empty, which shows the empty page and zero totals below.
        if (data != null) {
            bills.addAll(data.getBills());
            banners.addAll(data.getBanners());
        }
        boolean hasBills = !bills.isEmpty();
        layoutAll.setVisibility(hasBills ? View.VISIBLE : View.GONE);
        layoutNull.setVisibility(hasBills ? View.GONE : View.VISIBLE);

        // The adapters are notified only after the lists are refilled, since both read the lists
        // directly.
        cardAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
        selectNull.clearCheck();
        selectNull.removeAllViews();
        for (int i = 0; i < bills.size(); i++) {
            RadioButton dot = new RadioButton(activity);
            // The dot ids run on from cards_radio1, one per card, so card i is selected by
            // checking cards_radio1 + i.
            dot.setId(R.id.cards_radio1 + i);
            dot.setButtonDrawable(R.drawable.bill_card_dot);
            selectNull.addView(dot);
        }
        // The index is clamped to the last card. With the fourth card shown (index 3) and only 2
        // bills left, cards_radio1 + 1 is checked, which is the last card.
        if (hasBills) selectNull.check(R.id.cards_radio1 + Math.min(shown, bills.size() - 1));

        String current = money(data == null ? 0 : data.getCurrentTotal());
        String future = money(data == null ? 0 : data.getFutureTotal());
        String longestFree = getString(R.string.bill_days, data == null ? 0 : data.getLongestFreeDays());
        bhvBill.setHeader(getString(R.string.bill_current), current);
        bhvOutBill.setHeader(getString(R.string.bill_future), future);
        bhvMaxFree.setHeader(getString(R.string.bill_longest_free), longestFree);
        mbfTvBillCurrent.setText(current);
        mbfTvBillFuture.setText(future);
        mbfTvLongestFree.setText(longestFree);

        // Picks the bill with money owed now whose due date is earliest by compareTo. On a tie the
        // earlier bill in the list stays, and when nothing is owed no tip is shown.
        Bill next = null;
        for (Bill bill : bills) {
            if (bill.getCurrentAmount() > 0 && (next == null || bill.getDueDate().compareTo(next.getDueDate()) < 0)) next = bill;
        }
        tipsView.setVisibility(next == null ? View.GONE : View.VISIBLE);
        if (next != null) tipsView.setText(getString(R.string.bill_next_due, cardName(next), next.getDueDate()));

        mbfBannerTop.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
        List<String> images = new ArrayList<>();
        for (BillListResult.BannerItem banner : banners) images.add(banner.getImageUrl());
        // An empty image list is still passed in, with the banner already hidden.
        mbfBannerTop.setImages(images).start();
    }

    /** Shows the bills behind the tapped header. */
    public void onHeaderClick(View view) {
        List<String> lines = new ArrayList<>();
        String title;
        // Both the compact header views and the full row views map to the same popup. Any other id
        // falls to the longest-free list.
        switch (view.getId()) {
            case R.id.bhv_bill:
            case R.id.mbf_ll_bill_current:
                title = getString(R.string.bill_current);
                for (Bill bill : bills) {
                    if (bill.getCurrentAmount() > 0) lines.add(getString(R.string.bill_pop_current,
                            cardName(bill), money(bill.getCurrentAmount()), bill.getDueDate()));
                }
                break;
            case R.id.bhv_out_bill:
            case R.id.mbf_ll_bill_future:
                title = getString(R.string.bill_future);
                for (Bill bill : bills) {
                    if (bill.getFutureAmount() > 0) lines.add(cardName(bill) + "  " + money(bill.getFutureAmount()));
                }
                break;
            default:
                title = getString(R.string.bill_longest_free);
                // The copy is sorted so that the order shared by the pager and the list stays as
                // it is.
                List<Bill> byFreeDays = new ArrayList<>(bills);
                // Sorts by free days in descending order: bills with 20, 50 and 35 days list as
                // 50, 35, 20.
                Collections.sort(byFreeDays, (a, b) -> b.getFreeDays() - a.getFreeDays());
                for (Bill bill : byFreeDays) {
                    lines.add(cardName(bill) + "  " + getString(R.string.bill_days, bill.getFreeDays()));
                }
                break;
        }
        new BillPopWindow(activity).withTitle(title)
                .withAdapter(new ArrayAdapter<>(activity, R.layout.bill_pop_item, lines)).show();
    }

    /** Custom service. */
    public void onViewClicked(View view) {
        DialogUtils.showCustomerService(activity);
    }

    /** Add a bill: the bill import page, after logging in. */
    public void onClick(View view) {
        // Without a login, the add-bill button opens the login page instead of the import page.
        if (App.isLogined) {
            AddBillBlueWebViewActivity.launchBankCredit(activity);
        } else {
            AbsBaseActivity.launch(activity, LoginActivity.class);
        }
    }

    private static String money(double amount) {
        // Two decimals with no grouping: 1234.5 gives "¥1234.50" and 0 gives "¥0.00".
        return String.format(Locale.CHINA, "¥%.2f", amount);
    }

    private static String cardName(Bill bill) {
        // Bank name then card tail in brackets, used by the cards, the list, the tip and the
        // popups.
        return bill.getBankName() + "(" + bill.getCardTail() + ")";
    }

    /**
     * Fills the bank, amount and due views that the card and list layouts share, so both show a
     * bill the same way.
     */
    private void bindBill(View view, Bill bill) {
        ((TextView) view.findViewById(R.id.bill_tv_bank)).setText(cardName(bill));
        ((TextView) view.findViewById(R.id.bill_tv_amount)).setText(money(bill.getCurrentAmount()));
        ((TextView) view.findViewById(R.id.bill_tv_due)).setText(getString(R.string.bill_due, bill.getDueDate()));
    }

    private class BillCardAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bills.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the card view itself as the page key, so identity is the
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View card = LayoutInflater.from(container.getContext()).inflate(R.layout.bill_card_item, container, false);
            bindBill(card, bills.get(position));
            container.addView(card);
            return card;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Reports every page as gone, so notifyDataSetChanged rebuilds all cards from the refilled
         * list instead of keeping old views.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    private class BillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row, and bindBill finds the views by id on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bill_list_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindBill(holder.itemView, bills.get(position));
        }

        @Override
        public int getItemCount() {
            return bills.size();
        }
    }
}
