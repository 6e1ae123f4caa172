/*
 * Shows a paged browse history in which each item is either a date header or a content row, chosen
 * by the item's own viewType. A content row shows a comic, topic or video record, chosen by its
 * dataType. In edit mode each content row shows a check box. Checked flags live in checkedStates,
 * indexed by adapter position and grown as rows are bound. Every check change reports through
 * onCheckedChanged whether any flag is set. checkedItems turns the flags into the chosen content
 * items, and a row click opens the comic or video it records.
 */
package app.me.history

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import app.data.ComicBrowseHistory
import app.data.Attachment
import app.data.Attribution
import app.data.ShareInfo
import app.me.IdResources
import app.me.LayoutResources
import app.module.ModuleManager
import app.navigation2.Navigator
import app.stack.adapter.BaseViewHolder
import app.text.EncodedStrings
import app.userdata.entity.BrowseHistoryMergeData
import app.util.ImageLoader
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import navigation.router.ContentNavigator
import app.util2.LoginTimeConfig

class BrowseHistoryAdapter(context: Context) : PagingDataAdapter<BrowseHistoryMergeData, BaseViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * 定义DiffUtil的ItemCallback，用于比较和更新列表项
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BrowseHistoryMergeData>() {
            override fun areItemsTheSame(
                oldItem: BrowseHistoryMergeData,
                newItem: BrowseHistoryMergeData
            ): Boolean {
                // Identity is plain equality under the item type's own equals.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: BrowseHistoryMergeData,
                newItem: BrowseHistoryMergeData
            ): Boolean {
                // Contents match when the date strings match; TextUtils.equals counts two nulls as
                // equal.
                return TextUtils.equals(oldItem.date, newItem.date)
            }
        }
    }

    // ViewHolder类型定义
    var dateViewType = 0
    /**
     * Row kinds come from each item's viewType field: 0 builds a date header and 1 builds a
     * content row.
     */
    val contentViewType = 1

    // 内容Item类型
    private var comicViewType = 0
    /**
     * These are compared with an item's dataType, not its viewType, to pick the record a content
     * row shows: 0 comic, 1 topic, 2 video.
     */
    private val topicViewType = 1
    private val videoViewType = 2


    /**
     * 设置编辑模式
     *
     * @param editMode 是否启用编辑模式
     */
    fun setEditMode(editMode: Boolean) {
        // bind reads editMode, so the flag is updated before notifyDataSetChanged() is called.
        this.editMode = editMode
        notifyDataSetChanged()
    }

    // 上下文
    var context: Context
    /**
     * Read only in ContentViewHolder.bind, to show or hide each content row's check box.
     */
    private var editMode = false // 编辑模式标志
    /**
     * Holds one flag per adapter position, date rows included. Entries are only appended in
     * onBindViewHolder and overwritten afterwards, so a row that was never bound has no entry.
     */
    private val checkedStates: MutableList<Boolean> // 用于记录每个项的选中状态


    /**
     * 设置所有项的选中状态
     *
     * @param isChecked 是否全部选中
     */
    fun setAllChecked(isChecked: Boolean) {
        // Only flags that already exist change. Rows not yet bound start as false when first
        // bound, which is why checkedItems takes its own allChecked argument. onCheckedChanged is
        // not called here.
        val size = checkedStates.size
        for (i in 0 until size) {
            checkedStates[i] = isChecked
        }
        notifyDataSetChanged()
    }

    /** Told whether any row is checked, each time a row's check box changes. */
    var onCheckedChanged: ((Boolean) -> Unit)? = null

    /** The content rows checked (every loaded one while all are checked): the ones to remove. */
    fun checkedItems(allChecked: Boolean): List<BrowseHistoryMergeData> =
        snapshot().items.filterIndexed { i, item -> item.viewType == contentViewType && (allChecked || checkedStates.getOrElse(i) { false }) }

    /**
     * The flag list starts empty and gains entries only as rows are bound.
     */
    init {
        this.context = context
        checkedStates = mutableListOf()
        checkedStates.clear()
    }

    /**
     * 获取指定项的视图类型
     *
     * @param position 项的位置
     * @return 视图类型
     */
    override fun getItemViewType(position: Int): Int {
        // Placeholder positions, where the item is null, fall back to the base adapter's type.
        // Loaded items report their own viewType.
        return if (getItem(position) == null) super.getItemViewType(position) else getItem(
            position
        )?.viewType!!
    }

    /**
     * 打开浏览历史项
     *
     * @param position 项的位置
     * @param view     点击的视图
     */
    private fun openHistoryItem(position: Int, view: View) {
        // dataType 0 opens the comic by its comicId, and 2 opens the video URL with request code
        // 100. Any other dataType, such as the topic type 1, does nothing on click.
        if (getItem(position)!!.dataType == 0) {
            ModuleManager.getInstance().getModule(ContentNavigator::class.java).openActivity(
                context as Activity,
                0,
                getItem(position)!!.comicBrowseHistory!!.comicId
            )
        } else if (getItem(position)!!.dataType == 2) {
            ModuleManager.getInstance().getModule(Navigator::class.java).openActivityForResult(
                context as Activity,
                100,
                getItem(position)!!.videoBrowseHistory!!.url
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder: BaseViewHolder
        if (viewType == dateViewType) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(LayoutResources.item_date_list, parent, false)
            viewHolder =
                DateViewHolder(view)
        } else if (viewType == contentViewType) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(LayoutResources.item_content_list, parent, false)
            viewHolder =
                ContentViewHolder(view)
        } else {
            viewHolder = super.createViewHolder(parent, viewType)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // 参数里面的holder是缓存，注意复用缓存; a row's checked state is added once, at its first bind
        while (checkedStates.size <= position) checkedStates.add(false)
        // The holder class, fixed by the view type in onCreateViewHolder, decides which bind runs.
        if (holder is DateViewHolder) {
            val data: BrowseHistoryMergeData = getItem(position)!!
            holder.bind(data)
        } else if (holder is ContentViewHolder) {
            val data: BrowseHistoryMergeData = getItem(position)!!
            holder.bind(position, data)
            // The lambda captures the position from this bind, so a click opens the item that was
            // at that position when the row was last bound.
            holder.itemView.setOnClickListener(View.OnClickListener { view ->
                openHistoryItem(
                    position,
                    view
                )
            })
        }
    }


    // 内部类：日期视图持有者
    inner class DateViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val dateText: TextView // 日期文本视图

        init {
            this.dateText = itemView.findViewById(IdResources.tv_date)
        }
        fun bind(data: BrowseHistoryMergeData) {
            dateText.text = data.date
        }
    }

    // 内部类：内容视图持有者
    inner class ContentViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val coverImage: ImageView  // 封面图片视图
        val titleText: TextView //标题视图
        val timeText: TextView // 时间视图
        val subtitleText: TextView
        val checkBox: CheckBox // 选择框

        init {
            this.coverImage = itemView.findViewById(IdResources.iv_cover)
            this.titleText = itemView.findViewById(IdResources.tv_title)
            this.timeText = itemView.findViewById(IdResources.tv_time)
            this.subtitleText = itemView.findViewById(IdResources.tv_subtitle)
            this.checkBox = itemView.findViewById(IdResources.cb_selected)
        }

        fun bind(position: Int, data: BrowseHistoryMergeData?) {
            // Each known dataType fills the row and builds a check listener tied to this position.
            // The listener is attached only after the branch.
            val listener: CompoundButton.OnCheckedChangeListener?
            val dataType: Int? = data?.dataType
            if (dataType == comicViewType) {
                val comicBrowseHistory: ComicBrowseHistory? = data!!.comicBrowseHistory
                // The time line is a decoded prefix followed by the comic's count.
                timeText.text =
                    EncodedStrings.decode(30615) + comicBrowseHistory?.count

                val avatar: Attribution? = comicBrowseHistory?.attribution
                // The cover URL is the item's host string followed by the attribution's source.
                ImageLoader.loadUrlCached(
                    coverImage,
                    data.host + avatar?.source
                )
                // 设置标题
                titleText.text = comicBrowseHistory?.title
                subtitleText.text = comicBrowseHistory?.subtitle
                checkBox.setVisibility(if (editMode) View.VISIBLE else View.GONE)
                listener =
                    CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                        this.onComicCheckChanged(
                            position, buttonView,
                            isChecked
                        )
                    }
            } else if (dataType == topicViewType) {
                val galleryBrowseHistory: ShareInfo? = data!!.galleryBrowseHistory
                timeText.text =
                    EncodedStrings.decode(30616) + galleryBrowseHistory?.count
                val thumb: Attribution? = galleryBrowseHistory?.payload
                ImageLoader.loadUrlCached(
                    coverImage,
                    data.host + thumb?.source
                )
                // 设置标题
                titleText.text = galleryBrowseHistory?.text
                subtitleText.text = galleryBrowseHistory?.tag
                checkBox.setVisibility(if (editMode) View.VISIBLE else View.GONE)
                listener =
                    CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                        this.onTopicCheckChanged(
                            position, buttonView,
                            isChecked
                        )
                    }
            } else if (dataType == videoViewType) {
                val history: Attachment? = data!!.videoBrowseHistory
                // Video rows show the formatted end value instead of a count. Both history and its
                // end must be non-null here.
                timeText.text = LoginTimeConfig.formatDuration(history?.end!!)
                val thumb: Attribution? = history!!.payload
                ImageLoader.loadUrlCached(
                    coverImage,
                    data.host + thumb?.source
                )
                // 设置标题
                titleText.text = history.text
                subtitleText.text = history.tag

                checkBox.setVisibility(if (editMode) View.VISIBLE else View.GONE)
                listener =
                    CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                        this.onVideoCheckChanged(
                            position, buttonView,
                            isChecked
                        )
                    }
            } else {
                // Any other dataType returns before the check box gets a listener or a state.
                return
            }
            // The listener for this position is attached before isChecked is set. If restoring the
            // stored flag changes the box, the callback that fires writes this position's own
            // value back and does not overwrite another position's flag through a recycled
            // listener.
            checkBox.setOnCheckedChangeListener(listener)
            checkBox.isChecked = checkedStates[position]
        }


        /**
         * 复选框状态改变回调
         *
         * @param position 项位置
         * @param buttonView 被改变的CompoundButton
         * @param isChecked 是否被选中
         */
//@formatter:off
        private fun onComicCheckChanged(position: Int, buttonView: CompoundButton?, isChecked: Boolean) { checkedStates[position] = isChecked; onCheckedChanged?.invoke(checkedStates.any { it }) }

        /**
         * The three handlers act alike: each stores the flag for its position, then reports
         * whether any flag in the whole list is true.
         */
        private fun onTopicCheckChanged(position: Int, buttonView: CompoundButton?, isChecked: Boolean) { checkedStates[position] = isChecked; onCheckedChanged?.invoke(checkedStates.any { it }) }

        private fun onVideoCheckChanged(position: Int, buttonView: CompoundButton?, isChecked: Boolean) {checkedStates[position] = isChecked; onCheckedChanged?.invoke(checkedStates.any { it }) }
//@formatter:on

    }
}
