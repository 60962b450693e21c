// Replacement for the maker's errorstate library (not served by any registry here): a view showing a message for a failed load and an optional retry button.
package com.daldetro.android.errorstate

import android.content.Context
import android.util.AttributeSet
import com.daldetro.android.emptystate.EmptyState

/** Works as the EmptyState replacement does, with its own default message. */
class ErrorState @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EmptyState(context, attrs, "Something went wrong")
