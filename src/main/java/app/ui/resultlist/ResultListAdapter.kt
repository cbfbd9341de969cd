/*
 * Backs a list view of result items, binding each ListItem's texts and type icon into a recycled
 * row. replaceItems swaps the contents, getView builds or reuses a row through a holder kept in
 * the view tag, and selectedItemIndex picks the row that gets the highlight background. Only
 * setting selectedItemIndex triggers a redraw, so after replaceItems the caller must cause a
 * refresh, for example by setting the index.
 */
package app.ui.resultlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.res.R
import com.tortafen.model.ListItem

class ResultListAdapter(private val mContext: Context) : BaseAdapter() {

    /**
     * replaceItems copies elements in, so later changes to the caller's list do not reach the
     * adapter.
     */
    private val mList = mutableListOf<ListItem>()
    /**
     * Starts at 0, so the first row is highlighted until changed; there is no bounds check, and an
     * index outside the list simply highlights no row.
     */
    var selectedItemIndex: Int = 0
        set(value) {
            field = value
            // An IllegalStateException from the refresh is printed and swallowed, so the new index
            // is kept even when the redraw fails.
            try {
                notifyDataSetChanged()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }

    fun replaceItems(list: List<ListItem>) {
        // No notification happens here; the view keeps showing old rows until something calls
        // notifyDataSetChanged.
        mList.clear()
        mList.addAll(list)
    }

    /**
     * 設定類型圖示的顯示狀態
     * @param type ListItem 的 displayType 值
     * @param trashIcon 類型圖示 View
     *
     * 僅在 displayType 為 5 時顯示
     */
    private fun setDisplayTypeVisibility(type: Int, trashIcon: ImageView) {
        when (type) {
            // Only displayType 5 shows the icon; every other value uses GONE, which also removes
            // the icon's space from the row layout.
            5 -> {
                trashIcon.visibility = View.VISIBLE
            }
            else -> {
                trashIcon.visibility = View.GONE
            }
        }
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val mConvertView: View
        val holder: ResultViewHolder

        // Views are looked up once when a row is first inflated, and the holder stored in the tag
        // lets recycled rows skip findViewById.
        if (convertView == null) {
            val inflater: LayoutInflater =
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            mConvertView = inflater.inflate(R.layout.result_list_item, null)
            holder = ResultViewHolder(
                mNumberText = mConvertView.findViewById(R.id.number_text) as TextView,
                mNameText = mConvertView.findViewById(R.id.name_text) as TextView,
                mRegionText = mConvertView.findViewById(R.id.region_text) as TextView,
                mDistanceText = mConvertView.findViewById(R.id.distance_text) as TextView,
                typeIcon = mConvertView.findViewById(R.id.type_icon) as ImageView
            )
            mConvertView.tag = holder
        } else {
            mConvertView = convertView
            holder = convertView.tag as ResultViewHolder
        }

        val itemNum: String = mList[position].textLeftTop

        // Numbering is 1-based, so position 0 shows "1. ".
        holder.numberText.text = "${position + 1}. "
        holder.nameText.text = itemNum
        holder.regionText.text = mList[position].textLeftBottom
        holder.distanceText.text = mList[position].textRightTop

        // 設定類型圖示的顯示狀態
        setDisplayTypeVisibility(mList[position].displayType, holder.typeIcon)

        // Text color is light_blue in both branches, so only the background marks the selection.
        if (selectedItemIndex == position) {
            mConvertView.setBackgroundResource(R.drawable.selected_item_background)
            val light_blue = mContext.resources.getColor(R.color.light_blue)
            holder.numberText.setTextColor(light_blue)
            holder.nameText.setTextColor(light_blue)
            holder.regionText.setTextColor(light_blue)
            holder.distanceText.setTextColor(light_blue)
        } else {
            // Resetting the background to 0 is needed because a recycled row may still carry the
            // highlight from an earlier position.
            mConvertView.setBackgroundResource(0)
            val light_blue = mContext.resources.getColor(R.color.light_blue)
            holder.numberText.setTextColor(light_blue)
            holder.nameText.setTextColor(light_blue)
            holder.regionText.setTextColor(light_blue)
            holder.distanceText.setTextColor(light_blue)
        }
        return mConvertView
    }

    /**
     * 列表項目的 ViewHolder 類別
     */
    inner class ResultViewHolder(
        mNumberText: TextView,
        mNameText: TextView,
        mRegionText: TextView,
        mDistanceText: TextView,
        typeIcon: ImageView
    ) {
        /**
         * Fields only hold the views found in getView; the holder keeps no data of its own.
         */
        val numberText: TextView = mNumberText
        val nameText: TextView = mNameText
        val regionText: TextView = mRegionText
        val distanceText: TextView = mDistanceText
        val typeIcon: ImageView = typeIcon
    }
}
