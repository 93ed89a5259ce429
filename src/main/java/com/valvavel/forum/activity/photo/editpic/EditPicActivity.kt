package com.valvavel.forum.activity.photo.editpic

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.valvavel.forum.newforum.callback.GetDataListener

/** Single-picture editor opened by PhotoSelector; a plain screen. A finished edit reports its path to [listener]. */
class EditPicActivity : Activity() {

    companion object {
        const val PATH = "path"
        var listener: GetDataListener<String>? = null

        fun start(context: Context, path: String, listener: GetDataListener<String>) {
            this.listener = listener
            context.startActivity(Intent(context, EditPicActivity::class.java).putExtra(PATH, path))
        }
    }
}
