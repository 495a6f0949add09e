/*
 * Supplies fixed UI pieces, namely two bold titles, four tinted action icons and an explanatory
 * banner, each created once as a property of a singleton object. Because the lambdas take no
 * parameters, every caller reuses the same instance. Colors are read from MaterialTheme when each
 * lambda is composed, so they follow whichever theme is active.
 */
package com.example.audiotriage.presentation.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Stateless composable lambdas shared by TaskListScreen.
internal object ComposableSingletonsTaskListScreen {
  val workspaceTitle: @Composable () -> Unit = @Composable {
    Text(
      text = "AudioTriage Workspace",
      fontWeight = FontWeight.Bold,
    )
  }

  val actionItemsHeader: @Composable () -> Unit = @Composable {
    Text(
      text = "Action Items",
      fontWeight = FontWeight.Bold,
    )
  }

  /**
   * Uses the primary tint, while the two delete icons use the error tint to mark destructive
   * actions.
   */
  val exportTaskListIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Filled.Share,
      contentDescription = "Export Task List",
      tint = MaterialTheme.colorScheme.primary,
    )
  }

  /**
   * Uses the same Delete glyph as deleteVoiceMemoIcon, so only the content description, which
   * screen readers announce, tells them apart.
   */
  val removeActionItemIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Filled.Delete,
      contentDescription = "Remove Action Item",
      tint = MaterialTheme.colorScheme.error,
    )
  }

  val syncToCalendarIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Filled.CalendarMonth,
      contentDescription = "Sync Task to Calendar",
      tint = MaterialTheme.colorScheme.primary,
    )
  }

  val deleteVoiceMemoIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Filled.Delete,
      contentDescription = "Delete voice memo",
      tint = MaterialTheme.colorScheme.error,
    )
  }

  /**
   * Has a ColumnScope receiver, so unlike the other properties it can only be invoked as content
   * inside a Column-scoped slot.
   */
  val offlineModeBanner: @Composable ColumnScope.() -> Unit = @Composable {
    // A 16.sp line height on 12.sp text keeps the long message evenly spaced as it wraps, and the
    // 12.dp padding insets it on every side.
    Text(
      text = "Running Premium Free - On-Device speech extraction fallback active. Enter your OpenAI API Key in Settings to enable high-fidelity Whisper cloud analysis.",
      modifier = Modifier.padding(12.dp),
      color = MaterialTheme.colorScheme.primary,
      fontSize = 12.sp,
      lineHeight = 16.sp,
    )
  }
}
