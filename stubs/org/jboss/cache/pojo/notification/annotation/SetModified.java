/*
 * Stand-in for org.jboss.cache.pojo.notification.annotation.SetModified of JBoss
 * PojoCache (not served by Maven Central): marks the method of a
 * PojoCacheListener that receives SetModifiedEvents.
 */
package org.jboss.cache.pojo.notification.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SetModified {
}
