package ad.module

import app.service.AppService

/**
 * 广告模块服务实现
 */
class AdModule : AppService {


}
