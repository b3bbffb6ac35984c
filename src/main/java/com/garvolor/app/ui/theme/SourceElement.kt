/*
 * Creates a SourceNode for a backdrop. When the element is updated with a different backdrop, it
 * re-pairs the existing node through swap instead of rebuilding it.
 */
package com.garvolor.app.ui.theme

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

/** Creates and updates [SourceNode]s; elements are equal when their backdrops are. */
internal data class SourceElement(val backdrop: LiquidLayerBackdrop) :
    ModifierNodeElement<SourceNode>() {

    override fun create(): SourceNode = SourceNode(backdrop)

    override fun update(node: SourceNode) {
        node.swap(backdrop)
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "liquidBackdropSource"
    }
}
