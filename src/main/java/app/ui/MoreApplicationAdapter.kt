/*
 * Fills list rows of icon and title from TextInfo items, reusing row views through a holder kept
 * in each row's tag. The item's enabled flag decides how message is read: as a drawable resource
 * name looked up in this package, or as an address loaded into the icon by Picasso. The context
 * must be an Activity for inflation.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat

import com.belveren.math_tictactoe.R
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import java.util.ArrayList
import app.ui.ItemViews as ViewHolder

/**
 * items is the same list handed to ArrayAdapter, so getView and the base adapter read one list
 * object.
 */
class MoreApplicationAdapter(context: Context, val items: ArrayList<TextInfo>) : ArrayAdapter<TextInfo?>(context, R.layout.menu_item, items) {

    val layoutResource: Int
    val resources: Resources = context.getResources()

    init {
        this.layoutResource = R.layout.menu_item
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        val holder: ViewHolder
        val rowView: View

        // A fresh row is inflated only when no recycled view is offered. Its holder is stored as
        // the tag, so a recycled row skips the findViewById lookups.
        if (convertView == null) {
            val inflater = (this.context as Activity).layoutInflater
            rowView = inflater.inflate(this.layoutResource, parent, false)

            holder = ViewHolder()
            rowView.also{
                holder.label = rowView.findViewById(R.id.textLabel)
                holder.icon = rowView.findViewById(R.id.iconOfItem)

                rowView.tag = holder
            }

        } else {
            rowView = convertView
            // A recycled row keeps the icon from its last item until one of the branches below
            // replaces it.
            holder = convertView.tag as ViewHolder

        }
        holder.label?.text = item.title

        if (item.enabled) {
            // message is a drawable name here; getIdentifier returns 0 when no such
            // drawable exists. A remote load still pending for this recycled row is cancelled.
            Picasso.get().cancelRequest(holder.icon!!)
            // For example, message "ic_game" looks up R.drawable.ic_game in this app's package.
            val id = this@MoreApplicationAdapter.resources.getIdentifier(item.message,
                                                                         "drawable",
                                                                         context.packageName)

            val drawable: Drawable? = ContextCompat.getDrawable(context,id)
            holder.icon!!.setImageDrawable(drawable)
        }
        else {
            // For disabled items message is loaded as a URL, bypassing Picasso's cache.
            Picasso
                .get()
                .load(item.message)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(holder.icon)

        }

        // The same recycled view is returned when one was passed in.
        return rowView
    }
}
