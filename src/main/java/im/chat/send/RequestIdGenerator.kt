package im.chat.send

import java.util.concurrent.atomic.AtomicLong

/** Request ids of IM frames, unique in this process. */
object RequestIdGenerator {

    private val counter = AtomicLong()

    fun next(): String = "${System.currentTimeMillis()}-${counter.incrementAndGet()}"
}
