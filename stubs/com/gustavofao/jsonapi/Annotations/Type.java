// Stand-in for the JSON:API Retrofit converter com.gustavofao.jsonapi, which no registry here serves:
// names the JSON:API "type" of a Models.Resource class.
package com.gustavofao.jsonapi.Annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Type {
    String value();
}
