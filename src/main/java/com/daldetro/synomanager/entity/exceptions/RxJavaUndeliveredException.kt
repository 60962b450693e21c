/*
 * Unchecked exception that carries only a message, which may be null.
 */
package com.daldetro.synomanager.entity.exceptions

class RxJavaUndeliveredException(message: String?) : RuntimeException(message)
