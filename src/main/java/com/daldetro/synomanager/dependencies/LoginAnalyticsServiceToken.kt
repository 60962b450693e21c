package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.services.analytics.AnalyticsService

/**
 * Type key for the AnalyticsService handed to Login as its last argument.
 */
class LoginAnalyticsServiceToken : TypeReference<AnalyticsService>()
