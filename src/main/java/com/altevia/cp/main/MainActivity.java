/*
 * Hosts four bottom tabs (loan, bill, credit and mine). Each tab pairs a NavigationItem with a
 * fragment, and one fragment at a time is shown in main_fragment_container. Every incoming intent,
 * whether from launch or from onNewIntent, goes through handleIntent. handleIntent picks a tab or
 * screen from a JPush click, a class name to launch, a return-home flag, an XG push payload or
 * GOTO codes. App.isChecking hides the loan tab and sends loan requests to the bill tab, and
 * App.showCreditCard decides whether the credit tab is visible. Back presses go first to the
 * handler that a fragment registers.
 */
package com.altevia.cp.main;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.android.tpush.XGPushClickedResult;
import com.altevia.utils.SharedPrefs;
import com.altevia.base.AbsBaseActivity;
import com.altevia.base.AbsBaseFragment;
import com.altevia.cp.R;
import com.altevia.cp.entities.AdListResult;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.jpush.JPushManager;
import com.altevia.cp.main.listener.BackPressHandler;
import com.altevia.cp.main.listener.BackPressHost;
import com.altevia.cp.main.listener.FragmentStatusCallback;
import com.altevia.cp.main.activities.MessageCenterActivity;
import com.altevia.cp.main.beans.JumpBeans;
import com.altevia.cp.main.bill.BillFragment;
import com.altevia.cp.main.credit.NewMemberFragment;
import com.altevia.cp.main.credit.helper.CreditRedDotChecker;
import com.altevia.cp.main.loan.LoanFragment;
import com.altevia.cp.main.loan.grantcredit.GrantCreditLauncher;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.cp.main.mine.MineFragment;
import com.altevia.cp.syc.BillSycService;
import com.altevia.cp.utils.navigation.PromptUtils;
import com.altevia.cp.utils.WebViewHelper;
import com.altevia.cp.view.NavigationItem;
import com.altevia.global.App;
import com.altevia.global.Refreshable;
import com.altevia.global.RedDotListener;

