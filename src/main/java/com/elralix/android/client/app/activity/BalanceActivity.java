/*
 * Shows the account header with balance and a date-ranged list of transactions, and sells top-up
 * products through in-app billing. When the session state is ready, applySortSettings decides from
 * the master user and privileges whether payment views show, fills the header and starts the first
 * transaction load for the period in the spinner. Each inventory query turns the store's priced
 * products into the purchases list that drives the payment button. A completed store purchase is
 * sent to the server and then consumed, and a purchase that is still owned is offered again for
 * server processing. The billing callbacks check billingHelper first, which onDestroy disposes and
 * sets to null.
 */
package com.elralix.android.client.app.activity;

import app.core.ErrorReporter;
import app.core.IabHelper;
import app.core.IabInventory;
import app.core.IabPurchase;
import app.core.IabResult;
import app.core.PurchaseDialog;
import app.core.SupportDialog;
import app.core.UnitFormatter;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elralix.android.client.app.BaseTrackerActivity;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiError;
import com.elralix.android.client.app.api.billing.AndroidInappPayRequest;
import com.elralix.android.client.app.api.billing.TransactionListRequest;
import com.elralix.android.client.app.api.billing.TransactionListResponse;
import com.elralix.android.client.app.api.response.SuccessResponse;
import com.elralix.android.client.app.card.BasicInfoCard;
import com.elralix.android.client.app.entity.billing.Purchase;
import com.elralix.android.client.app.entity.billing.TransactionEntity;
import com.elralix.android.client.app.entity.user.MasterUser;
import com.elralix.android.client.app.view.TransactionListAdapter;

