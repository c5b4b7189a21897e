/*
 * Suspend extension that passes a URL-supplied user to the view model's authentication step.
 */
package com.draronor.platform.ui.startup

import com.draronor.platform.model.User

internal suspend fun StartupViewModel.authenticateUrlUser(user: User) {
	authentication(user)
}
