package app.chat.sync

/** The end of the Easemob history migration, on the main thread. */
interface SyncListener {
    fun onSyncFinished(isSuccess: Boolean)
}