import java.io.Serializable;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AbsBaseActivity implements BackPressHost,FragmentStatusCallback,RedDotListener {

	//引导图
	@BindView(R.id.rl_guide)
	RelativeLayout guideLayout;
	@BindView(R.id.iv_guide_part1)
	ImageView ivGuidePartOne;
	@BindView(R.id.iv_guide_part2)
	ImageView ivGuidePartTwo;

	@BindView(R.id.main_layout_bottom)
	LinearLayout mainLlBottom;
	@BindView(R.id.main_tabBill)
	NavigationItem mainTabBill;
	@BindView(R.id.main_tabCredit)
	NavigationItem mainTabCredit;
	@BindView(R.id.main_tabLoan)
	NavigationItem mainTabLoan;
	@BindView(R.id.main_tabMine)
	NavigationItem mainTabMine;

	/**
	 * Keyed by each tab's view ID, which is also the ID a click arrives with, so onClick can look
	 * up the holder directly. Filled in initTabs.
	 */
	private HashMap<Integer, TabHolder> tabs;

	private int tabIndex;

	private BackPressHandler backPressHandler;

	public static AdListResult adListResult = new AdListResult();

	private SharedPrefs preferences;

	@Override
	protected int getLayoutId() {
		return R.layout.main_navigation_activity;
	}

	@Override
	protected void initViews() {
		initTabs();
		// Registers this device's alias with JPush each time the views are set up.
		JPushManager.getInstance(this).setAliasForUser(this);



		// 启动账单数据同步服务
		startService(new Intent(app, BillSycService.class));
	}

	@Override
	protected void initData() {
		WebViewHelper.loadProductInfo(this,null);
		updateLoanTabVisibility();
		// 检查从其他地方跳转
		handleIntent(getIntent());

	}


	/**
	 * 初始化4个标签及标签页
	 */
	protected void initTabs() {
		tabs = new HashMap<>();

		// removeViewAt(2) removes the bottom bar's third child by position, so this depends on the
		// order of views in the layout.
		if (PromptUtils.isFlowerBuild()){
			//移除中间的icon
			mainLlBottom.removeViewAt(2);
		}

		// All four fragments are created even when a tab is hidden; hiding a tab only changes the
		// visibility of its NavigationItem.
		tabs.put(R.id.main_tabLoan, new TabHolder(mainTabLoan, new LoanFragment()));
		tabs.put(R.id.main_tabBill, new TabHolder(mainTabBill, new BillFragment()));
		tabs.put(R.id.main_tabCredit, new TabHolder(mainTabCredit, new NewMemberFragment()));
		tabs.put(R.id.main_tabMine, new TabHolder(mainTabMine, new MineFragment()));

		updateLoanTabVisibility();
		updateCreditTabVisibility();
	}

	private void updateCreditTabVisibility() {
		//会员tab页是否显示
		if (!App.showCreditCard) {
			mainTabCredit.setVisibility(View.GONE);
		}else  {
			mainTabCredit.setVisibility(View.VISIBLE);
		}
	}

	private void updateLoanTabVisibility() {
		//判断平台是否在审核
		if (App.isChecking) {
			mainTabLoan.setVisibility(View.GONE);
		} else {
			mainTabLoan.setVisibility(View.VISIBLE);
		}
	}

	private void handleGotoIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		// GOTO values: 1 loan, 2 credit (the default tab while checking), 3 bill, 4 mine. GOTO_EXT 1
		// together with GOTO 4 also opens login. Any other value shows the default tab.
		int gotoType = intent.getIntExtra("GOTO", 0);
		int gotoExt = intent.getIntExtra("GOTO_EXT", -1);

		if (gotoType == 1) {

			selectTab(tabs.get(R.id.main_tabLoan));
			// Removing GOTO after use means a later read of this same intent falls through to the
			// default branch.
			intent.removeExtra("GOTO");
		} else if (gotoType == 2) {
			if (!App.isChecking) {
				selectTab(tabs.get(R.id.main_tabCredit));
			} else {
				showDefaultTab();
			}
			intent.removeExtra("GOTO");
		} else if (gotoType == 3) {

			selectTab(tabs.get(R.id.main_tabBill));
			intent.removeExtra("GOTO");
		} else if (gotoType == 4) {

			selectTab(tabs.get(R.id.main_tabMine));
			intent.removeExtra("GOTO");

			// Example: GOTO 4 with GOTO_EXT 1 selects the mine tab, removes GOTO and then opens
			// LoginActivity over it.
			if (gotoExt == 1) {
				LoginActivity.launch(this, LoginActivity.class);
			}
		} else {

			if (PromptUtils.isAppBuild()) {
				showDefaultTab();
			} else {
				showDefaultTab();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
		// A login while stopped, or the user kept from the last run, is delivered on registering.
		if (App.isLogined) updateByUserInfo(UserData.getInstance());
	}

	@Override
	public void onStop() {
		// EventBus keeps a reference to each registered subscriber, so every register in onStart
		// needs this matching unregister.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * The tab currently marked selected. It is null until the first selectTab and is compared by
	 * identity to spot a repeat selection.
	 */
	private TabHolder currentTab;

	private void selectTab(TabHolder tab) {
		selectTab(tab, true);
	}

	/**
	 * Selecting the tab that is already current refreshes its fragment when forceToRefresh is set
	 * and the fragment is Refreshable, and leaves the selection marks alone. Otherwise the
	 * fragment is shown and the selected mark moves from the old tab to this one. For example,
	 * tapping bill twice shows BillFragment first and then asks it to refresh. A null tab, such as
	 * one from a key missing in the map, is ignored.
	 */
	private void selectTab(TabHolder tab, boolean forceToRefresh) {
		if (tab == null) {
			return;
		}

		if (tab.fragment != null) {
			if (currentTab == tab && forceToRefresh && tab.fragment instanceof Refreshable) {
				((Refreshable) tab.fragment).refresh();
				return;
			} else {
				showFragment(R.id.main_fragment_container, tab.fragment);
			}
		}

		if (currentTab != null) {
			currentTab.setSelected(false);
		}
		tab.setSelected(true);

		currentTab = tab;
	}

	public void toggleBillFragment(boolean forceToRefresh) {
		selectTab(tabs.get(R.id.main_tabBill), forceToRefresh);
	}

	/**
	 * While App.isChecking is set the loan tab is hidden, so loan requests land on the bill tab.
	 * Every default-tab path comes through here.
	 */
	public void toggleLoanFragment(boolean forceToRefresh) {
		if (App.isChecking) {
			toggleBillFragment(forceToRefresh);
		} else {
			selectTab(tabs.get(R.id.main_tabLoan), forceToRefresh);
		}
	}

	/**
	 * The loan tab, asked for by the loan web page (from its script thread).
	 */
	public void toggleLoanH5Fragment(final boolean forceToRefresh) {
		// Fragment and view changes must happen on the UI thread, so the call is posted there.
		runOnUiThread(() -> toggleLoanFragment(forceToRefresh));
	}

	/**
	 * The home web page shows the bottom bar on its menu (1) and hides it on its inner pages (0).
	 */
	public void operationBottomTab(int tab) {
		// Any value other than 0 shows the bar.
		mainLlBottom.setVisibility(tab == 0 ? View.GONE : View.VISIBLE);
	}

	@OnClick({R.id.main_tabLoan, R.id.main_tabCredit, R.id.main_tabBill, R.id.main_tabMine})
	public void onClick(View view) {
		int tabKey = view.getId();
		switch (view.getId()) {
			case R.id.main_tabLoan:
				selectTab(tabs.get(tabKey));
				break;
			case R.id.main_tabBill:
				selectTab(tabs.get(tabKey));
				break;
			case R.id.main_tabCredit:
				selectTab(tabs.get(tabKey));
				break;
			case R.id.main_tabMine:
				selectTab(tabs.get(tabKey));
				break;
			default:
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateByUserInfo(@NonNull UserData event) {
		tabs.get(R.id.main_tabMine)
				.tabItem
				.setNewCount(event.getUserInfo().getMessageQty());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the new intent is routed; getIntent() still returns the original intent, because
		// setIntent is not called.
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		// The checks below run in a fixed order, and only the first that matches is handled. A
		// push click wins over launcher_activity, which wins over return_home, then an XG payload,
		// then the GOTO codes.
		boolean showHome = intent.getBooleanExtra("return_home", false);
		boolean clickPush = intent.getBooleanExtra("click_push", false);
		String launcherActivityKey = intent.getStringExtra("launcher_activity");

		if (clickPush) {//由推送点击进入

			handlePushJump(JPushManager.getInstance(this).getExtra());
		} else if (!TextUtils.isEmpty(launcherActivityKey)) {

			Class<?> launchActivity;
			try {
				// launcher_activity must hold a fully qualified class name. It is removed only
				// when that class is found; an unknown name is printed and ignored.
				launchActivity = Class.forName(launcherActivityKey);
				intent.removeExtra("launcher_activity");
				AbsBaseActivity.launch(this, launchActivity);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else if (showHome) {

			showDefaultTab();
		} else if (intent.getExtras() != null && intent.getExtras().get("tag.tpush.NOTIFIC") != null) { //信鸽推送点击跳转
			Object result = intent.getExtras().get("tag.tpush.NOTIFIC");
			// The value under tag.tpush.NOTIFIC is cast to XGPushClickedResult. Its custom content
			// must be JSON with a string "type"; otherwise the JSONException is printed and no tab
			// changes.
			String customContent = ((XGPushClickedResult) result).getCustomContent();

			try {
				JSONObject jsonObject = new JSONObject(customContent);
				String type = jsonObject.getString("type");
				jumpByType(type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {

			handleGotoIntent(intent);
		}
	}

	/**
	 * 切换到默认tab
	 */
	private void showDefaultTab() {
		// Passing false means that selecting the current tab again re-shows it instead of
		// refreshing it.
		toggleLoanFragment(false);
	}

	private void handlePushJump(String extra) {
		if (extra != null) {
			JumpBeans bean = null;
			try {
				bean = new Gson().fromJson(extra, JumpBeans.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			// An extra that is empty, not JSON or without a type goes where an unknown type goes.
			jumpByType(bean == null || bean.type == null ? "" : bean.type);
			// The extra is cleared after one use, so a later click_push intent with no fresh extra
			// does nothing here.
			JPushManager.getInstance(this).clearExtra();
		}
	}

	private void jumpByType(String type) {
		// Type 1 opens the message center and type 6 the bill tab. Types 2 to 5 and any other
		// value, including "", go to the loan tab, which becomes the bill tab while checking.
		// Example: the extra {"type":"6"} leads to toggleBillFragment(false).
		switch (type) {
			case "1":
				MessageCenterActivity.launch(this, MessageCenterActivity.class);
				break;
			case "2":
			case "3":
				toggleLoanFragment(false);

				break;
			case "4":
				toggleLoanFragment(false);
				break;
			case "5":
				toggleLoanFragment(false);
				break;
			case "6":
				toggleBillFragment(false);
				break;
			default:
				toggleLoanFragment(false);
		}
	}

	private void startGrantCredit() {
		new GrantCreditLauncher(this).start();
	}


	@Override
	public void setFragmentOnBackPressedCallback(BackPressHandler listener) {
		this.backPressHandler = listener;
	}

	@Override
	public void onBackPressed() {
		// The registered fragment handler gets the first chance. When none is set, or it returns
		// false, App.exitBy2Click receives the press.
		boolean notHandled = backPressHandler == null || !backPressHandler.handleBackPressed();

		if (notHandled) {
			App.getInstance().exitBy2Click(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void updateFragmentsStatus() {
		// Forwards to every tab's fragment, hidden tabs included.
		for (TabHolder holder : tabs.values()) {
			if (holder.fragment != null) {
				holder.fragment.updateFragmentsStatus();
			}
		}

	}

	@Override
	public void onCreditFragmentRedDotChanged() {
		TabHolder tabHolder = tabs.get(R.id.main_tabCredit);
		if (SharedPrefs.getInstance().getBoolean("lexiangniuniu", true)) {
			// A count of -1 shows the dot and 0 clears it. The flag defaults to true, so the dot
			// shows until false is stored under that key.
			tabHolder.setBadgeCount(-1);
		} else {
			tabHolder.setBadgeCount(0);
		}

	}



	public void refreshCreditEntryRedDot() {
		if (PromptUtils.isFlowerBuild()) {

		}else {
			TabHolder tabHolder = tabs.get(R.id.main_tabCredit);
			// Outside the isFlowerBuild case, the dot follows
			// CreditRedDotChecker.shouldShowRedDot.
			if (CreditRedDotChecker.shouldShowRedDot()) {
				tabHolder.setBadgeCount(-1);
			} else {
				tabHolder.setBadgeCount(0);
			}
		}
	}

	/**
	 * 鲜花版：贷款tab红点只显示一次，显示后置为已读
	 */
	public void refreshLoanFragmentRedDot(){
		// The fixed string serves only as the preference key. Its flag defaults to true, so the
		// first call shows the dot and stores false, and every later call clears the dot.
		String version = "3.0.0";
		if (PromptUtils.isFlowerBuild()){
			TabHolder tabHolder = tabs.get(R.id.main_tabLoan);
			if (SharedPrefs.getInstance().getBoolean(version,true)){
				//显示红点
				tabHolder.setBadgeCount(-1);
				//再置为已读
				SharedPrefs.getInstance().putBoolean(version,false);
			}else {
				//隐藏红点
				tabHolder.setBadgeCount(0);
			}
		}

	}

	public Fragment getFragment(int index){
		// index must be a tab view ID such as R.id.main_tabBill, not a position. Any other value
		// gets null from tabs.get, and this line then throws.
		return tabs.get(index).fragment;
	}

	/**
	 * Binds one bottom-bar item to its fragment. setSelected and setBadgeCount only update the
	 * item view, and each returns the holder for chaining.
	 */
	private class TabHolder implements Serializable {
		public AbsBaseFragment fragment;
		private NavigationItem tabItem;

		public TabHolder(NavigationItem tabItem, AbsBaseFragment fragment) {
			this.tabItem = tabItem;
			this.fragment = fragment;
		}

		public TabHolder setSelected(boolean selected) {
			tabItem.setSelected(selected);
			return this;
		}

		public TabHolder setBadgeCount(int count) {
			tabItem.setNewCount(count);
			return this;
		}

	}
}
