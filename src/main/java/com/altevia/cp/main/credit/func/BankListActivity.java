/*
 * Shows a three-column grid of banks fetched from the API path named in the intent, and opens the
 * chosen bank's page in BlueWithShareWebViewActivity. launch copies the caller's args into the
 * intent and adds the list type. initData reads them back into args and sets up the title, grid
 * and click handler. loadData fetches the list and refills banks, the list the adapter shares.
 * loadData relies on initData having run first, since it reads args and its callback uses adapter.
 */
package com.altevia.cp.main.credit.func;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.entities.ResultInfo;
import com.altevia.cp.entities.kotlin.HotBank;
import com.altevia.cp.main.adapters.CreditBankAdapter;
import com.altevia.cp.main.bases.BaseViewHolder;
import com.altevia.cp.main.bases.OnBankClickListener;
import com.altevia.cp.main.bill.CreditBankBean;
import com.altevia.cp.main.common.BlueWithShareWebViewActivity;
import com.altevia.cp.view.TitleBar;
import com.altevia.utils.ApiClient;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of banks loaded from the path its args name; a bank opens its page (with
 * TYPE_PROGRESS, its card-application progress page).
 */
public class BankListActivity extends AbsBaseActivity {
    public static final String KEY_TITLE = "title";
    public static final String KEY_PATH = "path";
    public static final String KEY_TYPE = "type";
    /** A bank opens its card-application progress page. */
    public static final int TYPE_PROGRESS = 1;

    private final List<HotBank> banks = new ArrayList<>();
    private CreditBankAdapter adapter;
    private Bundle args;

    public static void launch(Context context, Bundle args, int type, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(args);
        // Put after the copied args, so this type replaces any KEY_TYPE they already held.
        intent.putExtra(KEY_TYPE, type);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_bank_list;
    }

    @Override
    protected void initData() {
        // With no extras an empty bundle stands in, so the title and path read as null and the
        // type reads as 0.
        args = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ((TitleBar) findViewById(R.id.acbl_tb_title_bar)).setMiddleTitleText(args.getString(KEY_TITLE));
        RecyclerView list = findViewById(R.id.acbl_rv_banks);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter gets the same list object, so loadData changes banks in place and only has
        // to notify.
        adapter = new CreditBankAdapter(this, banks);
        adapter.setOnItemClickListener(new OnBankClickListener() {
            @Override
            public void onItemClick(View v, BaseViewHolder holder, int position) {
                HotBank bank = banks.get(position);
                // Type 1 opens bank.getProgressUrl(); type 0, or a missing type, opens
                // bank.getUrl().
                String url = args.getInt(KEY_TYPE) == TYPE_PROGRESS ? bank.getProgressUrl() : bank.getUrl();
                BlueWithShareWebViewActivity.launch(BankListActivity.this, bank.getTitle(), url, BlueWithShareWebViewActivity.class);
            }
        });
        list.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // When offline, only the message is shown and no request is made, so the grid keeps what
        // it had.
        if (!ApiClient.isNetworkConnected()) {
            DialogUtils.showMessage(this, getString(R.string.net_no_connection));
            return;
        }
        requester.request(ApiClient.getApiUrl(args.getString(KEY_PATH)), ApiClient.buildParams(true), new HttpCallback(this) {
            @Override
            public void onSuccess(String json) {
                ResultInfo result = JsonUtils.parseObject(json, ResultInfo.class);
                CreditBankBean bean = JsonUtils.parseObject(JsonUtils.getValue(json, "data"), CreditBankBean.class);
                // A null or failed result, or a body without a bank list, is reported through
                // showResult, and the current list is left unchanged.
                if (result == null || !result.isOperationResult() || bean == null || bean.getBanks() == null) {
                    DialogUtils.showResult(context, result);
                    return;
                }
                // Clearing first makes a reload replace the banks instead of appending duplicates.
                banks.clear();
                banks.addAll(bean.getBanks());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReqStart() {
                // The loading indicator is tied to the request, shown at its start and hidden at
                // its finish.
                showLoading(true);
            }

            @Override
            public void onReqFinish() {
                showLoading(false);
            }
        }, false);
    }
}
