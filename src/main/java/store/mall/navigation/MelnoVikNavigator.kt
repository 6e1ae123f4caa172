/*
 * Implements MallNavigator by handing the caller's Activity straight to MelnoVikActivity.launch,
 * holding no state.
 */
package store.mall.navigation

import android.app.Activity
import app.subscription.MallNavigator
import com.evsatia.services_wallet.xshop.gpm.ui.activities.MelnoVikActivity

/**
 * 积分商城导航实现类
 *
 * 该类实现了[MallNavigator]接口，用于在应用中从指定Activity导航至积分商城页面[MelnoVikActivity]。
 */
class MelnoVikNavigator : MallNavigator{
    override fun navigate(activity:Activity){
        MelnoVikActivity.launch(activity)
    }
}
