/*
 * Shows two dialogs built on the same error layout binding. createErrorDialog shows a title and a
 * message, and its cancel button only dismisses. createSubscribeToPremiumDialog hides the title
 * and makes part of the message a link that opens the premium web page in a browser. In that
 * dialog the cancel button, relabelled "back", runs the caller's callback and then dismisses. Both
 * dialogs follow the same order: inflate the binding, pass its root to setView, create the dialog,
 * fill the views, wire the button and show.
 */
package com.jalnotro.talk.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.jalnotro.talk.R
import com.jalnotro.talk.databinding.DialogResponseErrorLayoutBinding

object UiUtils {
    fun createErrorDialog(context: Context, @StringRes titleId: Int, @StringRes messageId: Int) {
        AlertDialog.Builder(context).apply {
            val inflater = LayoutInflater.from(context)
            val binding = DialogResponseErrorLayoutBinding.inflate(inflater)
            setView(binding.root)
            // create() comes after setView so the inflated layout belongs to this dialog. The
            // button listeners need this dialog reference to dismiss it.
            val dialog = create()

            binding.title.text = context.getString(titleId)
            binding.message.text = context.getString(messageId)

            binding.cancel.setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()
        }
    }

    fun createSubscribeToPremiumDialog(context: Context, onClick: () -> Unit) {
        AlertDialog.Builder(context).apply {
            val inflater = LayoutInflater.from(context)
            val binding = DialogResponseErrorLayoutBinding.inflate(inflater)
            setView(binding.root)
            val dialog = create()

            binding.message.apply {
                StringUtils.addClickableText(
                    textId = R.string.subscribe_to_view_topic,
                    clickableTextPartId = R.string.jalnotro_premium,
                    view = this,
                    span = object : ClickableSpan() {
                        // Tapping the link starts an ACTION_VIEW intent to the web page. The
                        // dialog stays open, and the callback does not run.
                        override fun onClick(view: View) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.parenting-forum.example/premium"))
                            context.startActivity(intent)
                        }
                    }
                )
            }

            // We don't want to show the title, and just the message
            binding.title.visibility = View.GONE

            binding.cancel.text = context.getString(R.string.back)
            // The callback runs before the dialog is dismissed, and only from this button.
            binding.cancel.setOnClickListener {
                onClick()
                dialog.dismiss()
            }

            dialog.show()
        }
    }
}
