/*
 * Names the login performance traces, one per connection type.
 */
package com.daldetro.synomanager.services.analytics

@Suppress("unused")
enum class TraceEvent {
  LoginLan,
  LoginQuickconnect,
}
