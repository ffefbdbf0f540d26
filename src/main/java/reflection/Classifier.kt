package reflection

/**
 * A classifier: a class or a type parameter.
 */
interface Classifier
