/*
 * Draws a content layer that was recorded elsewhere, shifted to where its source sits in the root,
 * at an opacity read on each draw. The layer and origin are snapshot state written by SourceNode,
 * so draws that read them are invalidated when they change. When the layer is null or released,
 * nothing is drawn.
 */
package com.garvolor.app.ui.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer

/**
 * A [LiquidBackdrop] that draws an already-recorded content layer, supplied by
 * [liquidBackdropSource], at the source's root position.
 *
 * The backdrop never references the source node: the node hands its [GraphicsLayer] to the
 * backdrop when it attaches and takes it back when it detaches.
 */
class LiquidLayerBackdrop : LiquidBackdrop {

    /**
     * Set by SourceNode on attach and swap, and cleared on detach only while it still holds that
     * node's layer.
     */
    internal var layer: GraphicsLayer? by mutableStateOf(null)

    internal var origin: Offset by mutableStateOf(Offset.Zero)

    /** Opacity at which the layer is drawn; read on every draw. */
    var alpha: () -> Float = { 1f }

    /**
     * Reused across draws; its alpha is overwritten before each faded draw.
     */
    private val fadePaint = androidx.compose.ui.graphics.Paint()

    override fun DrawScope.drawBackdrop() {
        val l = layer ?: return
        val a = alpha()
        // Alpha this close to zero would be invisible, so drawing is skipped. A released layer can
        // no longer be drawn.
        if (l.isReleased || a <= 0.004f) return
        // Draw the content layer at the source's root position.
        val ox = origin.x
        val oy = origin.y
        // The finally block undoes this translation even if drawing throws, leaving the shared
        // transform as it was found.
        drawContext.transform.translate(ox, oy)
        try {
            if (a >= 0.999f) {
                drawLayer(l)
            } else {
                // For partial alpha, the content is drawn into an offscreen layer bounded by the
                // layer's size and composited once at alpha a, so overlapping content inside it
                // does not stack its own transparency.
                drawContext.canvas.saveLayer(
                    Rect(0f, 0f, l.size.width.toFloat(), l.size.height.toFloat()),
                    fadePaint.also { it.alpha = a },
                )
                drawLayer(l)
                drawContext.canvas.restore()
            }
        } finally {
            drawContext.transform.translate(-ox, -oy)
        }
    }
}

/**
 * Content modifier that records the modified content into a layer handed to [backdrop], so the
 * glass can draw it.
 */
fun Modifier.liquidBackdropSource(backdrop: LiquidLayerBackdrop): Modifier =
    this then SourceElement(backdrop)
