/*
 * Names the screens a menu option can open in a wrapper activity.
 */
package com.draronor.platform.ui.other

enum class FragmentEnum {
    NOTIFICATIONS, REFLECTIONS, FORMS, GROUPS, ROOMS, SETTINGS, HOME
}
