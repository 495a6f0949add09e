/*
 * Task urgency; the widget treats URGENT as due today whatever the deadline.
 */
package com.example.audiotriage.domain.model

enum class Priority { URGENT, SOON, SOMEDAY }
