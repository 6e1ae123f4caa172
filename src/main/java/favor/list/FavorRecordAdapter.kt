/*
 * Binds a paged list of favorites that mixes date header rows with comic, gallery and video record
 * rows, and keeps a multi-selection over them. Each row's viewType picks its holder, and its
 * dataType picks the entity cast, count text and tap target. Selection lives in three places that
 * must agree: the positions in selectedPositions, each entity's selected flag, and the check
 * boxes, which record holders sync on bind through their checked-change listener.
 * selectAllLiveData shows or hides every bound check box and switches taps from opening a record
 * to toggling it; selectAllItems and clearAllSelection update positions and flags, then rebind
 * everything.
 */
package favor.list

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.module.ModuleManager
import app.stack.adapter.BaseViewHolder
import app.modules.base.strings.StringPool
import app.util.ImageLoader
import app.util2.LoginTimeConfig
import navigation.router.ContentNavigator
import app.modules.user.IdResources
import app.modules.user.LayoutResources
import app.modules.user.collection.SelectedSet
import app.userdata.entity.BrowseHistoryBase
import app.userdata.entity.ComicBrowseHistory as ComicFavorRecordEntity
import app.userdata.entity.FavorRecordMergeData
import app.userdata.entity.GalleryBrowseHistory as GalleryFavorRecordEntity
import app.userdata.entity.VideoBrowseHistory as VideoFavorRecordEntity
import app.navigation2.Navigator

/**
 * The context must be an Activity, since the tap handlers cast it to one; lifecycleOwner scopes
 * each record holder's check-box visibility observer.
 */
