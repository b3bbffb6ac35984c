/*
 * A modifier element for the liquid-glass effect. create builds a GlassNode from the four values,
 * and update pushes new values into the existing node. Because this is a data class, Compose calls
 * update only when one of the four differs.
 */
package com.garvolor.app.ui.theme

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

private data class GlassElement(
    val backdrop: LiquidBackdrop,
    val shape: Shape,
    val style: LiquidGlassStyle,
    val tintFloor: ((Float) -> Float)?,
) : ModifierNodeElement<GlassNode>() {
    override fun create(): GlassNode = GlassNode(backdrop, shape, style, tintFloor)
    override fun update(node: GlassNode) {
        node.update(backdrop, shape, style, tintFloor)
    }
    override fun InspectorInfo.inspectableProperties() { name = "liquidGlass"; properties["style"] = style }
}
