package com.qianfan.qfim.core

import app.config.Servers
import app.net.ApiClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The IM websocket at [Servers.imSocketUrl]. Connect state: 1 not connected (login needed), 2 connecting,
 * 3 connected.
 */
object ImWebSocketConnector {

    const val STATE_DISCONNECTED = 1
    const val STATE_CONNECTING = 2
    const val STATE_CONNECTED = 3

    @Volatile
    private var state = STATE_DISCONNECTED

    @Volatile
    private var connection: WebSocket? = null

    /** The listener of the current websocket; a late callback of an older one is ignored. */
    @Volatile
    private var current: WebSocketListener? = null

    fun getConnectState(): Int = state

    fun getConnection(): WebSocket? = connection

    /** Opens the websocket with the token of the IM login. */
    fun connect(token: String) {
        state = STATE_CONNECTING
        val request = Request.Builder().url(Servers.imSocketUrl + "?token=" + token).build()
        val listener = object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                if (current === this) state = STATE_CONNECTED
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                AckRequestManager.onFrame(text)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                dropped(this)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                dropped(this)
            }
        }
        current = listener
        connection = ApiClient.okHttpClient.newWebSocket(request, listener)
    }

    /** Closes the websocket (logout). */
    fun disconnect() {
        connection?.close(1000, "logout")
        current = null
        connection = null
        state = STATE_DISCONNECTED
    }

    private fun dropped(listener: WebSocketListener) {
        if (current === listener) {
            current = null
            connection = null
            state = STATE_DISCONNECTED
        }
    }
}
