package app.signup.model

/**
 * 注册入口项：类型、图标、文本与背景
 */
data class SignupItemEntity(val signupType:Int,val signupIcon:Int,val signupText:String,val signupItemBg:Int)
