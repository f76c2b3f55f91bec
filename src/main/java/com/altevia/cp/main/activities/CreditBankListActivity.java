/*
 * Shows a page with two lists filled from one server reply: a vertical list of card offers that
 * does not scroll by itself, and a three-column grid of banks. initData reads the entry type and
 * builds both adapters over the shared cardItems and hotBanks lists, so initData must run before
 * loadData. loadData requests the bank data only for ENTRY_TYPE_CREATE_CARD and only with a
 * network connection, and BankDataCallback refills both lists in place. Tapping a card checks
 * login and then membership before opening the card's link or the member center. A login started
 * from a card keeps that card in pendingCard so onActivityResult can resume with it.
 */
package com.altevia.cp.main.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.altevia.utils.ApiClient;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.http.HttpCallback;
import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.entities.ResultInfo;
import com.altevia.cp.entities.kotlin.HotBank;
import com.altevia.cp.main.adapters.CreditBankAdapter;
import com.altevia.cp.main.bases.BaseViewHolder;
import com.altevia.cp.main.bases.OnBankClickListener;
import com.altevia.cp.main.bill.CreditBankBean;
import com.altevia.cp.main.common.BlueWithShareWebViewActivity;
import com.altevia.cp.main.credit.func.BankListActivity;
import com.altevia.cp.main.credit.func.CreditFuncHelper;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.cp.main.mine.beans.ApplyCard;
import com.altevia.cp.main.mine.beans.WalletInfo;
import com.altevia.cp.main.mine.adapters.PopularizeExplanationCardRecyclerAdapter;
import com.altevia.cp.utils.navigation.WebNavigator;
import com.altevia.cp.view.LoadingView;
import com.altevia.cp.view.TitleBar;
import com.altevia.global.App;

import java.util.ArrayList;

/**
 * 信用银行专区
 */
public class CreditBankListActivity extends AbsBaseActivity {


    /**
     * Request codes for activities started from this page; LOGIN is 23100 + 1 = 23101 and is
     * matched in onActivityResult.
     */
    public static class RequestCodes {
        public static final int BASE = 23100;
        public static final int LOGIN = BASE + 1;
    }

    @BindView(R.id.acme_tb_title_bar)
    TitleBar acmeTbTitleBar;
    @BindView(R.id.acme_rv_content)
    RecyclerView acmeRvBankContent;

    /**
     * The only entry type that loadData and initBankGrid act on; any other value, including the -1
     * default, sets no title, sends no request and attaches no grid click listener.
     */
    public static final int ENTRY_TYPE_CREATE_CARD = 3;//信用卡办卡

    public static final String KEY_ENTRY_TYPE = "entry_type";
    @BindView(R.id.acme_rv_coop_content)
    RecyclerView acmeRvCoopContent;
    private PopularizeExplanationCardRecyclerAdapter cardAdapter;
    private CreditBankAdapter bankAdapter;
    @BindView(R.id.acme_iv_msg_icon)
    ImageView acmeIvMsgIcon;
    @BindView(R.id.acme_tv_msg)
    TextView acmeTvMsg;
    @BindView(R.id.layout_loading_view)
    LoadingView layoutLoadingView;
    /**
     * Both lists are handed to their adapters by reference, so BankDataCallback clears and refills
     * them rather than replacing them.
     */
    ArrayList<ApplyCard> cardItems = new ArrayList<>();
    ArrayList<HotBank> hotBanks = new ArrayList<>();

