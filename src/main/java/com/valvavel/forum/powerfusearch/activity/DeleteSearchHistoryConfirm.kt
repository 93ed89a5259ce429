/*
 * Deletes the search history, then refreshes it; the deletion must come first.
 */
package com.valvavel.forum.powerfusearch.activity

suspend fun deleteSearchHistoryConfirm(activity: PowerfulSearchActivity) {
    activity.viewModel.deleteSearchHistory()
    activity.viewModel.refreshSearchHistory()
}
