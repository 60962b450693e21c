/*
 * Checks that launching with no stored session opens LoginActivity and that it then shows its
 * empty state.
 */
package com.daldetro.synomanager

import com.daldetro.synomanager.features.login.LoginActivity
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTestCase() {

    @Test
    fun startWithoutSessionOpensLoginInItsEmptyState() {
        assumeObjectBox()
        val screen = launch()
        assertTrue(screen is LoginActivity)
        waitUntil { screen.visible(R.id.emptyState) }
    }
}
