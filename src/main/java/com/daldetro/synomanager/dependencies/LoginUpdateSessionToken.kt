package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.usecases.auth.UpdateSession

/**
 * Type key used to resolve UpdateSession when Login is built.
 */
class LoginUpdateSessionToken : TypeReference<UpdateSession>()
