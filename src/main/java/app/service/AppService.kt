package app.service

import app.module.Module

/**
 * 应用服务接口
 */
interface AppService : Module {


}
