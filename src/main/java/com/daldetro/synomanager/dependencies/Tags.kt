/*
 * Declares an enum with exactly two constants and no other members.
 */
package com.daldetro.synomanager.dependencies

enum class Tags {
  ContextApp, ContextActivity
}
