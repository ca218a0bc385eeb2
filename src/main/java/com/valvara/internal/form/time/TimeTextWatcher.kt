/*
 * Keeps at most one time separator in an EditText and reformats the text as a Duration string when
 * a colon is typed into plain digits. beforeTextChanged and onTextChanged record the previous text
 * and the inserted chunk for afterTextChanged to inspect. The updatingText flag makes the watcher
 * ignore its own deletions.
 */
package com.valvara.internal.form.time

import android.text.Editable
import android.text.TextWatcher
import java.util.Locale

class TimeTextWatcher(val locale: Locale) : TextWatcher {
    var updatingText = false
    var incomingText = ""
    var start = 0
    var before = 0
    var count = 0

    override fun afterTextChanged(s: Editable) {
        if (updatingText) {
            return
        }
        // This clean-up only runs when the change itself inserted a separator.
        val separators = s.count { it == ':' || it == '.' }
        if (separators > 1) {
            if (":|\\.".toRegex().containsMatchIn(incomingText)) {
                // keep only the newly typed separator and drop the others
                var i = -1
                val sepIndexes = ArrayList<Int>()
                do {
                    i = s.indexOfAny(charArrayOf(':', '.'), i + 1)
                    // Separators outside the inserted range from start to start+count are
                    // collected, and the -1 end marker is never added.
                    if ((i >= 0 && start > i) || (i >= start + count)) {
                        sepIndexes.add(i)
                    }
                } while (i != -1)
                updatingText = true
                // Deleting from last to first keeps the earlier indexes valid.
                for (index in sepIndexes.asReversed()) {
                    s.delete(index, index + 1)
                }
                // Typing ":" into "1.5" at index 1 gives "1:.5". The dot is dropped to leave
                // "1:5", and turning the colon back into a dot gives "1.5" as a Duration.
                if (incomingText == ":" && "\\d+[.]\\d+".toRegex().matches(previousText)) {
                    s.replace(0, s.length, s.toString().replace(":".toRegex(), ".").toDuration(locale).stringValue)
                }
                updatingText = false
            }
        } else if (incomingText == ":" && "\\d+:\\d+".toRegex().matches(s) && previousText matches "\\d+".toRegex()) {
            s.replace(0, s.length, s.toString().toDuration(locale).stringValue)
        }
    }

    var previousText = ""

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        if (!updatingText) {
            previousText = s.toString()
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (!updatingText) {
            incomingText = s.subSequence(start, start + count).toString()
            this.start = start
            this.before = before
            this.count = count
        }
    }
}
