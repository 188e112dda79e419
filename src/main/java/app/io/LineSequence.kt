/*
 * Lazily yields a buffered reader's lines by reading one line ahead in hasNext and handing it out
 * in next; the reader is never closed here.
 */
package app.io

import java.io.BufferedReader

internal class LineSequence(private val reader: BufferedReader) : Sequence<String> {

    override fun iterator(): Iterator<String> = object : Iterator<String> {

        private var nextValue: String? = null

        private var done = false

        override fun next(): String {
            if (!hasNext()) throw NoSuchElementException()
            val answer = nextValue
            nextValue = null
            return answer!!
        }
        // The done flag stops further readLine calls after the first null, so repeated hasNext
        // calls at end of input return false without touching the reader.
        override fun hasNext(): Boolean {
            if (nextValue == null && !done) {
                nextValue = reader.readLine()
                if (nextValue == null) done = true
            }
            return nextValue != null
        }
    }
}
