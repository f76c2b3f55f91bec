/*
 * Shows the logged-in user's push messages in a paged list with pull-to-refresh, user-triggered
 * load-more and swipe handling. refresh and loadMore post to the same endpoint with pageIndex and
 * pageSize: refresh resets pageIndex to 0, and loadMore increments it before sending. Their
 * separate callbacks either replace or append to the messages list shared with the adapter. When
 * logged out, either call starts login with request code 134, and onActivityResult refreshes once
 * the user is logged in. An empty view takes the place of the refresh layout while messages is
 * empty.
 */
package com.altevia.cp.main.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.ApiClient;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.http.ApiCallback;
import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.main.adapters.MessageCenterRecyclerAdapter;
import com.altevia.cp.main.adapters.UniformSpacingDecoration;
import com.altevia.cp.main.adapters.touch.ItemSwipeHelper;
import com.altevia.cp.main.adapters.touch.MessageCenterTouchCallback;
import com.altevia.cp.main.beans.PushMessageBean;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.cp.view.SwipeRecyclerView;
import com.altevia.global.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */
public class MessageCenterActivity extends AbsBaseActivity {

    /**
     * Number of messages asked for per page, sent with every request; being public static and
     * non-final, it can be changed from outside.
     */
    public static int pageSize = 20;

    @BindView(R.id.amc_rv_content)
    SwipeRecyclerView amcRvContent;

    @BindView(R.id.amc_pcf_pull_refresh)
    PtrClassicFrameLayout amcPcfPullRefresh;

    @BindView(R.id.amc_rl_empty)
    RelativeLayout amcRlEmpty;

    private MessageCenterRecyclerAdapter adapter;
    private RecyclerAdapterWithHF wrapperAdapter;
    /**
     * Index of the last page requested: refresh sends 0, and each loadMore sends the next one, so
     * after a refresh the first load-more asks for page 1.
     */
    private int pageIndex = 0;
    private List<PushMessageBean> messages = new ArrayList<>();
    /**
     * One callback instance each, reused for every request of that kind.
     */
    private ApiCallback refreshCallback = new RefreshCallback();
    private ApiCallback loadMoreCallback = new LoadMoreCallback();
    /**
     * Written by the scroll listener and read by checkCanDoRefresh; it starts true so a pull works
     * before any scrolling.
     */
    private boolean atTop = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initData() {
        // Runs while messages is still empty, so the empty view shows until the first refresh
        // returns items.
        updateEmptyView();
        initList();
        initRefresh();// 下拉刷新与上拉加载更多控件
    }

