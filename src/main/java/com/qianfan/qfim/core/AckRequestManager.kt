package com.qianfan.qfim.core

import com.alibaba.fastjson.JSON
import okhttp3.WebSocket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Sends request frames over the IM websocket and routes each answer to its listener by request_id. An answer with
 * code 0 is the ack; any other code, no connection, a failed write or no answer in time is a failure, told once.
 */
object AckRequestManager {

    interface AckListener {
        fun onFailure(code: Int, reason: String)

        fun onSuccess(message: String)
    }

    const val CODE_NO_CONNECTION = -1
    const val CODE_WRITE_FAILED = -2
    const val CODE_TIMEOUT = -3

    var timeoutMillis = 15_000L

    private val pending = ConcurrentHashMap<String, AckListener>()
    private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "im-ack").apply { isDaemon = true } }

    fun send(connection: WebSocket?, json: String, requestId: String, listener: AckListener) {
        if (connection == null) {
            listener.onFailure(CODE_NO_CONNECTION, "IM not connected")
            return
        }
        pending[requestId] = listener
        if (!connection.send(json)) {
            pending.remove(requestId)?.onFailure(CODE_WRITE_FAILED, "IM write failed")
            return
        }
        timer.schedule({ pending.remove(requestId)?.onFailure(CODE_TIMEOUT, "IM ack timeout") },
            timeoutMillis, TimeUnit.MILLISECONDS)
    }

    /** A frame from the server. */
    fun onFrame(text: String) {
        val frame = JSON.parseObject(text)
        val listener = pending.remove(frame.getString("request_id") ?: return) ?: return
        val code = frame.getIntValue("code")
        if (code == 0) {
            listener.onSuccess(text)
        } else {
            listener.onFailure(code, frame.getString("message") ?: "")
        }
    }
}
