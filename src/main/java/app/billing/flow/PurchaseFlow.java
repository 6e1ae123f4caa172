/*
 * Runs a purchase through an external web page. launchPurchase stores the request and listener,
 * shows a loading dialog and asks the server for an order; handlePurchaseResponse opens the
 * returned URL in a browser and keeps the order's product key. When an activity resumes,
 * queryPurchases asks the server about that key, and handleQueryResponse reports the purchase,
 * refreshes wallet counts and gives the listener a success, pending, cancel or error result. The
 * shared busy flag and dialog make launchPurchase and queryPurchases return early while a request
 * is in flight, and the singleton keeps this state from the launch until the later resume.
 */
package app.billing.flow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.api.request.ApiRepository;
import app.wallet.services.billing.PayChannel;
import app.wallet.services.billing.PayResult;
import app.wallet.services.billing.request.PurchaseRequest;
import app.event.nav.ActivityNav;
import app.event.report.ReportNav;
import app.event.report.ReportTracker;
import app.lang.AppInit;
import app.net.bean.ResponseBean;
import app.net.call.ApiCall;
import app.net.payload.second.AccountResponse;
import app.net.payload.second.ProfileResponse;
import app.sync.folders.CacheEntryInfo;
import app.ui.message.MessageDialog;
import log.Logger;
import user.wallet.cache.WalletCache;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 외부 웹 결제를 통한 구매 처리
 */
public class PurchaseFlow implements PayChannel {
    /**
     * Created lazily by getInstance, so the same state is seen by the launching activity and by
     * the one resumed after the browser.
     */
    public static PurchaseFlow instance;
    // 다이얼로그 초기화하는 액티비티 핫시
    public int activityHash = 0;
    /**
     * Listener of the last accepted launch; later query and error results go to it.
     */
    public PayChannel.PayListener callback;
    // 구매관련 데이터
    public PurchaseRequest product;
    /**
     * Order type sent to the server; launchPurchase resets it to 1 and a TypedPurchase overrides
     * it with its typeId.
     */
    public int productType = 2;
    // 메세지 다이얼로그 (서버 조회 간 다이얼로그)
    public MessageDialog loadingDialog;
    // 요청 상태전환 여부 true 상태간에 중복요청 차단
    public boolean busy = false;
    // 처리중인 구매 아이템키
    public String productKey = "";

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static PurchaseFlow getInstance() {
        if (instance == null) {
            synchronized (PurchaseFlow.class) {
                if (instance == null) {
                    instance = new PurchaseFlow();
                }
            }
        }
        return instance;
    }

    /**
     * A rejected call reports the error to the previously stored listener, not to the new one. The
     * order below matters: requestPurchase shows loadingDialog, so initDialog must run first.
     */
    @Override
    public void launchPurchase(Activity activity, PurchaseRequest product, PayListener callback) {
        // 처리중 체크 - 중복 요청 차단
        if ((loadingDialog != null && loadingDialog.isShowing()) || busy) {
            if (this.callback != null)
                this.callback.onPayResult(new PayResult.PurchaseErrorResult(new PayResult.PurchaseErrorDetail(AppInit.INSTANCE.getString3(30484))));
            return;
        }
        ActivityNav.showToast(activity, AppInit.INSTANCE.getString3(30150));
        this.callback = callback;
        this.product = product;
        this.productType = 1;

        // For example, TypedPurchase.create gives typeId 2, so the order is sent with type 2,
        // while a plain PurchaseRequest sends 1.
        if (product instanceof TypedPurchase) {
            productType = ((TypedPurchase) product).typeId;
        }
        try {
            // 상태 설정
            resetState();
            // 다이알로그 준비
            initDialog(activity);
            // 구매요청
            requestPurchase(activity, this.product.productId, productType);
        } catch (Exception exception) {
            // Setup failures are only printed; no result reaches the listener.
            exception.printStackTrace();
        }
    }

    /**
     * Returning from the browser triggers the status re-query; queryPurchases skips it while busy.
     */
    @Override
    public void onResume(Activity activity) {
        queryPurchases(activity);
    }

    /**
     * The web flow gets no result through intents, so nothing is done here.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    /**
     * No activity result is used by this flow either.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public int getRequestType() {
        return 1;
    }

    /**
     * 다이얼로그 초기화 하기
     */
    public final void initDialog(Activity activity) {
        // 액티비티 핫시 지정
        activityHash = activity.hashCode();
        // The dialog belongs to this activity; the stored hash lets queryPurchases notice a
        // different activity and build a new one.
        loadingDialog = MessageDialog.create(activity, AppInit.INSTANCE.getString3(60144));
    }