import io.lacak.live.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BalanceActivity extends BaseTrackerActivity {

    /**
     * Holds a reference to the transactions list, so clearing or filling that list and then
     * calling notifyDataSetChanged is how new rows appear.
     */
    private TransactionListAdapter adapter;
    private Spinner periodSpinner;
    private View headerView;
    private Button makePaymentButton;
    /**
     * Spinner position of the last period whose load succeeded. It stays null until the first
     * success, which applySortSettings uses to start the initial load and onRequestFailure uses to
     * decide whether to roll the spinner back.
     */
    private Integer lastSelectedPeriod;
    /**
     * True when there is no master user or the privileges allow creating payments; recomputed on
     * each applySortSettings call.
     */
    private boolean paymentAllowed;
    private boolean noMasterUser;
    /**
     * String ids for the spinner; their indexes 0, 1 and 2 are the span types that
     * loadTransactions turns into date ranges.
     */
    private int[] periodOptions = {R.string.one_week, R.string.one_month, R.string.three_months};

    private List<TransactionEntity> transactions = new ArrayList<>();
    /**
     * Top-up products the store currently prices. showPurchases rebuilds it after each inventory
     * query, it is passed to the purchase dialog, and the payment button shows only while it is
     * non-empty.
     */
    private ArrayList<Purchase> purchases = new ArrayList<>();

    /**
     * Set in onCreate and set to null in onDestroy; the billing callbacks return early when it is
     * null.
     */
    IabHelper billingHelper;

    @BindView(R.id.transactionListView)
    public StickyListHeadersListView listView;

    @BindView(R.id.emptyListView)
    public View emptyView;

    @BindView(R.id.loading)
    public ProgressBar loadingView;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        ButterKnife.bind(this);
        billingHelper = new IabHelper(this);
        billingHelper.startSetup();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // From API 26 the list and all its descendants are kept out of autofill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            listView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        // initHeaderView sets headerView, periodSpinner and makePaymentButton, which
        // applySortSettings and the loading methods read, so it runs here; the header is added to
        // the list before the adapter is set.
        adapter = new TransactionListAdapter(getLayoutInflater(), transactions, state, this);
        initHeaderView();
        listView.setAdapter(adapter);
    }

    private void initHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.view_balance_header, null);
        periodSpinner = (Spinner) view.findViewById(R.id.period_spinner);
        periodSpinner.setSelection(0, false);
        periodSpinner.setAdapter(new PeriodSpinnerAdapter());
        headerView = view;
        makePaymentButton = (Button) view.findViewById(R.id.makePayment);
        // A tap first asks the store for owned purchases, so an unfinished earlier purchase is
        // offered for retry before any new product is offered.
        makePaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOwnedPurchases();
            }
        });

        listView.addHeaderView(view);
    }

    @Override
    protected void onAuthenticated() {
        super.onAuthenticated();
    }

    @Override
    protected void applySortSettings() {
        // A user with no master user may always pay; a sub-user needs the payment-create
        // privilege.
        paymentAllowed = state.getMasterUser() == null || state.getUserPrivileges().isAllowPaymentCreate();
        noMasterUser = state.getMasterUser() == null;
        showAccountInfo();
        int paymentViewsVisibility = paymentAllowed ? View.VISIBLE : View.GONE;
        headerView.findViewById(R.id.lastTransactionTitle).setVisibility(paymentViewsVisibility);
        // This listener loads the period picked. It is attached only while no transactions are
        // loaded, so later calls do not re-attach it once data has arrived. The spinner reported
        // its first selection before the session loaded, with no listener yet, so the period it
        // shows is loaded here until one has loaded.
        if (paymentAllowed && transactions.isEmpty()) {
            periodSpinner.setOnItemSelectedListener(periodSelectListener);
            if (lastSelectedPeriod == null) {
                loadTransactions(periodSpinner.getSelectedItemPosition());
            }
        }
        // Refreshes the payment button and starts an inventory query on every call.
        updatePurchaseState();
    }

    private void showAccountInfo() {
        headerView.findViewById(R.id.drawerUserImage).setVisibility(View.VISIBLE);
        ((TextView)headerView.findViewById(R.id.accountTitle)).setText(state.getUserInfo().title);
        ((TextView)headerView.findViewById(R.id.accountId)).setText(getString(R.string.account_id, state.getUserInfo().id));

        // Balance and bonus, formatted in the account currency, appear only for a user with no
        // master user; otherwise both rows are hidden.
        if (noMasterUser) {
            String balance = UnitFormatter.formatCost(state.getUserInfo().balance, state.getCurrency(), this);
            ((TextView)headerView.findViewById(R.id.accountBalance)).setText(getString(R.string.balance, balance));
            String bonus = UnitFormatter.formatCost(state.getUserInfo().bonus, state.getCurrency(), this);
            ((TextView)headerView.findViewById(R.id.accountBonus)).setText(getString(R.string.bonus, bonus));
        } else {
            headerView.findViewById(R.id.accountBalance).setVisibility(View.GONE);
            headerView.findViewById(R.id.accountBonus).setVisibility(View.GONE);
        }

        headerView.findViewById(R.id.transactionHeader).setVisibility(
                paymentAllowed ? View.VISIBLE : View.GONE
        );
    }



    private void updatePurchaseState() {
        updateMakePaymentVisibility();
    }


    private void updateMakePaymentVisibility() {
        // Shows the button according to the purchases already known, then queries the store again;
        // that query's listener rebuilds the list and sets the visibility again.
        int visibility = !purchases.isEmpty() ? View.VISIBLE : View.GONE;
        makePaymentButton.setVisibility(visibility);
        if (billingHelper != null) {
            queryInventory();
        }
    }

    private void queryInventory() {
        queryInventoryAsync(inventoryListener);
    }

    /**
     * Queries the store for the top-up product ids. If the query cannot start, the payment button
     * is hidden, since no products can be offered.
     */
    private void queryInventoryAsync(IabHelper.OnInventoryQueryListener listener) {
        try {
            billingHelper.queryInventoryAsync(topUpProducts(), listener);
        } catch (IabHelper.IabException e) {
            e.printStackTrace();
            makePaymentButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when the payment button is tapped. If the store reports any owned product, the first
     * owned purchase is offered for retry instead of a new sale. With none owned, the purchase
     * dialog opens. A failed query only shows a toast.
     */
    private void checkOwnedPurchases() {
        queryInventoryAsync(new IabHelper.OnInventoryQueryListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, IabInventory inv) {
                if (billingHelper == null) {
                    return;
                }
                if (result.isFailure()) {
                   showToast("Failed to query inventory: " + result);
                } else {
                    if (!inv.getAllOwnedSkus().isEmpty()) {
                        askRetryPayment(inv.getAllPurchases().get(0));
                    } else {
                        showPurchaseDialog();
                    }
                }
            }
        });
    }

    /**
     * Passes the current purchases list, the balance and the currency to the dialog as arguments,
     * and shows it without adding it to the back stack.
     */
    private void showPurchaseDialog() {
        PurchaseDialog dialog = new PurchaseDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KEY_PURCHASE_LIST", purchases);
        bundle.putDouble("KEY_CURRENT_BALANCE", state.getUserInfo().balance);
        bundle.putString(BasicInfoCard.KEY_CURRENCY, state.getCurrency());
        dialog.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(dialog, "purchase_dialog");
        ft.commit();
    }

    /**
     * Starts the store's purchase flow for one product. On success the purchase goes to
     * processPurchase. On failure the details are sent to ErrorReporter and a toast is shown,
     * except for response 7, which queries the inventory again so that the owned purchase can be
     * offered again.
     */
    public void startPurchase(final Purchase purchase) {

        // The payment is attributed to the master user's account when there is one, otherwise to
        // the signed-in user's own id; it is passed to the flow as a string in the last argument.
        final int accountId = state.getMasterUser() != null ? ((MasterUser)state.getMasterUser()).id : state.getUserInfo().id;

        try {
            billingHelper.launchPurchaseFlow(
                    this,
                    purchase.sku,
                    10001,
                    new IabHelper.OnPurchaseFinishedListener() {
                        @Override
                        public void onIabPurchaseFinished(IabResult res, IabPurchase info) {
                            if (billingHelper == null) {
                                // Activity has been destroyed
                                return;
                            }
                            if (res.isFailure()) {
                                // info may be null on failure; the report then uses the text null
                                // as the order id.
                                String orderId = info != null ? info.getOrderId() : "null";
                                Throwable error = new Throwable("Error purchasing: responseId = " + res.getResponse()
                                                + ", message = " + res.getMessage() + ", orderId = " + orderId
                                                + ", userId = " + state.getUserInfo().id);
                                ErrorReporter.report(error);

                                String message;
                                // -1005 shows the cancelled message. Any code other than this and
                                // 7 shows the raw result text.
                                if (res.getResponse() == -1005) {
                                    message = getString(R.string.purchase_cancelled);
                                } else if (res.getResponse() == 7) {
                                    // Purchase already owned: query the inventory again
                                    try {
                                        // The inventory listener finds the owned product and opens
                                        // the retry dialog; the return below keeps a second toast
                                        // from showing.
                                        billingHelper.queryInventoryAsync(topUpProducts(), inventoryListener);
                                        Toast.makeText(BalanceActivity.this, R.string.error_try_again_later, Toast.LENGTH_SHORT).show();
                                    } catch (IabHelper.IabException e) {
                                        e.printStackTrace();
                                    }
                                    return;
                                } else {
                                    message = "Error purchasing: " + res;
                                }
                                showToast(message);
                                return;
                            }
                            // Only a successful store purchase reaches the server.
                            processPurchase(info);
                        }
                    },
                    String.valueOf(accountId)
            );
        } catch (IabHelper.IabException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.error_iab_not_found, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the store order id, package name, original purchase JSON, signature and auth hash to
     * the server under a progress dialog. The purchase is consumed after the server accepts it,
     * and also on error 13, together with an error dialog. On error 215 only the dialog is shown,
     * so the purchase stays owned and the next inventory query offers it for retry. Other errors
     * go to the default handling.
     */
    private void processPurchase(final IabPurchase purchase) {
        showProgressDialog(true, R.string.payment_processing);
        getApiCaller().executeRequest(
                new AndroidInappPayRequest(
                        purchase.getOrderId(),
                        getApplicationContext().getPackageName(),
                        purchase.getOriginalJson(), purchase.getSignature(),
                        getApiCaller().getAuthHash()
                ),
                new ApiCallback<SuccessResponse>(this) {
                    @Override
                    protected void onSuccess(SuccessResponse response) {
                        consumePurchase(purchase);
                    }

                    @Override
                    protected void onRequestFinish() {
                        // Runs after either success or failure and stops the progress indicator.
                        onLoadingStopped();
                    }

                    @Override
                    protected boolean handleError(ApiError error) {
                        if (error.code == 13) {
                            consumePurchase(purchase);
                            showPaymentError(purchase.getOrderId());
                            return true;
                        }
                        if (error.code == 215) {
                            showPaymentError(purchase.getOrderId());
                            return true;
                        }
                        return super.handleError(error);
                    }
                }
        );
    }

    /**
     * Stops loading before consuming. consumeListener refreshes tracker states once the store
     * confirms, and a consumed purchase no longer counts as owned, so inventory queries stop
     * offering it for retry.
     */
    private void consumePurchase(IabPurchase purchase) {
        try {
            onLoadingStopped();
            billingHelper.consumeAsync(purchase, consumeListener);
        } catch (IabHelper.IabException e) {
            e.printStackTrace();
        }
    }

    private void showPaymentError(final String orderId) {
        // The message is HTML with the order id inserted. The neutral button opens a support
        // request that carries the same order id.
        Spanned message = Html.fromHtml(getString(R.string.unable_process_payment, orderId));
        new MaterialDialog.Builder(this)
                .content(message)
                .title(getString(R.string.error)).positiveText(android.R.string.ok).neutralText(R.string.support_button)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        showSupportDialog(orderId);
                    }
                }).show();
    }

    /**
     * Opens the support dialog prefilled with text built from the given details, here the order
     * id.
     */
    private void showSupportDialog(String details) {
        SupportDialog fragment = new SupportDialog();
        Bundle args = new Bundle();
        args.putString("SUPPORT_CONTENT", getString(R.string.payment_incomplete, details));
        fragment.setArguments(args);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(fragment, "support_dialog");
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button behaves like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The spinner is disabled while a load runs, so the period cannot be changed in the middle of
     * a load.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        periodSpinner.setEnabled(false);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
        periodSpinner.setEnabled(true);
    }

    /**
     * Loads transactions for a span type: 0 is one week, 1 is one month, 2 is three months, and
     * any other value falls back to one week.
     */
    private void loadTransactions(int spanType) {
        showLoading();
        // The range ends one day after now. Example with now at noon on the 15th: to is noon on
        // the 16th. Type 1 gives noon one month before the 15th and type 2 gives three months
        // before. The default gives noon on the 8th, seven days back.
        DateTime to = new DateTime().plusDays(1);
        DateTime from;
        switch (spanType) {
            case 1:
                from = to.minusDays(1).minusMonths(1);
                break;
            case 2:
                from = to.minusDays(1).minusMonths(3);
                break;
            default:
                from = to.minusDays(8);
                break;
        }

        getApiCaller().executeRequest(
                new TransactionListRequest(
                        getApiCaller().getAuthHash(),
                        from,
                        to,
                        null
                ),
                new ApiCallback<TransactionListResponse>(this) {
                    @Override
                    protected void onSuccess(TransactionListResponse response) {
                        lastSelectedPeriod = periodSpinner.getSelectedItemPosition();
                        // Sorts the response list in place, newest first, because the comparator
                        // passes rhs before lhs and so reverses ascending timestamp order.
                        Collections.sort(
                                response.getList(),
                                new Comparator<TransactionEntity>() {
                                    @Override
                                    public int compare(TransactionEntity lhs, TransactionEntity rhs) {
                                        return DateTimeComparator.getInstance()
                                                .compare(
                                                        rhs.getTimestamp(),
                                                        lhs.getTimestamp()
                                                );
                                    }
                                }
                        );
                        showTransactions(response.getList());
                    }

                    @Override
                    protected void onRequestFinish() {
                        // Runs after either success or failure and re-enables the spinner.
                        hideLoading();
                    }

                    @Override
                    protected void onRequestFailure() {
                        // With no successful load yet there is nothing to roll back to, so the
                        // spinner keeps the failed choice. Otherwise it returns to the last loaded
                        // period with the listener detached, so the restore starts no load. The
                        // listener is attached again in a later pass of the message queue.
                        if (lastSelectedPeriod != null) {
                            periodSpinner.setOnItemSelectedListener(null);
                            periodSpinner.setSelection(lastSelectedPeriod);
                            periodSpinner.post(new Runnable() {
                                @Override
                                public void run() {
                                    periodSpinner.setOnItemSelectedListener(periodSelectListener);
                                }
                            });
                        }
                        super.onRequestFailure();
                    }
                }
        );

    }

    /**
     * Changes the list the adapter holds. A null or empty result clears the rows and shows the
     * empty view, and it also leaves transactions empty, so applySortSettings may attach the
     * listener again.
     */
    private void showTransactions(List<TransactionEntity> list) {
        transactions.clear();
        if (list == null || list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            transactions.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * While attached, each spinner selection starts a new load for that position.
     */
    private AdapterView.OnItemSelectedListener periodSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            loadTransactions(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Lists the three periods; each position equals the span type that loadTransactions expects.
     */
    private class PeriodSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

        @Override
        public int getCount() {
            return periodOptions.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the string resource id, not the text.
            return periodOptions[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The item layout's root must be a TextView, since it is cast below; a recycled
                // view is reused as it is.
                convertView = getLayoutInflater().inflate(R.layout.view_period_spinner_item, null);
            }
            ((TextView)convertView).setText(periodOptions[position]);

            return convertView;
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A dialog that cannot be cancelled and offers to resend an owned purchase to the server
     * through processPurchase; it does not start a new store purchase. Cancel only dismisses it
     * and leaves the purchase owned.
     */
    private void askRetryPayment(final IabPurchase purchase) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(getString(R.string.retry_payment)).positiveText(R.string.retry_button).negativeText(android.R.string.cancel).title(
                getString(R.string.refill_unavailable)).cancelable(false).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                processPurchase(purchase);
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After onDestroy the helper is null, and results are dropped here.
        if (billingHelper == null) {
            // Activity has been destroyed
            return;
        }
        // The helper gets the result first, which is how purchase flows finish; only results it
        // does not handle reach the superclass.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void setupToolbar() {
    }

    /**
     * On success it refreshes tracker states; on failure it shows the store result in a toast.
     */
    private IabHelper.OnConsumeFinishedListener createConsumeListener() {
        return new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(IabPurchase purchase, IabResult result) {
                if (billingHelper == null) {
                    // Activity destroyed
                    return;
                }
                if (result.isSuccess()) {
                    refreshTrackerStates();
                } else {
                    showToast("Error while consuming: " + result);
                }
            }
        };
    }

    /**
     * Created with the activity, before onCreate runs, so it exists for any consume started later.
     */
    IabHelper.OnConsumeFinishedListener consumeListener = createConsumeListener();

    /**
     * Used by the background inventory queries. It rebuilds the purchases list, then offers the
     * first owned purchase for retry, or stops loading when nothing is owned.
     */
    private IabHelper.OnInventoryQueryListener createInventoryListener() {
        return new IabHelper.OnInventoryQueryListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, IabInventory inv) {
                if (billingHelper == null) {
                    return;
                }
                if (result.isFailure()) {
                    showToast("Failed to query inventory: " + result);
                } else {
                    showPurchases(inv);
                    if (!inv.getAllOwnedSkus().isEmpty()) {
                        askRetryPayment(inv.getAllPurchases().get(0));
                    } else {
                        onLoadingStopped();
                    }
                }
            }
        };
    }

    IabHelper.OnInventoryQueryListener inventoryListener = createInventoryListener();

    /**
     * Offers each top-up product that the store sells, with the store's price text and the amount
     * it credits.
     */
    private void showPurchases(IabInventory inv) {
        List<String> skus = topUpProducts();
        // amounts[i] is paired with product i by index, so the amounts array needs at least as
        // many entries as the products array. Products without a store price are skipped. For
        // example, with three products where only the second has a price, purchases gets one entry
        // that uses amounts[1].
        int[] amounts = getResources().getIntArray(R.array.topup_amounts);
        purchases.clear();
        for (int i = 0; i < skus.size(); i++) {
            if (inv.getPrice(skus.get(i)) != null) {
                Purchase purchase = new Purchase();
                purchase.sku = skus.get(i);
                purchase.storePrice = inv.getPrice(skus.get(i));
                purchase.amount = (double) amounts[i];
                purchases.add(purchase);
            }
        }
        makePaymentButton.setVisibility(purchases.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The top-up products that the app sells, whose store details each inventory query reads.
     */
    private List<String> topUpProducts() {
        // Read from resources on each call; the list order is the index order that showPurchases
        // pairs with the amounts.
        return Arrays.asList(getResources().getStringArray(R.array.topup_products));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the helper once; the null left here is what the billing callbacks check.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }
}
