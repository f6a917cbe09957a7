/*
 * Checked exception carrying an optional message and cause through the four standard Exception
 * constructors.
 */
package com.obrerex.magma.artifact.ecojavamodel;

public class JavaCodeGeneratorException extends Exception{
	
	public JavaCodeGeneratorException() {
		super();
	}

	public JavaCodeGeneratorException(String message) {
		super(message);
	}

	public JavaCodeGeneratorException(Throwable cause) {
		super(cause);
	}

	public JavaCodeGeneratorException(String message, Throwable cause) {
		super(message, cause);
	}

}
