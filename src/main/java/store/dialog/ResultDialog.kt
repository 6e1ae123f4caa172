/*
 * Shows a result dialog whose mode, fixed at construction, picks its shape, its texts and which
 * buttons are visible. onCreate inflates the layout, bindViews looks up the views and fills them
 * through updateContent, and only then are the click listeners wired. A mode outside 0 to 6 throws
 * IllegalStateException when onCreate runs. Button clicks dismiss the dialog and then report which
 * button was pressed, together with a code derived from the mode.
 */
package store.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.lang.AppInit
import app.ui.dialog2.BaseDialog
import points.mall.state.MelnoVikItemState
import store.LayoutIds
import store.ViewIds

/**
 * 多模式结果对话框，根据模式自动更新布局比例、文本内容和交互行为。
 *
 * @param context 上下文环境，用于创建对话框实例
 * @param layoutResId 对话框布局资源ID
 * @param mode 对话框显示模式，决定标题、按钮文本及交互逻辑
 * @param listener 用户选择监听器，处理主按钮和次按钮点击事件
 * @param priceInfo 商品信息，在模式0下用于展示价格详情
 */
class ResultDialog private constructor(context:Context,private var layoutResId:Int,private var mode:Int,
                   private val listener:ChoiceListener,private val priceInfo:MelnoVikItemState?):BaseDialog(context){
    
    companion object{
        /**
         * Returns the companion itself, so FACTORY.create and create are the same call.
         */
        val FACTORY: Companion get() = this
        /**
         * 对话框工厂
         */
        fun create(context:Context,mode:Int,callback:ChoiceListener,priceInfo:MelnoVikItemState?):ResultDialog{
            // Every dialog made here uses the same layout; only mode, listener and priceInfo vary.
            return ResultDialog(context, LayoutIds.resultDialog,mode,callback,priceInfo)
        }
    }
    
    /**
     * All views stay null until bindViews runs; the later !! lookups throw if the layout lacks any
     * of them.
     */
    private var contentLayout:ConstraintLayout?=null
    private var primaryButton:TextView?=null
    private var secondaryButton:TextView?=null
    private var messageView:TextView?=null
    private var priceView:TextView?=null
    private var detailView:TextView?=null
    private var titleView:TextView?=null
    private var overlayView:View?=null
    
    init {
        // A back press can then close the dialog, which skips the listener.
        setCancelable(true)
    }
    
    /**
     * 对话框创建
     *  @param savedInstanceState 状态保存
     */
    override fun onCreate(savedInstanceState:Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
        bindViews()
        bindClickListeners()
    }
    
    /**
     * 绑定视图并刷新内容
     */
    fun bindViews(){
        overlayView=findViewById(ViewIds.overlay)
        contentLayout=findViewById(ViewIds.contentLayout)
        primaryButton=findViewById(ViewIds.primaryButton)
        secondaryButton=findViewById(ViewIds.secondaryButton)
        messageView=findViewById(ViewIds.message)
        priceView=findViewById(ViewIds.price)
        detailView=findViewById(ViewIds.detail)
        titleView=findViewById(ViewIds.title)
        updateContent()
    }
    
    /**
     * 绑定点击监听器
     */
    fun bindClickListeners(){
        // Tapping the overlay only dismisses the dialog; the listener is not notified.
        overlayView?.setOnClickListener{
            dismiss()
        }
        primaryButton?.setOnClickListener{
            dismiss()
            // The dialog is already dismissed when the listener runs; which is 0 here and 1 for
            // the secondary button.
            listener.onChoice(0,toChoiceIndex())
        }
        secondaryButton?.setOnClickListener{
            dismiss()
            listener.onChoice(1,toChoiceIndex())
        }
    }
    
    /**
     * 更新内容
     */
    fun updateContent(){
        // With an unsupported mode the ratio step throws first, so no text is applied.
        applyLayoutRatio()
        applyModeText()
    }
    
    /**
     * 应用布局样式
     */
    fun applyLayoutRatio(){
        val params=contentLayout!!.layoutParams as ConstraintLayout.LayoutParams
        // Each mode feeds a pair of numbers into the same format resource, so modes that share a
        // pair (1, 5 and 6; 3 and 4) get the same shape. The params object is changed in place
        // during onCreate.
        params.dimensionRatio=when(mode){
            0->String.format(AppInit.getString3(30287),31,31)
            1,5,6->String.format(AppInit.getString3(30287),4,3)
            2->String.format(AppInit.getString3(30287),31,24)
            3,4->String.format(AppInit.getString3(30287),31,29)
            else->throw IllegalStateException()
        }
    }
    
    /**
     * 不同对话框内容
     */
    fun applyModeText(){
        val primaryBtn=primaryButton!!
        val secondaryBtn=secondaryButton!!
        val messageText=messageView!!
        val priceText=priceView!!
        val detailText=detailView!!
        // Price and detail are cleared and hidden up front so that only mode 0 shows them; the
        // title is the same in every mode.
        priceText.text=""
        detailText.text=""
        priceText.visibility=View.GONE
        detailText.visibility=View.GONE
        titleView!!.text=AppInit.getString3(60005)
        when(mode){
            0->{
                primaryBtn.text=AppInit.getString3(60050)
                secondaryBtn.text=AppInit.getString3(60049)
                priceText.visibility=View.VISIBLE
                detailText.visibility=View.VISIBLE
                val title=AppInit.getString3(60193)
                // Two resource strings are joined into one format and filled with priceInfo's des,
                // and below with pointsCost; each result is parsed as HTML for display.
                val price=String.format(AppInit.getString3(60194)+AppInit.getString3(30512),priceInfo?.des)
                val detail=String.format(AppInit.getString3(60195)+AppInit.getString3(30512),priceInfo?.pointsCost)
                priceText.text=Html.fromHtml(price)
                detailText.text=Html.fromHtml(detail)
                messageText.text=title
                messageText.gravity=Gravity.CENTER_VERTICAL
                primaryBtn.visibility=View.VISIBLE
            }
            1->{
                messageText.text=AppInit.getString3(60196)
                messageText.gravity=Gravity.CENTER
                // Mode 1 hides both buttons but keeps their space, and the early return skips the
                // final line, so the secondary button stays hidden; only the overlay or a back
                // press can close this dialog.
                primaryBtn.visibility=View.INVISIBLE
                secondaryBtn.visibility=View.INVISIBLE
                return
            }
            4->{
                primaryBtn.text=AppInit.getString3(60050)
                secondaryBtn.text=AppInit.getString3(60199)
                messageText.text=AppInit.getString3(60200)
                messageText.gravity=Gravity.CENTER_VERTICAL
                primaryBtn.visibility=View.VISIBLE
            }
            2->{
                primaryBtn.text=AppInit.getString3(60050)
                secondaryBtn.text=AppInit.getString3(60185)
                messageText.text=AppInit.getString3(60198)
                messageText.gravity=Gravity.CENTER_VERTICAL
                primaryBtn.visibility=View.VISIBLE
            }
            6->{
                primaryBtn.text=AppInit.getString3(60050)
                secondaryBtn.text=AppInit.getString3(60185)
                messageText.text=AppInit.getString3(60205)
                messageText.gravity=Gravity.CENTER_VERTICAL
                primaryBtn.visibility=View.VISIBLE
            }
            3->{
                primaryBtn.text=AppInit.getString3(60050)
                secondaryBtn.text=AppInit.getString3(60049)
                messageText.text=AppInit.getString3(60197)
                messageText.gravity=Gravity.CENTER_VERTICAL
                // Mode 3 removes the primary button from the layout, leaving only the secondary
                // button.
                primaryBtn.visibility=View.GONE
            }
            5->{
                primaryBtn.text=AppInit.getString3(60050)
                secondaryBtn.text=AppInit.getString3(60185)
                messageText.text=AppInit.getString3(60208)
                messageText.gravity=Gravity.CENTER_VERTICAL
                primaryBtn.visibility=View.VISIBLE
            }
            else->throw IllegalStateException()
        }
        // Reached by every mode except 1, so every other mode shows the secondary button.
        secondaryBtn.visibility=View.VISIBLE
    }
    
    /**
     * 按钮选择类型
     */
    fun toChoiceIndex()=when(mode){
        0->0
        2->3
        3->2
        4->1
        else -> -1
    }
    
    /**
     * 按钮状态监听
     */
    interface ChoiceListener{
        /**
         * which is 0 for the primary button and 1 for the secondary button; type comes from
         * toChoiceIndex.
         */
        fun onChoice(which:Int,type:Int)
    }
}
