// Replacement for the RxPermissions library (not served by any registry here): one permission's answer.
package com.tbruyelle.rxpermissions2

data class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean)
