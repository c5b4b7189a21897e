/*
 * Names the three colour presets that IrisButton maps to resources.
 */
package com.draronor.platform.customViews

enum class IrisButtonType {
    GREEN,
    RED,
    BLUE
}
