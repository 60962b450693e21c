/*
 * Type token naming AnalyticsService, the fifth dependency LoginBinding fetches for Login.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.services.analytics.AnalyticsService

class LoginAnalyticsServiceToken : TypeReference<AnalyticsService>()