    /**
     * 처리중 표식 삭제
     */
    public final void clearBusy() {
        busy = false;
    }

    /**
     * 처리중 표식 설정
     */
    public final void markBusy() {
        busy = true;
    }

    public final void handlePurchaseResponse(Activity activity, ResponseBean<? extends AccountResponse> res) {
        // 성공적으로 요청된 경우 처리
        if (res.isSuccess()) {
            // 응답 데이터 참조
            if (res.getData() == null) {
                // Every failure branch clears busy before finishWithError, so a new launch or
                // re-query is not blocked.
                clearBusy();
                finishWithError(activity, callback);
                return;
            }

            // 충전중 토스트
            ActivityNav.showToast(activity, AppInit.INSTANCE.getString3(30151));
            AccountResponse dto = res.getData();

            // 충전 데이터를 성공적으로 받은 경우에 웹 링크 오픈
            final boolean bCommit = dto.getProfile().getStatus() == 2 || dto.getProfile().getKind() == 1 ? false : true;
            if (bCommit) {
                // 재조회에 사용할 키 저장
                productKey = dto.getProfile().getProductId();
                String url = dto.getProfile().getUrl();
                // 웹 오픈
                Intent intent = new Intent();
                // A view intent on the URL with a new-task flag lets the system pick an app that
                // can show the page, even from a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                try {
                    ActivityNav.showToast(activity, AppInit.INSTANCE.getString3(30153));
                    activity.startActivity(intent);
                    // busy is cleared so the query started by onResume on return is not skipped.
                    clearBusy();
                } catch (Exception exception) {
                    clearBusy();
                    // If no app can open the URL, the failure is only logged and the listener is
                    // not called.
                    Logger.INSTANCE.logException(exception);
                }
            } else {
                // 등록이 불가능한 경우
                clearBusy();
                finishWithError(activity, callback);
            }
        } else {
            clearBusy();
            // 실패 토스트
            ActivityNav.showToast(activity, AppInit.INSTANCE.getString3(30152));
            // 다이얼로그 제거
            finishWithError(activity, callback);
        }
    }

    /**
     * 오류 처리 다이얼로그 삭제하고 처리
     */
    public final void finishWithError(Activity activity, PayListener callback) {
        // Dialog and listener work is posted to the UI thread because the server response handler
        // calls this.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    if (callback != null)
                        callback.onPayResult(new PayResult.PurchaseErrorResult(new PayResult.PurchaseErrorDetail("")));
                }

            }
        });
    }

    /**
     * 웹에서 구매완료 후 상태 다시 체크하는 처리
     */
    public final void queryPurchases(Activity activity) {
        // A query or purchase already running makes this resume a no-op.
        if (busy) {
            return;
        }

        // 액티비티 핫시 비교 -> 핫시가 바뀌면 다이얼로그 다시 초기화
        if (activity.hashCode() != activityHash) {
            // The old dialog belongs to a previous activity, so a new one is made for this one.
            initDialog(activity);
        }

        // Set before the network call so another resume cannot start a second query.
        markBusy();

        loadingDialog.setMessage(AppInit.INSTANCE.getString3(60145));
        loadingDialog.show();
        // 키 방식의 재조회 호출
        ActivityNav.showToast(activity, AppInit.INSTANCE.getString3(30154));
        ApiRepository.INSTANCE.fetchSubscriptionOrder(productKey, new Function1<ResponseBean<? extends ProfileResponse>, Unit>() {
            @Override
            public Unit invoke(ResponseBean<? extends ProfileResponse> res) {
                handleQueryResponse(activity, res);
                return null;
            }
        });
    }

    /**
     * 재조회에 대한 응답 처리
     *
     * @param res      상태 조회 결과
     */
    public final void handleQueryResponse(Activity activity, ResponseBean<? extends ProfileResponse> res) {

        // 처리중 상태로 전환
        markBusy();

        // Filled below with a toast text chosen by the outcome.
        String message = "";
        try {
            ProfileResponse dto = res.getData();
            // Processed means status 2 and kind not 2; status 2 with kind 1 is processed, status 2
            // with kind 2 is not.
            boolean bProcessed = dto == null ? false : (dto.getProfile().getStatus() == 2 && dto.getProfile().getKind() != 2);
            if (bProcessed) {
                // 결제정보 받은 경우 - 안내 토스트
                ActivityNav.showToast(activity, AppInit.INSTANCE.getString3(30156));
                // 결제정보 추적
                try {
                    // Each report is in its own try, so one failing does not skip the other or the
                    // wallet refresh.
                    ReportNav.open(activity, product == null ? "" : product.title, dto.getProfile().getOrderNo(), dto.getProfile().getToken());
                } catch (Exception exception) {
                    Logger.INSTANCE.logException(exception);
                }
                // 구매정보 추적 - 트래킹 수행
                try {
                    ReportTracker.track(activity, product == null ? "" : product.title, dto.getProfile().getOrderNo(), dto.getProfile().getToken());
                } catch (Exception exception) {
                    Logger.INSTANCE.logException(exception);
                }
                // 기기 등록 취소
                ApiRepository.INSTANCE.unbindDevice(new Function1<ResponseBean<Boolean>, Unit>() {
                    @Override
                    public Unit invoke(ResponseBean<Boolean> result) {
                        // The unbind result is ignored.
                        return null;
                    }
                }).execute();
                // 보유 재화 정보 갱신
                ApiCall call = ApiRepository.INSTANCE.fetchDownloadList(new Function1<ResponseBean<? extends CacheEntryInfo>, Unit>() {
                    @Override
                    public Unit invoke(ResponseBean<? extends CacheEntryInfo> result) {
                        // Wallet counts are copied into the shared cache only on a successful
                        // response that has data.
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            WalletCache.Companion.getShared().setDiamondCount(result.getData().getVersion());
                            WalletCache.Companion.getShared().setPointsCount(result.getData().getExpiry());
                        }
                        return null;
                    }
                });
                // The toast text depends on whether the refresh call produced a result.
                call.execute();
                if (call.getResult() == null)
                    message = AppInit.INSTANCE.getString3(30158);
                else
                    message = AppInit.INSTANCE.getString3(30157);
            } else {
                // 처리가 안된경우 - 안내 토스트
                message = AppInit.INSTANCE.getString3(30155);
            }
            ActivityNav.showToast(activity, message);

            // After dismissing the dialog and clearing busy, the listener gets: no data, cancel;
            // processed, success; status 2 but not processed, pending; anything else, cancel.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }
                    clearBusy();

                    ProfileResponse dto = res.getData();
                    if (dto == null) {
                        if (callback != null)
                            callback.onPayResult(new PayResult.PurchaseCancelResult(false));
                        return;
                    }
                    boolean bProcessed = (dto == null) ? false : (dto.getProfile().getStatus() == 2 && dto.getProfile().getKind() != 2);
                    if (bProcessed) {
                        if (callback != null)
                            callback.onPayResult(new PayResult.PurchaseSuccessEvent(true));
                    } else if (dto.getProfile().getStatus() == 2) {
                        if (callback != null)
                            callback.onPayResult(new PayResult.PurchasePendingResult(false));
                    } else {
                        if (callback != null)
                            callback.onPayResult(new PayResult.PurchaseCancelResult(false));
                    }
                }
            });
        } catch (Exception exception) {
            // Any exception above clears busy and reports an error instead of a status result.
            clearBusy();
            if (callback != null)
                callback.onPayResult(new PayResult.PurchaseErrorResult(new PayResult.PurchaseErrorDetail(AppInit.INSTANCE.getString3(30484))));
        }
    }

    /**
     * 구매 요청 실행
     */
    public final void requestPurchase(Activity activity, String productId, int type) {
        // busy is set before the dialog and request so a repeat launch is rejected until
        // handlePurchaseResponse clears it.
        markBusy();
        loadingDialog.show();
        // 서버 요청
        ApiRepository.INSTANCE.fetchCurrencyBalance(productId, type, false, new Function1<ResponseBean<? extends AccountResponse>, Unit>() {
            @Override
            public Unit invoke(ResponseBean<? extends AccountResponse> res) {
                handlePurchaseResponse(activity, res);
                return null;
            }
        });
    }

    /**
     * 삭제 및 오류 데이터 초기화
     */
    public final void resetState() {
        // Forgets the previous order's key; handlePurchaseResponse stores the new one.
        productKey = "";
        clearBusy();
    }

}
