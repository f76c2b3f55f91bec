/*
 * Runs the mine tab. It fills the user header from the UserData singleton. Three service requests
 * load wallet money and coupons, cards, and the floating ball, and each reply is dropped once the
 * fragment's view is gone. A guest sees placeholder values and an empty card list, because the
 * wallet and card requests are only sent when App.isLogined holds at data load. Screens that need
 * a user go through openForUser, which stores the target in afterLogin and opens it when the login
 * screen returns with a logged-in user.
 */
package com.altevia.cp.main.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altevia.base.AbsBaseActivity;
import com.altevia.base.AbsBaseFragment;
import com.altevia.cp.R;
import com.altevia.cp.entities.PackageCreditCard;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.main.activities.CreditBankListActivity;
import com.altevia.cp.main.activities.MessageCenterActivity;
import com.altevia.cp.main.adapters.MineCardRecyclerAdapter;
import com.altevia.cp.main.bases.BaseViewHolder;
import com.altevia.cp.main.bases.OnBankClickListener;
import com.altevia.cp.main.beans.SuspensionBall;
import com.altevia.cp.main.bill.detail.FeedbackActivity;
import com.altevia.cp.main.common.AddBillBlueWebViewActivity;
import com.altevia.cp.main.floating.FloatingBallHelper;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.cp.main.mine.activities.MyTicketsActivity;
import com.altevia.cp.main.mine.activities.MyWalletActivity;
import com.altevia.cp.main.mine.activities.SignInActivity;
import com.altevia.cp.main.mine.beans.WalletInfo;
import com.altevia.cp.main.mine.setting.FAQActivity;
import com.altevia.cp.utils.ImageLoader;
import com.altevia.cp.utils.navigation.WebNavigator;
import com.altevia.cp.view.TitleBar;
import com.altevia.cp.view.ValueTitleView;
import com.altevia.cp.view.floating.FloatingView;
import com.altevia.global.App;
import com.altevia.utils.ApiClient;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.net.HttpCallback;
import com.altevia.view.OptionSelectView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The mine tab: the user (name, id, head, VIP state, wallet money, tickets), the user's cards, the
 * entries to the user's screens and the floating ball. A guest sees the logged-out state and logs
 * in before the screens that need a user.
 */
public class MineFragment extends AbsBaseFragment {
    static final int REQUEST_LOGIN = 0x310;

    TextView mmfTvSignIn;
    ImageView mmfIvSignBtn;
    TitleBar titleBar;
    TextView tvMineUserName;
    TextView tvMineUserID;
    ImageView mmfIvIsVip;
    ImageView ivhead;
    TextView mmfTvUsername;
    LinearLayout mmfLlUserBenefitContent;
    TextView mmfTvMyWalletMoney;
    TextView mmfTvMyTicketsNum;
    ValueTitleView vtvCollet;
    ValueTitleView vtvCardPackage;
    ValueTitleView vtvRedPackage;
    OptionSelectView svMineMessage;
    OptionSelectView svMineServerOnline;
    LinearLayout mmfLlSpecialServerSignal;
    TextView mmfTvSpecialServerName;
    RecyclerView mmfRvCardContent;
    RelativeLayout mmfRlVipContent;
    RelativeLayout mmfRlIsVip;
    RelativeLayout mmfRlNotVip;
    OptionSelectView svMineCmmonQuestions;
    OptionSelectView svMineInvite;
    RelativeLayout rlMineInvite;
    RelativeLayout mmfRlJoinPartner;
    FloatingView mmfFvAd;

