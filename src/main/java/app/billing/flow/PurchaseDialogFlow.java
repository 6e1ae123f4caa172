/*
 * Runs a purchase through an outside payment page instead of a store billing flow, behind a
 * progress dialog owned by one shared instance. launchPurchase clears state, builds the dialog and
 * asks the server about the product. onVerified then either ends the attempt with an error result
 * or keeps the redirect URL and opens the returned URL in another activity. On the next resume of
 * the host activity, showDialog queries the order status with that redirect URL, and
 * onStatusChecked turns the answer into a success, pending or cancel result on the UI thread. The
 * busy flag and the showing dialog keep a second launch or a second status check from starting
 * while one is still running.
 */
package app.billing.flow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.api.request.ApiRepository;
import app.data.Location;
import app.event.nav.ActivityNav;
import app.main.base.event.nav.BrowserNav;
import app.main.base.event.nav.ExternalLinks;
import app.lang.AppInit;
import app.net.bean.ResponseBean;
import app.wallet.services.billing.PayChannel;
import app.wallet.services.billing.PayResult;
import app.wallet.services.billing.request.PurchaseRequest;
import app.ui.message.MessageDialog;
import log.Logger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PurchaseDialogFlow implements PayChannel {
    /**
     * getInstance creates this on its first call, under a lock on the class, so every caller
     * shares the request, callback, dialog and busy state kept below.
     */
    public static PurchaseDialogFlow instance;
    public static PurchaseDialogFlow getInstance() {
        if(instance == null){
            synchronized (PurchaseDialogFlow.class){
                if(instance == null)
                    instance = new PurchaseDialogFlow();
            }
        }
        return instance;
    }

    /**
     * Only productId and sessionHash are read from the request; callback receives every result of
     * the current attempt.
     */
    public PurchaseRequest request;
    public PayListener callback;
    public MessageDialog dialog;
    /**
     * Set while a server request or status check is in flight; launchPurchase and showDialog both
     * refuse to start while it is true.
     */
    public boolean busy = false;

    /**
     * Filled from the verification answer and sent to the status query on resume; resetState
     * empties it, so a resume before any verification queries with an empty string.
     */
    public String redirectUrl = "";
    /**
     * Hash code of the activity the dialog was built for; showDialog compares against it and
     * rebuilds the dialog when a different activity resumes.
     */
    public int sessionHash = 0;

    /**
     * onActivityResult and onNewIntent do nothing here, because the outcome of the outside payment
     * is only read in onResume.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void launchPurchase(Activity activity, PurchaseRequest request, PayListener callback) {
        // The new listener is never stored on this path, so the error goes to the listener of the
        // attempt already running, and nothing is reported when there is none.
        if((dialog != null && dialog.isShowing()) || busy){
            if(this.callback != null){
                this.callback.onPayResult(new PayResult.PurchaseErrorResult(new PayResult.PurchaseErrorDetail(AppInit.INSTANCE.getString3(30484))));
            }
            return;
        }
        ActivityNav.showToast(activity, AppInit.INSTANCE.getString3(30150));
        this.callback = callback;
        this.request = request;
        // createDialog must run before fetchStatus, which calls dialog.show(). An exception here
        // is only printed and no result reaches the callback.
        try {
            resetState();
            createDialog(activity);
            fetchStatus(activity, this.request.productId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onResume(Activity activity) {
        // Every resume starts a status check unless busy is set, for example when the user comes
        // back from the payment page.
        showDialog(activity);
    }

    public final void createDialog(Activity activity) {
        sessionHash = activity.hashCode();
        this.dialog = MessageDialog.create(activity, AppInit.INSTANCE.getString3(60144));
    }

    public final void clearBusy() {
        busy = false;
    }

    public final void setBusy() {
        busy = true;
    }

    /**
     * Ends the attempt, with busy cleared and an error result from dismissDialog, in three cases:
     * a failed response, no data, or mode 2 or state 1. Only the remaining case opens the URL. For
     * example, mode 1 with state 0 opens the page, while mode 2 with any state dismisses.
     */
    public final void onVerified(Activity activity, ResponseBean<Location> response) {
        if (!response.isSuccess()) {
            clearBusy();
            ActivityNav.showToast(activity, AppInit.INSTANCE.getString3(30152));
            dismissDialog(activity, callback);
        } else {
            if (response.getData() == null) {
                clearBusy();
                dismissDialog(activity, callback);
            } else {
                ActivityNav.showToast(activity, AppInit.INSTANCE.getString3(30151));
                Location location = response.getData();
                if (location.getMode() == 2 || location.getState() == 1) {
                    clearBusy();
                    dismissDialog(activity, callback);
                } else {
                    // Opens the payment page outside the app; the result is checked on resume
                    redirectUrl = location.getRedirectUrl();
                    String url = location.getUrl();
                    Intent launchIntent = new Intent();
                    // NEW_TASK lets the view intent start outside the current task. The dialog is
                    // left as it is so that showDialog can reuse it on resume.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.setData(Uri.parse(url));
                    launchIntent.setAction(Intent.ACTION_VIEW);
                    launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    try {
                        ActivityNav.showToast(activity, AppInit.INSTANCE.getString3(30153));
                        activity.startActivity(launchIntent);
                        // Busy is cleared on both paths so that the next onResume is not blocked
                        // by showDialog's guard.
                        clearBusy();
                    } catch (Exception e) {
                        clearBusy();
                        Logger.INSTANCE.logException(e);
                    }
                }
            }
        }
    }

    public final void dismissDialog(Activity activity, PayListener callback) {
        // The dialog is dismissed on the UI thread. The error result carries an empty message and
        // is sent only when a dialog exists, so a null dialog produces no callback at all.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onPayResult(new PayResult.PurchaseErrorResult(new PayResult.PurchaseErrorDetail("")));
                    }
                }
            }
        });
    }

    public final void showDialog(Activity activity) {
        if (busy) {
            return;
        }
        // A resume in another activity gets a new dialog. Without this, show() would run on a
        // dialog tied to the old activity.
        if (activity.hashCode() != sessionHash) {
            createDialog(activity);
        }
        // Busy stays set until the runnable in onStatusChecked, or its catch block, clears it, so
        // repeated resumes in the meantime start no extra queries.
        setBusy();
        dialog.setMessage(AppInit.INSTANCE.getString3(60145));
        dialog.show();
        ActivityNav.showToast(activity, AppInit.INSTANCE.getString3(30154));
        ApiRepository.INSTANCE.fetchOrderStatus(redirectUrl, new Function1<ResponseBean<Location>, Unit>() {
            @Override
            public Unit invoke(ResponseBean<Location> response) {
                onStatusChecked(activity, response);
                return null;
            }
        });
    }

    /**
     * The final result depends on mode and state. No data gives cancel. Mode 2 with any state
     * other than 2 gives success, mode 2 with state 2 gives pending, and any other mode gives
     * cancel. For example, mode 2 with state 1 takes the branch that opens links and unbinds, then
     * reports success.
     */
    public final void onStatusChecked(Activity activity, ResponseBean<Location> response) {
        try {
            setBusy();
            Location location = response.getData();
            String message;
            // A null location becomes mode -1, which takes the first branch, so location is never
            // dereferenced there.
            int mode = location != null ? location.getMode() : -1;
            if(mode != 2 || location.getState() == 2){
                message = AppInit.INSTANCE.getString3(30155);
            }else {
                message = AppInit.INSTANCE.getString3(30156);
                try {
                    // Both openInApp and openInBrowser are attempted, each in its own try block,
                    // so a failure in one still lets the other run.
                    ExternalLinks.openInApp(activity, request == null ? "" : request.sessionHash, location.getAppId(), location.getPackageName());
                } catch (Exception e) {
                    Logger.INSTANCE.logException(e);
                }
                try {
                    BrowserNav.openInBrowser(activity, request == null ? "" : request.sessionHash, location.getAppId(), location.getPackageName());
                } catch (Exception e) {
                    Logger.INSTANCE.logException(e);
                }
                h.o.a.a_2 unbindCall = ApiRepository.INSTANCE.unbindDevice(new Function1<ResponseBean<Boolean>, Unit>() {
                    @Override
                    public Unit invoke(ResponseBean<Boolean> response) {
                        return null;
                    }
                });
                unbindCall.k();
                if (unbindCall.i() == null) {
                    message = AppInit.INSTANCE.getString3(30158);
                } else {
                    message = AppInit.INSTANCE.getString3(30157);
                }
            }

            ActivityNav.showToast(activity, message);

            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // routed is never changed, so every cancel and pending result sent from here
                    // carries false.
                    boolean routed = false;
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    clearBusy();
                    Location location = response.getData();
                    if (location == null) {
                        if(callback != null){
                            callback.onPayResult(new PayResult.PurchaseCancelResult(routed));
                        }
                        return;
                    }
                    if(location.getMode() == 2 && location.getState() != 2){
                        if (callback != null) {
                            callback.onPayResult(new PayResult.PurchaseSuccessEvent(true));
                        }
                    }else{
                        if(location.getMode() == 2){
                            if (callback == null) {
                                return;
                            }
                            callback.onPayResult(new PayResult.PurchasePendingResult(routed));
                        }else{
                            if(callback == null){
                                return;
                            }
                            callback.onPayResult(new PayResult.PurchaseCancelResult(routed));
                        }
                    }
                }
            };
            // The dismiss and the callback run on the activity's UI thread. The message toast
            // above has already been shown.
            activity.runOnUiThread(run);
        }catch (Exception e){
            // An exception anywhere above, such as a null response, clears busy and reports an
            // error, but leaves the dialog showing.
            clearBusy();
            if(callback != null){
                callback.onPayResult(new PayResult.PurchaseErrorResult(new PayResult.PurchaseErrorDetail(AppInit.INSTANCE.getString3(30484))));
            }
        }
    }

    /**
     * Sets busy and shows the dialog before the request is sent. The answer to fetchProductPrice,
     * called with 1 and the product id, is handed to onVerified.
     */
    public final void fetchStatus(Activity activity, String productId) {
        setBusy();
        dialog.show();
        ApiRepository.INSTANCE.fetchProductPrice(1, productId, new Function1<ResponseBean<Location>, Unit>() {
            @Override
            public Unit invoke(ResponseBean<Location> response) {
                onVerified(activity, response);
                return null;
            }
        });
    }

    /**
     * Called at the start of each launch so that a redirect URL left from an earlier attempt is
     * not reused.
     */
    public final void resetState() {
        redirectUrl = "";
        clearBusy();
    }
}
