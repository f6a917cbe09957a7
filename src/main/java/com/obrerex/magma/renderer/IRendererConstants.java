/*
 * Declares no constants or methods in its current form.
 */
package com.obrerex.magma.renderer;

public interface IRendererConstants {
}
