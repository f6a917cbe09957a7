package com.obrerex.template;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills a text template with the values of an {@link ITemplateBuilder}.
 * <p>
 * In the template, <code>${NAME}</code> is replaced by the builder's value for the tag NAME (an
 * empty string for null). A loop
 * <code>${LOOP NAME}...${END NAME}</code> repeats its body once per row the builder returns for
 * NAME; inside the body <code>${FIELD}</code> takes the row's value for FIELD, the fields being
 * the tags the body uses, in order of first use.
 * <p>
 * The template is a file path or, when no such file exists, a class path resource.
 */
public class TemplateGenerator {

	private static final Pattern TAG = Pattern.compile("\\$\\{\\s*([A-Za-z0-9_.\\-]+)\\s*\\}");
	private static final Pattern LOOP = Pattern.compile("\\$\\{\\s*LOOP\\s+([A-Za-z0-9_.\\-]+)\\s*\\}");

	private String templateFileName;
	private ITemplateBuilder templateBuilder;

	public TemplateGenerator(String templateFileName) {
		this.templateFileName = templateFileName;
	}

	public void setTemplateBuilder(ITemplateBuilder templateBuilder) {
		this.templateBuilder = templateBuilder;
	}

	/**
	 * The filled template.
	 */
	public String generate() throws TemplateGeneratorException {
		if (templateBuilder == null) {
			throw new TemplateGeneratorException("No template builder set for [" + templateFileName + "]");
		}
		return fill(readTemplate());
	}

	private String fill(String template) throws TemplateGeneratorException {
		StringBuffer out = new StringBuffer(template.length() * 2);
		int pos = 0;
		Matcher loop = LOOP.matcher(template);
		while (loop.find(pos)) {
			out.append(replaceTags(template.substring(pos, loop.start()), null, null));
			String name = loop.group(1);
			Matcher end = Pattern.compile("\\$\\{\\s*END\\s+" + Pattern.quote(name) + "\\s*\\}").matcher(template);
			if (!end.find(loop.end())) {
				throw new TemplateGeneratorException("Loop [" + name + "] of [" + templateFileName + "] is not closed");
			}
			String body = template.substring(loop.end(), end.start());
			String[] fields = getFields(body);
			String[][] rows = templateBuilder.getLoopTagValues(name, fields);
			int count = rows == null ? 0 : rows.length;
			for (int i = 0; i < count; i++) {
				out.append(replaceTags(body, fields, rows[i]));
			}
			pos = end.end();
		}
		out.append(replaceTags(template.substring(pos), null, null));
		return out.toString();
	}

	/**
	 * Replaces the tags of the text: with the row's values when fields are given, otherwise with
	 * the builder's tag values.
	 */
	private String replaceTags(String text, String[] fields, String[] row) {
		StringBuffer out = new StringBuffer(text.length() + 64);
		Matcher m = TAG.matcher(text);
		int pos = 0;
		while (m.find()) {
			out.append(text, pos, m.start());
			String name = m.group(1);
			String value;
			if (fields != null) {
				value = null;
				for (int i = 0; i < fields.length; i++) {
					if (fields[i].equals(name)) {
						value = (row != null && i < row.length) ? row[i] : null;
						break;
					}
				}
			} else {
				value = templateBuilder.getTagValue(name);
			}
			out.append(value == null ? "" : value);
			pos = m.end();
		}
		out.append(text.substring(pos));
		return out.toString();
	}

	private static String[] getFields(String body) {
		List<String> fields = new ArrayList<String>();
		Matcher m = TAG.matcher(body);
		while (m.find()) {
			if (!fields.contains(m.group(1))) {
				fields.add(m.group(1));
			}
		}
		return fields.toArray(new String[fields.size()]);
	}

	private String readTemplate() throws TemplateGeneratorException {
		if (templateFileName == null) {
			throw new TemplateGeneratorException("Template file name can not be null");
		}
		InputStream in = null;
		try {
			File file = new File(templateFileName);
			if (file.isFile()) {
				in = new FileInputStream(file);
			} else {
				ClassLoader loader = Thread.currentThread().getContextClassLoader();
				if (loader == null) {
					loader = TemplateGenerator.class.getClassLoader();
				}
				String resource = templateFileName.startsWith("/") ? templateFileName.substring(1) : templateFileName;
				in = loader.getResourceAsStream(resource);
			}
			if (in == null) {
				throw new TemplateGeneratorException("Template [" + templateFileName + "] not found");
			}
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				data.write(buffer, 0, n);
			}
			return data.toString("UTF-8");
		} catch (IOException e) {
			throw new TemplateGeneratorException("Template [" + templateFileName + "] could not be read", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing left to release
				}
			}
		}
	}
}
