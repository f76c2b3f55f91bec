/*
 * Shows the loan entry screen: three product entries, a help link and the city used for loans.
 * Product details are fetched once in initData and mapped onto the entries by product ID. On each
 * start, the saved city is read from preferences and the last known location is replayed through
 * onLocationUpdate, which may offer to switch city. The product entries need a logged-in user and
 * a known city; without login they open the login screen and repeat the click after a successful
 * result.
 */
package com.altevia.cp.main.loan;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.altevia.utils.AppLog;
import com.altevia.utils.ApiClient;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.SharedPrefs;
import com.altevia.utils.net.HttpCallback;
import com.altevia.base.AbsBaseFragment;
import com.altevia.base.BaseActivity;
import com.altevia.base.ResultCallback;
import com.altevia.cp.R;
import com.altevia.cp.entities.HJQBUserInfo;
import com.altevia.cp.entities.LoanProductInfoResult;
import com.altevia.cp.main.beans.DoudouqianEntryBean;
import com.altevia.cp.main.common.ShowWithWebViewActivity;
import com.altevia.cp.main.loan.views.LoanItemView;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.cp.utils.WebViewHelper;
import com.altevia.cp.utils.navigation.WebNavigator;
import com.altevia.global.App;
import com.altevia.global.AppConstants;
import com.altevia.service.LocationSvc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 贷款
 */
public class LoanFragment extends AbsBaseFragment {
    @BindView(R.id.lf_tv_title)
    TextView lfTvTitle;
    @BindView(R.id.fl_liv_jisu)
    LoanItemView flLivJisu;
    @BindView(R.id.fl_liv_dae)
    LoanItemView flLivDae;
    @BindView(R.id.fl_tv_huodai_content)
    TextView flTvHuodaiContent;
    @BindView(R.id.fl_cv_huodai)
    CardView flLCvHuodai;
    @BindView(R.id.fl_tv_help_center)
    TextView flTvHelpCenter;

