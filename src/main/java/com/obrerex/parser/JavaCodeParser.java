package com.obrerex.parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a piece of Java source, such as the script of an artefact, into its import statements,
 * its field (and nested type) declarations, its methods and the remaining statements. Members
 * are recognised at the outer level only: a statement ending in ";" that starts with a modifier
 * is a declaration, a block whose header has the form of a method header is a method. Comments
 * stay with the part that follows them. A method declared without an access modifier is made
 * public, so that the configuration can call it by name.
 */
public class JavaCodeParser {

	private static final Map<Object, JavaCodeParser> INSTANCES = new HashMap<Object, JavaCodeParser>();
	private static final Object DEFAULT_KEY = new Object();

	private static final Pattern METHOD_HEADER = Pattern.compile(
			"^(@[\\w.]+(\\([^)]*\\))?\\s*)*((public|protected|private|static|final|synchronized|abstract|native|strictfp)\\s+)*"
					+ "(<[^>]*>\\s*)?[\\w.$]+(\\s*<[^()]*>)?(\\s*\\[\\s*\\])*\\s+([\\w$]+)\\s*\\([^)]*\\)(\\s*\\[\\s*\\])*"
					+ "(\\s*throws\\s+[\\w.$\\s,]+)?$", Pattern.DOTALL);
	private static final Pattern CONSTRUCTOR_HEADER = Pattern.compile(
			"^((public|protected|private)\\s+)([\\w$]+)\\s*\\([^)]*\\)(\\s*throws\\s+[\\w.$\\s,]+)?$", Pattern.DOTALL);
	private static final Pattern TYPE_HEADER = Pattern.compile(
			"^(@[\\w.]+(\\([^)]*\\))?\\s*)*((public|protected|private|static|final|abstract|strictfp)\\s+)*(class|interface|enum|@interface)\\s.*",
			Pattern.DOTALL);
	private static final Pattern MODIFIER_START = Pattern.compile(
			"^(@[\\w.]+(\\([^)]*\\))?\\s*)*(public|protected|private|static|final|transient|volatile)\\b.*", Pattern.DOTALL);
	private static final Pattern ACCESS_MODIFIER = Pattern.compile("\\b(public|protected|private)\\b");
	private static final String[] NOT_METHOD_NAMES = {"if", "for", "while", "switch", "catch", "synchronized", "return",
			"new", "throw", "else", "do", "try", "finally", "assert"};

	private String source = "";
	private List<String> imports = new ArrayList<String>();
	private List<String> declarations = new ArrayList<String>();
	private Map<String, String> methods = new LinkedHashMap<String, String>();
	private List<String> statements = new ArrayList<String>();

	/**
	 * The parser kept under the given key, created on first use; null names the shared default
	 * parser.
	 */
	public static JavaCodeParser getInstance(Object key) {
		synchronized (INSTANCES) {
			Object k = (key == null) ? DEFAULT_KEY : key;
			JavaCodeParser parser = INSTANCES.get(k);
			if (parser == null) {
				parser = new JavaCodeParser();
				INSTANCES.put(k, parser);
			}
			return parser;
		}
	}

	/**
	 * Parses new source, replacing what the parser held.
	 * 
	 * @param code
	 *            the source, or the path of a file holding it when isFile is set
	 * @param isFile
	 *            whether code is a file path
	 * @param parseMembers
	 *            whether imports, declarations and methods are taken apart from the statements;
	 *            when not set, everything is statements
	 */
	public synchronized void initialize(String code, boolean isFile, boolean parseMembers)
			throws JavacodeParserException, IOException {
		String text = isFile ? readFile(code) : code;
		source = (text == null) ? "" : text;
		imports = new ArrayList<String>();
		declarations = new ArrayList<String>();
		methods = new LinkedHashMap<String, String>();
		statements = new ArrayList<String>();
		if (!parseMembers) {
			if (source.trim().length() > 0) {
				statements.add(source.trim());
			}
			return;
		}
		List<String> segments = split(source);
		for (int i = 0; i < segments.size(); i++) {
			classify(segments.get(i));
		}
	}

	/**
	 * The names of the methods in source order; overloads share one name.
	 */
	public synchronized String[] getMethodNames() {
		return methods.keySet().toArray(new String[methods.size()]);
	}

	/**
	 * The full text of the method (all overloads, one after the other), or null.
	 */
	public synchronized String getMethod(String name) {
		return methods.get(name);
	}

	/**
	 * The statements that are not members, one per line; with includeMembers, the whole source.
	 */
	public synchronized String getCode(boolean includeMembers) {
		return includeMembers ? source : join(statements);
	}

	public synchronized String getImportsAsString() {
		return join(imports);
	}

	public synchronized String getDecalrationsAsString() {
		return join(declarations);
	}

	private void classify(String segment) {
		String core = stripComments(segment).trim();
		if (core.length() == 0) {
			return;
		}
		String text = segment.trim();
		if (core.startsWith("import ") || core.startsWith("import\t")) {
			imports.add(text);
			return;
		}
		if (core.startsWith("package ")) {
			return;
		}
		if (core.endsWith("}")) {
			int brace = core.indexOf('{');
			String header = brace < 0 ? "" : core.substring(0, brace).replaceAll("\\s+", " ").trim();
			String name = getMethodName(header);
			if (name != null) {
				String method = ACCESS_MODIFIER.matcher(header).find() ? text : "public " + text;
				String existing = methods.get(name);
				methods.put(name, existing == null ? method : existing + "\n\n" + method);
				return;
			}
			if (TYPE_HEADER.matcher(header).matches() || "static".equals(header)) {
				declarations.add(text);
				return;
			}
			statements.add(text);
			return;
		}
		if (MODIFIER_START.matcher(core).matches()) {
			String header = core.endsWith(";") ? core.substring(0, core.length() - 1).trim() : core;
			String name = header.indexOf('=') < 0 ? getMethodName(header.replaceAll("\\s+", " ")) : null;
			if (name != null && header.indexOf("abstract") >= 0) {
				String existing = methods.get(name);
				methods.put(name, existing == null ? text : existing + "\n\n" + text);
			} else {
				declarations.add(text);
			}
			return;
		}
		statements.add(text);
	}