    private int entryType;
    /**
     * The card tapped before login, kept across the login screen so checkVipAndProceed can
     * continue with it; it is only set from the login dialog's confirm button.
     */
    private ApplyCard pendingCard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_main_entry;
    }

    @Override
    protected void initTitleBar() {
        acmeTbTitleBar
                .setRightText(getString(R.string.credit_card_progress))
                .setRightTextColor(getResources().getColor(R.color.color_title_bar_right_text))
                .setRightTextListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the same bank list as openBankList, with 1 passed as the launch
                        // argument.
                        BankListActivity.launch(activityContext, CreditFuncHelper.getBankListArgs(), 1, BankListActivity.class);
                    }
                });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Falls back to -1 when the extra is absent; this must be read before initBankGrid, which
        // branches on it.
        entryType = intent.getIntExtra(KEY_ENTRY_TYPE, -1);

        initCardList();
        initBankGrid();
    }

    @Override
    protected void loadData() {
        // Without a connection only a message is shown and nothing is requested, so both lists
        // stay empty.
        if (!ApiClient.isNetworkConnected()) {
            DialogUtils.showMessage(this, getString(R.string.net_no_connection));
            return;
        }
        switch (entryType) {
            case ENTRY_TYPE_CREATE_CARD:
                acmeTbTitleBar.setMiddleTitleText(getResources().getString(R.string.credit_menu_banka_title));
                acmeTvMsg.setText(R.string.str_suggest_query_7days_later);
                // The reply is handled by BankDataCallback, which writes into this activity's
                // lists and adapters.
                requester.request(ApiClient.getApiUrl("banklink/index"), ApiClient.buildParams(true), new BankDataCallback(this), false);
                break;
        }
    }

    @OnClick({R.id.acme_tv_vip, R.id.acme_tv_register_card_progress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.acme_tv_vip:
                openVipPage();
                break;
            case R.id.acme_tv_register_card_progress:
                openBankList();
                break;
        }
    }

    /**
     * 推荐银行（合作）
     */
    private void initCardList() {
        // Vertical scrolling is turned off here and nested scrolling below, so this list never
        // scrolls on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        acmeRvCoopContent.setLayoutManager(layoutManager);
        acmeRvCoopContent.setNestedScrollingEnabled(false);
        cardAdapter = new PopularizeExplanationCardRecyclerAdapter(this, cardItems, false, new PopularizeExplanationCardRecyclerAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(ApplyCard item, int position) {
                onCardClicked(item);
            }
        });
        acmeRvCoopContent.setAdapter(cardAdapter);
    }

    /**
     * 全部银行
     */
    private void initBankGrid() {
        // Three banks per row, laid out top to bottom.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        acmeRvBankContent.setLayoutManager(layoutManager);
        acmeRvBankContent.setNestedScrollingEnabled(false);
        bankAdapter = new CreditBankAdapter(this, hotBanks);
        // Only the card-creation entry attaches a click listener; other entry types leave the grid
        // without one.
        switch (entryType) {
            case ENTRY_TYPE_CREATE_CARD:
                bankAdapter.setOnItemClickListener(new OnBankClickListener() {
                    @Override
                    public void onItemClick(View v, BaseViewHolder holder, int position) {
                        // The position indexes hotBanks directly, which matches the adapter
                        // because both share the same list.
                        HotBank item = hotBanks.get(position);
                        BlueWithShareWebViewActivity.launch(CreditBankListActivity.this, item.getTitle(), item.getUrl(), BlueWithShareWebViewActivity.class);
                    }
                });
                break;
        }
        acmeRvBankContent.setAdapter(bankAdapter);
    }

    /**
     * When logged out, the confirm button stores the card and starts login, while the other button
     * opens the card link without any membership check. When logged in, the membership check runs
     * with source 0.
     */
    private void onCardClicked(final ApplyCard cardItm) {
        if (!App.isLogined) {
            DialogUtils.showConfirm(activityContext, activityContext.getString(R.string.text_join_vip_and_return_cash), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Stored before login starts so onActivityResult finds the card when the login
                    // screen returns.
                    pendingCard = cardItm;
                    startActivityForResult(new Intent(activityContext, LoginActivity.class), RequestCodes.LOGIN);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openCardLink(cardItm);
                }
            });
        } else {
            checkVipAndProceed(cardItm, 0);
        }
    }

    /**
     * Source 0 means a direct tap: a non-member gets a dialog offering the member center or the
     * link. Source 1 means after login: a non-member goes straight to the member center. A wallet
     * that fails to parse counts as non-member, and a member always gets the link.
     */
    private void checkVipAndProceed(final ApplyCard cardItm, final int source) {
        // A new requester is created for this call instead of using the inherited requester field.
        ApiClient.createRequester(activityContext).request(ApiClient.getServiceUrl("myWallet/walletsAndCoupons"),
                ApiClient.buildParams(false), new HttpCallback(activityContext) {
            @Override
            public void onSuccess(String json) {
                WalletInfo wallet = JsonUtils.parseObject(json, WalletInfo.class);
                if (wallet == null || !wallet.isMember()) {
                    if (source == 0) {
                        //该用户还不是我们的会员,请先开通会员
                        DialogUtils.showConfirm(activityContext, activityContext.getString(R.string.text_join_vip_and_return_cash), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openVipPage();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openCardLink(cardItm);
                            }
                        });
                    } else {
                        openVipPage();
                    }
                } else {
                    openCardLink(cardItm);
                }
            }

            @Override
            public void onReqStart() {
                showLoading(true);
            }

            @Override
            public void onReqFinish() {
                showLoading(false);
            }
        }, true);
    }

    /**
     * Opens the card's link through the advertisement navigator.
     */
    private void openCardLink(final ApplyCard cardItm) {
        WebNavigator.openAdvertisement(this, cardItm.getLink());
    }

    private void openVipPage() {
        WebNavigator.openMemberCenter(activityContext);
    }

    private void openBankList() {
        BankListActivity.launch(activityContext, CreditFuncHelper.getBankListArgs(), 1, BankListActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; the global login flag alone decides whether to resume.
        switch (requestCode) {
            case RequestCodes.LOGIN:
                // Carries on only when the user did log in.
                if (App.isLogined) checkVipAndProceed(pendingCard, 1);
                break;
            default:
        }
    }

    /**
     * Inner class so the callback can refill the activity's lists and adapters directly.
     */
    class BankDataCallback extends HttpCallback {

        public BankDataCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String json) {
            ResultInfo resultInfo = JsonUtils.parseObject(json, ResultInfo.class);
            // Lists change only when the reply reports a successful operation; otherwise they keep
            // their previous contents.
            if (resultInfo != null && resultInfo.isOperationResult()) {
                // The "data" field is parsed separately. A null bean or a null sub-list leaves
                // that list empty after the clear, and both adapters are still notified.
                CreditBankBean creditBank = JsonUtils.parseObject(JsonUtils.getValue(json, "data"), CreditBankBean.class);
                cardItems.clear();
                if (creditBank != null && creditBank.getApplyCards() != null) {
                    cardItems.addAll(creditBank.getApplyCards());
                }
                cardAdapter.notifyDataSetChanged();
                hotBanks.clear();
                if (creditBank != null && creditBank.getBanks() != null) {
                    hotBanks.addAll(creditBank.getBanks());
                }
                bankAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onReqStart() {
            // The loading view brackets the request and is hidden again in onReqFinish.
            showLoading(true);
        }

        @Override
        public void onReqFinish() {
            showLoading(false);
        }
    }
}
