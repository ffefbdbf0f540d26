/*
 * A FunctionLike returning Unit. The property Setter interfaces build on it.
 */
package reflection

interface UnitFunction<in V> : FunctionLike<Unit>
