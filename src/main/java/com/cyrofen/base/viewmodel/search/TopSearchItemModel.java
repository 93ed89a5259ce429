/*
 * Keeps the three values of one hot-search row in MutableLiveData holders. The accessors return
 * the holders themselves, so any caller can set new values and every observer of that holder sees
 * them.
 */
package com.cyrofen.base.viewmodel.search;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valvavel.forum.powerfusearch.entity.TopSearchItemEntity;

/** One hot-search row: the entry, the list style (0 search page, 1 info flow) and whether the row is even. */
public class TopSearchItemModel extends AndroidViewModel {

    private final MutableLiveData<TopSearchItemEntity> topSearchItem = new MutableLiveData<>();
    /**
     * Holds the 0 or 1 style; null until it is first set.
     */
    private final MutableLiveData<Integer> style = new MutableLiveData<>();
    /**
     * Null until set, so an observer reading it at once gets null, not false.
     */
    private final MutableLiveData<Boolean> evenPosition = new MutableLiveData<>();

    public TopSearchItemModel(Application application) {
        super(application);
    }

    public MutableLiveData<TopSearchItemEntity> topSearchItem() {
        return topSearchItem;
    }

    public MutableLiveData<Integer> style() {
        return style;
    }

    public MutableLiveData<Boolean> evenPosition() {
        return evenPosition;
    }
}
