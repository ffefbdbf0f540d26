/*
 * Marker for a callable's return type, carrying only annotations.
 */
package reflection

interface TypeRef : Annotated {

}
