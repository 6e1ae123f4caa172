/*
 * Checks whether any of a batch of Google orders is already paid, then either opens the
 * order-check screen or starts a new payment. submit packs the arguments into OrderParams and runs
 * an OrderCheckTask on a new thread, which verifies each order id in turn and blocks on every
 * request. A ranked profile sends the batch to processOrder, which launches OrderCheckerActivity
 * on the UI thread of the live current activity; otherwise a subscription or one-off payment
 * screen starts from the application context.
 */
package app.order.checker;

import android.app.Activity;
import android.text.TextUtils;

import com.evsatia.services_wallet.utils.orderchecker.OrderCheckerActivity;

import app.async.task.RequestTask;
import app.billing.google.verify.model.VerifiedProfile;
import h.l.a.profiles.ProfileInfo;
import app.base.ActivityTracker;
import app.base.AppHelper;
import app.event.nav.ActivityNav;
import app.api.request.ApiRepository;
import app.net.bean.ResponseBean;
import log.Logger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;
import java.util.List;

public class OrderChecker {

    public static class OrderParams {
        public final List<String> orderIds;
        public final String orderId;
        public final String productName;
        public final String notifyUrl;
        public final String returnUrl;
        public final double amount;
        public final int quantity;
        public final String type;
        public final String token;

        public OrderParams(List<String> orderIds, String orderId, String type, String productName, String notifyUrl, String returnUrl, double amount, int quantity, String remark, String token) {
            this.orderIds = orderIds;
            this.orderId = orderId;
            this.productName = productName;
            this.notifyUrl = notifyUrl;
            this.returnUrl = returnUrl;
            this.amount = amount;
            this.quantity = quantity;
            this.token = token;
            // A null or empty type falls back to subs, e.g. "" becomes "subs".
            if(TextUtils.isEmpty(type)) {
                this.type = "subs";
            } else {
                this.type = type;
            }
        }
    }

    public static OrderChecker instance;

    public OrderChecker() {
        new HashMap<>();
    }

    /**
     * Lazily creates the shared instance; the second null check under the class lock keeps two
     * threads that both saw null from each creating one.
     */
    public static OrderChecker getInstance() {
        if (instance == null) {
            synchronized (OrderChecker.class) {
                if (instance == null) {
                    instance = new OrderChecker();
                }
            }
        }
        return instance;
    }

    public void submit(List<String> orderIdArr, String orderId, String type, String productName, String notifyUrl, String returnUrl, double amount, int quantity, String remark, String token) {
        OrderParams params = new OrderParams(orderIdArr, orderId, type, productName, notifyUrl, returnUrl, amount, quantity, remark, token);
        new Thread(new OrderCheckTask(params)).start();
    }

    /**
     * Returns null when no activity is tracked or the tracked one is finishing or destroyed, so UI
     * work is not posted to a dying screen.
     */
    public final Activity getCurrentActivity() {
        ActivityTracker activityTracker = ActivityTracker.Companion.getInstance();
        Activity activity = activityTracker.getCurrentActivity();
        if (activity == null) {
            return null;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    /**
     * Runs on the worker thread; the half-second sleep comes before reading the current activity,
     * and if none is usable the result is dropped without retry.
     */
    public void processOrder(OrderParams params) {
        try {
            Thread.sleep(500);
        } catch (Exception e) {
            Logger.INSTANCE.logException(e);
        }
        Activity activity = this.getCurrentActivity();
        if(null == activity) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OrderCheckerActivity.Companion.launch(activity, params);
            }
        });
    }

    public static class OrderCheckTask implements Runnable {
        public OrderParams params = null;

        public OrderCheckTask(OrderParams orderParams) {
            this.params = orderParams;
        }

        @Override
        public void run() {

            // An empty id list leaves this false and so leads straight to a new payment.
            boolean hadPaid = false;

            for (String orderId : this.params.orderIds) {
                if (TextUtils.equals(this.params.type, "subs")) {
                } else if (TextUtils.equals(this.params.type, "inapp")) {
                }
                RequestTask result = ApiRepository.INSTANCE.verifyGoogleOrder(orderId, false, new Function1<ResponseBean<? extends VerifiedProfile>, Unit>() {
                    @Override
                    public Unit invoke(ResponseBean<? extends VerifiedProfile> response) {
                        return null;
                    }
                });
                try {
                    // A failed wait is only logged; the result is still read below.
                    result.await();
                } catch (Exception e) {
                    Logger.INSTANCE.logException(e);
                }
                ProfileInfo profile = (VerifiedProfile) result.getResult();
                // A missing profile or rank 0 counts as unpaid; e.g. ranks 0 then 2 across two ids
                // still mark the batch paid.
                if(null != profile && profile.getRank() != 0) {
                    hadPaid = true;
                }
            }

            if (hadPaid) {
                OrderChecker.getInstance().processOrder(this.params);
            } else {
                // Any other type, including inapp, uses the one-off purchase flow.
                if(TextUtils.equals(this.params.type, "subs")) {
                    ActivityNav.startSubscriptionPayment(AppHelper.Companion.getInstance().getApp(), this.params.orderId, this.params.productName, this.params.notifyUrl, this.params.returnUrl, this.params.amount);
                } else {
                    ActivityNav.startPurchasePayment(AppHelper.Companion.getInstance().getApp(), this.params.orderId, this.params.productName, this.params.notifyUrl, this.params.returnUrl, this.params.amount);
                }
            }
        }
    }
}
