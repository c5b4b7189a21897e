/*
 * Displays menu options in a RecyclerView, each row showing the option's title and icon. Binding
 * hands the option to the holder, whose setter fills the views and registers the holder as the
 * row's click listener. A tap then reports the row view, position and option to
 * mItemClickListener, if one is set.
 */
package com.draronor.platform.ui.other

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.draronor.platform.IrisMenuOption
import com.draronor.platform.R
import com.draronor.platform.utilities.inflate

class OtherAdapter(var dataset: ArrayList<IrisMenuOption>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, option: IrisMenuOption)
    }

    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    var mItemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        viewHolder.menuOption = dataset[position]
    }

    override fun getItemCount() = dataset.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.other_item, false))
    }

    fun itemByPosition(position: Int) = dataset[position]

    // view holder

    inner class ViewHolder(
        val view: View,
        val txtTitle: TextView = view.findViewById<TextView>(R.id.other_item_name),
        val imageView: ImageView = view.findViewById<ImageView>(R.id.other_item_icon)
    ) : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * Setting null keeps the previous title, icon and click listener; only a non-null option
         * refreshes the row.
         */
        var menuOption: IrisMenuOption? = null
            set(value) {
                field = value
                if (value != null) {
                    view.setOnClickListener(this@ViewHolder)
                    refreshStatus(value)
                }
            }

        // action

        override fun onClick(v: View?) {
            // Reads the option from dataset at the holder's current adapter position rather than
            // using the stored menuOption.
            mItemClickListener?.onItemClick(v!!, adapterPosition, dataset[adapterPosition])
        }

        // refresh

        private fun refreshStatus(option: IrisMenuOption) {
            // title and drawable are resource ids, resolved through the row's own context.
            txtTitle.text = view.context.getString(option.title)
            imageView.setImageDrawable(view.context.getDrawable(option.drawable))
        }
    }
}
