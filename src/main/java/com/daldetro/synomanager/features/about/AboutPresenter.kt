/*
 * Presenter for the about screen, adding nothing to MvpPresenter's base behaviour.
 */
package com.daldetro.synomanager.features.about

import com.daldetro.synomanager.core.MvpPresenter

class AboutPresenter : MvpPresenter<AboutView>()
