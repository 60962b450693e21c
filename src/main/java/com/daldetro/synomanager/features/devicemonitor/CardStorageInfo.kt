/*
 * A CardView that inflates the storage card layout into itself from its init block, so whichever
 * of the three constructors builds it, the child views exist as soon as construction returns.
 */
package com.daldetro.synomanager.features.devicemonitor

import android.content.Context
import android.support.v7.widget.CardView
import android.util.AttributeSet
import com.daldetro.synomanager.R

/**
 * Card holding one volume's storage figures; StorageInfoItem fills its views.
 */
class CardStorageInfo : CardView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inflate(context, R.layout.view_card_storage_info, this)
    }
}
