/*
 * Orders modules as headers, then main adapters, then children, and builds a fresh combined list
 * on each modules() call. removeItem deletes the module from whichever list holds it and redraws.
 */
package com.valvavel.forum.activity.infoflowmodule.delegateadapter;

import com.cyrofen.base.module.base.QfModuleAdapter;
import com.valvavel.forum.base.module.BaseQfDelegateAdapter;

import java.util.ArrayList;
import java.util.List;

/** The pai list: header modules, then the modules of getAdapters(), then child modules; either extra list may be null. */
public class PaiDelegateAdapter extends BaseQfDelegateAdapter {

    private List<QfModuleAdapter> headerAdapters;
    private List<QfModuleAdapter> childAdapters;

    public List<QfModuleAdapter> getHeaderAdapters() {
        return headerAdapters;
    }

    public void setHeaderAdapters(List<QfModuleAdapter> headerAdapters) {
        this.headerAdapters = headerAdapters;
    }

    public List<QfModuleAdapter> getChildAdapters() {
        return childAdapters;
    }

    public void setChildAdapters(List<QfModuleAdapter> childAdapters) {
        this.childAdapters = childAdapters;
    }

    @Override
    protected List<QfModuleAdapter> modules() {
        // A new list is made each time, so changes to it never reach the three source lists.
        List<QfModuleAdapter> all = new ArrayList<>();
        if (headerAdapters != null) {
            all.addAll(headerAdapters);
        }
        all.addAll(getAdapters());
        if (childAdapters != null) {
            all.addAll(childAdapters);
        }
        return all;
    }

    /** Removes the module shown at {@code globalPosition} and redraws. */
    public void removeItem(int globalPosition) {
        // Positions such as -1, or getItemCount() itself, are ignored.
        if (globalPosition < 0 || globalPosition >= getItemCount()) {
            return;
        }
        QfModuleAdapter module = moduleAtPosition(globalPosition);
        // The module is removed from all three lists because it may sit in any of them;
        // List.remove on a list that does not hold it does nothing.
        getAdapters().remove(module);
        if (headerAdapters != null) {
            headerAdapters.remove(module);
        }
        if (childAdapters != null) {
            childAdapters.remove(module);
        }
        update();
    }
}
