/*
 * A plain RecyclerView adapter over local image file paths. Each cell shows the file as an image,
 * and its delete icon reports that cell's position and path through IOnItemClick with type 0. Rows
 * are read straight from list, so a caller that changes list must notify the adapter itself.
 */
package com.hikvision.carservice.ui.my.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.hikvision.carservice.R
import com.hikvision.carservice.inner.IOnItemClick
import com.jakewharton.rxbinding4.view.clicks

import java.io.File

class FeedbackPicAdapter (var list: ArrayList<String>,var mIOnItemClick: IOnItemClick<String>): RecyclerView.Adapter<FeedbackPicAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_picture, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position passed on is fixed at bind time and is not read when the delete icon is
        // tapped.
        holder.setView(position,list[position])
    }

    override fun getItemCount(): Int =list.size

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        fun setView(position: Int, bean: String){
            val imgTv = itemView.findViewById<ImageView>(R.id.content_iv)
            val deleteTv = itemView.findViewById<ImageView>(com.hikvision.lc.mcmk.R.id.delete_tv)
            // Each string is used as a file path and turned into a file Uri before the image is
            // set.
            imgTv.setImageURI(Uri.fromFile(File(bean)))
            // A new clicks() subscription is made every time this holder is bound.
            deleteTv.clicks()
                .subscribe {
                    mIOnItemClick.onItemClick(position,0,bean)
                }
        }
    }
}
