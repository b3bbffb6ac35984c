/*
 * Records its content into a layer on every draw, draws that layer in place, and shares the same
 * layer with a backdrop that draws it again elsewhere. Attaching creates the layer and hands it to
 * the backdrop. Detaching takes the layer back only if the backdrop still holds it, then releases
 * it. Each global position change updates the backdrop's origin.
 */
package com.garvolor.app.ui.theme

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.requireGraphicsContext

/**
 * Records its content into a [GraphicsLayer] and exposes that layer to the shared
 * [LiquidLayerBackdrop] for the glass to draw.
 *
 * [backdrop] is mutable via [swap]: [SourceElement.update] re-pairs the node to another backdrop
 * without a detach/attach cycle.
 */
internal class SourceNode(private var backdrop: LiquidLayerBackdrop) : Modifier.Node(), DrawModifierNode, GlobalPositionAwareModifierNode {

    /** The GPU layer this node records content into (allocated in [onAttach]). */
    private var layer: GraphicsLayer? = null

    override fun onAttach() {
        val owner = requireGraphicsContext()
        val l = owner.createGraphicsLayer()
        backdrop.layer = l
        layer = l
    }

    override fun onDetach() {
        val l = layer
        if (l != null) {
            // Avoid clearing a layer the backdrop got from another node.
            if (backdrop.layer === l) {
                backdrop.layer = null
            }
            // Released even when another node's layer now sits in the backdrop, because this layer
            // is owned by this node alone.
            requireGraphicsContext().releaseGraphicsLayer(l)
        }
        layer = null
    }

    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        // Root-relative position, falling back to the window position.
        val o = runCatching {
            coordinates.positionInRoot()
        }.getOrElse {
            coordinates.positionInWindow()
        }
        // Writing only on change avoids invalidating the backdrop's draws when the position
        // repeats.
        if (o != backdrop.origin) backdrop.origin = o
    }

    override fun onMeasureResultChanged() {}

    override fun ContentDrawScope.draw() {
        val l = layer
        // Before attach or after detach, there is no layer, so content draws directly and the
        // backdrop gets nothing new.
        if (l == null) {
            drawContent()
            return
        }
        // The backdrop only sees fresh content after this draw runs, because it draws whatever was
        // recorded last.
        l.record { this@draw.drawContent() }
        drawLayer(l)
    }

    /**
     * Re-pairs this node to [b] without a detach/attach cycle (used by [SourceElement.update]):
     * the layer moves from the old backdrop to the new one.
     */
    fun swap(b: LiquidLayerBackdrop) {
        if (b === backdrop) return
        // The old backdrop is cleared only if it still holds this node's layer, so another node's
        // layer is left in place.
        if (backdrop.layer === layer) {
            backdrop.layer = null
        }
        backdrop = b
        // If the node is not attached, the layer is null and the new backdrop draws nothing until
        // the next attach.
        b.layer = layer
        // Redraw so the new backdrop gets the recorded content.
        invalidateDraw()
    }
}
