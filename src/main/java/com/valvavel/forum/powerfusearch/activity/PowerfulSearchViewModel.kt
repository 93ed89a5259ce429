package com.valvavel.forum.powerfusearch.activity

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.valvavel.forum.powerfusearch.entity.InfoFlowTopSearchEntity

/** The search page's state: the stored search history and the hot-search answer. */
class PowerfulSearchViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val topSearchFailed = MutableLiveData<Boolean>()
    private val topSearchData = MutableLiveData<InfoFlowTopSearchEntity?>()
    val searchHistory = MutableLiveData<List<String>>()

    fun topSearchFailed() = topSearchFailed

    fun topSearchData() = topSearchData

    /** Returns once the stored history is gone. */
    suspend fun deleteSearchHistory() {
        prefs.edit().remove(HISTORY).commit()
    }

    fun refreshSearchHistory() {
        searchHistory.value = prefs.getString(HISTORY, null)?.split("\n") ?: emptyList()
    }

    companion object {
        /** The stored history: keywords, newest first, one a line. */
        const val PREFS = "search"
        const val HISTORY = "history"
    }
}
