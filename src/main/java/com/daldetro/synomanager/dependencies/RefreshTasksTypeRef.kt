/*
 * Captures RefreshTasks, a type separate from RefreshTask, as a TypeReference generic argument for
 * Kodein.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.usecases.downloadstation.RefreshTasks

class RefreshTasksTypeRef : TypeReference<RefreshTasks>()
