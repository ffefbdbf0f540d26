// Stand-in for Lancet's me.ele.lancet.base.annotations.Proxy (compile-time weaving): names the method whose calls a hook
// replaces. Without the Lancet build step it only marks the hook.
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Proxy {
    String value();
}
