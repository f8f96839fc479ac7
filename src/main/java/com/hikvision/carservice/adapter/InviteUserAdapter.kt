/*
 * Lists invited new users in a RecyclerView, one item_invite_user row each, showing a circular
 * avatar, the user's name and their reward text. The adapter renders the list it was given as-is,
 * and getItemCount reads its size on every call. If the caller replaces or edits list, it must
 * also notify the adapter.
 */
package com.hikvision.carservice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.model.ListNewUserBean
import kotlinx.android.extensions.LayoutContainer

class InviteUserAdapter(var list: List<ListNewUserBean>) :
    RecyclerView.Adapter<InviteUserAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_invite_user, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val newUserBean = list[position]

        // Glide loads the image using the row's context and applies circleCrop before placing it
        // in imageView.
        Glide.with(holder.containerView.context)
            .load(newUserBean.image)
            .apply(RequestOptions().circleCrop())
            .into(holder.containerView.findViewById<ImageView>(R.id.imageView))

        // The views are looked up with findViewById on every bind rather than cached in the
        // holder.
        holder.containerView.findViewById<TextView>(R.id.tvUserName).text =
            newUserBean.newUserName

        holder.containerView.findViewById<TextView>(R.id.tvUserReward).text =
            newUserBean.exchangeString

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        LayoutContainer {
        /**
         * containerView exposes the row view so that LayoutContainer lookups resolve against it.
         */
        override val containerView: View = this.itemView

    }

}
