/*
 * Checks that the test application is AudioTriageApplication, that MainActivity launches, and that
 * the screen shows the workspace title and the fallback banner when no key is set. The semantics
 * tree is printed to help read failures.
 */
package com.example.audiotriage

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

// README's start command: the application, its component and MainActivity start as on a device.
@RunWith(AndroidJUnit4::class)
class AppStartTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun startShowsTheWorkspace() {
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is AudioTriageApplication)
        launchApp()
        composeRule.onNodeWithText("AudioTriage Workspace").assertExists()
        composeRule.onNodeWithText("On-Device speech extraction fallback active", substring = true).assertExists()
        // Printed only for reading the layout in the test output; nothing asserts on it.
        println(composeRule.onRoot().printToString())
    }
}