    /**
     * 空数据时应现实中心图,否则显示列表
     */
    private void updateEmptyView() {
        if (messages.size() > 0) {
            amcPcfPullRefresh.setVisibility(View.VISIBLE);
            amcRlEmpty.setVisibility(View.GONE);
        } else {
            amcPcfPullRefresh.setVisibility(View.GONE);
            amcRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化列表
     */
    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        amcRvContent.setLayoutManager(linearLayoutManager);

        adapter = new MessageCenterRecyclerAdapter(this, messages);
        // The header/footer wrapper is what the RecyclerView holds, so data-change notifications
        // go to the wrapper, not the inner adapter.
        wrapperAdapter = new RecyclerAdapterWithHF(adapter);
        amcRvContent.setAdapter(wrapperAdapter);

        int padding = getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        UniformSpacingDecoration decoration = new UniformSpacingDecoration(padding);
        amcRvContent.addItemDecoration(decoration);

        amcRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns -1 when no item is fully visible (for example an empty list), and both
                // -1 and 0 count as being at the top.
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                atTop = first <= 0;
            }
        });

        // The swipe callback works on the inner adapter, not the wrapper.
        MessageCenterTouchCallback touchCallback = new MessageCenterTouchCallback(adapter);
        ItemSwipeHelper itemSwipeHelper = new ItemSwipeHelper(touchCallback);
        itemSwipeHelper.attachToRecyclerView(amcRvContent);
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        amcPcfPullRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 列表滚动到顶部时才允许下拉刷新
                return atTop;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        // Load-more is enabled but not automatic, so it only runs when the user triggers it.
        amcPcfPullRefresh.setLoadMoreEnable(true);
        amcPcfPullRefresh.setAutoLoadMoreEnable(false);
        amcPcfPullRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                MessageCenterActivity.this.loadMore();
            }
        });
    }

    @Override
    protected void loadData() {
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the login asked for by refresh or loadMore.
        if (requestCode == 134 && App.isLogined) {
            refresh();
        }
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        if (App.isLogined) {
            Map<String, Object> params = ApiClient.buildParams(true);
            // Pre-increment: with pageIndex 0 this sends 1 and leaves pageIndex at 1.
            params.put("pageIndex", ++pageIndex);
            params.put("pageSize", pageSize);
            // A new requester replaces the inherited field on every call.
            requester = ApiClient.createRequester(this);
            requester.request(ApiClient.getApiUrl("promptMessage/getPushMessage"), params, loadMoreCallback, false);
        } else {
            startActivityForResult(new Intent(MessageCenterActivity.this, LoginActivity.class), 134);
        }
    }

    /**
     * 按下拉刷新
     */
    private void refresh() {
        if (App.isLogined) {
            Map<String, Object> params = ApiClient.buildParams(true);
            // The assignment resets pageIndex to 0 and sends that 0.
            params.put("pageIndex", pageIndex = 0);
            params.put("pageSize", pageSize);
            requester = ApiClient.createRequester(this);
            requester.request(ApiClient.getApiUrl("promptMessage/getPushMessage"), params,
                    refreshCallback, false);
        } else {
            startActivityForResult(new Intent(MessageCenterActivity.this, LoginActivity.class), 134);
        }
    }

    /**
     * 刷新完毕
     */
    private void onRefreshed(List<PushMessageBean> items) {
        messages.clear();
        messages.addAll(items);
        // Notifies the wrapper so its header and footer positions stay consistent.
        wrapperAdapter.notifyDataSetChanged();
        amcPcfPullRefresh.refreshComplete();
        // Only a refresh can empty the list, so the empty view is re-checked here and not after
        // load-more.
        updateEmptyView();
    }

    /**
     * 加载更多完毕
     */
    private void onMoreLoaded(List<PushMessageBean> items) {
        messages.addAll(items);
        wrapperAdapter.notifyDataSetChanged();
        amcPcfPullRefresh.refreshComplete();
        // Re-enables load-more after each appended page.
        amcPcfPullRefresh.setLoadMoreEnable(true);
    }

    /**
     * 回调基类
     */
    abstract class BaseListCallback implements ApiCallback {

        /**
         * Only ends the pull animation; the list and pageIndex are left unchanged here.
         */
        @Override
        public void onError(String msg) {
            amcPcfPullRefresh.refreshComplete();
        }

        @Override
        public void onReqStart() {
            showLoading(true);
        }

        @Override
        public void onReqFinish() {
            showLoading(false);
        }
    }

    /**
     * 刷新回调
     */
    class RefreshCallback extends BaseListCallback {

        @Override
        public void onSuccess(String json) {
            // The animation ends and load-more is re-enabled even when the reply cannot be parsed.
            amcPcfPullRefresh.refreshComplete();
            amcPcfPullRefresh.setLoadMoreEnable(true);
            List<PushMessageBean> models = JsonUtils.parseList(json, PushMessageBean.class);
            // An unparsable reply leaves the list as it was.
            if (models != null) onRefreshed(models);
        }
    }

    /**
     * 加载更多回调
     */
    class LoadMoreCallback extends BaseListCallback {

        @Override
        public void onError(String msg) {
            super.onError(msg);
            // The page was not loaded: the next load-more asks for it again.
            pageIndex--;
            // Passing true keeps load-more available so the same page can be retried.
            amcPcfPullRefresh.loadMoreComplete(true);
        }

        @Override
        public void onSuccess(String json) {
            List<PushMessageBean> models = JsonUtils.parseList(json, PushMessageBean.class);
            // A null or empty page shows a no-more-messages notice and passes false to mark the
            // end of the list.
            if (models == null || models.size() == 0) {
                DialogUtils.showMessage(activityContext, "没有更多消息了");
                amcPcfPullRefresh.loadMoreComplete(false);
            } else {
                onMoreLoaded(models);
                amcPcfPullRefresh.loadMoreComplete(true);
            }
        }
    }
}
