package app.module.exception

import app.lang.AppInit

/**
 * Module 无法被找到的异常
 */
class ModuleNotFoundException(clzName: String?) :
    RuntimeException(AppInit.getString3(30420) + clzName)
