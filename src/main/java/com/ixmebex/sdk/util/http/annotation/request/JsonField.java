package com.ixmebex.sdk.util.http.annotation.request;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A request parameter: its name, whether it is sent encrypted, and whether it is sent (empty)
 * when it has no value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
    String name();

    boolean encrypted() default false;

    boolean nullable() default false;
}
