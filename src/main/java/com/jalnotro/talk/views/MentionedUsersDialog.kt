/*
 * View that lists names, filtered as the user types. The caller fills it with setData, registers
 * setOnMentionChosen, and then passes the typed text, including its leading symbol, to sendInput.
 * The adapter holds two lists: initialList is the full set, and mentions is what is shown. Every
 * filter is built from initialList, so deleting characters brings back names that were filtered
 * out. Tapping a row passes its name to the listener and scrolls the list back to the top.
 */
package com.jalnotro.talk.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnotro.talk.databinding.DialogMentionedUsersBinding
import com.jalnotro.talk.databinding.ItemMentionBinding

class MentionedUsersDialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * setOnMentionChosen must be called before any row is tapped; otherwise reading this lateinit
     * field throws UninitializedPropertyAccessException.
     */
    private lateinit var onMentionChosenListener: ((String) -> Unit)
    private val binding = DialogMentionedUsersBinding.inflate(LayoutInflater.from(context), this, true)
    private val mentionsAdapter = MentionsAdapter { mention ->
        onMentionChosenListener(mention)
        binding.mentionsRecyclerView.scrollToPosition(0)
    }

    init {
        binding.mentionsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.mentionsRecyclerView.adapter = mentionsAdapter
    }

    fun sendInput(input: String) {
        // "@an" filters by "an". Input of "@" or "" shows the whole initial list again.
        if (input.length > 1) {
            // Drop the leading character so only the typed name is used for filtering
            val inputWithoutSymbol = input.substring(1, input.length)
            mentionsAdapter.filterByInputAndUpdate(inputWithoutSymbol)
        } else {
            // Nothing typed after the leading character: show the initial list
            mentionsAdapter.setInitialList()
        }
    }

    /**
     * The names are appended to both lists without clearing them, so a second call adds to the
     * first set.
     */
    fun setData(mentions: ArrayList<String>) {
        mentionsAdapter.setInitialData(mentions)
    }

    fun setOnMentionChosen(lambda: ((String) -> Unit)) {
        onMentionChosenListener = lambda
    }

    class MentionsAdapter(private val onClick: (String) -> Unit) : RecyclerView.Adapter<MentionsAdapter.MentionsViewHolder>() {
        /**
         * mentions is the list shown on screen, and initialList keeps every name given to
         * setInitialData.
         */
        private val mentions = arrayListOf<String>()
        private val initialList = arrayListOf<String>()

        private fun updateData(list: List<String>) {
            mentions.clear()
            mentions.addAll(list)
            // Clearing mentions and then adding the new list makes a copy, so mentions is never
            // the same object as initialList.
            notifyDataSetChanged()
        }

        /**
         * Filters the initial list, so a shorter input after a backspace widens the result again.
         * Matching is a case-sensitive prefix match.
         */
        fun filterByInputAndUpdate(input: String) {
            val newList = arrayListOf<String>()

            initialList.forEach {
                if (it.startsWith(input)) {
                    newList.add(it)
                }
            }

            updateData(newList)
        }

        override fun getItemCount(): Int = mentions.size

        override fun onBindViewHolder(holder: MentionsViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MentionsViewHolder {
            val binding = ItemMentionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MentionsViewHolder(binding)
        }

        fun setInitialData(list: List<String>) {
            mentions.addAll(list)
            initialList.addAll(list)
        }

        fun setInitialList() {
            updateData(initialList)
        }

        inner class MentionsViewHolder(private val binding: ItemMentionBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(position: Int) {
                // The name is read at bind time, so the click sends the name that was shown on
                // this row.
                val mentionText = mentions[position]
                binding.mentionText.text = mentionText
                binding.root.setOnClickListener {
                    onClick(mentionText)
                }
            }
        }
    }
}