    private String defaultCity;//默认城市
    private String currentCity;//当前城市
    private SharedPrefs preferences;
    private String city;
    private List<LoanProductInfoResult.ProductInfo> productInfos;
    private AMapLocation location;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_loan;
    }

    @Override
    protected void initViews() {
        // While App.isChecking is set, both loan entries and the card for product 3 stay hidden,
        // whatever product data arrives later.
        if(App.isChecking){
            flLivJisu.setVisibility(View.GONE);
            flLivDae.setVisibility(View.GONE);
            flLCvHuodai.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The result is kept in productInfos, so updateProductViews can be called again later
        // without another request.
        WebViewHelper.loadProductInfo((BaseActivity) context, new ResultCallback<LoanProductInfoResult>() {
            @Override
            public void onResult(LoanProductInfoResult result) {
                productInfos = result.getProductInfos();
                updateProductViews();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not once, so a city chosen elsewhere and saved to preferences is
        // picked up when the screen returns.
        initCityAndLocation();
    }

    private void initCityAndLocation() {
        preferences = SharedPrefs.getInstance();

        //显示默认的城市名称
        currentCity = defaultCity = preferences.getString("city_name", "上海市");

        LocationSvc svc = LocationSvc.getInstance();
        if (svc != null) {
            // Feeds the cached fix through the same path as live updates, so the city check also
            // runs when no new fix arrives.
            onLocationUpdate(svc.getLastLocation());
        }

    }
    /**
     * Also serves as an EventBus handler run on the main thread, so it can show dialogs and touch
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationUpdate(AMapLocation location) {
        AppLog.debug(getClass(), "onLocationUpdate: " + location);

        // A null location leaves city at its previous value rather than clearing it, so one failed
        // fix does not make the city unknown.
        if (location != null)
            city = location.getCity();

        this.location = location;

        // Both buttons of the permission dialog clear isNetworkAvailable, so this prompt appears
        // at most once until that flag is set true again.
        if (TextUtils.isEmpty(city) && AppConstants.isNetworkAvailable) {
            showLocationPermissionDialog();
        }

        // Strips the city suffix and anything after it, e.g. "上海市" becomes "上海". A suffix at index
        // 0 is kept, and a null city gives -1, so it is left alone.
        int suffixIndex = StringUtils.indexOf(city, "市");
        if (suffixIndex > 0 && suffixIndex < city.length())
            city = city.substring(0, suffixIndex);

        // Both answers clear AppConstants.isCitySwitchPending, so later location updates don't ask again
        // while it stays false.
        if (!TextUtils.isEmpty(city) && isCityChanged() && AppConstants.isCitySwitchPending) {
            // 将默认城市与定位的城市进行比较
            // 如果定位不到或者定位的城市与默认城市相同，不弹出对话框
            DialogUtils.showConfirmDialog(context, "", "主人，是否切换到当前城市-" + city, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { // 选择是
                    AppConstants.isCitySwitchPending = false;

                    // 先更新城市状态，再刷新各页面状态
                    currentCity = city;
                    preferences.putString("city_name", currentCity);
                    preferences.putString("city_code", "");

                   updateFragmentsStatus();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { // 选择否
                    AppConstants.isCitySwitchPending = false;
                    currentCity = defaultCity;

                   updateFragmentsStatus();
                }
            }, "确定", "取消");
        } else {
            // No usable city, no difference or no pending switch: the saved default stays in
            // force.
            currentCity = defaultCity;
        }
    }

    /**
     * 检验当前经纬度所获取的城市是否为用户的默认城市
     */
    public boolean isCityChanged() {
        // Compares only the first two characters, so a stripped name such as "上海" still matches
        // the saved "上海市". Both names need at least two characters, and three when the prefix is
        // one of the two listed below.
        boolean changed = false;

        String sub1 = city.substring(0, 2);
        String sub2 = defaultCity.substring(0, 2);
        if (sub1.equalsIgnoreCase(sub2)) {

            // For these two prefixes two characters are not enough to tell cities apart, so the
            // first three are compared instead.
            if ("张家".equalsIgnoreCase(sub2) || "阿拉".equalsIgnoreCase(sub2)) {
                String sub3 = city.substring(0, 3);
                String sub4 = defaultCity.substring(0, 3);
                changed = !sub3.equalsIgnoreCase(sub4);
            }

        } else {
            changed = true;
        }

        return changed;
    }

    private void updateProductViews() {
        // With no data the views keep whatever they showed before.
        if (productInfos == null || productInfos.isEmpty())
            return;
        // Indexed by product ID; if two entries share an ID, the later one wins.
        HashMap<Integer, LoanProductInfoResult.ProductInfo> hashMap = new HashMap<>();
        for (LoanProductInfoResult.ProductInfo productInfo : productInfos) {
            hashMap.put(productInfo.getProductId(), productInfo);
        }

        // ID 1 fills the large-amount entry and ID 2 the fast entry; IDs that are not present
        // leave their views untouched.
        if (hashMap.containsKey(1)) {
            LoanProductInfoResult.ProductInfo productInfo = hashMap.get(1);
            flLivDae.setLoanMoneyLimit(productInfo.getLimit());
            flLivDae.setRateAndTags(productInfo.getMonthlyRate(), productInfo.getTags());
        }
        if (hashMap.containsKey(2)) {
            LoanProductInfoResult.ProductInfo productInfo = hashMap.get(2);
            flLivJisu.setLoanMoneyLimit(productInfo.getLimit());
            flLivJisu.setRateAndTags(productInfo.getMonthlyRate(), productInfo.getTags());
        }
        if (hashMap.containsKey(3)) {
            LoanProductInfoResult.ProductInfo productInfo = hashMap.get(3);
            // Only the first tag is shown; no tag, or an empty one, becomes empty text.
            String huodai = productInfo.getTags() == null || productInfo.getTags().isEmpty() ? "" : productInfo.getTags().get(0);
            if (TextUtils.isEmpty(huodai)) {
                huodai = "";
            }
            flTvHuodaiContent.setText(huodai);
            // The card is shown only when the status is exactly "1"; any other value, including
            // null, hides it.
            if (TextUtils.equals("1", productInfo.getStatus())) {
                flLCvHuodai.setVisibility(View.VISIBLE);
            } else {
                flLCvHuodai.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.fl_liv_jisu, R.id.fl_liv_dae, R.id.fl_cv_huodai, R.id.fl_tv_help_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_liv_jisu://急速小额贷款
                onJisuLoanClicked();
                break;
            case R.id.fl_liv_dae://大额分期
                onDaeLoanClicked();
                break;
            case R.id.fl_cv_huodai://贷款超市
                openRefusePage();
                break;
            case R.id.fl_tv_help_center://借款攻略
                WebNavigator.openHelpCenter(context);
                break;
        }
    }

    /**
     * Needs login first, then a known city. Request code 228 lets onActivityResult repeat this
     * click once login succeeds.
     */
    private void onDaeLoanClicked() {
        if (App.isLogined) {
            if (!isLocationAvailable())
                return;

            checkLoginAndOpenDoudouqian();
        } else {
            startActivityForResult(new Intent(context, LoginActivity.class),
                    228);
        }
    }

    /**
     * Same rules as the large-amount entry, but it loads user info for product 2 and uses request
     * code 227.
     */
    private void onJisuLoanClicked() {
        if (App.isLogined) {
            if (!isLocationAvailable())
                return;

            requestUserInfo(2);
        } else {
            startActivityForResult(new Intent(context, LoginActivity.class),
                    227);
        }
    }

    /**
     * 检查登陆状态
     */
    private void checkLoginAndOpenDoudouqian() {
        // Sends the device ID to the check endpoint. A modal loading indicator is shown for the
        // length of the request.
        Map<String, Object> params = ApiClient.buildParams(true);
        // 设备ID
        params.put("deviceId", AppLog.getDeviceId(getActivity()));

        String url = ApiClient.buildUrl("doudouqian/checkLogin");

        ApiClient.getInstance(context).post(url, params, new HttpCallback(context) {

            @Override
            public void onReqStart() {
                showLoading(true);//模态加载提示框
            }

            @Override
            public void onReqFinish() {
                showLoading(false);//模态加载提示框
            }

            @Override
            public void onSuccess(String result) {
                DoudouqianEntryBean bean = JsonUtils.parseObject(result, DoudouqianEntryBean.class);
                if (bean != null) {
                    String doudouqian = bean.getUrl();
                    // A parsed response without a URL is treated the same as one that could not be
                    // parsed.
                    if (TextUtils.isEmpty(doudouqian)) {
                        DialogUtils.showToast(context, "JSON数据异常");
                    } else {

                        Intent intent = new Intent();
                        intent.putExtra("string_url", doudouqian);
                        intent.putExtra("string_title", "大额贷");
                        intent.setClass(getActivity(), ShowWithWebViewActivity.class);
                        startActivity(intent);

                    }
                } else {
                    DialogUtils.showToast(context, "JSON数据异常");
                }
            } // onSucess
        }, false);
    }

    /**
     * 请求用户信息，根据借款状态进入对应页面
     */
    public void requestUserInfo(int productID) {
        // Only IDs 1 and 2 pick an endpoint. ID 1 also sends the device ID, and ID 2 uses the
        // fast-loan base URL.
        String url = "";
        Map<String, Object> params = ApiClient.buildParams(true);
        if(productID == 1){
            url = ApiClient.buildUrl("user/index");
            // 设备ID
            params.put("deviceId", AppLog.getDeviceId(getActivity()));
        }else if(productID == 2){
            url = ApiClient.buildFastUrl("fastuser/index");
        }
        // The product ID as a string is used as the request tag.
        ApiClient.getInstance(context).postWithTag(url, params, new HttpCallback(context) {

            @Override
            public void onReqStart() {
                showLoading(true);//模态加载提示框
            }

            @Override
            public void onReqFinish() {
                showLoading(false);//模态加载提示框
            }

            @Override
            public void onSuccess(String result) {
                HJQBUserInfo userInfo = JsonUtils.parseObject(result, HJQBUserInfo.class);
                if (userInfo != null) {
                    // Stored before any page opens, because openH5Loan reads the mobile number
                    // from sessionData.
                    sessionData.userInfo = userInfo;
                    HJQBUserInfo.LoanPhase loanPhase = userInfo.getLoanPhase();
                    // No loan phase, or a wait status of 3, goes to the native loan home screen.
                    // Any other phase continues the loan in the H5 page.
                    if(loanPhase == null || loanPhase.getWaitStatus() == 3) {
                        Intent intent = new Intent(context, LoanHomeActivity.class);
                        intent.putExtra("productId", productID);
                        intent.putExtra("userInfo", userInfo);
                        startActivity(intent);
                    }else {
                        openH5Loan(productID);
                    }
                } else {
                    DialogUtils.showToast(context, "JSON数据异常");
                }
            } // onSucess
        }, productID + "");
    }

    /**
     * Relies on requestUserInfo having already put user info into sessionData. Each product gets
     * its own title and URL builder; any other ID opens the page with an empty URL and title.
     */
    private void openH5Loan(int productID) {
        String title = "";
        String url = "";
        if(productID == 1){
            title = getString(R.string.big_amount_loan);
            url = ApiClient.buildLoanUrl(sessionData.getUserInfo().getMobileNo(), "2");
        }else if(productID == 2){
            title = getString(R.string.fast_small_loan);
            url = ApiClient.buildProductLoanUrl(sessionData.getUserInfo().getMobileNo(), "2", productID + "");
        }
        Intent intent = new Intent(context, H5LoanActivity.class);
        intent.putExtra("string_url", url);
        intent.putExtra("string_title", title);
        intent.putExtra("productId", productID);
        startActivity(intent);
    }

    /**
     * 判断当前位置是否可用
     */
    private boolean isLocationAvailable() {
        // An empty city means the location is unknown. Unlike onLocationUpdate, this prompt
        // ignores isNetworkAvailable and is shown on every blocked click.
        boolean isLcationDisabled = TextUtils.isEmpty(city);
        if (isLcationDisabled)
            showLocationPermissionDialog();

        return !isLcationDisabled;
    }

    /**
     * 弹出定位服务权限的对话框
     */
    private void showLocationPermissionDialog() {

        DialogUtils.showConfirmDialog(context, "定位服务未开启", "请进入到系统【设置】中打开开关，允许趣管账使用定位服务", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing this flag is what keeps onLocationUpdate from showing
                                // the dialog again; the cancel button clears it too.
                                AppConstants.isNetworkAvailable = false;
                                // Opens the general system settings screen, where the user has to
                                // find the location switch.
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppConstants.isNetworkAvailable = false;
                            }
                        }, "确定", "取消");
    }

    /**
     * Opens a fixed loan-market page in the shared web view screen.
     */
    private void openRefusePage() {
        Intent intent = new Intent(context, ShowWithWebViewActivity.class);
        intent.putExtra("string_url", "https://www.lending.example/fastH5/fast.html#/refusePay");
        intent.putExtra("string_title", "贷款超市");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login counts. For request codes 228 and 227 the same click handler
        // runs again, and the login check now passes.
        if (LoginActivity.ResultCode.RESULT_LOGIN_SUCCESS == resultCode) {
            switch (requestCode) {
                case 228:
                    onDaeLoanClicked();
                    break;
                case 227:
                    onJisuLoanClicked();
                    break;
            }
        }
    }
}
