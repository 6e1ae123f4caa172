/*
 * Runs a fixed chain of startup requests on a background thread and turns each noteworthy answer
 * into an event, numbered 20000 to 20004, on a shared observable. initLiveData must be called
 * before start2; otherwise liveData is null and post silently drops every event. runTasks issues
 * each request and sleeps a second between them. Each callback that has something to report first
 * calls throttle, which blocks its thread with a delay that grows while events come close
 * together, and then posts. The update check and notice fetch are skipped once finished is true,
 * while the other three run on every start2.
 */
package app.startup

import android.os.Looper
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.callback2.ActivityCallback
import h.q.b.n.list.items.ItemRepository
import app.event.SharedViewModelBean
import app.lifecycle.AppUpdateChecker
import app.module.ModuleManager
import common.livedata.ObservableValue
import log.Logger

class StartupTasks {
    var finished = false
        private set
    var liveData:ObservableValue<SharedViewModelBean<Boolean>>?= null
        private set
    /**
     * Zero means throttle has never run; the 500 ms default is the first call's delay.
     */
    private  var lastCallTime:Long = 0
    private  var delayMs:Long = 500

    companion object {
        val instance = StartupTasks()
    }

    /**
     * Example: the first call sleeps 500 ms. Calls within 2000 ms of the previous call sleep 1000,
     * then 1500, and so on. A call after a longer gap sleeps 0, and the next close call sleeps
     * 500. The gap is measured from the previous call's start, before its sleep.
     */
    private fun throttle(s: String) {
        try {
            if (lastCallTime == 0L) {
                //lastCallTime == 0 说明是第一次调用，初始化lastCallTime
                lastCallTime = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - lastCallTime > 2000L) {
                //不是第一次调用，并且上次调用时间距离当前时间大于2000ms，那么就不等待，并且更新lastCallTime
                lastCallTime = System.currentTimeMillis()
                delayMs = 0L
            } else {
                //其他情况，就是不是是第一次调用，上次距离本次在2000ms之内，
                //delayMs累加500，然后再阻塞delayMs时间
                lastCallTime = System.currentTimeMillis()
                delayMs += 500
            }
            Thread.sleep(delayMs)
        } catch (e: java.lang.Exception) {
            Logger.logException(e)
        }
    }


    /**
     * The answers arrive on the main thread (the transport's callbacks), where a posted event would
     * be overwritten by the next answer's post before the main thread dispatches it: there the event
     * is set at once; from another thread it is posted.
     */
    private fun post(eventId: Int) {
        // Every event carries the same first argument and true; only eventId varies.
        val event = SharedViewModelBean(39, eventId, true)
        if (Looper.myLooper() == Looper.getMainLooper()) liveData?.value = event else liveData?.postValue(event)
    }

    /**
     * This depends on the ActivityCallback module reporting itself loaded.
     */
    fun isLoggedIn()  = ModuleManager.instance.getModule(ActivityCallback::class.java).isLoaded()

    fun initLiveData(app: BaseApplication) {
        liveData = app.sharedViewModel.getLiveData()
    }

    fun canProceed(): Boolean {
        // True if unread feedback replies exist or the module is loaded; false before either fetch
        // has finished.
        return FeedbackManager.instance.needsFeedback || isLoggedIn()
    }


    private fun fetchNotice() = ItemRepository.instance.loadItems{
        b -> kotlin.run {
        if (b){
            throttle("")
            post(20001)
        }
      }
    }

    private fun checkUpdate() = ApiRepository.fetchUserPrivilege{
        resp ->
        kotlin.run {
            val manager =AppUpdateChecker.instance
            // The badge is stored even when the request failed, in which case it becomes null,
            // before needsUpdate is asked.
            manager.config = resp.data?.badge
            if (manager.needsUpdate()){
                throttle("")
                post(20000)
            }
        }
    }


    private fun fetchUserInfo() = ApiRepository.fetchRegionInfo{
        resp ->
        kotlin.run {
            // Missing data or a missing flag counts as active, so only an explicit inactive answer
            // on success posts 20002.
            val active = resp.data?.isActive?:true
            // The module gets the response whether or not it succeeded.
            ModuleManager.instance.getModule(ActivityCallback::class.java).setRewardResult(resp)
            if (resp.success){
                if (!active){
                    throttle("")
                    post(20002)
                }
            }
        }
    }

    private fun fetchConfig() = ApiRepository.fetchAppConfig{
        resp ->
        kotlin.run {
            // The module always receives the response; event 20003 needs both success and non-null
            // data.
            ModuleManager.instance.getModule(ActivityCallback::class.java).setRewardListener(resp)
            if (resp.success && resp.data!=null){
                throttle("")
                post(20003)
            }
        }
    }

    private fun fetchFeedbackItems() = FeedbackManager.instance.fetchItems {
        b -> kotlin.run {
        // needsFeedback is read after fetchItems has already run updateState for this answer.
        if (b && FeedbackManager.instance.needsFeedback){
            throttle("")
            post(20004)
        }
     }
    }

    fun start2(){
        // Each call starts a new thread, so repeated calls can run the chain concurrently.
        Thread(
            Runnable {
                runTasks()
            }
        ).start()
    }

    /**
     * The sleeps space out the requests, not their answers, so answers can arrive in a different
     * order.
     */
    private fun runTasks(){
        //仅在首次执行完成前运行
        if (!finished){

            checkUpdate()
            //睡眠一秒钟
            Thread.sleep(1000L)
            fetchNotice()
            //睡眠一秒钟
            Thread.sleep(1000L)
        }
        fetchUserInfo()
        Thread.sleep(1000L)

        fetchConfig()
        Thread.sleep(1000L)
        fetchFeedbackItems()
        // This is set once the last request has been issued, not when its answer arrives.
        finished = true
    }



}
