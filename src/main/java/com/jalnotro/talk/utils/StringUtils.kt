/*
 * Helpers for strings shown in the UI. addClickableText makes one part of a resource string
 * clickable on a TextView. determineThreadIdRequested reads a thread id from the start of a
 * dash-separated string, and the two URL builders join Constants.BASE_URL() with the topic and
 * thread paths. isValidPassword applies the password rules with a regex. linkifyHtml adds
 * auto-links to parsed HTML while keeping its existing links, and replaceHtmlTags turns list
 * markup into bullet paragraphs. The methods share no state, so they can be called in any order.
 */
package com.jalnotro.talk.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
import androidx.annotation.StringRes
import com.jalnotro.talk.common.Constants
import com.jalnotro.talk.model.ThreadItem
import com.jalnotro.talk.model.TopicItem
import java.util.regex.Pattern

object StringUtils {
    @JvmStatic
    fun isNotNullOrNotEmpty(text: String?) = !text.isNullOrEmpty()

    /**
     * Only the first occurrence of the clickable part is spanned. The part must occur in the text,
     * because indexOf gives -1 otherwise and setSpan rejects a negative start. LinkMovementMethod
     * is what passes touches on to the ClickableSpan.
     */
    fun addClickableText(@StringRes textId: Int, @StringRes clickableTextPartId: Int, view: TextView, span: ClickableSpan) {
        val context = view.context
        val content = context.getString(textId)
        val clickablePart = context.getString(clickableTextPartId)
        SpannableString(content).apply {
            val indexOfPart = content.indexOf(clickablePart)
            setSpan(span, indexOfPart, indexOfPart + clickablePart.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = this
            view.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * For "42-my-thread" this gives 42. toInt throws if the first segment is not all digits.
     */
    fun determineThreadIdRequested(uri: String): Int {
        val strArray = uri.split("-".toRegex()).toTypedArray()
        return if (strArray.isNotEmpty()) strArray[0].toInt() else -1
    }

    fun getThreadUrl(thread: ThreadItem) = "${Constants.BASE_URL()}talk/${thread.topic_url}/${thread.thread_url}"

    fun getTopicUrl(topic: TopicItem) = "${Constants.BASE_URL()}talk/${topic.topicURL}"

    fun isValidPassword(password: String): Boolean {
        // The password needs a digit, an uppercase letter and no whitespace, with a length of 8 to
        // 255. "Abcdefg1" passes, while "abcdefg1" fails for lack of an uppercase letter.
        val passwordPattern = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[a-zA-Z])(?=\\S+$).{8,255}$"
        val pattern = Pattern.compile(passwordPattern)
        val matcher = pattern.matcher(password)
        return matcher.matches()
    }

    /**
     * Linkify.addLinks removes the URLSpans already on the text. The HTML links are therefore
     * collected first and put back afterwards at their original ranges.
     */
    fun linkifyHtml(spanned: Spanned, linkifyMask: Int): Spannable {
        val urls = spanned.getSpans(0, spanned.length, URLSpan::class.java)
        val spannable = SpannableString(spanned)
        Linkify.addLinks(spannable, linkifyMask)

        for (span in urls) {
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            spannable.setSpan(span, start, end, 0)
        }

        return spannable
    }

    /**
     * For example, "<ul><li>A</li></ul>" becomes "<p>• A</p>".
     */
    fun replaceHtmlTags(value: String): String {
        return value.replace("<ul>", "")
            .replace("</ul>", "")
            .replace("<li>", "<p>\u2022 ")
            .replace("</li>", "</p>")
    }
}
