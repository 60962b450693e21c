/*
 * Names Activity as a Kodein TypeReference; the file-level suppressions silence visibility checks
 * on extending TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import android.app.Activity

import com.github.salomonbrys.kodein.TypeReference

class ActivityTypeRef : TypeReference<Activity>()
