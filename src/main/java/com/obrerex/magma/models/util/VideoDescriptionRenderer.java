package com.obrerex.magma.models.util;

import com.obrerex.magma.interaction.IDescriptionRenderer;

/**
 * Renders a description that plays a video, from the video_5.template
 * template by default.
 */
public class VideoDescriptionRenderer extends FlashDescriptionRenderer implements IDescriptionRenderer {

	private static final long serialVersionUID = -1526373262981780154L;

	public static final String DEFAULT_VIDEO_TEMPLATE = "video_5.template";

	public VideoDescriptionRenderer() {
	}

	protected String getDefaultTemplate() {
		return DEFAULT_VIDEO_TEMPLATE;
	}
}