class FavorRecordAdapter(private val context: Context, private val lifecycleOwner: LifecycleOwner) :
    PagingDataAdapter<FavorRecordMergeData, BaseViewHolder>(itemCallback) {
    companion object {
        /**
         * Lives in the companion, so it is shared by every adapter instance; while true, a rebind
         * restores each check box from its entity's selected flag.
         */
        var selectionMode = false

        internal val itemCallback = object : DiffUtil.ItemCallback<FavorRecordMergeData>() {
            override fun areContentsTheSame(oldItem: FavorRecordMergeData, newItem: FavorRecordMergeData) =
                oldItem == newItem

            // Rows match by favorId; TextUtils.equals counts two nulls as equal, so rows whose
            // favorRecord or favorId is null all match each other.
            override fun areItemsTheSame(oldItem: FavorRecordMergeData, newItem: FavorRecordMergeData) =
                TextUtils.equals(oldItem.favorRecord?.favorId, newItem.favorRecord?.favorId)
        }
    }

    /**
     * dateViewType and recordViewType are compared with each item's viewType; comicType,
     * galleryType and videoType are compared with its dataType.
     */
    var dateViewType = 0
    var comicType = 0
    /**
     * Positions of date rows recorded by onBindViewHolder; selectAllItems skips them and
     * canSelectAll subtracts their count, and only date rows that have been bound are recorded.
     */
    var shownPositions = mutableListOf<Int>()
    val selectedPositions = SelectedSet<Int>()
    /**
     * Doubles as the check-box visibility flag; postValue applies on the main thread later, so a
     * value read right after selectAll or clearSelection may still be the old one.
     */
    val selectAllLiveData = MutableLiveData(false)
    private var selectionListener: SelectionListener? = null
    val recordViewType = 1
    val galleryType = 1
    val videoType = 2

    interface SelectionListener {
        fun onSelectionChanged(hasSelectedItems: Boolean)
        fun onSelectAllStateChanged(canSelectAll: Boolean)
    }

    fun selectPosition(position: Int) {
        if (!isSelected(position)) {
            selectedPositions.add(position)
        }
    }

    fun clearSelection() {
        selectedPositions.clear()
        selectAllLiveData.postValue(false)
    }

    fun setSelectMode(isSelectAll: Boolean) {
    }

    fun selectAll() {
        selectAllLiveData.postValue(true)
    }

    private fun isShown(position: Int): Boolean {
        return shownPositions.contains(position)
    }

    fun hasSelection(): Boolean {
        return selectedPositions.isNotEmpty()
    }

    fun isSelected(position: Int): Boolean {
        return selectedPositions.contains(position)
    }

    /**
     * Example: 6 items, 2 of them recorded date rows, 3 selected gives 3 < 4, true; after one more
     * selection 4 < 4 is false.
     */
    fun canSelectAll(): Boolean {
        return selectedPositions.size() < getItemCount() - shownPositions.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is DateHolder -> {
                if (!isShown(position)) {
                    shownPositions.add(position)
                }
                holder.bindDate(getItem(position)!!)
            }
            is RecordHolder -> {
                holder.bindRecord(getItem(position)!!)
                // Opens the record unless the check boxes are shown; then a tap toggles the check box.
                holder.itemView.setOnClickListener {
                    // Uses the position at tap time, not the position captured when this row was
                    // bound.
                    val tapPosition = holder.adapterPosition
                    if (tapPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    val item = getItem(tapPosition)!!
                    val favorRecord = item.favorRecord
                    // Only the comic and video data types react to a tap; the entity cast must
                    // match dataType or it throws ClassCastException.
                    when (item.dataType) {
                        comicType -> {
                            if (selectAllLiveData.value != true) {
                                val navigation =
                                    ModuleManager.getInstance().getModule(ContentNavigator::class.java)
                                navigation.openActivity(
                                    context as Activity,
                                    0,
                                    (favorRecord as ComicFavorRecordEntity).comicId
                                )
                            } else {
                                // Toggling fires the checked-change listener set in bindRecord,
                                // which updates selectedPositions and notifies selectionListener.
                                holder.checkBox.isChecked = !holder.checkBox.isChecked
                            }
                        }
                        videoType -> {
                            if (selectAllLiveData.value != true) {
                                val navigation = ModuleManager.getInstance().getModule(Navigator::class.java)
                                navigation.openActivityForResult(
                                    context as Activity,
                                    100,
                                    (favorRecord as VideoFavorRecordEntity).videoId
                                )
                            } else {
                                holder.checkBox.isChecked = !holder.checkBox.isChecked
                            }
                        }
                    }

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            dateViewType -> {
                DateHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutResources.dateList, parent, false)
                )
            }
            recordViewType -> {
                RecordHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutResources.contentList, parent, false)
                )
            }
            else -> {
                super.createViewHolder(parent, viewType)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Paging placeholders (null items) fall back to the base adapter's default view type.
        getItem(position) ?: return super.getItemViewType(position)
        return getItem(position)?.viewType!!
    }

    inner class DateHolder(itemView: View) : BaseViewHolder(itemView) {
        private val dateText: TextView = itemView.findViewById(IdResources.itemDate)
        fun bindDate(data: FavorRecordMergeData) {
            dateText.text = data.date
        }
    }

    inner class RecordHolder(itemView: View) : BaseViewHolder(itemView) {
        private val ivCover: ImageView = itemView.findViewById(IdResources.itemCover)
        private val titleView: TextView = itemView.findViewById(IdResources.itemTitle)
        private val countView: TextView = itemView.findViewById(IdResources.itemCount)
        private val subtitleView: TextView = itemView.findViewById(IdResources.itemSubtitle)
        val checkBox: CheckBox = itemView.findViewById(IdResources.itemCheckBox)
        /**
         * Registered on each bind; LiveData ignores a repeat registration of the same observer
         * with the same owner and delivers the current value while the owner is active, so
         * visibility matches at once.
         */
        private val visibilityObserver = Observer<Boolean> {
            checkBox.visibility = if (it) {
                View.VISIBLE
            } else View.GONE
        }
        fun bindRecord(data: FavorRecordMergeData?) {
            var record: BrowseHistoryBase? = null
            // Count text is a pooled string followed by record.index for comics or record.pages
            // for galleries; videos show their formatted timestamp.
            if (data != null && data.dataType == comicType) {
                record = data.favorRecord as ComicFavorRecordEntity
                countView.text = StringPool.get(30615) + record.index
            } else if (data != null && data.dataType == galleryType) {
                record = data.favorRecord as GalleryFavorRecordEntity
                countView.text = StringPool.get(30616) + record.pages
            } else if (data != null && data.dataType == videoType) {
                record = data.favorRecord as VideoFavorRecordEntity
                countView.text =
                    LoginTimeConfig.formatDuration(record.timestamp)
            }

            // A dataType matching none of the three leaves record null, so cover, title and
            // subtitle keep what the recycled view last showed.
            record?.run {
                ImageLoader.loadUrl(ivCover, host + thumbnail.path)
                titleView.text = title
                subtitleView.text = totalBrowser
            }
            // Set before the isChecked assignment below, so restoring a recycled view's state
            // fires this listener whenever the new state differs, updating selectedPositions and
            // notifying selectionListener.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                record!!.selected = isChecked
                updateSelection(isChecked)
                selectionListener?.onSelectionChanged(this@FavorRecordAdapter.hasSelection())
                // Outside selectionMode the listener is always told that select-all is possible.
                val canSelect = if (selectionMode) {
                    this@FavorRecordAdapter.canSelectAll()
                } else true
                selectionListener?.onSelectAllStateChanged(canSelect)
            }
            selectAllLiveData.observe(lifecycleOwner, visibilityObserver)
            // A selected position, and in selectionMode any position, takes the entity's flag;
            // otherwise the box is cleared, which through the listener also deselects the
            // position.
            if (this@FavorRecordAdapter.isSelected(adapterPosition)) {
                checkBox.isChecked = record!!.selected
            } else {
                checkBox.isChecked = if (selectionMode) {
                    record!!.selected
                } else false
            }
        }

        private fun updateSelection(checked: Boolean) {
            // Uses the holder's current position, the same key the click handler and
            // selectedPositions use.
            val adapterPosition = this.adapterPosition
            if (checked) {
                this@FavorRecordAdapter.selectPosition(adapterPosition)
            } else {
                this@FavorRecordAdapter.deselectPosition(adapterPosition)
            }
        }
    }

    fun deselectPosition(position: Int) {
        if (isSelected(position)) {
            selectedPositions.remove(position)
        }
    }

    fun selectAllItems() {
        selectionMode = true
        val itemCount = getItemCount()
        // Example: rows [date 0, record 1, record 2] with 0 recorded as shown selects 1 and 2 and
        // flags their entities; notifyDataSetChanged then rebinds so the boxes read those flags.
        for (i in 0 until itemCount) {
            if (!isSelected(i) && !isShown(i)) {
                selectPosition(i)
                getItem(i)?.run {
                    favorRecord?.selected = true
                }
            }
        }
        notifyDataSetChanged()
    }

    fun setSelectionListener(listener: SelectionListener) {
        this.selectionListener = listener
    }

    fun clearAllSelection() {
        selectionMode = false
        val itemCount = getItemCount()
        // Only entities at selected positions are unflagged before the set is cleared; the rebind
        // then unchecks every box, since selectionMode is false and no position is selected.
        for (i in 0 until itemCount) {
            if (isSelected(i)) {
                getItem(i)?.run {
                    favorRecord?.selected = false
                }
            }
        }
        selectedPositions.clear()
        notifyDataSetChanged()
    }
}
