/*
 * Sealed set of entitlement states; Pro is its only case.
 */
package com.example.audiotriage.domain.model

sealed interface EntitlementState {
    data object Pro : EntitlementState
}
