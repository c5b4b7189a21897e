/*
 * Lists reflections in a RecyclerView; each row shows the name, the owner's full name, the
 * creation date, a preparation status and a thumbnail loaded with Glide. Binding hands the
 * reflection to the holder, whose setter refreshes the row and makes the holder its click
 * listener. Binding also attaches the delete-button handler. Row taps and delete taps report the
 * current position and item to the listener. deleteItem removes an entry from dataset and notifies
 * the list so the adapter stays in step.
 */
package com.draronor.platform.ui.reflections

import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.draronor.android_sdk.model.Reflection
import com.draronor.platform.R
import com.draronor.platform.application.DraroNorApplication
import com.draronor.platform.customViews.fontLatoBoldTypeFace
import com.draronor.platform.customViews.fontLatoTypeFace
import com.draronor.platform.utilities.inflate
import com.draronor.platform.utilities.visible

class ReflectionsAdapter(var dataset: ArrayList<Reflection>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, reflection: Reflection)
        fun onItemDeleteClick(position: Int, reflection: Reflection)
    }

    var mItemClickListener: OnItemClickListener? = null
    /**
     * Shows date, time and year with an abbreviated month, laid out according to the device
     * locale.
     */
    private val dateFormatFlags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_MONTH

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        viewHolder.video = dataset[position]

        // The handler is attached again on every bind and reads adapterPosition when tapped, so
        // after earlier rows are removed it still reports this row's current index and item.
        viewHolder.btnDelete.setOnClickListener {
            val current = viewHolder.adapterPosition
            // Ignores taps while the holder has no position, for example while its removal is
            // still pending.
            if (current != RecyclerView.NO_POSITION) mItemClickListener?.onItemDeleteClick(current, dataset[current])
        }
    }

    override fun getItemCount() = dataset.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.reflection_item, false))
    }

    /**
     * position must lie in 0 until dataset.size, or removeAt throws.
     */
    fun deleteItem(position: Int) {
        dataset.removeAt(position)
        // Removing index 2 of five items moves the rows that were at 3 and 4 to 2 and 3, so rows
        // from the removed index onward are rebound to pick up their new positions.
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, dataset.size)
    }

    fun itemByPosition(position: Int) = dataset[position]

    // view holder

    inner class ViewHolder(
        val view: View,
        val txtTitle: TextView = view.findViewById<TextView>(R.id.reflection_item_name),
        val txtUsername: TextView = view.findViewById<TextView>(R.id.reflection_item_username),
        val txtStatus: TextView = view.findViewById<TextView>(R.id.reflection_item_status),
        val txtDate: TextView = view.findViewById(R.id.reflection_item_date),
        val imageView: ImageView = view.findViewById<ImageView>(R.id.reflection_item_preview),
        val btnDelete: ImageButton = view.findViewById<ImageButton>(R.id.btnDelete)
    ) : RecyclerView.ViewHolder(view), View.OnClickListener {

        var video: Reflection? = null
            set(value) {
                field = value
                if (value != null) {
                    view.setOnClickListener(this@ViewHolder)
                    refreshStatus(value)
                }
            }

        val placeholder = view.context.getDrawable(R.drawable.ic_home_black_24dp)

        init {
            txtTitle.typeface = fontLatoBoldTypeFace(view.context)
            txtUsername.typeface = fontLatoTypeFace(view.context)
            txtStatus.typeface = fontLatoTypeFace(view.context)
        }

        // action

        override fun onClick(v: View?) {
            if (adapterPosition != RecyclerView.NO_POSITION) mItemClickListener?.onItemClick(v!!, adapterPosition, dataset[adapterPosition])
        }

        // refresh

        private fun refreshStatus(reflection: Reflection) {
            txtTitle.text = reflection.name
            txtUsername.text = "${reflection.user.firstName} ${reflection.user.lastName}"
            // The placeholder shows until Glide's load into imageView below replaces it.
            imageView.setImageDrawable(placeholder)
            txtStatus.text = reflection.prepState.text
            txtDate.text = DateUtils.formatDateTime(DraroNorApplication.appContext, reflection.createdAt.time, dateFormatFlags)

            // Hides the label for READY reflections, whose status text is empty anyway.
            txtStatus.visible = reflection.prepState != Reflection.PrepState.READY
            Glide.with(view).load(reflection.thumbnailS3?.url).into(imageView)
        }
    }

    // reflection extensions

    val Reflection.PrepState.text: String
        get() {
            // Only the waiting and preparing states get their own labels; the three failure states
            // share one error message, and READY and any other state give an empty string.
            return when (this) {
                Reflection.PrepState.WAITING -> DraroNorApplication.appContext.getString(R.string.reflection_status_waiting)
                Reflection.PrepState.PREPARING -> DraroNorApplication.appContext.getString(R.string.reflection_status_preparing)
                Reflection.PrepState.ERROR, Reflection.PrepState.UNDECRYPTABLE, Reflection.PrepState.UNSUPPORTED -> DraroNorApplication.appContext.getString(R.string.reflection_status_error)
                else -> ""
            }
        }
}
