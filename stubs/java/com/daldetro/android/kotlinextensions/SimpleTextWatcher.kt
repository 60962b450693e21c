// Replacement for the maker's kotlinextensions library (not served by any registry here): a TextWatcher that hands the new text to a lambda.
package com.daldetro.android.kotlinextensions

import android.text.Editable
import android.text.TextWatcher

class SimpleTextWatcher : TextWatcher {
    private var listener: (String) -> Unit = {}

    fun onTextChanged(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = listener(s?.toString() ?: "")
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
