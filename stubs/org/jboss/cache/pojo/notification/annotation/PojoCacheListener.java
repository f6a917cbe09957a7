/*
 * Stand-in for org.jboss.cache.pojo.notification.annotation.PojoCacheListener of
 * JBoss PojoCache (not served by Maven Central): marks a class whose annotated
 * methods receive PojoCache notifications.
 */
package org.jboss.cache.pojo.notification.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PojoCacheListener {
}
