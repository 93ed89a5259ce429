/*
 * Wraps one gift cell's root view, switching child views between VISIBLE and GONE by id and
 * setting the selected state on the whole cell.
 */
package app.forum.core.widget.dialog.gift;

import android.view.View;

import com.cyrofen.base.BaseView;

/** One gift cell. */
public class GiftViewHolder extends BaseView {

    public View convertView;

    public GiftViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
    }

    /** VISIBLE or GONE. */
    public void setGone(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void updateSelected(boolean selected) {
        convertView.setSelected(selected);
    }
}
