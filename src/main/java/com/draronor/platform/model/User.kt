/*
 * A username and password, as typed or taken from a link.
 */
package com.draronor.platform.model

data class User(val username: String, val password: String)
