/*
 * Contract for search input renderers returning rendered model values as a string.
 */
package com.obrerex.magma.renderer.search;

import com.obrerex.magma.renderer.IXMLModelRenderer;

import java.util.Map;

public interface ISearchInputRenderer extends IXMLModelRenderer {
    String getValues(Map model);
}
