/*
 * Html.TagHandler that makes text inside "customName" tags bold and ignores all other tags. An
 * opening tag puts a zero-length Bold marker at the current end of the output. The closing tag
 * finds the last marker, removes it and puts a bold StyleSpan from the marker's position to the
 * current end. Both steps cast the output to SpannableStringBuilder.
 */
package com.jalnotro.talk.utils.html

import android.graphics.Typeface
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import org.xml.sax.XMLReader

class CustomTagHandler : Html.TagHandler {
    override fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader?) {
        if (tag.equals("customName", ignoreCase = true)) {
            processBold(opening, output)
        }
    }

    private fun processBold(opening: Boolean, output: Editable?) {
        if (opening) {
            start(output as SpannableStringBuilder, Bold())
        } else {
            end(output as SpannableStringBuilder, Bold::class.java, StyleSpan(Typeface.BOLD))
        }
    }

    private fun start(text: SpannableStringBuilder, mark: Any) {
        val len = text.length
        // The SPAN_MARK_MARK flag keeps the marker at its start position while text is appended
        // after it.
        text.setSpan(mark, len, len, Spanned.SPAN_MARK_MARK)
    }

    private fun <T> end(text: SpannableStringBuilder, kind: Class<T>, repl: Any) {
        val len = text.length
        val obj = getLast(text, kind)
        val where = text.getSpanStart(obj)
        text.removeSpan(obj)
        // An empty tag, where the start equals the end, gets no bold span.
        if (where != len) {
            text.setSpan(repl, where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Taking the last marker pairs a closing tag with the most recently opened one.
     */
    private fun <T> getLast(text: Spanned, kind: Class<T>): Any? {
        val objs = text.getSpans(0, text.length, kind)
        if (objs.isEmpty()) {
            return null
        } else {
            return objs[objs.size - 1]
        }
    }

    class Bold
}
