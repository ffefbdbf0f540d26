/*
 * Class descriptor: a Classifier with annotations and a nullable simple name.
 */
package reflection

interface KClass<T : Any> : Classifier, Annotated {
    val simpleName: String?
}
