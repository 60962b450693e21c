/*
 * Three permission outcomes: granted, denied, and denied with no further asking.
 */
package com.daldetro.synomanager.entity

enum class PermissionStatus {
    GRANTED, DENIED, DENIED_NEVER_ASK
}
