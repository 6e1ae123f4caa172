package app.module

/**
 * 模块的通用接口
 */
interface Module
