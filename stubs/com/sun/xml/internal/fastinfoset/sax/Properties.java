/*
 * Stand-in for com.sun.xml.internal.fastinfoset.sax.Properties, a JDK-internal
 * class of JDK 8 (FastInfoset SAX properties) that compilation with --release 8
 * does not expose and later JDKs no longer have. It is only used as a type.
 */
package com.sun.xml.internal.fastinfoset.sax;

public class Properties {
}
