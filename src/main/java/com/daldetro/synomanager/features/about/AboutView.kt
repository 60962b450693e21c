/*
 * The about screen's view contract, declaring nothing beyond MvpView.
 */
package com.daldetro.synomanager.features.about

import com.daldetro.synomanager.core.MvpView

interface AboutView : MvpView
