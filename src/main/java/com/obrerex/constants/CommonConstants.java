package com.obrerex.constants;

import java.util.Locale;

/**
 * Constants shared by the whole application.
 */
public interface CommonConstants {

	/** The locale used when no user locale is known. */
	Locale DEFAULT_LOCALE = Locale.US;
}
