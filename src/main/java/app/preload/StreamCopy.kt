package app.preload

import java.io.InputStream
import java.io.OutputStream

/** Copies this stream into [out] until its end, or until [shouldCancel] answers true; returns the bytes copied. */
internal fun InputStream.copyTo(out: OutputStream, shouldCancel: () -> Boolean): Long {
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
    var copied = 0L
    while (!shouldCancel()) {
        val read = read(buffer)
        if (read < 0) break
        out.write(buffer, 0, read)
        copied += read
    }
    return copied
}
