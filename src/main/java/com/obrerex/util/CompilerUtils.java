/*
 * Builds a classpath string and compiles source files with the JDK's in-process compiler.
 * getClassPathString collects entries in a LinkedHashSet, so each entry keeps its first position
 * and duplicates drop out. compile accepts that string, or a String[], through toClassPath. It
 * turns the path-separated source list into files and runs the compiler with -classpath, -d,
 * -encoding and -nowarn. On failure only ERROR diagnostics and the compiler's writer output go
 * into the CompilerException, and the file manager is closed in every case.
 */
package com.obrerex.util;

import java.io.File;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Compiles generated Java sources in-process with the JDK's compiler
 * (javax.tools), against the classpath of the web application.
 */
public final class CompilerUtils {

	private CompilerUtils() {
	}

	/**
	 * The classpath for generated sources: the output directory, the jar files of
	 * the library directory, and the classpath of the application (its class
	 * loaders' URLs and java.class.path).
	 */
	public static String getClassPathString(String libDirectory, String generatedDirectory) {
		Set<String> entries = new LinkedHashSet<String>();
		if (!StringUtils.isNull(generatedDirectory)) {
			entries.add(new File(generatedDirectory.trim()).getAbsolutePath());
		}
		if (!StringUtils.isNull(libDirectory)) {
			// listFiles gives null for a missing path or a plain file, which the loop guard allows
			// for.
			File[] jars = new File(libDirectory.trim()).listFiles();
			for (int i = 0; jars != null && i < jars.length; i++) {
				// Locale.ENGLISH makes "LIB.JAR" match ".jar" whatever the default locale is.
				String name = jars[i].getName().toLowerCase(Locale.ENGLISH);
				if (jars[i].isFile() && (name.endsWith(".jar") || name.endsWith(".zip"))) {
					entries.add(jars[i].getAbsolutePath());
				}
			}
		}
		CodeSource codeSource = CompilerUtils.class.getProtectionDomain().getCodeSource();
		if (codeSource != null && codeSource.getLocation() != null) {
			addURL(entries, codeSource.getLocation());
		}
		// Walks from the context loader up through its parents; only URLClassLoaders expose their
		// URLs.
		for (ClassLoader loader = Thread.currentThread().getContextClassLoader(); loader != null; loader = loader
				.getParent()) {
			if (loader instanceof URLClassLoader) {
				URL[] urls = ((URLClassLoader) loader).getURLs();
				for (int i = 0; urls != null && i < urls.length; i++) {
					addURL(entries, urls[i]);
				}
			}
		}
		String classPath = System.getProperty("java.class.path");
		if (!StringUtils.isNull(classPath)) {
			// On Windows "a.jar;b.jar" gives two entries, and entries already present keep their
			// earlier position.
			entries.addAll(Arrays.asList(classPath.split(File.pathSeparator)));
		}
		StringBuilder buffer = new StringBuilder();
		for (String entry : entries) {
			// Skips the empty pieces that doubled separators produce, such as "a.jar::b.jar".
			if (entry.length() == 0) {
				continue;
			}
			if (buffer.length() > 0) {
				buffer.append(File.pathSeparatorChar);
			}
			buffer.append(entry);
		}
		return buffer.toString();
	}

	/**
	 * Compiles the source file (or the files, separated by the path separator) into
	 * the output directory.
	 * 
	 * @param classPath the classpath (a String, or a String[] of entries)
	 * @throws CompilerException with the compiler's messages when the source does not compile
	 */
	public static void compile(Object classPath, String sourceFiles, String outputDirectory, String encoding) {
		if (StringUtils.isNull(sourceFiles)) {
			throw new CompilerException("No source file given");
		}
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		// getSystemJavaCompiler returns null when only a JRE is running.
		if (compiler == null) {
			throw new CompilerException("No Java compiler is available (the server must run on a JDK)");
		}
		// The same charset is given to the file manager and to -encoding; an unknown name makes
		// Charset.forName throw.
		Charset charset = StringUtils.isNull(encoding) ? Charset.forName("UTF-8") : Charset.forName(encoding.trim());
		DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
		StandardJavaFileManager fileManager = compiler.getStandardFileManager(diagnostics, Locale.getDefault(),
				charset);
		try {
			List<File> files = new ArrayList<File>();
			// On Unix "A.java:B.java" becomes two files, and blank pieces are dropped.
			String[] paths = sourceFiles.split(File.pathSeparator);
			for (int i = 0; i < paths.length; i++) {
				if (paths[i].trim().length() > 0) {
					files.add(new File(paths[i].trim()));
				}
			}
			List<String> options = new ArrayList<String>();
			String cp = toClassPath(classPath);
			if (!StringUtils.isNull(cp)) {
				options.add("-classpath");
				options.add(cp);
			}
			if (!StringUtils.isNull(outputDirectory)) {
				File output = new File(outputDirectory.trim());
				// The -d directory is created first, and the result of mkdirs is not checked.
				output.mkdirs();
				options.add("-d");
				options.add(output.getAbsolutePath());
			}
			options.add("-encoding");
			options.add(charset.name());
			options.add("-nowarn");
			StringWriter out = new StringWriter();
			Boolean success = compiler.getTask(out, fileManager, diagnostics, options, null,
					fileManager.getJavaFileObjectsFromFiles(files)).call();
			if (success == null || !success.booleanValue()) {
				StringBuilder message = new StringBuilder("Compilation of [" + sourceFiles + "] failed:");
				for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics.getDiagnostics()) {
					if (diagnostic.getKind() == Diagnostic.Kind.ERROR) {
						// A diagnostic that is not tied to a file has no source and prints an
						// empty name.
						message.append('\n').append(diagnostic.getSource() == null ? "" : diagnostic.getSource()
								.getName()).append(':').append(diagnostic.getLineNumber()).append(": ").append(
								diagnostic.getMessage(Locale.getDefault()));
					}
				}
				if (out.getBuffer().length() > 0) {
					message.append('\n').append(out.toString());
				}
				throw new CompilerException(message.toString());
			}
		} finally {
			try {
				// Closing happens whether or not compilation threw, and a close failure is only
				// logged, so it does not replace a CompilerException.
				fileManager.close();
			} catch (java.io.IOException e) {
				Logger.debug("Unable to close the file manager", CompilerUtils.class);
			}
		}
	}

	/**
	 * A String[] such as {"a.jar","b.jar"} becomes "a.jar:b.jar" on Unix; null stays null, so no
	 * -classpath option is added.
	 */
	private static String toClassPath(Object classPath) {
		if (classPath instanceof String[]) {
			StringBuilder buffer = new StringBuilder();
			String[] entries = (String[]) classPath;
			for (int i = 0; i < entries.length; i++) {
				if (buffer.length() > 0) {
					buffer.append(File.pathSeparatorChar);
				}
				buffer.append(entries[i]);
			}
			return buffer.toString();
		}
		return classPath == null ? null : classPath.toString();
	}

	private static void addURL(Set<String> entries, URL url) {
		// Only file URLs are added; the path is URL-decoded, so "/my%20app/lib" becomes "/my
		// app/lib".
		if ("file".equalsIgnoreCase(url.getProtocol())) {
			try {
				entries.add(new File(URLDecoder.decode(url.getPath(), "UTF-8")).getAbsolutePath());
			} catch (java.io.UnsupportedEncodingException e) {
				entries.add(url.getPath());
			}
		}
	}
}
