package com.obrerex.template;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A {@link TemplateGenerator} that writes the filled template to a file, creating its folders.
 */
public class FileTemplateGenerator extends TemplateGenerator {

	private String outputFileName;

	public FileTemplateGenerator(String templateFileName, String outputFileName) {
		super(templateFileName);
		this.outputFileName = outputFileName;
	}

	/**
	 * Fills the template, writes it (UTF-8) to the output file and returns it.
	 */
	public String generate() throws TemplateGeneratorException {
		String text = super.generate();
		File file = new File(outputFileName);
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			throw new TemplateGeneratorException("Directory [" + dir + "] could not be created");
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new TemplateGeneratorException("File [" + outputFileName + "] could not be written", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing left to release
				}
			}
		}
		return text;
	}
}
