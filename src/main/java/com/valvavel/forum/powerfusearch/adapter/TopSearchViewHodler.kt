/*
 * A plain holder for hot-search rows; their views are reached through data binding.
 */
package com.valvavel.forum.powerfusearch.adapter

import android.view.View
import com.cyrofen.base.BaseView

class TopSearchViewHodler(itemView: View) : BaseView(itemView) {

}
