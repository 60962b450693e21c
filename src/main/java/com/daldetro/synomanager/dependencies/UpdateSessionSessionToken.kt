/*
 * Type token naming Session, the second value UpdateSessionBinding fetches.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.entity.Session

class UpdateSessionSessionToken : TypeReference<Session>()
