/*
 * Declares a read-only list of annotations for any element to expose.
 */
package reflection

import java.lang.annotation.Annotation

interface Annotated {
    // 获取注解列表
    val annotations: List<Annotation>
}
