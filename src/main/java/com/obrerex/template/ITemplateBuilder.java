package com.obrerex.template;

/**
 * Supplies the values that fill a template (see {@link TemplateGenerator}).
 */
public interface ITemplateBuilder {

	/**
	 * The value of a tag, or null for none.
	 */
	public String getTagValue(String tag);

	/**
	 * The rows of a loop: one row per repetition, holding a value for each of the fields (in
	 * the order given). Null repeats the loop body no time.
	 */
	public String[][] getLoopTagValues(String tag, String[] fields);
}
