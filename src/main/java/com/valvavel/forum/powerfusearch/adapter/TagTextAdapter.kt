/*
 * Formats each tag as its label text: it sets the TextView and returns the same text, with null
 * becoming empty.
 */
package com.valvavel.forum.powerfusearch.adapter

import android.widget.TextView
import com.cyrofen.base.wedgit.FlowTagLayout

class TagTextAdapter : FlowTagLayout.TagFormatter<String> {
    override fun format(view: TextView?, position: Int, label: String?): CharSequence {
        view?.text = label ?: ""
        return label ?:""

    }

}