	private static String getMethodName(String header) {
		if (header.length() == 0 || header.indexOf('=') >= 0) {
			return null;
		}
		Matcher m = METHOD_HEADER.matcher(header);
		String name = null;
		if (m.matches()) {
			name = m.group(8);
			String first = header.split("[\\s(]", 2)[0];
			for (int i = 0; i < NOT_METHOD_NAMES.length; i++) {
				if (NOT_METHOD_NAMES[i].equals(name)
						|| (NOT_METHOD_NAMES[i].equals(first) && !"synchronized".equals(first))) {
					return null;
				}
			}
			return name;
		}
		m = CONSTRUCTOR_HEADER.matcher(header);
		return m.matches() ? m.group(3) : null;
	}

	/**
	 * Cuts the source into outer level pieces, each ending with ";" or with the "}" closing a
	 * block, comments and strings skipped over.
	 */
	private static List<String> split(String code) throws JavacodeParserException {
		List<String> segments = new ArrayList<String>();
		int braces = 0;
		int parens = 0;
		int start = 0;
		int n = code.length();
		int i = 0;
		while (i < n) {
			char c = code.charAt(i);
			char next = (i + 1 < n) ? code.charAt(i + 1) : '\0';
			if (c == '/' && next == '/') {
				int end = code.indexOf('\n', i);
				i = (end < 0) ? n : end + 1;
				continue;
			}
			if (c == '/' && next == '*') {
				int end = code.indexOf("*/", i + 2);
				if (end < 0) {
					throw new JavacodeParserException("Comment not closed at position " + i);
				}
				i = end + 2;
				continue;
			}
			if (c == '"' || c == '\'') {
				i = skipLiteral(code, i, c);
				continue;
			}
			if (c == '(') {
				parens++;
			} else if (c == ')') {
				parens--;
			} else if (c == '{') {
				braces++;
			} else if (c == '}') {
				braces--;
				if (braces < 0) {
					throw new JavacodeParserException("Unexpected '}' at position " + i);
				}
				if (braces == 0 && parens == 0 && !continuesStatement(code, i + 1)) {
					segments.add(code.substring(start, i + 1));
					start = i + 1;
				}
			} else if (c == ';' && braces == 0 && parens == 0) {
				segments.add(code.substring(start, i + 1));
				start = i + 1;
			}
			i++;
		}
		if (braces != 0) {
			throw new JavacodeParserException("Block not closed: " + braces + " '{' without '}'");
		}
		if (code.substring(start).trim().length() > 0) {
			segments.add(code.substring(start));
		}
		return segments;
	}

	/**
	 * Whether the code after a closing brace goes on with the same statement, as the ";" ending
	 * an array initializer or an anonymous class does.
	 */
	private static boolean continuesStatement(String code, int from) {
		for (int i = from; i < code.length(); i++) {
			char c = code.charAt(i);
			if (!Character.isWhitespace(c)) {
				return c == ';' || c == ')' || c == ',' || c == '.';
			}
		}
		return false;
	}

	private static int skipLiteral(String code, int i, char quote) throws JavacodeParserException {
		int j = i + 1;
		while (j < code.length()) {
			char c = code.charAt(j);
			if (c == '\\') {
				j += 2;
				continue;
			}
			if (c == quote) {
				return j + 1;
			}
			if (c == '\n') {
				break;
			}
			j++;
		}
		throw new JavacodeParserException("Literal not closed at position " + i);
	}

	private static String stripComments(String text) {
		StringBuffer result = new StringBuffer(text.length());
		int i = 0;
		int n = text.length();
		while (i < n) {
			char c = text.charAt(i);
			char next = (i + 1 < n) ? text.charAt(i + 1) : '\0';
			if (c == '/' && next == '/') {
				int end = text.indexOf('\n', i);
				i = (end < 0) ? n : end + 1;
				result.append(' ');
			} else if (c == '/' && next == '*') {
				int end = text.indexOf("*/", i + 2);
				i = (end < 0) ? n : end + 2;
				result.append(' ');
			} else if (c == '"' || c == '\'') {
				int end = i + 1;
				while (end < n && text.charAt(end) != c) {
					end += (text.charAt(end) == '\\') ? 2 : 1;
				}
				end = Math.min(end + 1, n);
				result.append(text, i, end);
				i = end;
			} else {
				result.append(c);
				i++;
			}
		}
		return result.toString();
	}

	private static String join(List<String> parts) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < parts.size(); i++) {
			if (i > 0) {
				buffer.append('\n');
			}
			buffer.append(parts.get(i));
		}
		return buffer.toString();
	}

	private static String readFile(String path) throws IOException {
		File file = new File(path);
		InputStream in = new FileInputStream(file);
		try {
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int count = in.read(data, read, data.length - read);
				if (count < 0) {
					break;
				}
				read += count;
			}
			return new String(data, 0, read, "UTF-8");
		} finally {
			in.close();
		}
	}
}