    /**
     * This list belongs to the fragment and is shared with the adapter, which reads it directly.
     * Every change must be followed by notifyDataSetChanged.
     */
    private final List<PackageCreditCard> cards = new ArrayList<>();
    private MineCardRecyclerAdapter cardAdapter;
    /**
     * The last ball reply, kept so a tap on the ball can be handled; it stays null until loadBall
     * answers.
     */
    private SuspensionBall suspensionBall;
    /** The screen to open once the guest has logged in. */
    private Class<?> afterLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_main_fragment;
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setMiddleTitleText(getString(R.string.mine_title)).setLeftBack(false);
    }

    @Override
    protected void initViews() {
        // Nested scrolling is turned off so the card list does not scroll on its own inside the
        // page.
        mmfRvCardContent.setLayoutManager(new LinearLayoutManager(context));
        mmfRvCardContent.setNestedScrollingEnabled(false);
        cardAdapter = new MineCardRecyclerAdapter(context, cards);
        // Only a tap on the position just past the last card does anything; card rows open
        // nothing. For example, with two cards only position 2 reacts.
        cardAdapter.setListener(new OnBankClickListener() {
            @Override
            public void onItemClick(View v, BaseViewHolder holder, int position) {
                // The footer (after the last card) applies for a new card.
                if (position == cards.size()) {
                    Intent intent = new Intent(context, CreditBankListActivity.class);
                    intent.putExtra(CreditBankListActivity.KEY_ENTRY_TYPE, CreditBankListActivity.ENTRY_TYPE_CREATE_CARD);
                    startActivity(intent);
                }
            }
        });
        mmfRvCardContent.setAdapter(cardAdapter);
        FloatingBallHelper.positionFloatingView(activity, mmfFvAd);
        // The ball starts hidden, and bindBall receives the reply once loadBall answers.
        FloatingBallHelper.setBallVisible(mmfFvAd, false);
    }

    @Override
    protected void initData() {
        // The header is filled from local data before any request returns.
        showUser();
        loadBall();
        // A guest gets neither request, so the placeholders set by showUser stay.
        if (App.isLogined) {
            loadWallet();
            loadCards();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header on every resume. The view check skips any resume that comes before
        // the view exists.
        if (getView() != null) showUser();
    }

    /** A login (or a changed user) shows the new user. */
    @Subscribe
    public void onUserChanged(UserData data) {
        // Reacts to a UserData event from the bus; the event's own data is not used here.
        updateFragmentsStatus();
    }

    private void showUser() {
        UserData.UserInfo info = UserData.getInstance().getUserInfo();
        // Missing user info is the guest state: placeholders, the default head, no VIP, and an
        // emptied card list so a previous user's cards do not stay on screen.
        if (info == null) {
            tvMineUserName.setText(R.string.mine_login_now);
            mmfTvUsername.setText(R.string.mine_login_now);
            tvMineUserID.setVisibility(View.GONE);
            ivhead.setImageResource(R.mipmap.mine_default_head);
            setVip(false);
            mmfTvMyWalletMoney.setText(R.string.mine_no_value);
            mmfTvMyTicketsNum.setText(R.string.mine_no_value);
            cards.clear();
            cardAdapter.notifyDataSetChanged();
            vtvCardPackage.setValue("0");
            return;
        }
        // The nickname is used when set; an empty one falls back to the phone number.
        String name = TextUtils.isEmpty(info.getNickName()) ? info.getMobileNo() : info.getNickName();
        tvMineUserName.setText(name);
        mmfTvUsername.setText(name);
        tvMineUserID.setVisibility(View.VISIBLE);
        tvMineUserID.setText(getString(R.string.mine_user_id, info.getId()));
        // The default head is set before ImageLoader is given the user's head path.
        ivhead.setImageResource(R.mipmap.mine_default_head);
        ImageLoader.load(context, ivhead, info.getHeadPath());
        setVip(info.isVip());
    }

    private void setVip(boolean vip) {
        // Exactly one of the two VIP blocks is visible at a time.
        mmfIvIsVip.setVisibility(vip ? View.VISIBLE : View.GONE);
        mmfRlIsVip.setVisibility(vip ? View.VISIBLE : View.GONE);
        mmfRlNotVip.setVisibility(vip ? View.GONE : View.VISIBLE);
    }

    private void loadWallet() {
        ApiClient.createRequester(context).request(ApiClient.getServiceUrl("myWallet/walletsAndCoupons"),
                ApiClient.buildParams(false), new HttpCallback(context) {
            @Override
            public void onSuccess(String json) {
                WalletInfo wallet = JsonUtils.parseObject(json, WalletInfo.class);
                // A reply that arrives after the view is gone, cannot be parsed or reports failure
                // leaves the placeholders in place.
                if (getView() == null || wallet == null || !wallet.isOperationResult()) return;
                mmfTvMyWalletMoney.setText(wallet.getWalletMoney());
                mmfTvMyTicketsNum.setText(String.valueOf(wallet.getCouponsCount()));
            }
        });
    }

    private void loadCards() {
        ApiClient.createRequester(context).request(ApiClient.getServiceUrl("myWallet/cards"),
                ApiClient.buildParams(false), new HttpCallback(context) {
            @Override
            public void onSuccess(String json) {
                // The cards are read from the reply's data member; a null list keeps the current
                // cards.
                List<PackageCreditCard> list = JsonUtils.parseList(JsonUtils.getValue(json, "data"), PackageCreditCard.class);
                if (getView() == null || list == null) return;
                cards.clear();
                // The list is refilled in place because the adapter holds this same object. The
                // card package count follows its size, so 3 cards show 3.
                cards.addAll(list);
                cardAdapter.notifyDataSetChanged();
                vtvCardPackage.setValue(String.valueOf(cards.size()));
            }
        });
    }

    private void loadBall() {
        ApiClient.createRequester(context).request(ApiClient.getServiceUrl("mine/suspensionBall"),
                ApiClient.buildParams(false), new HttpCallback(context) {
            @Override
            public void onSuccess(String json) {
                if (getView() == null) return;
                // The parsed ball replaces the previous one and is what handleBallClick receives
                // on the next tap.
                suspensionBall = JsonUtils.parseObject(JsonUtils.getValue(json, "data"), SuspensionBall.class);
                FloatingBallHelper.bindBall(context, mmfFvAd, suspensionBall);
            }
        });
    }

    /**
     * Routes taps by view id. The header, wallet, tickets and sign-in go through openForUser and
     * need a login; every other handled entry opens straight away.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.mmf_rl_user_info:
            case R.id.tv_mine_userName:
            case R.id.iv_mine_userHead:
                openForUser(PersonalCenterActivity.class);
                break;
            case R.id.sv_mine_message:
                AbsBaseActivity.launch(context, MessageCenterActivity.class);
                break;
            case R.id.sv_mine_common_questions:
                AbsBaseActivity.launch(context, FAQActivity.class);
                break;
            case R.id.sv_mine_feedback:
                AbsBaseActivity.launch(context, FeedbackActivity.class);
                break;
            case R.id.mmf_rl_my_wallet:
                openForUser(MyWalletActivity.class);
                break;
            case R.id.mmf_rl_discount_ticket:
                openForUser(MyTicketsActivity.class);
                break;
            case R.id.mmf_tv_sign_in:
            case R.id.mmf_iv_sign_btn:
                openForUser(SignInActivity.class);
                break;
            case R.id.mmf_rl_vip_content:
                WebNavigator.openMemberCenter(context);
                break;
            case R.id.sv_mine_server_online:
                DialogUtils.showCustomerService(context);
                break;
            case R.id.sv_mine_shebao:
                AddBillBlueWebViewActivity.launchShebao(activity);
                break;
            case R.id.sv_mine_gongjijin:
                AddBillBlueWebViewActivity.launchGongjijin(activity);
                break;
            case R.id.sv_mine_zhengxin:
                AddBillBlueWebViewActivity.launchBankCredit(activity);
                break;
            // Uses the last loaded ball, which is null before loadBall's reply arrives.
            case R.id.mmf_fv_ad:
                FloatingBallHelper.handleBallClick(context, suspensionBall);
                break;
            default:
                // The other entries (collect, card package, red packets, invite, partner,
                // recommend, settings, recharge record) have no screen in this app.
        }
    }

    /** Opens a screen of the user's own; a guest logs in first. */
    private void openForUser(Class<?> screen) {
        // When logged in, the screen opens at once and afterLogin is not touched.
        if (App.isLogined) {
            AbsBaseActivity.launch(context, screen);
        } else {
            // Only the latest target is kept, so a second guest tap before the login screen
            // returns replaces the first.
            afterLogin = screen;
            startActivityForResult(new Intent(context, LoginActivity.class), REQUEST_LOGIN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; App.isLogined decides. If the user leaves the login
        // screen without logging in, nothing opens.
        if (requestCode == REQUEST_LOGIN && App.isLogined && afterLogin != null) {
            AbsBaseActivity.launch(context, afterLogin);
        }
        // afterLogin is cleared after every return from login, successful or not, so an old target
        // cannot open on a later return.
        if (requestCode == REQUEST_LOGIN) afterLogin = null;
    }
}
