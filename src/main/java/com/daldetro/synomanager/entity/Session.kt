/*
 * Keeps mutable session state that clear() empties in place, so the same instance can be filled
 * again.
 */
package com.daldetro.synomanager.entity

import org.threeten.bp.OffsetDateTime

/*
 * Internal helper class for holding current session.
 */
data class Session(
        var expiresAt: OffsetDateTime? = null,
        var authorization: Authorization? = null,
        var connection: Connection? = null
) {

    /**
     * A null expiresAt makes the elvis yield false, so a session without an expiry counts as
     * invalid.
     */
    fun isValid() = authorization != null
            && connection != null
            && expiresAt?.isAfter(OffsetDateTime.now()) ?: false

    fun clear() {
        expiresAt = null
        authorization = null
        connection = null
    }

}
